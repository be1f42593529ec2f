package com.lf.commons.dialog;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreHelper;
import com.lf.commons.i18n.I18nBundle;
import com.lf.commons.i18n.I18nEntry;
import com.lf.commons.state.ComponentStates;
import com.lf.commons.state.ConfigurableUnit;
import com.lf.commons.state.UnitListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Modal dialog showing a message and a row of buttons; execute() returns the code of the button
 * chosen, or -1 when the dialog was left without one. Registered as a unit, it keeps its bounds.
 */
public class ChoiceDialog extends JDialog implements ConfigurableUnit {

	/** Code of the button that closes the dialog. */
	public static final int BUTTON_CLOSE = 11;

	/** Code of the chosen button. */
	protected int exitButton = -1;

	/** ID for help system. */
	protected String helpID = null;

	/** Whether configureUnit has restored the location. */
	protected boolean located = false;

	/** Buttons in the order they were added. */
	protected Vector buttons = new Vector(0);

	private final JLabel labelMessage = new JLabel();
	private final JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	private final JButton buttonHelp = new JButton();

	@I18nBundle({ @I18nEntry(key = "BUTTON_11", value = "Close"), @I18nEntry(key = "HELP", value = "Help") })
	public ChoiceDialog(Window owner, String iconKey) {
		super(owner, ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JLabel labelIcon = new JLabel(UIManager.getIcon(iconKey));
		labelIcon.setVerticalAlignment(SwingConstants.TOP);
		panel.add(labelIcon, BorderLayout.WEST);
		labelMessage.setName("labelMessage");
		labelMessage.setVerticalAlignment(SwingConstants.TOP);
		panel.add(labelMessage, BorderLayout.CENTER);
		buttonHelp.setText(CoreHelper.getText(ChoiceDialog.class, "HELP"));
		buttonHelp.setVisible(false);
		buttonHelp.addActionListener(e -> CoreHelper.showHelp(helpID));
		panelButtons.add(buttonHelp);
		panel.add(panelButtons, BorderLayout.SOUTH);
		getContentPane().add(panel);
	}

	/**
	 * Creates a warning dialog over the window of the given component.
	 */
	public static ChoiceDialog createWarningDialog(Component parent) {
		return new ChoiceDialog(parent != null ? DialogUtils.getWindowParent(parent) : null, "OptionPane.warningIcon");
	}

	public void setMessageText(String text) {
		labelMessage.setText(text);
	}

	/**
	 * Sets the help ID; the help button shows while it is non <code>null</code>.
	 */
	public void setHelpID(String helpID) {
		this.helpID = helpID;
		buttonHelp.setVisible(helpID != null);
	}

	/**
	 * Lets the given key stroke (e.g. KeyEvent.VK_ESCAPE) and the window's close box leave the
	 * dialog without a choice.
	 */
	public void allowEscapeOnKeyStroke(int keyCode) {
		getRootPane().registerKeyboardAction(e -> setVisible(false), KeyStroke.getKeyStroke(keyCode, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
	}

	/**
	 * Adds a button that closes the dialog with the given code as the choice.
	 */
	public JButton addButton(final int code) {
		JButton button = new JButton(CoreHelper.getText(ChoiceDialog.class, "BUTTON_" + code));
		button.addActionListener(e -> {
			exitButton = code;
			setVisible(false);
		});
		buttons.addElement(button);
		panelButtons.add(button, panelButtons.getComponentCount() - 1);
		return button;
	}

	/**
	 * Makes the button at the given index (in the order added) the default one.
	 */
	public void setDefaultButton(int index) {
		getRootPane().setDefaultButton((JButton) buttons.elementAt(index));
	}

	/**
	 * Shows the dialog (centred on its owner unless its location was restored) and waits for the
	 * choice.
	 */
	public int execute() {
		exitButton = -1;
		Runnable showDialogRunner = new Runnable() {
			public void run() {
				if (!located) {
					setLocationRelativeTo(getOwner());
				}
				setVisible(true);
			}
		};
		if (!SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(showDialogRunner);
			} catch (Exception e) {
				CoreHelper.logException(e);
			}
		} else {
			showDialogRunner.run();
		}
		return exitButton;
	}

	/** Restores the dialog's bounds. */
	public void configureUnit(String unitId, Configuration configuration) {
		Point location = getLocation();
		ComponentStates.loadState(unitId, configuration, this, "this");
		located = !location.equals(getLocation());
	}

	/** Stores the dialog's bounds. */
	public void storeUnit(String unitId, Configuration configuration) {
		ComponentStates.saveState(unitId, configuration, this, "this");
	}

	public void unitRegistered(UnitListener model, String unitID) {
	}

	public void unitUnregistered(UnitListener model, String unitID) {
	}
}
