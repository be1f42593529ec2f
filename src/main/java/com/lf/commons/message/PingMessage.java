/*
 * Carries free-form text in the root element of a ping document. The building constructor writes
 * that text, and getPing returns the root's text value, or null when no document is loaded or the
 * lookup fails.
 */
package com.lf.commons.message;

import com.lf.commons.resource.ResourceLocator;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

/**
 * This is an XML message that is used for complex pings.
 */
public class PingMessage extends XmlMessage {

  public static final String DTD_FILE = "ping_message.dtd";
  public static final String ROOT_ELEMENT = "ping_message";

  public PingMessage() {
    super(ResourceLocator.class.getResource(DTD_FILE), ROOT_ELEMENT);
  }

  public PingMessage(String version, String message) {
    super(ResourceLocator.class.getResource(DTD_FILE), ROOT_ELEMENT);
    this.document = new Document();
    Element root = new Element(ROOT_ELEMENT);
    root.setAttribute(new Attribute("version", version));
    // A null message leaves the root empty, and getPing then returns an empty string.
    if (message != null) {
      root.addContent(message);
    }
    document.setRootElement(root);
  }

  public String getPing() {
    if (isArmed()) {
      try {
        return getElementValue("/" + ROOT_ELEMENT);
      } catch (Exception any) {
        return null;
      }
    }
    return null;
  }
}
