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
   * getStatusText compares against the literal numbers, not these fields, so the two must be kept
   * in step. Any code outside 1 to 11, including 0, gets the UNKNOWN_ERROR text.
   */
  public static int UNKNOWN_ERROR = 0;
  public static int INTERNAL_ERROR = 1;
  public static int NOT_AVAILABLE = 2;
  public static int MAINTENANCE = 3;
  public static int INVALID_GET_REQUEST = 4;
  public static int INVALID_POST_REQUEST = 5;
  public static int CONFIG_ERROR = 6;
  public static int GET_NOT_SUPPORTED = 7;
  public static int INVALID_GET_PARAMETERS = 8;
  public static int INVALID_POST_PARAMETERS = 9;
  public static int DATA_ERROR = 10;
  public static int TOO_MANY_REQUESTS = 11;

  /**
   * Each key here must match a key that getStatusText looks up with ErrorMessage.class.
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
   * Writes one status element, with the numeric code as an attribute and the localised text as
   * content, and one description element. A null description becomes an empty element. lang must
   * not be null, since its toString() becomes the locale attribute.
   */
  public ErrorMessage(String version, int status, String description, Language lang) {
    super(ResourceLocator.class.getResource(DTD_FILE), ROOT_ELEMENT);
    this.document = new Document();
    Element root = new Element(ROOT_ELEMENT);
    root.setAttribute(new Attribute("version", version));
    root.setAttribute(new Attribute("locale", lang.toString()));
    document.setRootElement(root);
    Element elem1 = new Element("status");
    elem1.setAttribute(new Attribute("code", String.valueOf(status)));
    elem1.addContent(getStatusText(status, lang));
    root.addContent(elem1);
    if (description == null) {
      description = "";
    }
    Element elem2 = new Element("description");
    elem2.addContent(description);
    root.addContent(elem2);
  }

  /**
   * Writes one description element for each non-null entry, in array order. A null array gives a
   * single empty description. An array holding only nulls gives none.
   */
  public ErrorMessage(String version, int status, String[] description, Language lang) {
    super(ResourceLocator.class.getResource(DTD_FILE), ROOT_ELEMENT);
    document = new Document();
    Element root = new Element(ROOT_ELEMENT);
    root.setAttribute(new Attribute("version", version));
    root.setAttribute(new Attribute("locale", lang.toString()));
    document.setRootElement(root);
    Element elem1 = new Element("status");
    elem1.setAttribute(new Attribute("code", String.valueOf(status)));
    elem1.addContent(getStatusText(status, lang));
    root.addContent(elem1);
    if (description == null) {
      description = new String[] { "" };
    }
    for (int i = 0; i < description.length; i++) {
      if (description[i] == null) {
        continue;
      }
      Element elem2 = new Element("description");
      elem2.addContent(description[i]);
      root.addContent(elem2);
    }
  }

  /**
   * Returns the localised status text, not the code attribute. Returns null when nothing is loaded
   * or there is no status element.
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

  /**
   * When the array constructor wrote several description elements, only the first one is returned.
   */
  public String getDescription() {
    String result = null;
    if (isArmed()) {
      try {
        result = getElementValue("/" + ROOT_ELEMENT + "/description");
      } catch (Exception any) {
        result = null;
      }
    }
    return result;
  }

  private static String getStatusText(int code, Language lang) {
    Class tClass = ErrorMessage.class;
    if (code == 1) {
      return Support.getMessage(tClass, "INTERNAL_ERROR", lang);
    } else if (code == 2) {
      return Support.getMessage(tClass, "NOT_AVAILABLE", lang);
    } else if (code == 3) {
      return Support.getMessage(tClass, "MAINTENANCE", lang);
    } else if (code == 4) {
      return Support.getMessage(tClass, "INVALID_GET_REQUEST", lang);
    } else if (code == 5) {
      return Support.getMessage(tClass, "INVALID_POST_REQUEST", lang);
    } else if (code == 6) {
      return Support.getMessage(tClass, "CONFIG_ERROR", lang);
    } else if (code == 7) {
      return Support.getMessage(tClass, "GET_NOT_SUPPORTED", lang);
    } else if (code == 8) {
      return Support.getMessage(tClass, "INVALID_GET_PARAMETERS", lang);
    } else if (code == 9) {
      return Support.getMessage(tClass, "INVALID_POST_PARAMETERS", lang);
    } else if (code == 10) {
      return Support.getMessage(tClass, "DATA_ERROR", lang);
    } else if (code == 11) {
      return Support.getMessage(tClass, "TOO_MANY_REQUESTS", lang);
    } else {
      return Support.getMessage(tClass, "UNKNOWN_ERROR", lang);
    }
  }

  /**
   * Builds the message and writes it straight to the response. write sets the content type and the
   * configured charset.
   */
  public static void send(HttpServletRequest req, HttpServletResponse res, String version, int status, String description, Language lang) {
    ErrorMessage emsg = new ErrorMessage(version, status, description, lang);
    emsg.write(req, res);
  }

  @Override
  public String toString() {
    return "status=" + getStatus() + ", description=" + getDescription();
  }
}
