/*
 * Modal Swing dialog that lists PGP key sets in a KeyPairPanel and collects passphrases for keys
 * whose passphrase the CryptoManager cannot supply. Selecting a key row shows the stored
 * passphrase in a read-only field and puts back any passphrase already typed for that key into the
 * override field. Typing in the override field records or drops a per-key entry in
 * manuallyEditedPassphrases through the document listener. updateButtons enables OK only when
 * every key of the current set has a stored or typed passphrase, and otherwise shows a balloon
 * tip. execute shows the dialog, blocks until it is hidden and returns exitButton.
 */
package com.lf.commons.dialog;

import com.didisoft.pgp.KeyPairInformation;
import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreHelper;
import com.lf.commons.crypto.CryptoManager;
import com.lf.commons.gui.SwingHelper;
import com.lf.commons.gui.fields.PassphraseField;
import com.lf.commons.gui.panel.KeyPairPanel;
import com.lf.commons.i18n.I18nBundle;
import com.lf.commons.i18n.I18nEntry;
import com.lf.commons.state.ComponentStates;
import com.lf.commons.state.ConfigurableUnit;
import com.lf.commons.state.UnitListener;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.java.balloontip.BalloonTip;

/**
 * Dialog asking for the passphrases of all PGP decryption keys
 */
public class PGPDecryptionDialog extends JDialog implements ConfigurableUnit, ActionListener, DocumentListener {
 
	/**
	 * Result codes returned by execute.
	 */
	public static final int BUTTON_OK = 1;
	public static final int BUTTON_CANCEL = 2;
	
	/**
	 * Set back to BUTTON_CANCEL each time the dialog goes from hidden to visible; only the OK
	 * button sets BUTTON_OK, so escape and window close yield BUTTON_CANCEL.
	 */
	protected int exitButton = BUTTON_CANCEL;
	private String helpID = null;
	protected CryptoManager cryptoManager = null;
	/**
	 * Holds typed override passphrases per key; changedUpdate only puts non-empty arrays and
	 * removes the entry when the field is emptied.
	 */
	protected Hashtable<KeyPairInformation, char[]> manuallyEditedPassphrases = new Hashtable<>();
	/**
	 * Non-null while a missing-passphrase balloon is shown; informUserMissingPassphrase returns
	 * early while it is set, so at most one balloon exists at a time.
	 */
	protected BalloonTip tipMissingPassphrase = null;
	
	private JPanel dialogPane;
	protected KeyPairPanel panelKeys;
	private PassphraseField passwordFieldKey;
	private PassphraseField passwordFieldOverride;
	protected JButton buttonOK_I18N;
	protected JButton buttonCancel_I18N;
	protected JButton buttonHelp;
	
	// design time only
	@I18nBundle(
			entries = {
				@I18nEntry(key = "TITLE", text = "Please specify the passphrases for all decryption keys"),
				@I18nEntry(key = "TITLE_COMMON", text = "PGP Decryption Dialog"),
				@I18nEntry(key = "BALLOON_MISSING_PASSPHRASE", text = "<html><font size=\"4\">At least one passphrase is missing, please enter manually</font></html>"),
				@I18nEntry(key = "PASSWORD_KEY_LABEL", text = "Key passphrase"),
				@I18nEntry(key = "PASSWORD_KEY_TOOLTIP", text = "This is the passphrase configured for the encryption key"),
				@I18nEntry(key = "PASSWORD_CLEARTEXT_TOOLTIP", text = "Activate this flag to show the passphrase as typed and not masked"),
				@I18nEntry(key = "PASSWORD_OVERRIDE_LABEL", text = "Override"),
				@I18nEntry(key = "PASSWORD_OVERRIDE_TOOLTIP", text = "Please enter the passphrase to unlock the private key")
		}
	)
	public PGPDecryptionDialog() throws InstantiationException {
		// Only usable inside a GUI builder; at run time the owner-taking constructors must be
		// used.
		if (!Beans.isDesignTime())
			throw new InstantiationException("Do not use this constructor!");
		
		initComponents();
	}
	
	/**
	 * Creates a new Dialog with a parent {@link Frame}
	 * 
	 * @param owner must not be null
	 */
	public PGPDecryptionDialog(Frame owner) {
		super(owner);
		
		// The check follows super because the super call must come first in a constructor.
		if (owner == null)
			throw new NullPointerException("Frame owner must not be null");
		
		// Modal, so that setVisible(true) in execute blocks until the dialog is hidden.
		super.setModal(true); // force on
		
		initComponents();
		
		// At design time localization and listeners are skipped; only the bare layout is built.
		if (Beans.isDesignTime())
			return;
		
		init();
	}
	
