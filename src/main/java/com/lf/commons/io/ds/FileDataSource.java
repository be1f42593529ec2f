/*
 * Exposes a file on disk as a data source: streams open directly on the file, and finish refreshes
 * size and date after a write. Name, path, size and date are read from the file at construction.
 * After configureUnit restores the path, size and date are read from the file again, replacing the
 * stored values. Storing saves only the common fields with no temporary copy, registration with a
 * model is ignored, and canReload reports true.
 */
package com.lf.commons.io.ds;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreHelper;
import com.lf.commons.gui.ResourceCache;
import com.lf.commons.gui.SwingHelper;
import com.lf.commons.i18n.I18nBundle;
import com.lf.commons.i18n.I18nEntry;
import com.lf.commons.io.AbstractDataSource;
import com.lf.commons.state.ConfigurableUnit;
import com.lf.commons.state.UnitListener;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Date;

import javax.swing.Icon;

/**
 * Implementation of a file data source.
 */
public class FileDataSource
  extends AbstractDataSource
  implements ConfigurableUnit
{
  public static final URL ICON_DEFAULT =
      FileDataSource.class.getResource("/com/lf/commons/resource/document_16.png");
  public static final URL ICON_ERROR =
      FileDataSource.class.getResource("/com/lf/commons/resource/flash_16.png");
  /**
   * Null after the no-argument constructor until configureUnit or setFile sets it; the streams,
   * finish and getIcon use it directly.
   */
  protected File file              = null;

  /**
   * Constructor
   */
  @I18nBundle(values = {
      @I18nEntry(key = "DISPLAY_NAME", value = "File Data Source") })
  public FileDataSource()
  {
    super();
  }

  /**
   * A missing file gives size 0 and a date at time 0, since java.io.File reports 0 for both.
   */
  public FileDataSource(String type, File file, int action)
  {
    super();
    if (file == null)
      throw new NullPointerException();
    // Set object data
    this.name = file.getName();
    this.path = file.getAbsolutePath();
    this.size = file.length();
    this.date = new Date(file.lastModified());
    this.type = type;
    this.action = action;
    // Set file object
    this.file = file;
  }

  @Override
  public InputStream getInputStream()
  {
    try
    {
      return Files.newInputStream(file.toPath());
    }
    catch (Throwable ex)
    {
      throw sneakyThrow(ex);
    }
  }

  @Override
  public OutputStream getOutputStream()
  {
    try
    {
      // With no open options the file is created, or truncated if it exists, so writing replaces
      // the whole content.
      return Files.newOutputStream(file.toPath());
    }
    catch (Throwable ex)
    {
      throw sneakyThrow(ex);
    }
  }

  @Override
  public void finish(OutputStream os)
  {
    try { os.flush(); } catch (Exception ign) { }
    try { os.close(); } catch (Exception ign) { }
    // size follows the rewritten file.
    size = file.length();
    // Records when finish ran, not the file's own modification time.
    date = new Date();
  }

  public File getFile()
  {
    return file;
  }

  /**
   * Replaces only the file; name, path, size and date keep their old values.
   */
  public void setFile(File file)
  {
    this.file = file;
  }

  @Override
  public Icon getIcon()
  {
    Icon ret = null;
    // An existing file gets its system icon, or the default icon when that lookup fails or yields
    // null. A missing file gets the error icon.
    if (file.exists())
    {
      try { ret = SwingHelper.getFileIcon(file); } catch (Exception ign) { }
      if (ret == null)
        ret = ResourceCache.getInstance().request(String.valueOf(ICON_DEFAULT));
    }
    else
      ret = ResourceCache.getInstance().request(String.valueOf(ICON_ERROR));
    return ret;
  }

  @Override
  public void configureUnit(String key, Configuration cfg)
  {
    super.configureUnit(key, cfg);
    // The configuration must hold a path, since new File(null) throws NullPointerException.
    file = new File(path);
    // Re-initialize object content
    size = file.length();
    date = new Date(file.lastModified());
  }

  @Override
  public void storeUnit(String key, Configuration cfg)
  {
    super.storeUnit(key, cfg);
  }

  @Override
  public void unitRegistered(UnitListener m, String key)
  {
    // Ignored
  }

  @Override
  public void unitUnregistered(UnitListener m, String key)
  {
    // Ignored
  }

  @Override
  public String getDisplayName()
  {
    return CoreHelper.getText(getClass(), "DISPLAY_NAME");
  }

  @Override
  public boolean canReload()
  {
    return true;
  }

  /**
   * Rethrow the given throwable without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t)
    throws T
  {
    throw (T)t;
  }
}//FileDataSource
