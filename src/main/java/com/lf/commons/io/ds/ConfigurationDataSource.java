package com.lf.commons.io.ds;

import com.lf.commons.config.ConfigUtils;
import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreHelper;
import com.lf.commons.i18n.I18nBundle;
import com.lf.commons.i18n.I18nEntry;
import com.lf.commons.io.AbstractDataSource;
import com.lf.commons.state.ConfigurableUnit;
import com.lf.commons.state.UnitListener;
import com.lf.commons.util.FormatProperties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Objects;

import javax.swing.Icon;

/**
 * Implementation of a configuration data source.
 * <br>
 * A configuration data source comes with a design limitation. The input/output
 * streams are not related to a "real" representation of the data, but
 * work "indirectly": OutputStreams are used to create {@link Configuration}
 * instances, InputStreams are used to "re-build" the data out of such a
 * {@link Configuration}.
 */
public class ConfigurationDataSource
  extends AbstractDataSource
  implements ConfigurableUnit
{
  /** Property */
  public static final String PROP_FORMAT =
      ConfigurationDataSource.class.getName() + ":" + "PROP_FORMAT";
  public static final String PROP_COMMENT =
      ConfigurationDataSource.class.getName() + ":" + "PROP_COMMENT";
  public static final String PROP_COMPRESSION =
      ConfigurationDataSource.class.getName() + ":" + "PROP_COMPRESSION";
  public static final String PROP_SORTING =
      ConfigurationDataSource.class.getName() + ":" + "PROP_SORTING";
  public static final String PROP_ORDERED =
      ConfigurationDataSource.class.getName() + ":" + "PROP_ORDERED";
  public static final String PROP_SECURE =
      ConfigurationDataSource.class.getName() + ":" + "PROP_SECURE";
  // Data container
  protected Configuration config  = null;
  protected UnitListener model = null;

  /**
   * Constructor
   */
  @I18nBundle(values = {
      @I18nEntry(key = "PROP_FORMAT", value = "Format"),
      @I18nEntry(key = "PROP_COMMENT", value = "Comment"),
      @I18nEntry(key = "PROP_COMPRESSION", value = "Compression"),
      @I18nEntry(key = "PROP_SORTING", value = "Sorting"),
      @I18nEntry(key = "PROP_ORDERED", value = "Ordered"),
      @I18nEntry(key = "PROP_SECURE", value = "Secure"),
      @I18nEntry(key = "DISPLAY_NAME", value = "Configuration Data Source") })
  public ConfigurationDataSource()
  {
    super();
  }

  public ConfigurationDataSource(String name, String path, Date date, String type,
      Configuration config, int action)
  {
    super();
    if (config == null)
      throw new NullPointerException();
    // Set object data
    this.name = name;
    this.path = path;
    // size is the length of the serialized configuration. A null from getBytes becomes a
    // NullPointerException.
    this.size = Objects.requireNonNull(ConfigUtils.getBytes(config)).length;
    this.date = date;
    this.type = type;
    // Set configuration object
    this.config = config;
    // Must run after config is assigned, because the encoding comes from the configuration itself.
    this.encoding = this.config.getEncoding();
    this.action = action;
  }

  @Override
  public InputStream getInputStream()
  {
    // In order to get an InputStream to the data of this DataSource, we write
    // a buffered output and return a ByteArrayInputStream of its content.
    try
    {
      // The configuration is serialized again on every call, so each stream is a snapshot of its
      // state at that moment.
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      config.write(baos);
      baos.flush();
      baos.close();
      return new ByteArrayInputStream(baos.toByteArray());
    }
    catch (Throwable ex)
    {
      // Checked exceptions from write reach the caller undeclared.
      throw sneakyThrow(ex);
    }
  }

  @Override
  public OutputStream getOutputStream()
  {
    // In order to write data to this DataSource, we obtain a ByteArrayOutputStream
    // that will be turned into an InputStream for re-building the configuration object.
    return new ByteArrayOutputStream();
  }

  @Override
  public void finish(OutputStream os)
  {
    try
    {
      try { os.flush(); } catch (Exception ign) { }
      try { os.close(); } catch (Exception ign) { }
      // The bytes written by the caller are parsed back into a configuration. The cast requires a
      // stream from getOutputStream.
      ByteArrayInputStream is = new ByteArrayInputStream(((ByteArrayOutputStream)os).toByteArray());
      // Instances built with the no-argument constructor get their configuration only at this
      // point.
      if (config == null)
        config = new Configuration();
      config.read(is);
      is.close();
      date = new Date();
    }
    catch (Throwable ex)
    {
      throw sneakyThrow(ex);
    }
  }

  @Override
  public FormatProperties getFormatProperties()
  {
    // Built once from config on the first call and cached. A later finish does not refresh it, and
    // config must already be set.
    if (formatProps == null)
    {
      // Fill format properties
      formatProps = new FormatProperties(1);
      // This format label is fixed and does not depend on the configuration.
      super.setFormatProperty(PROP_FORMAT, "List");
      // A null comment or compression is stored as "null" by setFormatProperty.
      super.setFormatProperty(PROP_COMMENT, config.getComment());
      super.setFormatProperty(PROP_COMPRESSION, config.getCompression());
      super.setFormatProperty(PROP_SORTING, String.valueOf(config.isSorting()));
      super.setFormatProperty(PROP_ORDERED, String.valueOf(config.isOrdered()));
      super.setFormatProperty(PROP_SECURE, String.valueOf(config.isSecure()));
    }
    return formatProps;
  }

  public Configuration getConfiguration()
  {
    return config;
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

  /**
   * Rethrow the given throwable without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t)
    throws T
  {
    throw (T)t;
  }
}//ConfigurationDataSource
