/*
 * Holds a data source's content as a decoded BufferedImage. Reading encodes the image to PNG bytes
 * on each call. Writing collects bytes in a ByteArrayOutputStream that finish decodes through
 * ImageIcon back into the image. Resolution, image type and transparency are computed on the first
 * getFormatProperties call and cached in formatProps. With a model registered, storing keeps a
 * temporary PNG copy when the path names no existing file, and configuring reloads the content
 * from the original file or that copy.
 */
package com.lf.commons.io.ds;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreHelper;
import com.lf.commons.gui.SwingHelper;
import com.lf.commons.i18n.I18nBundle;
import com.lf.commons.i18n.I18nEntry;
import com.lf.commons.io.AbstractDataSource;
import com.lf.commons.state.ConfigurableUnit;
import com.lf.commons.state.UnitListener;
import com.lf.commons.util.FormatProperties;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Implementation of an image data source.
 */
public class ImageDataSource
  extends AbstractDataSource
  implements ConfigurableUnit
{
  /** Property */
  public static final String PROP_RESOLUTION =
      ImageDataSource.class.getName() + ":" + "PROP_RESOLUTION";
  public static final String PROP_TYPE =
      ImageDataSource.class.getName() + ":" + "PROP_TYPE";
  public static final String PROP_TRANSPARENCY =
      ImageDataSource.class.getName() + ":" + "PROP_TRANSPARENCY";
  // Data container
  protected BufferedImage image = null;
  protected UnitListener model = null;

  /**
   * Constructor
   */
  @I18nBundle(values = {
      @I18nEntry(key = "PROP_RESOLUTION", value = "Resolution"),
      @I18nEntry(key = "PROP_TYPE", value = "Image Type"),
      @I18nEntry(key = "PROP_TRANSPARENCY", value = "Transparency"),
      @I18nEntry(key = "DISPLAY_NAME", value = "Image Data Source") })
  public ImageDataSource()
  {
    super();
  }

  public ImageDataSource(String name, String path, Date date, BufferedImage image,
      String type, int action)
  {
    super();
    if (image == null)
      throw new NullPointerException();
    // Set object data
    this.name = name;
    this.path = path;
    // This constructor leaves size at -1, and finish never changes it.
    this.size = -1;
    this.date = date;
    // A null type keeps the inherited default, application/octet-stream.
    if (type != null)
    this.type = type;
    this.action = action;
    // Set image object
    this.image = image;
  }

  public ImageDataSource(String name, String path, Date date, ImageIcon icon,
      String type, int action)
  {
    super();
    if (icon == null)
      throw new NullPointerException();
    // Set object data
    this.name = name;
    this.path = path;
    this.size = SwingHelper.getIconByteSize(icon);
    this.date = date;
    if (type != null)
    this.type = type;
    this.action = action;
    // Set image object
    this.image = SwingHelper.toBufferedImage(icon);
  }

  /**
   * The image is encoded anew on every call, so changes made through the object returned by
   * getImage appear in the next stream.
   */
  @Override
  public InputStream getInputStream()
  {
    // In order to get an InputStream that accesses the data of this DataSource,
    // we encode a temporary buffered PNG byte array.
    return new ByteArrayInputStream(SwingHelper.encodeImage(image, "png"));
  }

  @Override
  public OutputStream getOutputStream()
  {
    return new ByteArrayOutputStream();
  }

  @Override
  public void finish(OutputStream os)
  {
    try { os.flush(); } catch (Exception ign) { }
    try { os.close(); } catch (Exception ign) { }
    // The cast requires a stream from getOutputStream; only image and date change here.
    image = SwingHelper.toBufferedImage(
        new ImageIcon(((ByteArrayOutputStream)os).toByteArray()));
    date = new Date();
  }

  @Override
  public FormatProperties getFormatProperties()
  {
    // Filled only once: a later finish replaces the image but not these cached values, so they
    // describe the image present at the first call.
    if (formatProps == null)
    {
      // Fill format properties
      formatProps = new FormatProperties(1);
      populateFormatProperties(image, formatProps);
    }
    return formatProps;
  }

  /**
   * Fill format properties for the given image to the given format properties container.
   *
   * @param image The image.
   * @param fp Format properties container.
   */
  public static void populateFormatProperties(BufferedImage image, FormatProperties fp)
  {
    // A null container is ignored. Otherwise all entries are cleared and exactly three keys are
    // written, with "null" standing in for a missing image or an unnamed type or transparency.
    if (fp == null)
      return;
    // Clear current content
    fp.clear();
    // Re-populate properties
    if (image != null)
    {
      // For example, a 640 by 480 image gives "640 x 480 pixel".
      String val = image.getWidth() + " x " + image.getHeight() + " pixel";
      fp.put(PROP_RESOLUTION, val);
      val = SwingHelper.getImageTypeName(image.getType());
      fp.put(PROP_TYPE, val != null ? val : "null");
      val = SwingHelper.getTransparencyName(image.getTransparency());
      fp.put(PROP_TRANSPARENCY, val != null ? val : "null");
    }
    else
    {
      fp.put(PROP_RESOLUTION, "null");
      fp.put(PROP_TYPE, "null");
      fp.put(PROP_TRANSPARENCY, "null");
    }
  }

  public BufferedImage getImage()
  {
    return image;
  }

  @Override
  public Icon getIcon()
  {
    return null;
  }

  @Override
  public void configureUnit(String key, Configuration cfg)
  {
    super.configureUnit(key, cfg);
    // Must follow super.configureUnit, which restores path, because the reload chooses the
    // original file or the temporary PNG by that path; it is skipped while model is null.
    super.loadTemporaryFile(key, cfg, model);
  }

  @Override
  public void storeUnit(String key, Configuration cfg)
  {
    super.storeUnit(key, cfg);
    super.storeTemporaryFile(key, cfg, model);
  }

  @Override
  public void unitRegistered(UnitListener m, String key)
  {
    // Must happen before configureUnit or storeUnit, or the temporary-file steps are skipped.
    model = m;
  }

  @Override
  public void unitUnregistered(UnitListener m, String key)
  {
    model = null;
  }

  @Override
  public String getDisplayName()
  {
    return CoreHelper.getText(getClass(), "DISPLAY_NAME");
  }

  @Override
  public boolean canReload()
  {
    return false;
  }
}//ImageDataSource
