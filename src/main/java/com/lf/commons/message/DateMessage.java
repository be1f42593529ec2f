/*
 * Wraps an XML document holding one date. The building constructor stamps the current time into a
 * date element, formatted with a given pattern and locale that the element also carries as
 * attributes. getDate later parses that text back with the same stored pattern and locale. The
 * no-argument constructor leaves the document empty until the inherited read fills it.
 */
package com.lf.commons.message;

import com.lf.commons.resource.ResourceLocator;
import com.lf.commons.util.DateParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

/**
 * This is an XML message that contains a date.
 */
public class DateMessage extends XmlMessage {

  public static final String DTD_FILE = "date_message.dtd";
  public static final String ROOT_ELEMENT = "date_message";
 
  public DateMessage() {
    super(ResourceLocator.class.getResource(DTD_FILE), ROOT_ELEMENT);
  }

  public DateMessage(String version, String pattern, String localestr) {
    super(ResourceLocator.class.getResource(DTD_FILE), ROOT_ELEMENT);
    this.document = new Document();
    Element root = new Element(ROOT_ELEMENT);
    root.setAttribute(new Attribute("version", version));
    Element date = new Element("date");    
    date.setAttribute(new Attribute("pattern", pattern));
    date.setAttribute(new Attribute("locale", localestr));
    try {
      SimpleDateFormat sdf = new SimpleDateFormat(pattern, new Locale(localestr));
      // If the pattern is rejected, the date element stays empty but is still added, so the
      // message is built without a date value.
      date.addContent(sdf.format(new Date()));
    } catch (Exception any) {
    }
    root.addContent(date);
    document.setRootElement(root);
  }

  public Date getDate() {
    if (isArmed()) {
      try {
        return DateParser.parse(
          getElementValue("/" + ROOT_ELEMENT + "/date"),
          getAttributeValue("/" + ROOT_ELEMENT + "/date/@pattern"),
          getAttributeValue("/" + ROOT_ELEMENT + "/date/@locale")
        );
      } catch (Exception any) {
        return null;
      }
    }

    return null;
  }
}
