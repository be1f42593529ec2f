package com.lf.commons.message;

import com.lf.commons.core.CoreHelper;
import com.lf.commons.web.DocumentHandler;
import com.lf.commons.web.Support;
import com.lf.commons.xml.XmlUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.beans.Beans;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import lombok.SneakyThrows;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;

/**
 * This is the base class of XML messages. 
 */
public abstract class XmlMessage implements DocumentHandler {

  /**
   * Stays null until a building constructor or read fills it. isArmed depends on this.
   */
  protected Document document;
  
  protected URL dtd;
  
  protected String docname;
   
  protected Format format;

  protected String encoding;
  
  @SneakyThrows
  public XmlMessage() {
    this.format = Format.getPrettyFormat();
    if (!Beans.isDesignTime()) {
      throw new InstantiationException("Do not use this constructor!");
    }
  }
  
  /**
   * getResource returns null when the DTD file is absent, so in that case subclass construction
   * fails here.
   */
  public XmlMessage(URL dtd, String docname) {
    this.format = Format.getPrettyFormat();
    if (dtd == null) {
      throw new NullPointerException("DTD must be specified");
    }
    if (docname == null) {
      throw new NullPointerException("Document root name must be specified");
    }
    this.dtd = dtd;
    this.docname = docname;
  }
  
  /**
   * Whether this message handler is able to process the specified stream of bytes.
   *
   * @param is the data stream
   *
   * @return true if the header of the data names this handler's root element; false otherwise
   */
  @Override
  public boolean canProcess(InputStream is) {
    if (is == null) {
      throw new NullPointerException();
    }
    
    try {
      // only the start of the stream is inspected
      int max = 1024;
      is.mark(max);
      byte[] bytes = new byte[max];
      int read = is.read(bytes, 0, bytes.length);
      is.reset();
      String header = new String(bytes, 0, read, StandardCharsets.ISO_8859_1);
      return XmlUtil.hasRoot(header, docname);
    } 
    catch (Exception exc) {
      return false;
    }
  }
  
  /**
   * Reads the message from the specified stream of bytes.
   * 
   * @param is the input stream
   *
   * @return true if the element has been successfully read; false otherwise
   */
  @Override
  @SneakyThrows
  public boolean read(InputStream is) {
    if (is == null) {
      throw new NullPointerException();
    }
    try {
      // mark the stream to let detectEncoding() do its thing
      if (is.markSupported()) {
        try {
          is.mark(Integer.MAX_VALUE);
          encoding = XmlUtil.detectEncoding(is);
        } 
        catch (Exception any) {
          CoreHelper.logException(any);
        }
        finally {
          is.reset();
        }
      }
      SAXBuilder builder = new SAXBuilder(false);
      // no validation, and neither the DTD grammar nor external DTDs or entities are loaded
      builder.setFeature("http://xml.org/sax/features/validation", false);  
      builder.setFeature("http://apache.org/xml/features/nonvalidating/load-dtd-grammar", false);
      builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
      builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      document = builder.build(is);
      return true;  
    } 
    catch (JDOMException jd) {
      CoreHelper.logException(jd);
      return false;
    } 
  }
  
  /**
   * Reads the message from the specified stream of bytes.
   * 
   * @param bytes a byte array with the message contents
   * 
   * @return true if the element has been successfully read; false otherwise
   */
  @SneakyThrows
  public boolean read(byte[] bytes) {
    // Same steps as read(InputStream). ByteArrayInputStream always supports mark.
    if (bytes == null) {
      throw new NullPointerException();
    }
    try {
      ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
      // mark the stream to let detectEncoding() do its thing
      if (bais.markSupported()) {
        try {
          bais.mark(Integer.MAX_VALUE);
          encoding = XmlUtil.detectEncoding(bais);
        } 
        catch (Exception any) {
          CoreHelper.logException(any);
        }
        finally {
          bais.reset(); 
        }
      }
      SAXBuilder builder = new SAXBuilder(false);
      // no validation, and neither the DTD grammar nor external DTDs or entities are loaded
      builder.setFeature("http://xml.org/sax/features/validation", false);  
      builder.setFeature("http://apache.org/xml/features/nonvalidating/load-dtd-grammar", false);
      builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
      builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      document = builder.build(bais);
      return true;  
    } 
    catch (JDOMException jd) {
      CoreHelper.logException(jd);
      return false;
    } 
  }

