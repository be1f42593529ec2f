/*
 * Writes a StatusReport with application info, license properties and one text log source as XML,
 * then reads it back. The test checks that canProcess tells the report from a ping message, that
 * the license properties come back equal, and that the written XML validates against the report's
 * DTD.
 */
package com.lf.commons.util;

import static org.junit.jupiter.api.Assertions.*;

import com.lf.commons.io.AbstractDataSource;
import com.lf.commons.io.ds.TextDataSource;
import com.lf.commons.message.PingMessage;
import com.lf.commons.resource.ResourceLocator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.Properties;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.Test;

class StatusReportTest {

  @Test
  void licensePropertiesSurviveWritingAndReading() throws Exception {
    Properties app = new Properties();
    app.setProperty("app.name", "Demo");
    Properties license = new Properties();
    // The "<" and ">" in the owner value have to be escaped when written, so the round trip also
    // covers XML escaping.
    license.setProperty("owner", "Jane <Doe>");
    license.setProperty("seats", "5");
    StatusReport report = new StatusReport(StatusReport.VERSION, new ApplicationInfo(app), license);
    report.addDataSource("logs/app.log", new TextDataSource("app.log", null, new Date(), "text/plain", "line",
        "UTF-8", AbstractDataSource.ACTION_FILE_OPEN), StatusReport.LOGFILES);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    assertTrue(report.write(out, "UTF-8"));

    StatusReport read = new StatusReport();
    assertTrue(read.canProcess(new ByteArrayInputStream(out.toByteArray())));
    ByteArrayOutputStream ping = new ByteArrayOutputStream();
    assertTrue(new PingMessage("1.0", "hello").write(ping, "UTF-8"));
    assertFalse(read.canProcess(new ByteArrayInputStream(ping.toByteArray())));
    // Before read, no license properties are present.
    assertNull(read.getLicenseProperties());
    assertTrue(read.read(out.toByteArray()));
    assertEquals(license, read.getLicenseProperties());

    // The written document is valid against statusreport.dtd.
    Document doc = (Document)read.getDocument().clone();
    // The DTD's system ID is resolved from the class path next to ResourceLocator.
    doc.setDocType(new DocType("statusreport", ResourceLocator.class.getResource(StatusReport.DTD_NAME).toString()));
    ByteArrayOutputStream withDtd = new ByteArrayOutputStream();
    new XMLOutputter().output(doc, withDtd);
    // A validating SAXBuilder throws on an invalid document, so build completing is the check.
    new SAXBuilder(true).build(new ByteArrayInputStream(withDtd.toByteArray()));
  }
}
