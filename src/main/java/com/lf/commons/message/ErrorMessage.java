/*
 * Builds and reads XML error messages. The root carries version and locale attributes, a status
 * element holds the numeric code as an attribute and a localized text chosen by getStatusText, and
 * one or more description elements follow. send builds a message and writes it straight to a
 * servlet response. For messages filled by the inherited read, getStatus and getDescription query
 * the document and return null while none is loaded.
 */
package com.lf.commons.message;

import com.lf.commons.i18n.I18nBundle;
import com.lf.commons.i18n.I18nEntry;
import com.lf.commons.i18n.Language;
import com.lf.commons.resource.ResourceLocator;
import com.lf.commons.web.Support;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

/**
 * This is an XML message that contains error information.
 */
public class ErrorMessage extends XmlMessage {

  public static final String DTD_FILE = "error_message.dtd";
  public static final String ROOT_ELEMENT = "error_message";

  /**
   * Any code outside 1 to 11, including 0, gets the UNKNOWN_ERROR text.
   */
  public static final int UNKNOWN_ERROR = 0;
  public static final int INTERNAL_ERROR = 1;
  public static final int NOT_AVAILABLE = 2;
  public static final int MAINTENANCE = 3;
  public static final int INVALID_GET_REQUEST = 4;
  public static final int INVALID_POST_REQUEST = 5;
  public static final int CONFIG_ERROR = 6;
  public static final int GET_NOT_SUPPORTED = 7;
  public static final int INVALID_GET_PARAMETERS = 8;
  public static final int INVALID_POST_PARAMETERS = 9;
  public static final int DATA_ERROR = 10;
  public static final int TOO_MANY_REQUESTS = 11;

  /**
   * The bundle holds one English text for each key that getStatusText passes to
   * Support.getMessage.
   */
  @I18nBundle(
    entries = {
      @I18nEntry(key = "UNKNOWN_ERROR", value = "Unknown error"),
      @I18nEntry(key = "INTERNAL_ERROR", value = "Internal error"),
      @I18nEntry(key = "NOT_AVAILABLE", value = "Service not available"),
      @I18nEntry(key = "MAINTENANCE", value = "Maintenance"),
      @I18nEntry(key = "INVALID_GET_REQUEST", value = "Invalid GET request"),
      @I18nEntry(key = "INVALID_POST_REQUEST", value = "Invalid POST request"),
      @I18nEntry(key = "CONFIG_ERROR", value = "Configuration error"),
      @I18nEntry(key = "GET_NOT_SUPPORTED", value = "GET not supported"),
      @I18nEntry(key = "INVALID_GET_PARAMETERS", value = "Invalid GET parameters"),
      @I18nEntry(key = "INVALID_POST_PARAMETERS", value = "Invalid POST parameters"),
      @I18nEntry(key = "DATA_ERROR", value = "Data error"),
      @I18nEntry(key = "TOO_MANY_REQUESTS", value = "Too many requests")
    }
  )
  public ErrorMessage() {
    super(ResourceLocator.class.getResource(DTD_FILE), ROOT_ELEMENT);
  }

  /**
   * A null description becomes an empty string, so the message always holds exactly one
   * description element. A null lang fails at lang.toString() with a NullPointerException.
   */
  public ErrorMessage(String version, int status, String description, Language lang) {
    super(ResourceLocator.class.getResource(DTD_FILE), ROOT_ELEMENT);
    this.document = new Document();
    Element root = new Element(ROOT_ELEMENT);
    root.setAttribute(new Attribute("version", version));
    root.setAttribute(new Attribute("locale", lang.toString()));
    document.setRootElement(root);
    Element statusElem = new Element("status");
    statusElem.setAttribute(new Attribute("code", String.valueOf(status)));
    statusElem.addContent(getStatusText(status, lang));
    root.addContent(statusElem);
    if (description == null) {
      description = "";
    }
    Element descElem = new Element("description");
    descElem.addContent(description);
    root.addContent(descElem);
  }