  /**
   * Writes the contents of the XML element to the specified stream of bytes.
   *
   * @param os the output stream
   * @param enc the preferred encoding to use; if null, the format's current encoding is kept
   *
   * @return true once the element has been written
   */
  @Override
  @SneakyThrows
  public boolean write(OutputStream os, String enc) {
    if (os == null) {
      throw new NullPointerException();
    }
    // Setting enc changes the shared format, so later writes keep this encoding.
    if (enc != null) {
      format.setEncoding(enc);
    }
    new XMLOutputter(format).output(document, os);
    return true;
  }

  /**
   * Writes the XML message to the specified servlet response.
   *
   * @param req the input HTTP request
   * @param res the output HTTP response
   *
   * @return true once the message has been written
   */
  @Override
  @SneakyThrows
  public boolean write(HttpServletRequest req, HttpServletResponse res) {
    if (req == null) {
      throw new NullPointerException();
    }
    if (res == null) {
      throw new NullPointerException();
    }
    // Headers are set before anything is written, since they cannot change once the response is
    // committed. The configured charset also goes into the XML declaration through format.
    res.setContentType("text/xml");
    String msgEnc = Support.getConfig().getCharset();
    if (msgEnc != null) {
      format.setEncoding(msgEnc);
      res.setCharacterEncoding(msgEnc);
    }
    new XMLOutputter(format).output(document, res.getOutputStream());
    return true;
  }
  
  @Override
  public boolean isArmed() {
    return (document != null);
  }
 
  @Override
  public boolean isValid() {
    // Always true, because read never validates against the DTD.
    return true;
  }
  
  public URL getDTD() {
    return dtd;
  }
 
  /**
   * These lookups return null when the path does not compile, matches nothing, or matches a node
   * of another type.
   */
  public Attribute getAttribute(String xpath) {
    try {
      XPath path = XPath.newInstance(xpath);
      return (Attribute)path.selectSingleNode(document);
    } catch (Exception any) {
      return null;
    } 
  }
  
  public String getAttributeValue(String xpath) {
    try {
      XPath path = XPath.newInstance(xpath);
      return ((Attribute)path.selectSingleNode(document)).getValue();
    } catch (Exception any) {
      return null;
    }
  }
  
  public Element getElement(String xpath) {
    try {
      XPath path = XPath.newInstance(xpath);
      return (Element)path.selectSingleNode(document);
    } catch (Exception any) {
      return null;
    }
  }
  
  public String getElementValue(String xpath) {
    try {
      XPath path = XPath.newInstance(xpath);
      return ((Element)path.selectSingleNode(document)).getValue();
    } catch (Exception any) {
      return null;
    }
  }
  
  public List getElements(String xpath) {
    try {
      XPath path = XPath.newInstance(xpath);
      return path.selectNodes(document);
    } catch (Exception any) {
      return null;
    }
  }
  
  /**
   * Returns -1 on any failure. Callers cap counts with Math.min, so a failure yields no
   * iterations.
   */
  public int getIntFunctionResult(String xpath) {
    try {
      XPath xp = XPath.newInstance(xpath);
      return xp.numberValueOf(document).intValue();
    } catch (Exception any) {
      return -1;
    }
  }
  
  public void printDocument(String encoding) {
    if (!isArmed()) return;
    System.out.println(getContents(encoding));
  }
  
  /**
   * encoding must be a charset name, and it also changes format for later writes. Any failure,
   * such as an unknown charset name, returns null.
   */
  public String getContents(String encoding) {
    if (!isArmed()) return null;
    try {
      format.setEncoding(encoding);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      new XMLOutputter(format).output(document, baos);
      baos.flush();
      baos.close();
      return baos.toString(encoding);
    } catch (Exception any) {
      return null;
    }
  }
  
  public void setFormat(Format format) {
    if (format == null) {
      throw new NullPointerException();
    }
    this.format = format;
  }
  
  public Document getDocument() {
    return document;
  }
  
  /**
   * Only records a value. The write methods use format's encoding, not this field.
   */
  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }
  
  public String getEncoding() {
    return encoding;
  }
}
