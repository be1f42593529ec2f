/*
 * Keeps a data source's content as an in-memory byte array. Reads wrap the array in a fresh
 * stream, and writes collect into a new ByteArrayOutputStream whose bytes replace the array once
 * finish is called with it. When a model is registered, storing also saves the bytes to a
 * temporary file if the path names no existing file. Configuring reads the original file, or else
 * that temporary file, back through getOutputStream and finish.
 */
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
import java.util.Date;

import javax.swing.Icon;

/**
 * Implementation of a binary data source.
 */
public class BinaryDataSource
  extends AbstractDataSource
  implements ConfigurableUnit
{
  /**
   * Null after the no-argument constructor until finish first runs.
   */
  protected byte[]     data = null;
  protected UnitListener model = null;

  /**
   * Constructor
   */
  @I18nBundle(values = {
      @I18nEntry(key = "DISPLAY_NAME", value = "Binary Data Source") })
  public BinaryDataSource()
  {
    super();
  }

  /**
   * A null array raises NullPointerException. The array is kept as given, so size starts at its
   * length and encoding stays null.
   */
  public BinaryDataSource(String name, String path, Date date, String type,
      byte[] data, int action)
  {
    super();
    if (data == null)
      throw new NullPointerException();
    // Set object data
    this.name = name;
    this.path = path;
    this.size = data.length;
    this.date = date;
    this.type = type;
    this.action = action;
    // Set binary data
    this.data = data;
  }

  @Override
  public InputStream getInputStream()
  {
    return new ByteArrayInputStream(data);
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
    // The cast requires a stream obtained from getOutputStream. size follows the new data.
    data = ((ByteArrayOutputStream)os).toByteArray();
    size = data.length;
    date = new Date();
  }

  public byte[] getBinaryData()
  {
    return data;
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
    // original file or the stored temporary file by that path; it does nothing while no model is
    // registered.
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
}//BinaryDataSource
