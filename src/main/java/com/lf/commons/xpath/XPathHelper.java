package com.lf.commons.xpath;

import java.util.List;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.xpath.XPath;

/**
 * Helpers for XPath queries on JDOM documents.
 */
public final class XPathHelper {

  private XPathHelper() {
  }

  /**
   * Returns the nodes of the document that the XPath expression selects, in document order.
   */
  public static List selectNodes(Document document, String xpath) throws JDOMException {
    return XPath.newInstance(xpath).selectNodes(document);
  }
}
