package com.lf.commons.io;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreHelper;
import com.lf.commons.i18n.I18nBundle;
import com.lf.commons.i18n.I18nEntry;
import com.lf.commons.state.UnitListener;
import com.lf.commons.util.FormatProperties;

import jakarta.activation.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Vector;

import javax.swing.Icon;

/**
 * Implements common functionality of DataSource.
 * <br>
 * See {@link #getAction()} for action types.
 */
public abstract class AbstractDataSource
  implements DataSource
{
  // Actions
  public static final int ACTION_UNKNOWN    = -1;    // unknown action
  public static final int ACTION_FILE_OPEN  =  1;    // open file
  public static final int ACTION_FILE_EDIT  =  2;    // edit file
  public static final int ACTION_FILE_HEXEDIT = 3;   // hexedit file
  public static final int ACTION_URL_OPEN   = 10;    // open URL
  public static final int ACTION_URL_EDIT   = 11;    // edit URL
  public static final int ACTION_URL_HEXEDIT = 12;   // hexedit URL
  // Object data
  protected String       name = null;
  protected String       path = null;
  /**
   * -1 means the size is unknown. configureUnit uses the same default when no size is stored.
   */
  protected long         size = -1;
  protected Date         date = null;
  /**
   * Default content type until a constructor or configureUnit replaces it.
   */
  protected String       type = "application/octet-stream";
  protected String       encoding = null;
  protected int          action = ACTION_UNKNOWN;
  /**
   * Created lazily by setFormatProperty or getFormatProperties. configureUnit sets it back to null
   * when zero entries are stored.
   */
  protected FormatProperties formatProps = null;

  /**
   * Constructor
   */
  @I18nBundle(values = {
      @I18nEntry(key = "FILE_OPEN", value = "File Open"),
      @I18nEntry(key = "FILE_EDIT", value = "File Edit"),
      @I18nEntry(key = "FILE_HEXEDIT", value = "File Hexedit"),
      @I18nEntry(key = "URL_OPEN", value = "Network Open"),
      @I18nEntry(key = "URL_EDIT", value = "Network Edit"),
      @I18nEntry(key = "URL_HEXEDIT", value = "Network Hexedit") })
  public AbstractDataSource()
  {
  }

  /**
   * Clears the format properties when the object is collected. Object.finalize declares Throwable
   * but this override does not, so anything thrown is passed back out unchanged through
   * sneakyThrow.
   */
  @Override
  protected void finalize()
  {
    try
    {
      super.finalize();
      if (formatProps != null)
        formatProps.clear();
    }
    catch (Throwable ex)
    {
      throw sneakyThrow(ex);
    }
  }

  @Override
  public String getName()
  {
    return name;
  }

  public String getPath()
  {
    return path;
  }

  public long getSize()
  {
    return size;
  }

  public Date getDate()
  {
    return date;
  }

  @Override
  public String getContentType()
  {
    return type;
  }

  public String getEncoding()
  {
    return encoding;
  }

  /**
   * Obtain the action type about the delivery process of this data source's content.
   * <br>
   * <b>
   * Types:
   * - {@link #ACTION_UNKNOWN}
   * - {@link #ACTION_FILE_OPEN}
   * - {@link #ACTION_FILE_EDIT}
   * - {@link #ACTION_FILE_HEXEDIT}
   * - {@link #ACTION_URL_OPEN}
   * - {@link #ACTION_URL_EDIT}
   * - {@link #ACTION_URL_HEXEDIT}
   * </b>
   *
   * @return The action type.
   */
  public int getAction()
  {
    return action;
  }

  /**
   * Get the action type as readable string.
   *
   * @param staticText Static text to be returned in case of an unknown action.
   */
  public String getDisplayAction(String staticText)
  {
    // The keys match the I18nBundle entries on the constructor. Any other code, including
    // ACTION_UNKNOWN, returns staticText as given, even if it is null.
    if (action == ACTION_FILE_OPEN)
      return CoreHelper.getText(AbstractDataSource.class, "FILE_OPEN");
    if (action == ACTION_FILE_EDIT)
      return CoreHelper.getText(AbstractDataSource.class, "FILE_EDIT");
    if (action == ACTION_FILE_HEXEDIT)
      return CoreHelper.getText(AbstractDataSource.class, "FILE_HEXEDIT");
    if (action == ACTION_URL_OPEN)
      return CoreHelper.getText(AbstractDataSource.class, "URL_OPEN");
    if (action == ACTION_URL_EDIT)
      return CoreHelper.getText(AbstractDataSource.class, "URL_EDIT");
    if (action == ACTION_URL_HEXEDIT)
      return CoreHelper.getText(AbstractDataSource.class, "URL_HEXEDIT");
    return staticText;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setPath(String path)
  {
    this.path = path;
  }

  public void setSize(long size)
  {
    this.size = size;
  }

  public void setDate(Date date)
  {
    this.date = date;
  }

  public void setContentType(String type)
  {
    this.type = type;
  }

  public void setEncoding(String encoding)
  {
    this.encoding = encoding;
  }

  /**
   * Set the action type about the delivery process of this data source's content.
   * <br>
   * See {@link #getAction()} for details.
   *
   * @param action The action type.
   */
  public void setAction(int action)
  {
    this.action = action;
  }

  @Override
  abstract public InputStream getInputStream();

  @Override
  abstract public OutputStream getOutputStream();

  abstract public void finish(OutputStream os);

  /**
   * Set the value for the given format property.
   *
   * @param key Property identifier.
   * @param value Property value.
   */
  protected synchronized void setFormatProperty(String key, String value)
  {
    if (formatProps == null)
      formatProps = new FormatProperties(1);
    // A null value is stored as the text "null", so the map never holds null values.
    formatProps.put(key, value == null ? "null" : value);
  }

  public FormatProperties getFormatProperties()
  {
    if (formatProps == null)
      formatProps = new FormatProperties(1);
    return formatProps;
  }

  abstract public Icon getIcon();

  /**
   * Reads the key layout written by storeUnit. For key "unit.3", the first format property is read
   * from "unit.3.formatprops.1.key" and "unit.3.formatprops.1.value". Indexes start at 1.
   */
  public void configureUnit(String key, Configuration cfg)
  {
    name = (String)cfg.getObject(key + ".name", String.class);
    path = (String)cfg.getObject(key + ".path", String.class);
    size = cfg.getLong(key + ".size", -1);
    date = (Date)cfg.getObject(key + ".date", Date.class);
    type = (String)cfg.getObject(key + ".type", String.class);
    encoding = (String)cfg.getObject(key + ".encoding", String.class);
    action = cfg.getInt(key + ".action", ACTION_UNKNOWN);
    // A count of zero drops any existing format properties, so subclasses rebuild them lazily on
    // the next getFormatProperties call.
    int num = cfg.getInt(key + ".formatprops", 0);
    if (num == 0)
      formatProps = null;
    else
    {
      formatProps = new FormatProperties(num);
      // An entry whose read throws is skipped silently, so the map can end up with fewer than num
      // entries. A missing key or value is read as an empty string.
      for (int i = 0; i < num; i++)
        try
        {
          String k = (String)cfg.getObject
            (key + ".formatprops." + (i + 1) + ".key", String.class, "");
          String v = (String)cfg.getObject
            (key + ".formatprops." + (i + 1) + ".value", String.class, "");
          formatProps.put(k, v);
        }
        catch (Exception ign)
        { }
    }
  }

  /**
   * Writes exactly the keys that configureUnit reads back. Entry i of keyList goes to index i + 1.
   */
  public void storeUnit(String key, Configuration cfg)
  {
    cfg.setObject(key + ".name", name);
    cfg.setObject(key + ".path", path);
    cfg.setLong(key + ".size", size);
    cfg.setObject(key + ".date", date);
    cfg.setObject(key + ".type", type);
    cfg.setObject(key + ".encoding", encoding);
    cfg.setInt(key + ".action", action);
    // The count is written even when it is zero, because configureUnit uses it to decide how many
    // indexed entries to read.
    int num = (formatProps != null) ? formatProps.size() : 0;
    cfg.setInt(key + ".formatprops", num);
    for (int i = 0; i < num; i++)
    {
      Vector keys = formatProps.keyList();
      cfg.setObject(key + ".formatprops." + (i + 1) + ".key", keys.elementAt(i));
      cfg.setObject(key + ".formatprops." + (i + 1) + ".value",
          formatProps.get(keys.elementAt(i)));
    }
  }

  /**
   * Re-load temporary file content.
   * <br><br>
   * Published method for public access from type specific implementations.
   *
   * @param key Base key of this object's configuration entry.
   * @param cfg Configuration to load data from.
   * @param m Model to load the temporary file from.
   */
  public void loadTemporaryFile(String key, Configuration cfg, UnitListener m)
  {
    // An unregistered unit has no model, so nothing is loaded.
    if (m == null)
      return;
    byte[] buffer = new byte[1024];
    int cnt;
    FileInputStream is = null;
    // With no path, the File cannot exist, which forces the temporary-file branch.
    File file = new File(path != null ? path : "");
    if (!file.exists() || !file.isFile())
      try
      {
        // Re-load temporary file - source content
        File tmpfile = new File((String)cfg.getObject
                  (key + ".tempfile", String.class, ""));
        is = new FileInputStream(tmpfile);
        // Write InputStream contents to OutputStream
        OutputStream os = getOutputStream();
        while ((cnt = is.read(buffer)) != -1)
          os.write(buffer, 0, cnt);
        // finish hands the copied bytes to the subclass, which rebuilds its content from them. It
        // must run only after the copy loop ends.
        finish(os);
        try { is.close(); } catch (Exception ign) { }
        // The temporary file is consumed once it is read. If deletion fails, it is removed at JVM
        // exit instead.
        if (!tmpfile.delete())
          tmpfile.deleteOnExit();
      }
      catch (Exception ex)
      {
        // Failures are only logged. The caller gets no signal, and the content is not replaced if
        // the failure happens before finish.
        CoreHelper.logException(ex);
        try { is.close(); } catch (Exception ign) { }
      }
    else
      try
      {
        // Re-load original file - source content
        is = new FileInputStream(file);
        // Write InputStream contents to OutputStream
        OutputStream os = getOutputStream();
        while ((cnt = is.read(buffer)) != -1)
          os.write(buffer, 0, cnt);
        finish(os);
        try { is.close(); } catch (Exception ign) { }
        // Only this branch refreshes size and date from disk. The file's modification time
        // replaces the date that finish just set.
        size = file.length();
        date = new Date(file.lastModified());
      }
      catch (Exception ex)
      {
        CoreHelper.logException(ex);
        try { is.close(); } catch (Exception ign) { }
      }
  }

  /**
   * Store the temporary file representation of this unit.
   * <br><br>
   * Published method for public access from type specific implementations.
   *
   * @param key Base key of this object's configuration entry.
   * @param cfg Configuration to store the configuration state to.
   * @param m Model to store the temporary file of this object in.
   */
  public void storeTemporaryFile(String key, Configuration cfg, UnitListener m)
  {
    // Content is copied only when path no longer points at a regular file. Units whose file still
    // exists are reloaded from that path.
    if (m == null)
      return;
    // Check whether the source data is available at the original path location.
    File file = new File(path != null ? path : "");
    if (!file.exists() || !file.isFile())
      try
      {
        // Write data of this unit into the temporary model directory to avoid
        // data-loss in case of static source data that could not be reloaded
        // from the original location.
        File tmpdir = m.getTempDirectory();
        FileUtils.ensureDirectory(tmpdir);
        File tmpfile = FileUtils.writeTempFile(tmpdir, getInputStream(), null);
        // The absolute path is stored so that loadTemporaryFile finds the same file later.
        cfg.setObject(key + ".tempfile", tmpfile.getAbsolutePath());
      }
      catch (Exception ex)
      {
        CoreHelper.logException(ex);
      }
  }

  /**
   * Get the name of this unit type as displayable text.
   * <br><br>
   * If an I18N resource string is used, make sure, a correct value
   * for the chosen localization is returned.
   *
   * @return Name of this unit type.
   */
  abstract public String getDisplayName();

  abstract public boolean canReload();

  /**
   * Rethrow the given throwable without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t)
    throws T
  {
    // The cast is erased, so t is thrown as is, even when it is a checked exception. The
    // RuntimeException return type only allows "throw sneakyThrow(ex)"; a value is never returned.
    throw (T)t;
  }
}//AbstractDataSource
