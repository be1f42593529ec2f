package com.lf.commons.state;

import jakarta.activation.MimeType;

import java.beans.Beans;

/**
 * A wrapper class for storing MIME-Type based content.
 */
public abstract class MimeContent {

  protected String name = null;
  protected MimeType mimeType = null;
  protected String title = null;
  protected String content = null;

  /**
   * Constructor for GUI builders only; fails outside design time.
   */
  public MimeContent() throws InstantiationException {
    if (!Beans.isDesignTime()) {
      throw new InstantiationException("Do not use this constructor!");
    }
  }
  
  /**
   * Creates a new content instance.
   * 
   * @param name
   *    the name of the content, must not be null
   * @param mimeType
   *    the MIME-Type of the content
   * @param title
   *    optional title string
   * @param content
   *    the textual data, must not be null
   */
  public MimeContent(String name, MimeType mimeType, String title, String content) {
    // At design time the arguments are ignored and every field stays null.
    if (Beans.isDesignTime()) {
      return;
    }
    // Only name and content are required; mimeType and title may be null and are stored as given.
    if (name == null) {
      throw new NullPointerException();
    }
    if (content == null) {
      throw new NullPointerException();
    }
    this.name = name;
    this.mimeType = mimeType;
    this.title = title;
    this.content = content;
  }
  
  public String getName() {
    return this.name;
  }
  
  public MimeType getMimeType() {
    return this.mimeType;
  }
  
  public String getTitle() {
    return this.title;
  }
  
  public String getContent() {
    return this.content;
  }
}