  /**
   * A null array is treated as one empty string, null entries are skipped, and an empty array
   * yields no description element at all. For example {"a", null, "b"} produces two description
   * elements.
   */
  public ErrorMessage(String version, int status, String[] description, Language lang) {
    super(ResourceLocator.class.getResource(DTD_FILE), ROOT_ELEMENT);
    document = new Document();
    Element root = new Element(ROOT_ELEMENT);
    root.setAttribute(new Attribute("version", version));
    root.setAttribute(new Attribute("locale", lang.toString()));
    document.setRootElement(root);
    Element statusElem = new Element("status");
    statusElem.setAttribute(new Attribute("code", String.valueOf(status)));
    statusElem.addContent(getStatusText(status, lang));
    root.addContent(statusElem);
    if (description == null) {
      description = new String[] { "" };
    }
    for (int i = 0; i < description.length; i++) {
      if (description[i] == null) {
        continue;
      }
      Element descElem = new Element("description");
      descElem.addContent(description[i]);
      root.addContent(descElem);
    }
  }

  /**
   * Returns the status element's text, which is the localized status text, not the numeric code
   * attribute. For a message built with status 3 it is the text looked up under MAINTENANCE.
   */
  public String getStatus() {
    String result = null;
    if (isArmed()) {
      try {
        result = getElementValue("/" + ROOT_ELEMENT + "/status");
      } catch (Exception any) {
        result = null;
      }
    }
    return result;
  }

  public String getDescription() {
    String result = null;
    if (isArmed()) {
      try {
        // The path selects only the first description element, so the rest of several descriptions
        // are not returned. With none, the inherited lookup yields null.
        result = getElementValue("/" + ROOT_ELEMENT + "/description");
      } catch (Exception any) {
        result = null;
      }
    }
    return result;
  }

  /**
   * Compares the code against each constant in turn and resolves the matching key for lang through
   * Support.getMessage; the final branch catches every other value.
   */
  private static String getStatusText(int code, Language lang) {
    if (code == INTERNAL_ERROR) {
      return Support.getMessage(ErrorMessage.class, "INTERNAL_ERROR", lang);
    } else if (code == NOT_AVAILABLE) {
      return Support.getMessage(ErrorMessage.class, "NOT_AVAILABLE", lang);
    } else if (code == MAINTENANCE) {
      return Support.getMessage(ErrorMessage.class, "MAINTENANCE", lang);
    } else if (code == INVALID_GET_REQUEST) {
      return Support.getMessage(ErrorMessage.class, "INVALID_GET_REQUEST", lang);
    } else if (code == INVALID_POST_REQUEST) {
      return Support.getMessage(ErrorMessage.class, "INVALID_POST_REQUEST", lang);
    } else if (code == CONFIG_ERROR) {
      return Support.getMessage(ErrorMessage.class, "CONFIG_ERROR", lang);
    } else if (code == GET_NOT_SUPPORTED) {
      return Support.getMessage(ErrorMessage.class, "GET_NOT_SUPPORTED", lang);
    } else if (code == INVALID_GET_PARAMETERS) {
      return Support.getMessage(ErrorMessage.class, "INVALID_GET_PARAMETERS", lang);
    } else if (code == INVALID_POST_PARAMETERS) {
      return Support.getMessage(ErrorMessage.class, "INVALID_POST_PARAMETERS", lang);
    } else if (code == DATA_ERROR) {
      return Support.getMessage(ErrorMessage.class, "DATA_ERROR", lang);
    } else if (code == TOO_MANY_REQUESTS) {
      return Support.getMessage(ErrorMessage.class, "TOO_MANY_REQUESTS", lang);
    } else {
      return Support.getMessage(ErrorMessage.class, "UNKNOWN_ERROR", lang);
    }
  }

  public static void send(HttpServletRequest req, HttpServletResponse res, String version, int status, String description, Language lang) {
    // Uses the single-description constructor, so a null description is sent as an empty element.
    // write sets the text/xml content type and, when a charset is configured, that charset before
    // serializing.
    new ErrorMessage(version, status, description, lang).write(req, res);
  }

  @Override
  public String toString() {
    // On a message with no document both getters return null, giving "status=null,
    // description=null".
    return "status=" + getStatus() + ", description=" + getDescription();
  }
}
