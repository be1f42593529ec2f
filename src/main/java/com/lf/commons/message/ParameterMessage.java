/*
 * Turns name-value pairs, taken from a servlet request or given as Properties, into parameter
 * elements under a root that carries version and count attributes. getParameters reads them back
 * into Properties. Both building constructors go through populate, which replaces the document.
 */
package com.lf.commons.message;

import com.lf.commons.resource.ResourceLocator;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Enumeration;
import java.util.Properties;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

/**
 * This is an XML message that carries a list of name-value pairs.
 */
public class ParameterMessage extends XmlMessage {

  public static final String DTD_FILE = "parameter_message.dtd";
  public static final String ROOT_ELEMENT = "parameter_message";
  
  public ParameterMessage() {
    super(ResourceLocator.class.getResource(DTD_FILE), ROOT_ELEMENT);
  }

  public ParameterMessage(String version, HttpServletRequest req) {
    super(ResourceLocator.class.getResource(DTD_FILE), ROOT_ELEMENT);
    Properties params = new Properties();
    // getParameter gives only the first value of a repeated parameter, so multi-valued parameters
    // keep just that value.
    for (Enumeration<String> e = req.getParameterNames(); e.hasMoreElements(); ) {
      String parname = e.nextElement();
      params.setProperty(parname, req.getParameter(parname));
    }
    populate(version, params); 
  }
  
  public ParameterMessage(String version, Properties params) {
    super(ResourceLocator.class.getResource(DTD_FILE), ROOT_ELEMENT);
    populate(version, params);
  }
  
  private void populate(String version, Properties params) {
    document = new Document();
    Element root = new Element(ROOT_ELEMENT);
    root.setAttribute(new Attribute("version", version));
    document.setRootElement(root);
    int count = 0;
    // Elements follow the Properties key enumeration order, not the order in which the pairs were
    // given.
    for (Enumeration e = params.keys(); e.hasMoreElements(); ) {
      String key = (String)e.nextElement();
      Element elem = new Element("parameter");
      elem.setAttribute(new Attribute("name", key));
      elem.addContent(params.getProperty(key, ""));
      root.addContent(elem);
      count++;
    }
    root.setAttribute(new Attribute("count", String.valueOf(count)));
  }
 
  public Properties getParameters(boolean lowercase) {
    Properties result = new Properties();
    if (!isArmed()) {
      return result;
    }
    try {
      int iCount = 0;
      try {
        iCount = Integer.parseInt(
          getAttributeValue("/" + ROOT_ELEMENT + "/@count")
        );
      } catch (Exception e1) {
        // do nothing
      }
      // The loop bound is the smaller of the declared count and the actual number of parameter
      // elements. count="5" with 3 elements reads 3, count="2" reads only the first 2, and a
      // missing count leaves 0, so nothing is read.
      iCount = Math.min(iCount,
        getIntFunctionResult("count(/" + ROOT_ELEMENT + "/parameter)"));
      for (int i = 1; i <= iCount; i++) {
        String key = 
          getAttributeValue("/" + ROOT_ELEMENT + "/parameter[" + i + "]/@name");
        String val =
          getElementValue("/" + ROOT_ELEMENT + "/parameter[" + i + "]");
        if (key != null && val != null) {
          // Lowercasing can merge names such as "Id" and "ID"; the later element's value wins.
          if (lowercase) {
            key = key.toLowerCase();
          }
          result.setProperty(key, val);
        }
      }
    } catch (Exception any) {
      // Any failure discards the partial result, so callers get all readable pairs or an empty
      // Properties.
      result.clear();
    }
    return result; 
  }
}
