package com.lf.commons.dialog;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreHelper;
import com.lf.commons.dialog.options.OptionsUnit;
import com.lf.commons.i18n.I18nBundle;
import com.lf.commons.i18n.I18nEntry;
import com.lf.commons.state.ConfigurableUnit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Modal dialog hosting {@link OptionsUnit}s: a list of the units on the left, the chosen unit on
 * the right. OK stores the units that were shown into the configuration of the unit model, Cancel
 * stores nothing.
 */
public class OptionsDialog extends JDialog {

	protected final DefaultListModel<OptionsUnit> units = new DefaultListModel<>();
	protected final Hashtable<OptionsUnit, String> keys = new Hashtable<>();
	protected final Set<OptionsUnit> shownUnits = new LinkedHashSet<>();
	/** The match counts of the last search, by unit; the units that must be reset. */
	protected final Hashtable<OptionsUnit, Integer> found = new Hashtable<>();
	protected String searchText = null;
	protected OptionsUnit currentUnit = null;
	protected boolean stored = false;

	private JList<OptionsUnit> listUnits;
	private JTextField textFieldSearch;
	private JLabel labelTitle;
	private JPanel panelUnit;
	protected JButton buttonOK_I18N;
	protected JButton buttonCancel_I18N;

	@I18nBundle(entries = { @I18nEntry(key = "TITLE", value = "Options"), @I18nEntry(key = "buttonOK_I18N", value = "OK"),
							@I18nEntry(key = "buttonCancel_I18N", value = "Cancel"), @I18nEntry(key = "SEARCH_TOOLTIP", value = "Search the options") })
	public OptionsDialog(Window owner) {
		super(owner, ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		initComponents();
		CoreHelper.localize(this, OptionsDialog.class);
		setTitle(CoreHelper.getText(OptionsDialog.class, "TITLE"));
		textFieldSearch.setToolTipText(CoreHelper.getText(OptionsDialog.class, "SEARCH_TOOLTIP"));

		listUnits.addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting())
				showUnit(listUnits.getSelectedValue());
		});
		textFieldSearch.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				search(textFieldSearch.getText());
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				search(textFieldSearch.getText());
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				search(textFieldSearch.getText());
			}
		});
		buttonOK_I18N.addActionListener(e -> ok());
		buttonCancel_I18N.addActionListener(e -> dispose());
		getRootPane().setDefaultButton(buttonOK_I18N);
	}

	/**
	 * Adds the unit to the list; key is the name its settings are stored under.
	 */
	public void addUnit(String key, OptionsUnit unit) {
		keys.put(unit, key);
		units.addElement(unit);
		unit.unitAdded(this, key);
	}

	public void removeUnit(OptionsUnit unit) {
		if (unit == currentUnit)
			listUnits.clearSelection();
		if (found.remove(unit) != null)
			unit.resetSearch(searchText);
		units.removeElement(unit);
		shownUnits.remove(unit);
		unit.unitRemoved(this, keys.remove(unit));
	}

	/**
	 * Shows the dialog with the first unit chosen and waits until it is closed.
	 *
	 * @return whether OK stored the units
	 */
	public boolean execute() {
		stored = false;
		if (listUnits.getSelectedIndex() < 0 && !units.isEmpty())
			listUnits.setSelectedIndex(0);
		setSize(640, 480);
		setLocationRelativeTo(getOwner());
		setVisible(true);
		return stored;
	}

	/**
	 * Hides the unit shown so far and shows the given one; a unit shown for the first time is
	 * configured from the unit model's configuration once it has built itself.
	 */
	protected void showUnit(OptionsUnit unit) {
		if (unit == currentUnit)
			return;

		if (currentUnit != null) {
			currentUnit.unitIsHiding();
			panelUnit.remove(currentUnit.getComponent());
			currentUnit.unitBecomesHidden();
		}
		currentUnit = unit;
		labelTitle.setText(null);
		labelTitle.setIcon(null);

		if (unit != null) {
			unit.unitBecomesShown();
			if (shownUnits.add(unit) && unit instanceof ConfigurableUnit)
				((ConfigurableUnit) unit).configureUnit(keys.get(unit), getConfiguration());
			labelTitle.setText(unit.getTitle());
			labelTitle.setIcon(unit.getBigIcon());
			panelUnit.add(unit.getComponent(), BorderLayout.CENTER);
		}
		panelUnit.revalidate();
		panelUnit.repaint();

		if (unit != null)
			unit.unitIsShowing();
	}

	/**
	 * Clears the marks of the last search and, for a text, asks every unit for its matches.
	 */
	protected void search(String text) {
		for (OptionsUnit unit : found.keySet())
			unit.resetSearch(searchText);
		found.clear();

		searchText = text;
		if (text != null && !text.isEmpty()) {
			for (int i = 0; i < units.size(); i++)
				found.put(units.get(i), units.get(i).find(text));
		}
		// the counts change the entries' widths: the list measures them anew, and the dialog lays
		// out again to give it that width
		for (int i = 0; i < units.size(); i++)
			units.set(i, units.get(i));
		validate();
	}

	/**
	 * Stores the shown units, but only when all of them hold valid input; otherwise the first
	 * invalid unit is shown and the dialog stays open.
	 */
	protected void ok() {
		for (OptionsUnit unit : shownUnits) {
			if (!unit.isInputValid()) {
				listUnits.setSelectedValue(unit, true);
				return;
			}
		}

		Configuration configuration = getConfiguration();
		for (OptionsUnit unit : shownUnits) {
			if (unit.isModified() && unit instanceof ConfigurableUnit)
				((ConfigurableUnit) unit).storeUnit(keys.get(unit), configuration);
		}
		stored = true;
		dispose();
	}

	protected Configuration getConfiguration() {
		return CoreHelper.getConfiguration();
	}

	private void initComponents() {
		JPanel panelLeft = new JPanel(new BorderLayout(0, 5));
		textFieldSearch = new JTextField();
		textFieldSearch.setName("textFieldSearch");
		listUnits = new JList<>(units);
		listUnits.setName("listUnits");
		listUnits.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listUnits.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				OptionsUnit unit = (OptionsUnit) value;
				Integer count = found.get(unit);
				String text = unit.getText() + (count != null ? " (" + count + ")" : "");
				super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
				setIcon(unit.getSmallIcon());
				return this;
			}
		});
		panelLeft.add(textFieldSearch, BorderLayout.NORTH);
		panelLeft.add(new JScrollPane(listUnits), BorderLayout.CENTER);

		JPanel panelRight = new JPanel(new BorderLayout(0, 5));
		labelTitle = new JLabel();
		labelTitle.setName("labelTitle");
		panelUnit = new JPanel(new BorderLayout());
		panelUnit.setName("panelUnit");
		panelRight.add(labelTitle, BorderLayout.NORTH);
		panelRight.add(panelUnit, BorderLayout.CENTER);

		JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonOK_I18N = new JButton("OK");
		buttonCancel_I18N = new JButton("Cancel");
		panelButtons.add(buttonOK_I18N);
		panelButtons.add(buttonCancel_I18N);

		JPanel dialogPane = new JPanel(new BorderLayout(10, 10));
		dialogPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		dialogPane.add(panelLeft, BorderLayout.WEST);
		dialogPane.add(panelRight, BorderLayout.CENTER);
		dialogPane.add(panelButtons, BorderLayout.SOUTH);
		setContentPane(dialogPane);
	}
}