	/**
	 * Creates a new Dialog with a parent {@link Dialog}
	 * 
	 * @param owner must not be null
	 */
	public PGPDecryptionDialog(Dialog owner) {
		super(owner);
		
		if (owner == null)
			throw new NullPointerException("Dialog owner must not be null");
		
		super.setModal(true); // force on
		
		initComponents();
		
		if (Beans.isDesignTime())
			return;
		
		init();
	}
	
	private void init() {
		CoreHelper.localize(this, getClass());
		super.setTitle(CoreHelper.getText(getClass(), "TITLE"));
		
		// The balloon is dropped first because informUserMissingPassphrase does nothing while one
		// is set; each focus gain then re-checks all keys of the current set.
		addWindowFocusListener(new WindowAdapter() {
			@Override
			public void windowGainedFocus(WindowEvent e) {
				// reset balloon tip, so that updateButtons below can show a new one
				if (tipMissingPassphrase != null) {
					tipMissingPassphrase.setVisible(false);
					tipMissingPassphrase = null;
				}
				
				updateButtons();
				updateFields();
			}
		});
		
		// restore default size
		super.setSize(new Dimension(640, 480));
		
		buttonOK_I18N.addActionListener(this);
		buttonCancel_I18N.addActionListener(this);
		buttonHelp.addActionListener(this);
		
		passwordFieldKey.setLabelText(CoreHelper.getText(getClass(), "PASSWORD_KEY_LABEL"));
		passwordFieldKey.setToolTipText(CoreHelper.getText(getClass(), "PASSWORD_KEY_TOOLTIP"));
		passwordFieldKey.setCleartextToolTipText(CoreHelper.getText(getClass(), "PASSWORD_CLEARTEXT_TOOLTIP"));
		// The key field is display only; a user-entered passphrase goes through the override
		// field.
		passwordFieldKey.getPasswordField().setEditable(false);
		passwordFieldKey.getPasswordField().setEnabled(false);
		passwordFieldKey.getCleartextCheckBox().setEnabled(false); // key passphrase is shown only, changes go through the override
		passwordFieldKey.getOptionComponent().setEnabled(false);
		
		passwordFieldOverride.setLabelText(CoreHelper.getText(getClass(), "PASSWORD_OVERRIDE_LABEL"));
		passwordFieldOverride.setToolTipText(CoreHelper.getText(getClass(), "PASSWORD_OVERRIDE_TOOLTIP"));
		passwordFieldOverride.setCleartextToolTipText(CoreHelper.getText(getClass(), "PASSWORD_CLEARTEXT_TOOLTIP"));
		
		// Gives both field labels the same width so the two password fields line up.
		SwingHelper.alignWidths(new Component[] {passwordFieldKey.getLabel(), passwordFieldOverride.getLabel()});
		
		// Runs once per finished selection change and refills both fields for the newly selected
		// key.
		panelKeys.getKeyTable().getSelectionModel().addListSelectionListener(event -> {
				if (event.getValueIsAdjusting())
					return; // prevent hick ups
				
				// Without removing the listener, setPassphrase(null) below would fire
				// changedUpdate for the new key and remove its stored manual entry before it could
				// be put back.
				passwordFieldOverride.removeDocumentListener(this); // prevent change
				try {
					passwordFieldKey.setPassphrase(null);
					passwordFieldOverride.setPassphrase(null);
					
					KeyPairInformation key = panelKeys.getSelectedKey();
					if (key != null) {
						try {
							// Only the first user ID is looked up; any exception, including a key
							// without user IDs or an unset cryptoManager, is ignored and the key
							// field stays empty.
							String passphrase = cryptoManager.getPassphrase(key.getUserIDs()[0]); // null in case of none
							if (passphrase != null)
								passwordFieldKey.setPassphrase(passphrase.toCharArray());
						} catch (Exception e) { }
						
						// in case the user has entered the passphrase before we restore it now
						passwordFieldOverride.setPassphrase(manuallyEditedPassphrases.get(key));
					}
					
					// focus the override passphrase field
					passwordFieldOverride.getPasswordField().requestFocus();
					
					updateButtons();
					updateFields();
				} catch (Exception eNone) {
					// none selected
				} finally {
					// Re-adding in finally keeps the listener registered even when the block above
					// throws.
					passwordFieldOverride.addDocumentListener(this); // reenable listener
				}
		});
		// Initial registration; the selection listener above removes and re-adds it around each
		// refill.
		passwordFieldOverride.addDocumentListener(this);
		
		// event handler
		SwingHelper.setDefaultButtonOnEnter(passwordFieldOverride.getPasswordField(), buttonOK_I18N);
		SwingHelper.selectAllOnFocus(passwordFieldOverride.getPasswordField());
		
		panelKeys.setKeySetEditable(false);
		
		// init this
		updateButtons();
		updateFields();
	}
	
