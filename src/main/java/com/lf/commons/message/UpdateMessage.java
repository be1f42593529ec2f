/*
 * Builds a document with three sections under a versioned root: the client's request parameters,
 * one release element per available update holding its properties, and configuration variables.
 * Each section or release carries a count attribute. Only the updates section is read back:
 * getUpdateCount reports the declared number, and getUpdates turns each release into a Properties.
 */
package com.lf.commons.message;

import com.lf.commons.resource.ResourceLocator;
import com.lf.commons.web.Release;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

/**
 * This class represents an XML message that carries the request parameters of a client,
 * the properties of the available releases and a set of configuration variables.
 */
public class UpdateMessage extends XmlMessage {
  
  public static final String DTD_FILE = "update_message.dtd";
  public static final String ROOT_ELEMENT= "update_message";
  
  public UpdateMessage() {
    super(ResourceLocator.class.getResource(DTD_FILE), ROOT_ELEMENT);
  }
  
  /**
   * All three of req, updates and config must be non-null; a null one fails with a
   * NullPointerException while the document is half built.
   */
  public UpdateMessage(String version, Properties req, Release[] updates, Properties config) {
    super(ResourceLocator.class.getResource(DTD_FILE), ROOT_ELEMENT);
    document = new Document(); 
    Element root = new Element(ROOT_ELEMENT);
    root.setAttribute(new Attribute("version", version));
    document.setRootElement(root);
    
    /*
     * dump the request section
     */
    {
      Element reqelem = new Element("request");
      for (Enumeration e = req.keys(); e.hasMoreElements(); ) {
        String key = (String)e.nextElement();
        Element elem = new Element("parameter");
        elem.setAttribute(new Attribute("name", key));
        elem.addContent(req.getProperty(key, ""));
        reqelem.addContent(elem);
      }
      reqelem.setAttribute(new Attribute("count", String.valueOf(req.size())));
      root.addContent(reqelem);
    }
    
    /*
     * dump the updates section
     */
    {
      Element updatesElem = new Element("updates");
      updatesElem.setAttribute(new Attribute("count", String.valueOf(updates.length)));
      for (int i = 0; i < updates.length; i++) {
        Element releaseElem = new Element("release");
        Properties props = updates[i].getProperties();
        releaseElem.setAttribute(new Attribute("count", String.valueOf(props.size())));
        for (Enumeration e = props.keys(); e.hasMoreElements(); ) {
          String key = (String)e.nextElement();
          Element elem = new Element("property");
          elem.setAttribute(new Attribute("name", key));
          elem.addContent(props.getProperty(key, ""));
          releaseElem.addContent(elem);
        }
        updatesElem.addContent(releaseElem);
      }
      root.addContent(updatesElem);
    }
    
    /*
     * dump the config section
     */
    {
      Element configelem = new Element("config");
      for (Enumeration e = config.keys(); e.hasMoreElements(); ) {
        String key = (String)e.nextElement();
        Element elem = new Element("variable");
        elem.setAttribute(new Attribute("name", key));
        elem.addContent(config.getProperty(key, ""));
        configelem.addContent(elem);
      }
      configelem.setAttribute(new Attribute("count", String.valueOf(config.size())));
      root.addContent(configelem);
    }
  }
  
  /**
   * Returns the declared count attribute of the updates section, not the number of release
   * elements. It returns 0 when no document is loaded or the attribute is missing or not a number.
   */
  public int getUpdateCount() {
    if (isArmed()) {
      try {
        return Integer.parseInt(
          getAttributeValue("/" + ROOT_ELEMENT + "/updates/@count")
        );
      } catch (Exception any) {
        return 0;
      }
    }
    
    return 0;
  }
  
  /**
   * Returns null rather than an empty Vector when no document is loaded.
   */
  public Vector getUpdates() {
    if (!isArmed()) {
      return null;
    }
    
    // Clamps the release count to the smaller of the declared and actual numbers, floored at 0. A
    // declared 4 with 2 release elements gives 2, and a failed count query returns -1, which the
    // floor turns into 0.
    int iUpdCount = Math.max(0, Math.min(getUpdateCount(),
      getIntFunctionResult("count(/" + ROOT_ELEMENT + "/updates/release)")));
    Vector result = new Vector(iUpdCount);
    try {
      for (int i = 1; i <= iUpdCount; i++) {
        Properties props = new Properties();
        int iPropCount = 0;
        try {
          iPropCount = Integer.parseInt(
            getAttributeValue("/" + ROOT_ELEMENT + "/updates/release[" + i + "]/@count")
          );
        } catch (Exception any) {
          // do nothing
        }
        // Applies the same clamp per release, with positions 1-based as XPath requires. A missing
        // or unparseable count attribute means no properties are read.
        iPropCount = Math.min(iPropCount,
          getIntFunctionResult("count(/" + ROOT_ELEMENT + "/updates/release[" + i + "]/property)"));
        for (int j = 1; j <= iPropCount; j++) {
          String key = getAttributeValue("/" + ROOT_ELEMENT + "/updates/release[" + i + "]/property["  + j + "]/@name");
          String val = getElementValue("/" + ROOT_ELEMENT + "/updates/release[" + i + "]/property[" + j + "]");
          if (key != null && val != null) {
            props.setProperty(key, val);
          }
        }
        // A release is added even when none of its properties could be read, so the Vector's
        // indices match release positions.
        result.addElement(props);
      }
    } catch (Exception any) {
    }
    // An exception ends the loop, and the releases gathered so far are returned.
    return result; 
  }
}
