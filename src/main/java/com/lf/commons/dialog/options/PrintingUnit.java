/*
 * Provides the printing page of an options dialog as a Swing panel: paper size, scale, default
 * printer, a labeler with barcode density and module width, and two display check boxes. The
 * widgets are built lazily, because unitBecomesShown calls init, which builds them once, localizes
 * them, attaches live numeric checks to the scale and density fields and sets up the combo boxes.
 * configureUnit and storeUnit copy widget state to and from a Configuration under a caller-given
 * prefix. The static getters and setters read or write the same settings by string key, with no
 * panel instance needed. Search highlighting keeps its found components in the shared matches list
 * from find until resetSearch.
 */
package com.lf.commons.dialog.options;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreHelper;
import com.lf.commons.dialog.OptionsDialog;
import com.lf.commons.gui.ResourceCache;
import com.lf.commons.gui.SearchHelper;
import com.lf.commons.gui.SwingHelper;
import com.lf.commons.gui.Validator;
import com.lf.commons.gui.combo.ComboBoxHelper;
import com.lf.commons.gui.validation.NumericValidator;
import com.lf.commons.i18n.I18nBundle;
import com.lf.commons.i18n.I18nEntry;
import com.lf.commons.i18n.I18nHelper;
import com.lf.commons.state.ComponentStates;
import com.lf.commons.state.ConfigurableUnit;
import com.lf.commons.state.UnitListener;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Color;
import java.awt.Component;
import java.beans.Beans;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PrintingUnit extends JPanel implements OptionsUnit, ConfigurableUnit
{
	/**
	 * Set by the first init call and never cleared, so the widgets are built at most once per
	 * instance; isModified also reports this flag.
	 */
	protected boolean	initialized	= false;

	/**
	 * Components marked by the last find; null before any search and again after resetSearch.
	 */
	protected Vector	matches		= null;

	/**
	 * Created in init and shared by both numeric fields; isInputValid relies on init having run
	 * first.
	 */
	protected Validator	validatorNumeric = null;

	/**
	 * The bundle supplies the keys read through CoreHelper.getString in this class: OVERVIEW_TEXT
	 * for getText, TITLE for getTitle and the two BORDER_TITLE keys in init.
	 */
	@I18nBundle(entries = { @I18nEntry(key = "OVERVIEW_TEXT", value = "Printing"), @I18nEntry(key = "TITLE", value = "Here you can configure the default settings used for printing"),
							@I18nEntry(key = "NEVER", value = "never"), @I18nEntry(key = "BORDER_TITLE_MAIN", value = "Default Settings"),
							@I18nEntry(key = "BORDER_TITLE_DISPLAY", value = "Display Settings")})
	public PrintingUnit()
	{
		super();

		// Outside design time the constructor leaves every widget field null; they exist only
		// after init, so anything touching them must run after unitBecomesShown.
		if (Beans.isDesignTime())
			initComponents();
	}

	protected void init()
	{
		// Guard against a second build, which would replace every widget field and add a second
		// document listener to the new fields.
		if (initialized)
			return;
		initialized = true;

		initComponents();

		// Runs after initComponents because it works on the finished component tree, whose literal
		// texts serve only as defaults.
		CoreHelper.localize(this, PrintingUnit.class);

		// The titled borders are reset from the bundle here, since their titles are passed to
		// TitledBorder rather than set through a component text.
		I18nHelper.setBorderTitle(panelMain, CoreHelper.getString(getClass(), "BORDER_TITLE_MAIN"));
		I18nHelper.setBorderTitle(panelDisplay, CoreHelper.getString(getClass(), "BORDER_TITLE_DISPLAY"));

		SwingHelper.configureTextField(textFieldScale_I18N, false);
		SwingHelper.configureTextField(textFieldDensity_I18N, false);

		validatorNumeric = new NumericValidator();
		// re-validates the numeric fields on every edit
		DocumentListener listener = new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				isInputValid();
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				isInputValid();
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
				isInputValid();
			}
		};
		// One listener serves both fields, so an edit in either one re-checks and recolours both.
		textFieldScale_I18N.getDocument().addDocumentListener(listener);
		textFieldDensity_I18N.getDocument().addDocumentListener(listener);

		// The bundle-free setup of the four combo boxes happens here, after localization; the
		// module width box is built from the bounds 1 and 10 passed below.
		ComboBoxHelper.setupComboBox(comboBoxPaper, Integer.valueOf(6), false, false);
		ComboBoxHelper.setupNamedComboBox(comboBoxPrinter, null, true);
		ComboBoxHelper.setupNamedComboBox(comboBoxLabeler, null, true);
		ComboBoxHelper.setupRangeComboBox(comboBoxModuleWidth, 1, 10, null, false);

		// Only panelMain and panelBarcodes are passed for alignment; panelDisplay holds check
		// boxes spanning both columns.
		SwingHelper.alignComponents(new Component[] { panelMain, panelBarcodes });
	}

	/**
	 * Empties the last search list if resetSearch was never called for it.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();

		if (matches != null)
		{
			matches.removeAllElements();
		}
	}

	/**
	 * Loads each widget from the configuration under the prefix, so the widgets built by
	 * initComponents must already exist. The name passed for each widget, such as "comboBoxPaper",
	 * is the same word that appears inside the keys the static accessors below use.
	 */
	@Override
	public void configureUnit(String prefix, Configuration configuration)
	{
		ComponentStates.loadComboBoxSelection(prefix, configuration, comboBoxPaper, "comboBoxPaper");
		ComponentStates.loadTextField(prefix, configuration, textFieldScale_I18N, "textFieldScale");
		ComponentStates.loadComboBoxSelection(prefix, configuration, comboBoxPrinter, "comboBoxPrinter");

		ComponentStates.loadComboBoxSelection(prefix, configuration, comboBoxLabeler, "comboBoxLabeler");
		ComponentStates.loadTextField(prefix, configuration, textFieldDensity_I18N, "textFieldDensity");
		ComponentStates.loadComboBoxSelection(prefix, configuration, comboBoxModuleWidth, "comboBoxModuleWidth");

		ComponentStates.loadCheckBox(prefix, configuration, checkBoxPreview_I18N, "checkBoxPreview");
		ComponentStates.loadCheckBox(prefix, configuration, checkBoxOpenPDF_I18N, "checkBoxOpenPDF");
	}

	/**
	 * Mirror of configureUnit; the widgets and names are saved in the same order and must stay
	 * paired with it when a setting is added or renamed.
	 */
	@Override
	public void storeUnit(String prefix, Configuration configuration)
	{
		ComponentStates.saveComboBoxSelection(prefix, configuration, comboBoxPaper, "comboBoxPaper");
		ComponentStates.saveTextField(prefix, configuration, textFieldScale_I18N, "textFieldScale");
		ComponentStates.saveComboBoxSelection(prefix, configuration, comboBoxPrinter, "comboBoxPrinter");

		ComponentStates.saveComboBoxSelection(prefix, configuration, comboBoxLabeler, "comboBoxLabeler");
		ComponentStates.saveTextField(prefix, configuration, textFieldDensity_I18N, "textFieldDensity");
		ComponentStates.saveComboBoxSelection(prefix, configuration, comboBoxModuleWidth, "comboBoxModuleWidth");

		ComponentStates.saveCheckBox(prefix, configuration, checkBoxPreview_I18N, "checkBoxPreview");
		ComponentStates.saveCheckBox(prefix, configuration, checkBoxOpenPDF_I18N, "checkBoxOpenPDF");
	}
	
	
	/**
	 * Writes all eight settings at once, using the same keys the individual static setters use, so
	 * a caller can seed defaults before the panel is ever shown.
	 */
	public static void storeDefaultValues(String prefix, Configuration configuration, int paperSize, int scale, String printer, String labeler, int moduleWidth, boolean showPreview, boolean openPDF, int barcodeDensity)
	{
		// Fails fast on a null prefix; string concatenation alone would otherwise quietly build
		// keys starting with "null:".
		if (prefix == null)
			throw new NullPointerException();

		// Integer settings are stored as decimal text, e.g. a scale of 95 becomes the string "95"
		// under prefix + ":textFieldScale.text".
		configuration.setObject(prefix + ":comboBoxPaper.selection", String.valueOf(paperSize));
		configuration.setObject(prefix + ":textFieldScale.text", String.valueOf(scale));
		configuration.setObject(prefix + ":comboBoxPrinter.selection", printer);
		
		configuration.setObject(prefix + ":comboBoxLabeler.selection", labeler);
		configuration.setObject(prefix + ":textFieldDensity.text", String.valueOf(barcodeDensity));
		// Unlike paper size, scale and density, the module width is passed as an int and so stored
		// as a boxed Integer, not as text; setDefaultBarcodeModuleWidth does the same.
		configuration.setObject(prefix + ":comboBoxModuleWidth.selection", moduleWidth);
		
		configuration.setBoolean(prefix + ":checkBoxPreview.selected", showPreview);
		configuration.setBoolean(prefix + ":checkBoxOpenPDF.selected", openPDF);
	}
		
	@Override
	public void unitRegistered(UnitListener listener, String key)
	{
	}

	@Override
	public void unitUnregistered(UnitListener listener, String key)
	{
	}

	/**
	 * Classpath URL of the 16-pixel icon, resolved once when the class loads and used as the cache
	 * key in getSmallIcon.
	 */
	public static URL	ICON_SMALL	= PrintingUnit.class.getResource("/com/lf/commons/resource/printer_16.png");

	@Override
	public String getText()
	{
		return CoreHelper.getString(PrintingUnit.class, "OVERVIEW_TEXT");
	}

	@Override
	public ImageIcon getBigIcon()
	{
		// The large icon is derived from the small one by scaling to 32 pixels rather than loaded
		// separately.
		return SwingHelper.scaleIcon(getSmallIcon(), 32);
	}

	@Override
	public ImageIcon getSmallIcon()
	{
		// Looks the icon up in the shared ResourceCache using the URL's string form as key.
		return ResourceCache.getInstance().request(ICON_SMALL.toString());
	}

	@Override
	public String getTitle()
	{
		return CoreHelper.getString(PrintingUnit.class, "TITLE");
	}

	@Override
	public Component getComponent()
	{
		return this;
	}

	/**
	 * Each search starts a fresh list, collects this panel's components into it and marks those
	 * matching the text. The returned count is the list size after marking. Synchronized together
	 * with resetSearch so the two never work on the list at the same time.
	 */
	@Override
	public synchronized int find(String text)
	{
		matches = new Vector(0);
		SwingHelper.collectComponents(this, matches, null);
		SearchHelper.markMatches(matches, text);

		return matches.size();
	}

	/**
	 * Needs a preceding find, since it clears the marks on the list that find built, then empties
	 * and drops that list.
	 */
	@Override
	public synchronized void resetSearch(String text)
	{
		SearchHelper.clearMatches(matches, text);
		matches.removeAllElements();
		matches = null;
	}

	/**
	 * Reports a change as soon as the page has been initialized, i.e. shown at least once, whether
	 * or not the user edited anything.
	 */
	@Override
	public boolean isModified()
	{
		return initialized;
	}

    /**
     * Also called from the document listener on every edit, where its result is ignored and only
     * the colouring matters.
     */
    @Override
    public boolean isInputValid()
    {
    	// Both fields are first reset to the look-and-feel text field background, so a field that
    	// was pink turns back once its text becomes valid.
    	final Color defColor = UIManager.getDefaults().getColor("TextField.background");

    	textFieldScale_I18N.setBackground(defColor);
    	textFieldDensity_I18N.setBackground(defColor);
    	
    	// Each field is validated in its own statement, so an invalid scale still lets the density
    	// field be checked and coloured; a combined && test would skip it.
    	final boolean scaleIsFine = validatorNumeric.validate(textFieldScale_I18N);
    	
    	if (!scaleIsFine)
    	{
    		textFieldScale_I18N.setOpaque(true);
    		textFieldScale_I18N.setBackground(Color.PINK);
    	}
    	
    	// Same marking as for the scale field; setOpaque makes the pink background visible under
    	// look-and-feels that paint text fields transparent.
    	final boolean densityIsFine = validatorNumeric.validate(textFieldDensity_I18N);
    	
    	if (!densityIsFine )
    	{
    		textFieldDensity_I18N.setOpaque(true);
    		textFieldDensity_I18N.setBackground(Color.PINK);
    	}
    	
    	// Valid only when both fields pass, e.g. scale "95" valid and density empty text rejected
    	// by the validator gives false.
    	return scaleIsFine && densityIsFine;
    }
	
	@Override
	public void unitAdded(OptionsDialog dialog, String key)
	{
	}

	@Override
	public void unitRemoved(OptionsDialog dialog, String key)
	{
	}

	/**
	 * The first showing triggers the one-time build in init; later showings return at once through
	 * the initialized guard.
	 */
	@Override
	public void unitBecomesShown()
	{
		init();
	}

	@Override
	public void unitBecomesHidden()
	{
	}

	@Override
	public void unitIsShowing()
	{
	}

	@Override
	public void unitIsHiding()
	{
	}

	/**
	 * The static accessors all follow one pattern: read or write a single key under the prefix,
	 * report any exception through CoreHelper.handleException and never rethrow.
	 */
	public static int getPaperSize(String prefix, Configuration configuration, int defPaperSize)
	{
		try
		{
			return configuration.getInt(prefix + ":comboBoxPaper.selection", defPaperSize);
		}
		catch (Exception e)
		{
			CoreHelper.handleException(e);
		}

		// Reached only when the read threw, so a failing configuration gives the caller's default
		// instead of an exception.
		return defPaperSize;
	}

	public static void setPaperSize(String prefix, Configuration configuration, int paperSize)
	{
		try
		{
			configuration.setObject(prefix + ":comboBoxPaper.selection", String.valueOf(paperSize));
		}
		catch (Exception e)
		{
			CoreHelper.handleException(e);
		}
	}
	
	public static int getScale(String prefix, Configuration configuration, int defScale)
	{
		try
		{
			return configuration.getInt(prefix + ":textFieldScale.text", defScale);
		}
		catch (Exception e)
		{
			CoreHelper.handleException(e);
		}

		return defScale;
	}
	
	public static void setScale(String prefix, Configuration configuration, int scale)
	{
		try
		{
			configuration.setObject(prefix + ":textFieldScale.text", String.valueOf(scale));
		}
		catch (Exception e)
		{
			CoreHelper.handleException(e);
		}
	}
	
	public static String getDefaultPrinter(String prefix, Configuration configuration, String defPrinter)
	{
		try
		{
			// A stored value that is not a String makes the cast throw ClassCastException, which
			// the catch below reports before the default is returned.
			return (String) configuration.getObject(prefix + ":comboBoxPrinter.selection", String.class, defPrinter);
		}
		catch (Exception e)
		{
			CoreHelper.handleException(e);
		}

		return defPrinter;
	}

	public static void setDefaultPrinter(String prefix, Configuration configuration, String printer)
	{
		try
		{
			configuration.setObject(prefix + ":comboBoxPrinter.selection", printer);
		}
		catch (Exception e)
		{
			CoreHelper.handleException(e);
		}
	}

	
	public static String getDefaultLabeler(String prefix, Configuration configuration, String defLabeler)
	{
		try
		{
			return (String) configuration.getObject(prefix + ":comboBoxLabeler.selection", String.class, defLabeler);
		}
		catch (Exception e)
		{
			CoreHelper.handleException(e);
		}

		return defLabeler;
	}

	public static void setDefaultLabeler(String prefix, Configuration configuration, String labeler)
	{
		try
		{
			configuration.setObject(prefix + ":comboBoxLabeler.selection", labeler);
		}
		catch (Exception e)
		{
			CoreHelper.handleException(e);
		}
	}
	
	public static int getBarcodeDensity(String prefix, Configuration configuration, int defDensity)
	{
		try
		{
			return configuration.getInt(prefix + ":textFieldDensity.text", defDensity);
		}
		catch (Exception e)
		{
			CoreHelper.handleException(e);
		}

		return defDensity;
	}
	
	public static void setBarcodeDensity(String prefix, Configuration configuration, int density)
	{
		try
		{
			configuration.setObject(prefix + ":textFieldDensity.text", String.valueOf(density));
		}
		catch (Exception e)
		{
			CoreHelper.handleException(e);
		}
	}
	
	/**
	 * Reads the key that storeDefaultValues and setDefaultBarcodeModuleWidth write as an Integer
	 * object, through the same getInt used for the text-stored settings.
	 */
	public static int getDefaultBarcodeModuleWidth(String prefix, Configuration configuration, int defWidth)
	{
		try
		{
			return configuration.getInt(prefix + ":comboBoxModuleWidth.selection", defWidth);
		}
		catch (Exception e)
		{
			CoreHelper.handleException(e);
		}

		return defWidth;
	}

	public static void setDefaultBarcodeModuleWidth(String prefix, Configuration configuration, int width)
	{
		try
		{
			configuration.setObject(prefix + ":comboBoxModuleWidth.selection", width);
		}
		catch (Exception e)
		{
			CoreHelper.handleException(e);
		}
	}
	
	/**
	 * Boolean settings use setBoolean and getBoolean directly, with no string conversion.
	 */
	public static boolean getShowPreview(String prefix, Configuration configuration, boolean defShowPreview)
	{
		try
		{
			return configuration.getBoolean(prefix + ":checkBoxPreview.selected", defShowPreview);
		}
		catch (Exception e)
		{
			CoreHelper.handleException(e);
		}

		return defShowPreview;
	}
	
	public static void setShowPreview(String prefix, Configuration configuration, boolean showPreview)
	{
		try
		{
			configuration.setBoolean(prefix + ":checkBoxPreview.selected", showPreview);
		}
		catch (Exception e)
		{
			CoreHelper.handleException(e);
		}
	}
	
	public static boolean getOpenPDF(String prefix, Configuration configuration, boolean defOpenPDF)
	{
		try
		{
			return configuration.getBoolean(prefix + ":checkBoxOpenPDF.selected", defOpenPDF);
		}
		catch (Exception e)
		{
			CoreHelper.handleException(e);
		}

		return defOpenPDF;
	}
	
	public static void setOpenPDF(String prefix, Configuration configuration, boolean openPDF)
	{
		try
		{
			configuration.setBoolean(prefix +
					":checkBoxOpenPDF.selected",
					openPDF);
		}
		catch (Exception e)
		{
			CoreHelper.handleException(e);
		}
	}

	/**
	 * Builds the widget tree with fixed English texts and tooltips as defaults. Each component
	 * gets a name through setName, and the check boxes start selected, the scale field at "100"
	 * and the density field at "300".
	 */
	private void initComponents()
	{
		panelMain = new JPanel();
		labelPaper_I18N = new JLabel();
		comboBoxPaper = new JComboBox();
		labelScale_I18N = new JLabel();
		JPanel panelScale = new JPanel();
		textFieldScale_I18N = new JTextField();
		labelScaleSuffix_I18N = new JLabel();
		labelPrinter_I18N = new JLabel();
		comboBoxPrinter = new JComboBox();
		panelBarcodes = new JPanel();
		labelLabeler_I18N = new JLabel();
		comboBoxLabeler = new JComboBox();
		labelDensity_I18N = new JLabel();
		panelDensity = new JPanel();
		textFieldDensity_I18N = new JTextField();
		labelDensity = new JLabel();
		labelModuleWidth_I18N = new JLabel();
		comboBoxModuleWidth = new JComboBox();
		panelDisplay = new JPanel();
		checkBoxPreview_I18N = new JCheckBox();
		checkBoxOpenPDF_I18N = new JCheckBox();

		//======== this ========
		setBorder(new EmptyBorder(5, 5, 5, 5));
		setName("this");
		// One filling column; the first row has height zero, so the three titled panels sit in
		// rows 1 to 3 with the 10-pixel gaps between them.
		setLayout(new TableLayout(new double[][]{
			{TableLayout.FILL},
			{0, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
		((TableLayout)getLayout()).setHGap(10);
		((TableLayout)getLayout()).setVGap(10);

		//======== panelMain ========
		panelMain.setBorder(new TitledBorder(null, "Default Settings", TitledBorder.LEADING, TitledBorder.TOP));
		panelMain.setName("panelMain");
		// Three columns, label, control and a filling spacer, over three control rows and a final
		// 1-pixel row.
		panelMain.setLayout(new TableLayout(new double[][]{
			{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL},
			{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, 1}}));
		((TableLayout)panelMain.getLayout()).setHGap(5);
		((TableLayout)panelMain.getLayout()).setVGap(5);

		//---- labelPaper_I18N ----
		labelPaper_I18N.setText("Paper size");
		labelPaper_I18N.setToolTipText("Please choose the paper size used for printing pages");
		labelPaper_I18N.setBorder(new EmptyBorder(0, 5, 0, 0));
		labelPaper_I18N.setName("labelPaper_I18N");
		panelMain.add(labelPaper_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

		//---- comboBoxPaper ----
		comboBoxPaper.setName("comboBoxPaper");
		panelMain.add(comboBoxPaper, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

		//---- labelScale_I18N ----
		labelScale_I18N.setText("Scale factor");
		labelScale_I18N.setToolTipText("Scale printing pages with a certain factor e.g. 95% for smaller size (default: 100%)");
		labelScale_I18N.setBorder(new EmptyBorder(0, 5, 0, 0));
		labelScale_I18N.setName("labelScale_I18N");
		panelMain.add(labelScale_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

		//======== panelScale ========
		panelScale.setName("panel1");
		panelScale.setLayout(new TableLayout(new double[][]{
			{TableLayout.PREFERRED, TableLayout.PREFERRED},
			{TableLayout.PREFERRED}}));
		((TableLayout)panelScale.getLayout()).setHGap(5);
		((TableLayout)panelScale.getLayout()).setVGap(5);

		//---- textFieldScale_I18N ----
		textFieldScale_I18N.setToolTipText("Scale printing pages with a certain factor e.g. 95% for smaller size (default: 100%)");
		textFieldScale_I18N.setColumns(4);
		textFieldScale_I18N.setText("100");
		textFieldScale_I18N.setName("textFieldScale_I18N");
		panelScale.add(textFieldScale_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		//---- labelScaleSuffix_I18N ----
		labelScaleSuffix_I18N.setText("%");
		labelScaleSuffix_I18N.setName("labelScaleSuffix_I18N");
		panelScale.add(labelScaleSuffix_I18N, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		// The scale field and its percent sign share one sub-panel that spans columns 1 and 2 of
		// panelMain.
		panelMain.add(panelScale, new TableLayoutConstraints(1, 1, 2, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		//---- labelPrinter_I18N ----
		labelPrinter_I18N.setText("Default printer");
		labelPrinter_I18N.setBorder(new EmptyBorder(0, 5, 0, 0));
		labelPrinter_I18N.setToolTipText("Please choose a default printer to process the printing jobs without the system printing dialog being displayed");
		labelPrinter_I18N.setName("labelPrinter_I18N");
		panelMain.add(labelPrinter_I18N, new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

		//---- comboBoxPrinter ----
		comboBoxPrinter.setName("comboBoxPrinter");
		panelMain.add(comboBoxPrinter, new TableLayoutConstraints(1, 2, 1, 2, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
		add(panelMain, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		//======== panelBarcodes ========
		panelBarcodes.setBorder(new TitledBorder(null, "Barcode Printing On Tape", TitledBorder.LEADING, TitledBorder.TOP));
		panelBarcodes.setName("panelBarcodes");
		// A 1-pixel row frames the three control rows above and below, and the fourth column fills
		// the leftover width.
		panelBarcodes.setLayout(new TableLayout(new double[][]{
			{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL},
			{1, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, 1}}));
		((TableLayout)panelBarcodes.getLayout()).setHGap(5);
		((TableLayout)panelBarcodes.getLayout()).setVGap(5);

		//---- labelLabeler_I18N ----
		labelLabeler_I18N.setText("Default Labeler");
		labelLabeler_I18N.setBorder(new EmptyBorder(0, 5, 0, 0));
		labelLabeler_I18N.setToolTipText("Please choose a default printer to process the printing jobs without the system printing dialog being displayed");
		labelLabeler_I18N.setName("labelLabeler_I18N");
		panelBarcodes.add(labelLabeler_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

		//---- comboBoxLabeler ----
		comboBoxLabeler.setName("comboBoxLabeler");
		panelBarcodes.add(comboBoxLabeler, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

		//---- labelDensity_I18N ----
		labelDensity_I18N.setText("Density");
		labelDensity_I18N.setToolTipText("Scale printing pages with a certain factor e.g. 95% for smaller size (default: 100%)");
		labelDensity_I18N.setBorder(new EmptyBorder(0, 5, 0, 0));
		labelDensity_I18N.setName("labelDensity_I18N");
		panelBarcodes.add(labelDensity_I18N, new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		//======== panelDensity ========
		panelDensity.setName("panelDensity");
		panelDensity.setLayout(new TableLayout(new double[][]{
			{TableLayout.PREFERRED, TableLayout.PREFERRED},
			{TableLayout.PREFERRED}}));
		((TableLayout)panelDensity.getLayout()).setHGap(5);
		((TableLayout)panelDensity.getLayout()).setVGap(5);

		//---- textFieldDensity_I18N ----
		textFieldDensity_I18N.setColumns(4);
		textFieldDensity_I18N.setText("300");
		textFieldDensity_I18N.setName("textFieldDensity_I18N");
		panelDensity.add(textFieldDensity_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

		//---- labelDensity ----
		labelDensity.setText("dpi");
		labelDensity.setName("labelDensity");
		panelDensity.add(labelDensity, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		panelBarcodes.add(panelDensity, new TableLayoutConstraints(1, 2, 1, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		//---- labelModuleWidth_I18N ----
		labelModuleWidth_I18N.setText("Module width");
		labelModuleWidth_I18N.setToolTipText("Scale printing pages with a certain factor e.g. 95% for smaller size (default: 100%)");
		labelModuleWidth_I18N.setBorder(new EmptyBorder(0, 5, 0, 0));
		labelModuleWidth_I18N.setName("labelModuleWidth_I18N");
		panelBarcodes.add(labelModuleWidth_I18N, new TableLayoutConstraints(0, 3, 0, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		//---- comboBoxModuleWidth ----
		comboBoxModuleWidth.setActionCommand("comboBoxModuleWidth");
		comboBoxModuleWidth.setName("comboBoxModuleWidth");
		panelBarcodes.add(comboBoxModuleWidth, new TableLayoutConstraints(1, 3, 1, 3, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
		add(panelBarcodes, new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		//======== panelDisplay ========
		panelDisplay.setBorder(new TitledBorder(null, "Display Settings", TitledBorder.LEADING, TitledBorder.TOP));
		panelDisplay.setName("panelDisplay");
		panelDisplay.setLayout(new TableLayout(new double[][]{
			{TableLayout.PREFERRED, TableLayout.FILL},
			{TableLayout.PREFERRED, TableLayout.PREFERRED}}));
		((TableLayout)panelDisplay.getLayout()).setHGap(5);
		((TableLayout)panelDisplay.getLayout()).setVGap(5);

		//---- checkBoxPreview_I18N ----
		checkBoxPreview_I18N.setText("Show printing preview");
		checkBoxPreview_I18N.setToolTipText("Automatically display the preview showing the printing pages?");
		// Both display options start selected, so storing the page before any load records them as
		// on.
		checkBoxPreview_I18N.setSelected(true);
		checkBoxPreview_I18N.setName("checkBoxPreview_I18N");
		panelDisplay.add(checkBoxPreview_I18N, new TableLayoutConstraints(0, 0, 1, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

		//---- checkBoxOpenPDF_I18N ----
		checkBoxOpenPDF_I18N.setText("Open PDF documents after export");
		checkBoxOpenPDF_I18N.setToolTipText("<html>\nLet the operating system open PDF documents right after the export?<br>\nA PDF viewer like Adobe Acrobat must be installed and configured before.<br>\n</html>\n");
		checkBoxOpenPDF_I18N.setSelected(true);
		checkBoxOpenPDF_I18N.setName("checkBoxOpenPDF_I18N");
		panelDisplay.add(checkBoxOpenPDF_I18N, new TableLayoutConstraints(0, 1, 1, 1, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
		add(panelDisplay, new TableLayoutConstraints(0, 3, 0, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
	}

	private JPanel panelMain;
	private JLabel labelPaper_I18N;
	private JComboBox comboBoxPaper;
	private JLabel labelScale_I18N;
	private JTextField textFieldScale_I18N;
	private JLabel labelScaleSuffix_I18N;
	private JLabel labelPrinter_I18N;
	private JComboBox comboBoxPrinter;
	private JPanel panelBarcodes;
	private JLabel labelLabeler_I18N;
	private JComboBox comboBoxLabeler;
	private JLabel labelDensity_I18N;
	private JPanel panelDensity;
	private JTextField textFieldDensity_I18N;
	private JLabel labelDensity;
	private JLabel labelModuleWidth_I18N;
	private JComboBox comboBoxModuleWidth;
	private JPanel panelDisplay;
	private JCheckBox checkBoxPreview_I18N;
	private JCheckBox checkBoxOpenPDF_I18N;

}