	/**
	 * Shows the modal dialog and waits until it is closed
	 * 
	 * @return exit code as defined with BUTTON_* constants
	 */
	public int execute() {
		// Because the dialog is modal, setVisible(true) returns only after the dialog is hidden,
		// and invokeAndWait waits for that, so exitButton is final when read below.
		Runnable r = () -> setVisible(true);
		
		if (!SwingUtilities.isEventDispatchThread())
			try {
				SwingUtilities.invokeAndWait(r);
			} catch (Exception e) {
				// If showing fails, the exception is handled and the current exitButton is
				// returned.
				CoreHelper.handleException(e);
			}
		else // I'm already in event dispatching thread, call directly
			setVisible(true);
		
		return exitButton;
	}

	@Override
	public void setVisible(boolean b) {
		// The reset and refresh happen only on the hidden-to-visible change, so a repeated
		// setVisible(true) on a shown dialog keeps the current exit code.
		if (b && !super.isVisible()) {
			exitButton = BUTTON_CANCEL;
			
			updateButtons();
			updateFields();
		}
		
		super.setVisible(b);
	}

	/**
	 * Add a keyboard action like e.g. KeyEvent.VK_ESCAPE for closing the dialog.
	 * 
	 * @param keyCode
	 */
	public void allowEscapeOnKeyStroke(int keyCode) {
		KeyStroke keyStroke = KeyStroke.getKeyStroke(keyCode, 0);
		// The keystroke action calls actionPerformed with the root pane as source, which hides the
		// dialog without changing exitButton.
		getRootPane().registerKeyboardAction(this, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		// allow closing via escape
		super.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		super.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				actionPerformed(new ActionEvent(getRootPane(), 0, "allowEscapeOnKeyStroke"));
			}
		});
	}

	@Override
	public void configureUnit(String id, Configuration config) {
		panelKeys.configureUnit(id, config);
		// Restores the cleartext check boxes and the dialog state under the given unit id, using
		// the same keys that storeUnit writes.
		ComponentStates.loadCheckBox(id, config, passwordFieldKey.getCleartextCheckBox(), "key.cleartext");
		ComponentStates.loadCheckBox(id, config, passwordFieldOverride.getCleartextCheckBox(), "override.cleartext");
		ComponentStates.loadDialog(id, config, this, "this");
	}
	
	@Override
	public void storeUnit(String id, Configuration config) {
		panelKeys.storeUnit(id, config);
		ComponentStates.saveCheckBox(id, config, passwordFieldKey.getCleartextCheckBox(), "key.cleartext");
		ComponentStates.saveCheckBox(id, config, passwordFieldOverride.getCleartextCheckBox(), "override.cleartext");
		ComponentStates.saveDialog(id, config, this, "this");
	}
	
	@Override
	public void unitRegistered(UnitListener listener, String id) {
		// nothing
	}
	
	@Override
	public void unitUnregistered(UnitListener listener, String id) {
		// nothing
	}
	
	/**
	 * The help ID to be used when the user clicks on the help button.
	 * 
	 * @param id can be null
	 */
	public void setHelpID(String id) {
		this.helpID = id;
		// The help button stays disabled while no help ID is set; actionPerformed passes helpID to
		// showHelp.
		buttonHelp.setEnabled(this.helpID != null);
	}
	
	/**
	 * Add a key-set to the dialog (panel)
	 * 
	 * @param name
	 * @param description
	 * @param icon
	 * @param keys must not be null
	 */
	public void addKeySet(String name, String description, ImageIcon icon, KeyPairInformation[] keys) {
		panelKeys.addKeySet(name, description, icon, keys);
	}

	/**
	 * Get the current key-set selection
	 * 
	 * @return the array of keys, can be of length zero
	 */
	public KeyPairInformation[] getCurrentKeySet() {
		return panelKeys.getCurrentKeySet();
	}
	
	/**
	 * Sets the label text of the key-set selection
	 * 
	 * @param text
	 */
	public void setTextLabelKeySet(String text) {
		panelKeys.setTextLabelKeySet(text);
	}
	
	/**
	 * Reset
	 */
	public void reset() {
		// Dropping the reference lets the following updateButtons show a fresh balloon if a
		// passphrase is still missing.
		tipMissingPassphrase = null; // forget reminder

		panelKeys.reset();
		passwordFieldKey.setPassphrase(null);
		passwordFieldOverride.setPassphrase(null);
		exitButton = BUTTON_CANCEL;
		
		updateButtons();
		updateFields();
	}
	
	public void setSelectedKeySet(String name) {
		panelKeys.setSelectedKeySet(name);
	}
	
	/**
	 * Returns the live table, not a copy, so changes made by the caller affect the OK check.
	 */
	public Hashtable getManuallyEditedPassphrases() {
		return manuallyEditedPassphrases;
	}
	
	public void setCryptoManager(CryptoManager cryptoManager) {
		this.cryptoManager = cryptoManager;
	}
	
	protected void updateButtons() {
		// An AtomicBoolean is used because the lambda below can only capture effectively final
		// variables.
		final AtomicBoolean allEnabled = new AtomicBoolean(true);
		Arrays.stream(panelKeys.getCurrentKeySet()).forEach(k -> {
			String passphrase = null; // null in case of none
			try {
				// Only the first user ID is looked up. A key without user IDs throws here, the
				// exception goes to handleException, and the key counts as having no passphrase.
				passphrase = cryptoManager.getPassphrase(k.getUserIDs()[0]);
			} catch (Exception e) {
				CoreHelper.handleException(e);
			}
			// Example: with two keys where the CryptoManager knows the first passphrase and
			// nothing was typed for the second, the second sets the flag to false and OK is
			// disabled; an empty key set leaves OK enabled.
			if (passphrase == null && !manuallyEditedPassphrases.containsKey(k))
				allEnabled.set(false);
		});
		
		buttonOK_I18N.setEnabled(allEnabled.get());
		
		// Called on every check, but the balloon is created only if none is currently shown.
		if (!buttonOK_I18N.isEnabled())
			informUserMissingPassphrase(buttonOK_I18N);
	}
	
	private void informUserMissingPassphrase(JButton buttonOK) {
		if (tipMissingPassphrase != null)
			return;
		
		// The close callback clears tipMissingPassphrase, so a later check can create a new
		// balloon.
		tipMissingPassphrase = SwingHelper.showBalloonTip(
			"BALLOON_MISSING_PASSPHRASE_DIALOG",
			buttonOK,
			CoreHelper.getText(this.getClass(), "BALLOON_MISSING_PASSPHRASE"),
			Integer.MAX_VALUE,
			false,
			tip -> buttonOK.isEnabled(),
			tip -> tipMissingPassphrase = null,
			null
		);
	}
	
	protected void updateFields() {
		// Highlights the read-only key field when a key is selected but no stored passphrase was
		// filled in, pointing the user to the override field.
		boolean keyPassphraseMissing = panelKeys.getSelectedKey() != null && new String(passwordFieldKey.getPasswordField().getPassword()).isEmpty();
		SwingHelper.setHighlighted(passwordFieldKey.getPasswordField(), keyPassphraseMissing);
	}

	/**
	 * Builds the widget tree: a one-column TableLayout whose rows are the key panel, which takes
	 * all spare height, the key field, the override field and the button bar.
	 */
	private void initComponents() {
		dialogPane = new JPanel();
		panelKeys = new KeyPairPanel();
		passwordFieldKey = new PassphraseField();
		passwordFieldOverride = new PassphraseField();
		JPanel buttonBar = new JPanel();
		JPanel panel2 = new JPanel();
		buttonOK_I18N = new JButton();
		buttonCancel_I18N = new JButton();
		JToolBar toolBar = new JToolBar();
		buttonHelp = new JButton();

		//======== this ========
		setTitle("Decryption Dialog");
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setName("this");
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		//======== dialogPane ========
		{
			dialogPane.setBorder(new EmptyBorder(10, 10, 5, 10));
			dialogPane.setName("dialogPane");
			dialogPane.setLayout(new TableLayout(new double[][] {
					{TableLayout.FILL},
					{TableLayout.FILL, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));

			//---- panelKeys ----
			panelKeys.setKeySetEditable(false);
			panelKeys.setName("panelKeys");
			dialogPane.add(panelKeys, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

			//---- passwordFieldKey ----
			passwordFieldKey.setBorder(new EmptyBorder(10, 0, 0, 0));
			passwordFieldKey.setEnabled(false);
			passwordFieldKey.setName("passwordFieldKey");
			dialogPane.add(passwordFieldKey, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

			//---- passwordFieldOverride ----
			passwordFieldOverride.setBorder(new EmptyBorder(10, 0, 0, 0));
			passwordFieldOverride.setName("passwordFieldOverride");
			dialogPane.add(passwordFieldOverride, new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

			//======== buttonBar ========
			{
				buttonBar.setBorder(new EmptyBorder(10, 0, 5, 0));
				buttonBar.setName("buttonBar");
				buttonBar.setLayout(new BorderLayout());

				//======== panel2 ========
				{
					panel2.setName("panel2");
					// Three preferred-size columns on the right edge: OK, Cancel and a toolbar
					// holding the help button.
					panel2.setLayout(new TableLayout(new double[][] {
							{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED},
							{TableLayout.PREFERRED}}));
					((TableLayout)panel2.getLayout()).setHGap(5);

					//---- buttonOK_I18N ----
					buttonOK_I18N.setText("OK");
					buttonOK_I18N.setName("buttonOK_I18N");
					panel2.add(buttonOK_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));

					//---- buttonCancel_I18N ----
					buttonCancel_I18N.setText("Cancel");
					buttonCancel_I18N.setName("buttonCancel_I18N");
					panel2.add(buttonCancel_I18N, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));

					//======== toolBar ========
					{
						toolBar.setFloatable(false);
						toolBar.setName("toolBar");

						//---- buttonHelp ----
						buttonHelp.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/help2_16.png")));
						// Disabled until setHelpID receives a non-null ID.
						buttonHelp.setEnabled(false);
						buttonHelp.setName("buttonHelp");
						toolBar.add(buttonHelp);
					}
					panel2.add(toolBar, new TableLayoutConstraints(2, 0, 2, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));
				}
				buttonBar.add(panel2, BorderLayout.EAST);
			}
			dialogPane.add(buttonBar, new TableLayoutConstraints(0, 3, 0, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		}
		contentPane.add(dialogPane, BorderLayout.CENTER);
		setSize(530, 395);
		// Centres over the owner; with no owner, as in the design-time constructor, the dialog is
		// centred on screen.
		setLocationRelativeTo(getOwner());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The handling is deferred to a later event-queue turn; the source tells apart the three
		// buttons and the root pane, which stands for the registered key and the window close
		// button.
		SwingUtilities.invokeLater(() -> {
			Object src = e.getSource();
			
			if (src == buttonOK_I18N) {
				exitButton = BUTTON_OK;
				setVisible(false);
			} else if (src == buttonCancel_I18N) {
				exitButton = BUTTON_CANCEL;
				setVisible(false);
			} else if (src == buttonHelp) {
				CoreHelper.showHelp(helpID);
			} else if (src == getRootPane()) { // escape key
				setVisible(false);
			}
		});
	}
	
	@Override
	public void insertUpdate(DocumentEvent e) {
		// Insertions and removals are handled like any other change by re-reading the whole field.
		changedUpdate(e);
	}
	
	@Override
	public void removeUpdate(DocumentEvent e) {
		changedUpdate(e);
	}
	
	@Override
	public void changedUpdate(DocumentEvent e) {
		// passphrase
		KeyPairInformation key = panelKeys.getSelectedKey();
		if (key != null) {
			char[] passphrase = passwordFieldOverride.getPassphrase();
			// Example: typing "a" for the selected key stores a one-character entry and may enable
			// OK; deleting it again gives length 0, removes the entry and disables OK if the
			// CryptoManager has no passphrase for that key.
			if (passphrase.length >= 1)
				manuallyEditedPassphrases.put(key, passphrase);
			else
				manuallyEditedPassphrases.remove(key);
		}
		
		// Only the OK state is re-checked here; field highlighting depends on the key field, which
		// typing does not change.
		updateButtons();
	}
}
