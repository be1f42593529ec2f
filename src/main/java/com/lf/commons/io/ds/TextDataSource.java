package com.lf.commons.io.ds;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreHelper;
import com.lf.commons.i18n.I18nBundle;
import com.lf.commons.i18n.I18nEntry;
import com.lf.commons.io.AbstractDataSource;
import com.lf.commons.state.ConfigurableUnit;
import com.lf.commons.state.UnitListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Date;

import javax.swing.Icon;

/**
 * Implementation of a text data source, e.g. a log file. The text is handed out and taken back as
 * bytes in the encoding of the data source.
 */
public class TextDataSource
  extends AbstractDataSource
  implements ConfigurableUnit
{
  protected String       text = null;
  protected UnitListener model = null;

  /**
   * Constructor
   */
  @I18nBundle(values = {
      @I18nEntry(key = "DISPLAY_NAME", value = "Text Data Source") })
  public TextDataSource()
  {
    super();
  }

  /**
   * text and encoding must not be null. size is the length of the text in that encoding.
   */
  public TextDataSource(String name, String path, Date date, String type,
      String text, String encoding, int action)
  {
    super();
    if (text == null || encoding == null)
      throw new NullPointerException();
    // Set object data
    this.name = name;
    this.path = path;
    this.size = text.getBytes(Charset.forName(encoding)).length;
    this.date = date;
    this.type = type;
    this.encoding = encoding;
    this.action = action;
    // Set text data
    this.text = text;
  }

  @Override
  public InputStream getInputStream()
  {
    return new ByteArrayInputStream(text.getBytes(Charset.forName(encoding)));
  }

  @Override
  public OutputStream getOutputStream()
  {
    // Each call returns a new buffer. The content changes only when that buffer is passed to
    // finish.
    return new ByteArrayOutputStream();
  }

  @Override
  public void finish(OutputStream os)
  {
    try { os.flush(); } catch (Exception ign) { }
    try { os.close(); } catch (Exception ign) { }
    // The bytes are decoded in the encoding of this data source, and size follows their length.
    text = new String(((ByteArrayOutputStream)os).toByteArray(), Charset.forName(encoding));
    size = ((ByteArrayOutputStream)os).size();
    date = new Date();
  }

  public String getText()
  {
    return text;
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
    // encoding is restored before reloading, so the content is decoded as it was stored.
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
}//TextDataSource
