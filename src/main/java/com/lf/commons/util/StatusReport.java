package com.lf.commons.util;

import com.lf.commons.io.AbstractDataSource;
import com.lf.commons.resource.ResourceLocator;
import com.lf.commons.message.XmlMessage;
import com.lf.commons.xpath.XPathHelper;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Status Reports enthalten Applikationen-Informationen, in
 * Form zweier Ordner
 *
 * Der Aufbau ist mit dem DTD-File abgestimmt.
 */
public class StatusReport extends XmlMessage
{
    /**
     * aktuelle Version
     */
    public static final String VERSION = "1.0";

    /**
     * Name des StatusReport DTDs
     */
    public static final String DTD_NAME = "statusreport.dtd";

    /**
     * Name des Lizenz-Elementes
     */
    public static final String LICENSE_ELEMENT = "license";

    /**
     * Name des Elementes, welches die Applikationsmeldungen
     * enthält
     */
    public static final String MESSAGES = "messages";

    /**
     * Name des Elementes, welches die Applikationsanhänge
     * enthält
     */
    public static final String ATTACHMENTS = "attachments";

    /**
     * Top-level Tag für Lizenzinformationen
     */
    public static final String LICENSE_TAG = "license";

    /**
     * Name des Knotens, der Logfiles enthält
     */
    public static final String LOGFILES = "logfiles";

    /**
     * Name des Knotens, der Statusinformationen enthält
     */
    public static final String STATUS = "status";

    /**
     * Name des Knotens, der Screenshots enthält
     */
    public static final String SCREENSHOTS = "screenshots";

    /**
     * Konstruktor, welcher ein «unarmed» Verzeichnis anlegt.
     * Sie benötigen nach diesem Konstruktur also immer noch
     * ein gültiges XML-Verzeichnis.
     */
    public StatusReport()
    {
	// No document is built here, so the report must be filled from XML before its content is read.
	super(ResourceLocator.class.getResource(DTD_NAME), "statusreport");
    }

    /**
     * Konstruktor für einen Verzeichnis, in welchen alle
     * enthaltenen Werte relevante Applikations-Informationen
     * enthalten
     *
     * @param version
     *            Versionsnummer
     * @param applicationInfo
     *            Applikations-Informationen
     * @param license
     *            Lizenz-Properties
     */
    public StatusReport(String version, ApplicationInfo applicationInfo, Properties license)
    {
	super(ResourceLocator.class.getResource(DTD_NAME), "statusreport");

	// Null arguments are rejected before any document is built, so a failed construction leaves no
	// half-filled tree.
	if (version == null)
	{
	    throw new NullPointerException();
	}
	if (applicationInfo == null)
	{
	    throw new NullPointerException();
	}
	if (license == null)
	{
	    throw new NullPointerException();
	}

	// Resultatverzeichnis sowie Status-Knoten
	this.document = new Document();
	// The structure statusreport/license/property must stay in step with the XPath in
	// getLicenseProperties, or reading the license back returns an empty set.
	final Element root = new Element("statusreport");
	root.setAttribute(new Attribute("version", version));
	this.document.setRootElement(root);

	// füge Applikations-Properties als Subelemente ein
	final Element information = new Element("application");
	root.addContent(information);

	// keys() lists only the table's own entries, not default properties. Each key is cast to
	// String, so a non-String key throws ClassCastException. Enumeration order follows the hash
	// table, so element order is not stable.
	Enumeration<Object> enu = applicationInfo.getProperties().keys();
	while (enu.hasMoreElements())
	{
	    String key = (String) enu.nextElement();
	    String value = applicationInfo.getProperties().getProperty(key);

	    addProperty(key, value, information);
	}

	// füge Lizenz-Properties als Subelemente ein
	final Element licenseElement = new Element(LICENSE_TAG);
	root.addContent(licenseElement);

	enu = license.keys();

	while (enu.hasMoreElements())
	{
	    String key = (String) enu.nextElement();
	    String value = license.getProperty(key);

	    addProperty(key, value, licenseElement);
	}
    }

    @Override
    protected void finalize() throws Throwable
    {
	super.finalize();
    }

    /**
     * Hilfsmethode zur Übertrag von Applikations-Properties
     * zum Lizensierer
     *
     * @param key
     *            Key der Property
     * @param value
     *            Wert der Property
     * @param parent
     *            Übergeordneter Node im Dokument
     */
    private static void addProperty(String key, String value, Element parent)
    {
	// Each entry is written as a property element, with the key in the name attribute and the
	// value as text.
	final Element e = new Element("property");
	e.setAttribute("name", key);
	e.addContent(value);

	parent.addContent(e);
    }

    /**
     * Fügt eine Datenquelle hinzu, welche in einem
     * bestimmten Pfad erreichbar ist. Mit der angeme.
     * moderter Kategorie lässt sich protokollieren,
     * welcher Art die Daten sind.
     *
     * @param path
     *            relativer Pfad zum gefundenen Objekt
     *
     * @param ads
     *            gefundene Datenquelle
     * @param category
     *            Kategorie des gefundenen Objektes
     */
    public void addDataSource(String path, AbstractDataSource ads, String category)
    {
	if (path == null || ads == null || category == null)
	{
	    throw new NullPointerException();
	}

	// get root element
	final Element rootElement = this.document.getRootElement();

	// Test, always add resources in one group, at first request create element
	Element resources = rootElement.getChild("resources");
	// The resources element is created on the first call only, and later data sources are appended
	// to that same element.
	if (resources == null)
	{
	    resources = new Element("resources");
	    rootElement.addContent(resources);
	}

	// add a data source entry
	final Element dse = new Element("datasource");
	dse.setAttribute(new Attribute("category", category));
	dse.setAttribute(new Attribute("class", ads.getClass().getName()));
	dse.setAttribute(new Attribute("path", path));
	dse.addContent(ads.getName());

	resources.addContent(dse);
    }

    /**
     * Gibt die Lizenz-Informationen zurück. Der
     * Rückgabewert darf nur gelesen, oder als Quellobjekt für
     * einen Kopiervorgang verwendet werden.
     *
     * @return Lizenz-Properties
     */
    public synchronized Properties getLicenseProperties()
    {
	// An unarmed report yields null rather than an empty set.
	if (!isArmed())
	{
	    return null;
	}
	final Properties p = new Properties();

	try
	{
	    // lese alle Properties (<property name="">
	    // aus
	    final List<?> l = XPathHelper.selectNodes(
		document, "/statusreport/" + StatusReport.LICENSE_TAG + "/property");
	    final Iterator<?> i = l.iterator();

	    // If a name occurs twice, the later element wins.
	    while (i.hasNext())
	    {
		final Element e = (Element) i.next();
		final String key = e.getAttributeValue("name");
		final String value = e.getText();

		p.setProperty(key, value);
	    }
	}
	catch (Exception e)
	{
	    // Any failure while reading, such as a node that is not an Element or a missing name
	    // attribute, makes the whole result null rather than a partial set.
	    p.clear();
	    // Resultat auf null setzen, da Datei nicht dem
	    // StatusReport Format entspricht
	    return null;
	}
	return p;
    }
}
