/*
 * Builds a modal dialog in which the user picks which support data items to send, grouped into six
 * collapsible categories whose content panels hold one check box per item. Callers fill the
 * categories through the add methods, call execute to show the dialog, then read getExitButton and
 * the getSelected arrays. The cacheItemByBox map links each check box to its data source and is
 * shared with SupportDataDialogController. That controller receives all button, check box, mouse
 * and tab events and calls back into updateHeaders and updateButtons. A card layout switches
 * between the category overview and a viewer that mirrors the selected items while the preview
 * toggle is on.
 */
package com.lf.commons.dialog;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreHelper;
import com.lf.commons.gui.SwingHelper;
import com.lf.commons.gui.link.PolicyLink;
import com.lf.commons.gui.panel.CollapsibleHeader;
import com.lf.commons.gui.panel.CollapsiblePanel;
import com.lf.commons.gui.panel.MessageItem;
import com.lf.commons.gui.status.StatusMessageType;
import com.lf.commons.i18n.I18nBundle;
import com.lf.commons.i18n.I18nEntry;
import com.lf.commons.io.AbstractDataSource;
import com.lf.commons.io.ds.FileDataSource;
import com.lf.commons.io.ds.ImageDataSource;
import com.lf.commons.io.ds.TextDataSource;
import com.lf.commons.state.ComponentStates;
import com.lf.commons.state.ConfigurableUnit;
import com.lf.commons.state.UnitListener;
import com.lf.commons.util.CollectionUtils;
import com.lf.commons.util.StatusReport;
import com.lf.vfslib.net.VFSURI;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * Chooser for arbitrary data which should be send to support.
 */
public class SupportDataDialog extends JDialog implements ConfigurableUnit {

	/**
	 * Category ids; getPanel and getCollapsiblePanel map exactly these six values to components
	 * and return null for any other value, which makes addItem and reset do nothing. addItem
	 * stores the id in each box's action command as a decimal string.
	 */
	public static final int TYPE_MESSAGE = 1;
	public static final int TYPE_ATTACHMENT = 2;
	public static final int TYPE_LICENSE = 3;
	public static final int TYPE_LOG_FILE = 4;
	public static final int TYPE_STATUS_INFO = 5;
	public static final int TYPE_SCREEN_SHOT = 6;

	public static final int MESSAGE_TYPE_ERROR = 1;
	public static final int MESSAGE_TYPE_USER = 2;
	public static final int MESSAGE_TYPE_WARNING = 3;

	/**
	 * Exit codes that the controller writes into exitButton and that execute and getExitButton
	 * return; the initial -1 stays if no submit, cancel or save button ended the dialog.
	 */
	public static final int BUTTON_SUBMIT = 1;
	public static final int BUTTON_CANCEL = 2;
	public static final int BUTTON_SAVE = 3;

	/** Reason to exit dialog. */
	protected int exitButton = -1;

	/** ID for help system. */
	protected String helpID = null;

	/** Whether attachment viewer is active or not. */
	protected boolean viewerActive = false;

	/** Popup menu to control selection behaviour. */
	protected JPopupMenu popupMenu = null;

	/** Menu item. */
	protected JMenuItem itemSelectAll = null;

	/** Menu item. */
	protected JMenuItem itemDeselectAll = null;

	/** Model to be used for persistence. */
	protected UnitListener model = null;

	/** ID of this unit. */
	protected String unitID = null;

	/** Map which remembers the original item for a check box [JCheckBox] -> [AbstractDataSource]. */
	protected Hashtable cacheItemByBox = null;

	/** Length of maximum total attachment. */
	protected long maxAttachedLength = (long) Math.pow(2, 20); // 1 MiB

	/** Contains all [File] only used for user attachments. */
	protected Vector userAttachments = null;

	/** Id to be used for persistence. */
	protected String configID = null;

	/** Associated controller. */
	protected SupportDataDialogController controller = null;

	/** Listener hooking into size changes. */
	protected HierarchyBoundsListener resizeListener = null;

	/** Whether this dialog is opened in read only mode or not. */
	protected boolean readOnlyMode = false;

	/**
	 * Default texts for the keys read through CoreHelper.getText and getRawText; TOO_BIG and
	 * CURRENT_LENGTH carry %maxlength%, %length% and %free% placeholders that
	 * checkUserAttachmentLength and chooseAttachment replace with byte counts.
	 */
	@I18nBundle({ @I18nEntry(key = "TITLE", value = "Support Data Dialog"), @I18nEntry(key = "ERROR_MESSAGE", value = "Error Message"),
			@I18nEntry(key = "USER_MESSAGE", value = "User Message"), @I18nEntry(key = "WARNING_MESSAGE", value = "Warning Message"),
			@I18nEntry(key = "ITEM_SELECT_ALL", value = "Select all in this category"),
			@I18nEntry(key = "ITEM_DESELECT_ALL", value = "Clear category selection"), @I18nEntry(key = "OPEN", value = "Open file to be attached"),
			@I18nEntry(key = "COLLAPSIBLE_MESSAGES", value = "Messages"), @I18nEntry(key = "COLLAPSIBLE_ATTACHMENTS", value = "Attachments"),
			@I18nEntry(key = "COLLAPSIBLE_LICENSE", value = "License"), @I18nEntry(key = "COLLAPSIBLE_LOGFILES", value = "Log Files"),
			@I18nEntry(key = "COLLAPSIBLE_STATUSINFO", value = "Status Info"), @I18nEntry(key = "COLLAPSIBLE_SCREENSHOTS", value = "Screen Shots"),
			@I18nEntry(key = "TOO_BIG", value = "<html>Sorry, the maximum total size for attachments has been reached.<br>Currently"
					+ " all user attachments together must not exceed %maxlength% bytes.</html>"),
			@I18nEntry(key = "TOO_BIG_TITLE", value = "Maximum Total Attachments Size Reached"),
			@I18nEntry(key = "CURRENT_LENGTH", value = "Current size is %length% bytes, %free% bytes available") })

	public SupportDataDialog() throws InstantiationException {
		super();
		// Only a GUI builder at design time may use this constructor; at run time it throws before
		// initComponents, and init is not called in either case, so the controller and
		// cacheItemByBox stay null.
		if (!Beans.isDesignTime()) {
			throw new InstantiationException("Do not use this constructor!");
		}
		initComponents();
	}

	/**
	 * Most simple constructor.
	 */
	public SupportDataDialog(Frame owner) {
		super(owner);
		// The null check follows super(owner) because Java requires the super call first; a null
		// owner fails before any component is built.
		if (owner == null) throw new NullPointerException("Frame owner must not be null");
		// Modal, so the caller of setVisible(true) waits until the dialog is hidden;
		// APPLICATION_EXCLUDE keeps other application-modal dialogs from blocking this one.
		super.setModal(true);
		super.setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);
		initComponents();
		// At design time only the static layout from initComponents exists; localization,
		// controller wiring and the content layouts set in init are skipped.
		if (Beans.isDesignTime()) return;
		init();
	}

	/**
	 * Same steps as the Frame constructor, for a dialog owner.
	 */
	public SupportDataDialog(Dialog owner) {
		super(owner);
		if (owner == null) throw new NullPointerException("Dialog owner must not be null");
		super.setModal(true);
		super.setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);
		initComponents();
		if (Beans.isDesignTime()) return;
		init();
	}

	/**
	 * Completes setup after initComponents, which it depends on because every component it touches
	 * is created there: localizes texts, creates the controller and registers it on the buttons,
	 * popup items and the six headers, and replaces the content panels' layouts.
	 */
	private void init() {
		// Must exist before any addItem call, which stores each new box here.
		cacheItemByBox = new Hashtable(0);
		// translate
		CoreHelper.localize(this, SupportDataDialog.class);
		// Category titles set here carry no counts yet; updateHeaders at the end of init appends
		// the (selected/total) suffix.
		super.setTitle(CoreHelper.getText(SupportDataDialog.class, "TITLE"));
		collapsibleMessages.setTitle(CoreHelper.getText(SupportDataDialog.class, "COLLAPSIBLE_MESSAGES"));
		collapsibleAttachments.setTitle(CoreHelper.getText(SupportDataDialog.class, "COLLAPSIBLE_ATTACHMENTS"));
		collapsibleLicense.setTitle(CoreHelper.getText(SupportDataDialog.class, "COLLAPSIBLE_LICENSE"));
		collapsibleLogFiles.setTitle(CoreHelper.getText(SupportDataDialog.class, "COLLAPSIBLE_LOGFILES"));
		collapsibleStatusInfo.setTitle(CoreHelper.getText(SupportDataDialog.class, "COLLAPSIBLE_STATUSINFO"));
		collapsibleScreenShots.setTitle(CoreHelper.getText(SupportDataDialog.class, "COLLAPSIBLE_SCREENSHOTS"));
		// apply controller
		controller = new SupportDataDialogController(this);
		super.addWindowStateListener(controller);
		buttonMessage_I18N.addActionListener(controller);
		buttonAttach_I18N.addActionListener(controller);
		buttonSelectNone_I18N.addActionListener(controller);
		buttonSelectAll_I18N.addActionListener(controller);
		buttonExpand_I18N.addActionListener(controller);
		buttonCollapse_I18N.addActionListener(controller);
		toggleButtonPreview_I18N.addActionListener(controller);
		chkAgree_I18N.addActionListener(controller);
		buttonSubmit_I18N.addActionListener(controller);
		buttonCancel_I18N.addActionListener(controller);
		buttonSave_I18N.addActionListener(controller);
		buttonHelp.addActionListener(controller);
		// One popup shared by all six headers; maybeShowPopup writes the clicked category's type
		// into both items' action commands before showing it.
		popupMenu = new JPopupMenu();
		itemSelectAll = new JMenuItem(CoreHelper.getText(SupportDataDialog.class, "ITEM_SELECT_ALL"));
		itemDeselectAll = new JMenuItem(CoreHelper.getText(SupportDataDialog.class, "ITEM_DESELECT_ALL"));
		itemSelectAll.addActionListener(controller);
		itemDeselectAll.addActionListener(controller);
		popupMenu.add(itemSelectAll);
		popupMenu.add(itemDeselectAll);
		collapsibleMessages.getHeader().addMouseListener(controller);
		collapsibleAttachments.getHeader().addMouseListener(controller);
		collapsibleLicense.getHeader().addMouseListener(controller);
		collapsibleLogFiles.getHeader().addMouseListener(controller);
		collapsibleStatusInfo.getHeader().addMouseListener(controller);
		collapsibleScreenShots.getHeader().addMouseListener(controller);
		// tune scrollers
		scrollPane.getVerticalScrollBar().setUnitIncrement(10);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(10);
		// viewer panel
		cardViewer.setClosable(true);
		cardViewer.setClosableTabListener(controller);
		cardViewer.setVisible(false);
		// layout of attachment panels
		panelMessages.setLayout(new TableLayout(new double[] { TableLayout.PREFERRED, TableLayout.FILL }, new double[] { TableLayout.FILL }));
		panelAttachments.setLayout(new TableLayout(new double[] { TableLayout.PREFERRED, TableLayout.FILL }, new double[] { TableLayout.FILL }));
		panelLicense.setLayout(new TableLayout(new double[] { TableLayout.PREFERRED, TableLayout.FILL }, new double[] { TableLayout.FILL }));
		panelLogFiles.setLayout(new TableLayout(new double[] { TableLayout.PREFERRED, TableLayout.FILL }, new double[] { TableLayout.FILL }));
		panelStatusInfo.setLayout(new TableLayout(new double[] { TableLayout.PREFERRED, TableLayout.FILL }, new double[] { TableLayout.FILL }));
		panelScreenShots.setLayout(new TableLayout(new double[] { TableLayout.PREFERRED, TableLayout.FILL }, new double[] { TableLayout.FILL }));
		// With no items yet, submit and save start disabled and each header ends in (0/0).
		updateButtons();
		updateHeaders();
		// help
		setHelpID(CoreHelper.getHelpId("COMMONS_HELP_ID_SUPPORT_DATA_CHOOSER"));
		// policy
		try {
			URL policy = CoreHelper.getContext().getProduct().getInfo().getLicense().getPolicyUrl();
			// Without a policy URL the link is hidden; the agree check box still gates submit and
			// save.
			if (policy != null) {
				hyperlinkPolicy_I18N.setTarget(new VFSURI(policy + ""));
			} else {
				hyperlinkPolicy_I18N.setVisible(false);
			}
		} catch (Exception e) {
			// ignore
		}
	}

	/**
	 * Logs at CONFIG level and empties the item map and the user attachment list when the garbage
	 * collector finalizes the dialog.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		CoreHelper.log(Level.CONFIG, getClass().getName() + ".finalize()");
		if (cacheItemByBox != null) {
			cacheItemByBox.clear();
		}
		if (userAttachments != null) {
			userAttachments.removeAllElements();
		}
	}

	/**
	 * Appends a message.
	 * 
	 * @param message
	 */
	public void addMessage(AbstractDataSource message) {
		// Goes through addItem under TYPE_MESSAGE, so the new box starts ticked and the Messages
		// header count rises.
		addItem(TYPE_MESSAGE, message);
	}

	/**
	 * Utility method to generate a message item from the given text.
	 * 
	 * @param title
	 * @param text
	 * @return AbstractDataSource representing created message
	 */
	public static AbstractDataSource createErrorMessage(String title, String text) {
		// Labels the item with the raw ERROR_MESSAGE text; any exception from MessageItem.create
		// yields null, and addItem calls getName on its item, so a null result must not be passed
		// on.
		try {
			return MessageItem.create(CoreHelper.getRawText(SupportDataDialog.class, "ERROR_MESSAGE"), title, text);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Utility method to generate a message item from the given text.
	 * 
	 * @param title
	 * @param text
	 * @return AbstractDataSource representing created message
	 */
	public static AbstractDataSource createUserMessage(String title, String text) {
		// Labels the item with the raw USER_MESSAGE text; getUserMessage recognises the user
		// message by comparing item names with this same text.
		try {
			return MessageItem.create(CoreHelper.getRawText(SupportDataDialog.class, "USER_MESSAGE"), title, text);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Utility method to generate a message item from the given text.
	 * 
	 * @param title
	 * @param text
	 * @return AbstractDataSource representing created message
	 */
	public static AbstractDataSource createWarningMessage(String title, String text) {
		// Same as createErrorMessage, with the WARNING_MESSAGE text.
		try {
			return MessageItem.create(CoreHelper.getRawText(SupportDataDialog.class, "WARNING_MESSAGE"), title, text);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Appends an attachment.
	 * 
	 * @param attachment
	 */
	public void addAttachment(FileDataSource attachment) {
		// Typed as FileDataSource to match the cast in getSelectedAttachments; items added here do
		// not count toward the size limit, which only tracks files recorded by chooseAttachment.
		addItem(TYPE_ATTACHMENT, attachment);
	}

	/**
	 * Appends (the) license.
	 * 
	 * @param license
	 */
	public void addLicense(AbstractDataSource license) {
		addItem(TYPE_LICENSE, license);
	}

	/**
	 * Appends a log file.
	 * 
	 * @param logFile
	 */
	public void addLogFile(TextDataSource logFile) {
		// Typed as TextDataSource because getSelectedLogFiles casts each mapped value of this
		// category to that type.
		addItem(TYPE_LOG_FILE, logFile);
	}

	/**
	 * Appends a status information.
	 * 
	 * @param statusInfo
	 */
	public void addStatusInfo(AbstractDataSource statusInfo) {
		addItem(TYPE_STATUS_INFO, statusInfo);
	}

	/**
	 * Appends a screen shot.
	 * 
	 * @param screenShot
	 */
	public void addScreenShot(ImageDataSource screenShot) {
		// Typed as ImageDataSource because getSelectedScreenShots casts each mapped value of this
		// category to that type.
		addItem(TYPE_SCREEN_SHOT, screenShot);
	}

	/**
	 * Appends the given item to the selected type of support data.
	 * 
	 * @param type
	 * @param item
	 */
	protected void addItem(int type, AbstractDataSource item) {
		// An unknown type finds no panel, so nothing is added, yet the headers are still
		// refreshed.
		JPanel panel = getPanel(type);
		CollapsiblePanel collapsiblePanel = getCollapsiblePanel(type);
		if (panel != null && collapsiblePanel != null) {
			// The item's name serves as both the visible label and the component name.
			JCheckBox chkBox = new JCheckBox(item.getName());
			chkBox.setName(item.getName());
			chkBox.setActionCommand(String.valueOf(type));
			// The listener is attached before setSelected(true); a new JCheckBox starts unticked,
			// so that call fires itemStateChanged, but the box has no map entry yet, so the
			// controller leaves the viewer alone and only refreshes counts.
			chkBox.addItemListener(controller);
			// always add by default
			chkBox.setSelected(true);
			// add to panel
			int row = panel.getComponentCount();
			TableLayout layout = (TableLayout) panel.getLayout();
			double[] rows = new double[row + 1];
			for (int i = 0; i <= row; i++) {
				rows[i] = TableLayout.PREFERRED;
			}
			// add row
			layout.setRow(rows);
			// add component - expand above row
			panel.add(chkBox, new TableLayoutConstraints(0, row, 0, row, TableLayout.FULL, TableLayout.FULL));
			// force layout and draw
			layout.layoutContainer(panel);
			panel.repaint();
			// cache for later retrieval
			cacheItemByBox.put(chkBox, item);
			// refresh if possible
			if (viewerActive) {
				cardViewer.addItem(type, item, row);
			}
		}
		// adjust titles
		updateHeaders();
	}

	/**
	 * Removes all items of the given type.
	 */
	public void reset(int type) {
		// Drops the map entries for this category's boxes, removes the boxes and sets an empty row
		// array; viewer tabs are left as they are, and resetAll clears the viewer separately.
		JPanel panel = getPanel(type);
		CollapsiblePanel collapsiblePanel = getCollapsiblePanel(type);
		if (panel != null && collapsiblePanel != null) {
			Vector found = new Vector(0);
			SwingHelper.collectComponents(panel, found, JCheckBox.class);
			for (Iterator i = found.iterator(); i.hasNext();) {
				JCheckBox chkBox = (JCheckBox) i.next();
				cacheItemByBox.remove(chkBox);
			}
			found.removeAllElements();
			// clear panel
			panel.removeAll();
			// clear TableLayout
			TableLayout layout = (TableLayout) panel.getLayout();
			layout.setRow(new double[] {});
			// force layout and draw
			layout.layoutContainer(panel);
			panel.repaint();
		}
		// adjust titles
		updateHeaders();
	}

	/**
	 * Removes all types.
	 */
	public void resetAll() {
		// Clears each category, collapses all panels and empties the viewer, then clears the whole
		// map and the user attachment list, so the size limit counts from zero again.
		reset(TYPE_MESSAGE);
		reset(TYPE_ATTACHMENT);
		reset(TYPE_LICENSE);
		reset(TYPE_LOG_FILE);
		reset(TYPE_STATUS_INFO);
		reset(TYPE_SCREEN_SHOT);
		collapseAll();
		// reset viewer explicitly
		cardViewer.reset();
		if (cacheItemByBox != null) {
			cacheItemByBox.clear();
		}
		if (userAttachments != null) {
			userAttachments.removeAllElements();
		}
	}

	/**
	 * Returns the content panel for the given type.
	 */
	protected JPanel getPanel(int type) {
		// Maps a type id to its content panel and returns null for any other id, which addItem and
		// reset treat as nothing to do.
		JPanel panel = null;
		if (type == TYPE_MESSAGE) {
			panel = panelMessages;
		} else if (type == TYPE_ATTACHMENT) {
			panel = panelAttachments;
		} else if (type == TYPE_LICENSE) {
			panel = panelLicense;
		} else if (type == TYPE_LOG_FILE) {
			panel = panelLogFiles;
		} else if (type == TYPE_STATUS_INFO) {
			panel = panelStatusInfo;
		} else if (type == TYPE_SCREEN_SHOT) {
			panel = panelScreenShots;
		}
		return panel;
	}

	/**
	 * Same mapping as getPanel, to the collapsible wrapper of each category.
	 */
	protected CollapsiblePanel getCollapsiblePanel(int type) {
		CollapsiblePanel panel = null;
		if (type == TYPE_MESSAGE) {
			panel = collapsibleMessages;
		} else if (type == TYPE_ATTACHMENT) {
			panel = collapsibleAttachments;
		} else if (type == TYPE_LICENSE) {
			panel = collapsibleLicense;
		} else if (type == TYPE_LOG_FILE) {
			panel = collapsibleLogFiles;
		} else if (type == TYPE_STATUS_INFO) {
			panel = collapsibleStatusInfo;
		} else if (type == TYPE_SCREEN_SHOT) {
			panel = collapsibleScreenShots;
		}
		return panel;
	}

	/**
	 * Resolves a header by identity so maybeShowPopup knows which category was right-clicked; a
	 * header from elsewhere yields null.
	 */
	protected CollapsiblePanel getCollapsiblePanel(CollapsibleHeader header) {
		CollapsiblePanel panel = null;
		if (header == collapsibleMessages.getHeader()) {
			panel = collapsibleMessages;
		} else if (header == collapsibleAttachments.getHeader()) {
			panel = collapsibleAttachments;
		} else if (header == collapsibleLicense.getHeader()) {
			panel = collapsibleLicense;
		} else if (header == collapsibleLogFiles.getHeader()) {
			panel = collapsibleLogFiles;
		} else if (header == collapsibleStatusInfo.getHeader()) {
			panel = collapsibleStatusInfo;
		} else if (header == collapsibleScreenShots.getHeader()) {
			panel = collapsibleScreenShots;
		}
		return panel;
	}

	/**
	 * Reverse of getCollapsiblePanel(int); null or any other panel gives -1, which then becomes
	 * the popup items' action command.
	 */
	protected int getType(CollapsiblePanel collapsible) {
		int type = -1;
		if (collapsible == collapsibleMessages) {
			type = TYPE_MESSAGE;
		} else if (collapsible == collapsibleAttachments) {
			type = TYPE_ATTACHMENT;
		} else if (collapsible == collapsibleLicense) {
			type = TYPE_LICENSE;
		} else if (collapsible == collapsibleLogFiles) {
			type = TYPE_LOG_FILE;
		} else if (collapsible == collapsibleStatusInfo) {
			type = TYPE_STATUS_INFO;
		} else if (collapsible == collapsibleScreenShots) {
			type = TYPE_SCREEN_SHOT;
		}
		return type;
	}

	/**
	 * Derives the category from where the box sits in the component tree, not from its action
	 * command; -1 when no CollapsiblePanel ancestor is found.
	 */
	protected int getType(JCheckBox chkBox) {
		// find corresponding panel
		Container[] parents = DialogUtils.findParents(chkBox, CollapsiblePanel.class);
		if (parents.length == 0) return -1;
		CollapsiblePanel collapsible = (CollapsiblePanel) parents[0];
		int type = -1;
		if (collapsible == collapsibleMessages) {
			type = TYPE_MESSAGE;
		} else if (collapsible == collapsibleAttachments) {
			type = TYPE_ATTACHMENT;
		} else if (collapsible == collapsibleLicense) {
			type = TYPE_LICENSE;
		} else if (collapsible == collapsibleLogFiles) {
			type = TYPE_LOG_FILE;
		} else if (collapsible == collapsibleStatusInfo) {
			type = TYPE_STATUS_INFO;
		} else if (collapsible == collapsibleScreenShots) {
			type = TYPE_SCREEN_SHOT;
		}
		return type;
	}

	/**
	 * Allows usage of exit button using the given key stroke (e.g. KeyEvent.VK_5).
	 */
	public void allowEscapeOnKeyStroke(int keyCode) {
		// listen to the given key explicitly
		KeyStroke k = KeyStroke.getKeyStroke(keyCode, 0);
		// The key, pressed anywhere in the focused window, reaches the controller with the root
		// pane as source, which hides the dialog without touching exitButton.
		super.getRootPane().registerKeyboardAction(controller, k, JComponent.WHEN_IN_FOCUSED_WINDOW);
		// ignore the default close action
		super.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// The window close box is routed the same way; without this listener DO_NOTHING_ON_CLOSE
		// would leave the close box without effect.
		super.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// route to escape
				controller.actionPerformed(new ActionEvent(SupportDataDialog.this.getRootPane(), ActionEvent.ACTION_PERFORMED, "ESCAPE"));
			}
		});
	}

	/**
	 * Executes the dialog.
	 */
	public int execute() {
		// setup runnable
		Runnable showDialogRunner = new Runnable() {
			public void run() {
				setVisible(true);
			}
		};
		// make sure it's running on EDT
		if (!SwingUtilities.isEventDispatchThread()) {
			// Off the event thread, invokeAndWait shows the dialog on the EDT and waits; any
			// exception is logged and the current exitButton is still returned.
			try {
				SwingUtilities.invokeAndWait(showDialogRunner);
			} catch (Exception e) {
				CoreHelper.logException(e);
			}
		} else {
			showDialogRunner.run();
		}
		// 1, 2 or 3 when the controller set it for submit, cancel or save; otherwise the value it
		// held before, initially -1.
		return exitButton;
	}

	/**
	 * Creates default new dialog for the given parent.
	 * 
	 * @param parent
	 * @param icon
	 * @param title
	 * @return the created dialog if successful
	 */
	public static SupportDataDialog createDefaultDialog(Component parent, ImageIcon icon, String title) {
		// A null parent, or one whose window is neither a Frame nor a Dialog, yields no usable
		// owner; a warning is logged and null returned, so callers must check the result.
		Window owner = null;
		if (parent != null) {
			owner = DialogUtils.getWindowParent(parent);
		}
		SupportDataDialog dlg;
		if (owner instanceof Frame) {
			dlg = new SupportDataDialog((Frame) owner);
		} else if (owner instanceof Dialog) {
			dlg = new SupportDataDialog((Dialog) owner);
		} else {
			CoreHelper.logCode("COMMONS-0006", Level.WARNING);
			return null;
		}
		if (icon != null) {
			dlg.setIconImage(icon.getImage());
		}
		if (title != null) {
			dlg.setTitle(title);
		}
		// A fixed 640 by 480 size replaces the packed size from initComponents and is then
		// centered on the owner.
		dlg.setSize(640, 480);
		Dimension size = dlg.getSize();
		dlg.setLocation(DialogUtils.centerForWindow(owner, size.width, size.height));
		return dlg;
	}

	/**
	 * Sets the default focus button to give focus on opening.
	 */
	public void setDefaultButton(int button) {
		// Only moves keyboard focus to the chosen button; any other value is ignored.
		if (button == BUTTON_SUBMIT) {
			buttonSubmit_I18N.requestFocus();
		} else if (button == BUTTON_CANCEL) {
			buttonCancel_I18N.requestFocus();
		} else if (button == BUTTON_SAVE) {
			buttonSave_I18N.requestFocus();
		}
	}

	/** Restores the dialog state from the given configuration. */
	public void configureUnit(String unitId, Configuration configuration) {
		// Restores the dialog's own state under the key "this", the same string given as the
		// dialog's name in initComponents, and the preview toggle under "toggleButtonPreview".
		ComponentStates.loadState(unitId, configuration, this, "this");
		ComponentStates.loadToggleButton(unitId, configuration, toggleButtonPreview_I18N, "toggleButtonPreview");
	}

	/** Stores the dialog state into the given configuration. */
	public void storeUnit(String unitId, Configuration configuration) {
		// Writes the same two keys that configureUnit reads.
		ComponentStates.saveState(unitId, configuration, this, "this");
		ComponentStates.saveToggleButton(unitId, configuration, toggleButtonPreview_I18N, "toggleButtonPreview");
	}

	/** Called when this unit is registered at the model. */
	public void unitRegistered(UnitListener model, String unitID) {
		// model and unitID are the only source configureItems and storeItems use; until this runs,
		// both of them do nothing.
		this.model = model;
		this.unitID = unitID;
	}

	/** Called when this unit is unregistered from the model. */
	public void unitUnregistered(UnitListener model, String unitID) {
		// Clearing both turns configureItems and storeItems into no-ops again.
		this.model = null;
		this.unitID = null;
	}

	/**
	 * Restores the layout of the last session from configuration.
	 */
	protected void configureItems() {
		// Does nothing until the dialog is registered with a model; each viewer tabbed pane is
		// restored under its own "viewer." key, matching storeItems key for key.
		if (model == null || unitID == null) return;
		Configuration cfg = model.getConfiguration();
		ComponentStates.loadTabbedPane(unitID, cfg, cardViewer.getMainTabbedPane(), "viewer.main");
		ComponentStates.loadTabbedPane(unitID, cfg, cardViewer.getMessagesTabbedPane(), "viewer.messages");
		ComponentStates.loadTabbedPane(unitID, cfg, cardViewer.getAttachmentsTabbedPane(), "viewer.attachments");
		ComponentStates.loadTabbedPane(unitID, cfg, cardViewer.getLicenseTabbedPane(), "viewer.license");
		ComponentStates.loadTabbedPane(unitID, cfg, cardViewer.getLogFilesTabbedPane(), "viewer.logfiles");
		ComponentStates.loadTabbedPane(unitID, cfg, cardViewer.getStatusInfoTabbedPane(), "viewer.statusinfo");
		ComponentStates.loadTabbedPane(unitID, cfg, cardViewer.getScreenShotsTabbedPane(), "viewer.screenshots");
	}

	/**
	 * Stores the current layout to configuration.
	 */
	public void storeItems() {
		// Same guard and keys as configureItems, so a stored tab layout is found again on the next
		// preview.
		if (model == null || unitID == null) return;
		Configuration cfg = model.getConfiguration();
		ComponentStates.saveTabbedPane(unitID, cfg, cardViewer.getMainTabbedPane(), "viewer.main");
		ComponentStates.saveTabbedPane(unitID, cfg, cardViewer.getMessagesTabbedPane(), "viewer.messages");
		ComponentStates.saveTabbedPane(unitID, cfg, cardViewer.getAttachmentsTabbedPane(), "viewer.attachments");
		ComponentStates.saveTabbedPane(unitID, cfg, cardViewer.getLicenseTabbedPane(), "viewer.license");
		ComponentStates.saveTabbedPane(unitID, cfg, cardViewer.getLogFilesTabbedPane(), "viewer.logfiles");
		ComponentStates.saveTabbedPane(unitID, cfg, cardViewer.getStatusInfoTabbedPane(), "viewer.statusinfo");
		ComponentStates.saveTabbedPane(unitID, cfg, cardViewer.getScreenShotsTabbedPane(), "viewer.screenshots");
	}

	/**
	 * Sets the help ID. <li>If non <code>null</code>, the corresponding help button is enabled.
	 */
	public void setHelpID(String helpID) {
		// A null id disables the help button; init sets the id from the
		// COMMONS_HELP_ID_SUPPORT_DATA_CHOOSER lookup.
		this.helpID = helpID;
		buttonHelp.setEnabled(this.helpID != null);
	}

	/**
	 * Reveals all contents.
	 */
	public void expandAll() {
		// Every child of panelMain is cast to CollapsiblePanel, so panelMain must hold only the
		// six category panels.
		int total = panelMain.getComponentCount();
		for (int i = 0; i < total; i++) {
			CollapsiblePanel collapsiblePanel = (CollapsiblePanel) panelMain.getComponent(i);
			collapsiblePanel.expand();
		}
		// scroll to top
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				panelMain.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
			}
		});
		// update visibility
		updateButtons();
	}

	/**
	 * Hides all contents.
	 */
	public void collapseAll() {
		// Same loop and cast rule as expandAll, without the scroll.
		int total = panelMain.getComponentCount();
		for (int i = 0; i < total; i++) {
			CollapsiblePanel collapsiblePanel = (CollapsiblePanel) panelMain.getComponent(i);
			collapsiblePanel.collapse();
		}
		// update visibility
		updateButtons();
	}

	/**
	 * Examines the selected options in each category.
	 * <li>Disables / enables non relevant buttons.
	 */
	protected void updateButtons() {
		// count selected options
		int selected = 0;
		{
			// Adds up the ticked boxes over all six categories.
			int total = panelMain.getComponentCount();
			for (int i = 0; i < total; i++) {
				CollapsiblePanel collapsiblePanel = (CollapsiblePanel) panelMain.getComponent(i);
				JPanel panel = collapsiblePanel.getContent();
				selected += getSelectedOptionCount(panel);
			}
		}
		// buttonMessage -> is disabled when already a message exists
		boolean hasUserMessage = getUserMessage() != null;
		// Only one user message is allowed: the add-message button is off once getUserMessage
		// finds one, and always in read-only mode.
		buttonMessage_I18N.setEnabled(!readOnlyMode && !hasUserMessage);
		// buttonAttach
		buttonAttach_I18N.setEnabled(!readOnlyMode);
		// buttonSubmit
		boolean submitEnabled = !readOnlyMode && selected >= 1;
		// Submit and save need all three: not read-only, at least one ticked item, and the privacy
		// check box ticked; two ticked items with agree unticked leave both disabled.
		boolean agreed = chkAgree_I18N.isSelected();
		buttonSubmit_I18N.setEnabled(submitEnabled && agreed);
		buttonSave_I18N.setEnabled(submitEnabled && agreed);
	}

	/**
	 * Examines the selected options in each category.
	 * <li>Displays number of selected items.
	 */
	protected void updateHeaders() {
		int total = panelMain.getComponentCount();
		for (int i = 0; i < total; i++) {
			CollapsiblePanel collapsiblePanel = (CollapsiblePanel) panelMain.getComponent(i);
			JPanel panel = collapsiblePanel.getContent();
			int selected = getSelectedOptionCount(panel);
			int count = getOptionCount(panel);
			// Strips a trailing part from the first "(" up to a final ")", then appends fresh
			// counts: "Messages (1/2)" becomes "Messages", then "Messages (2/2)" after a second
			// box is ticked. A title containing an earlier "(" loses everything from there on.
			collapsiblePanel.setTitle((collapsiblePanel.getTitle().replaceFirst("([\\(].*[\\)]$)", "")).trim() + " (" + selected + "/" + count + ")");
		}
	}

	/**
	 * Counts only when the panel is the content of one of panelMain's categories; any other panel
	 * gives 0.
	 */
	protected int getSelectedOptionCount(JPanel panel) {
		int count = 0;
		Vector found = new Vector(0);
		int total = panelMain.getComponentCount();
		for (int i = 0; i < total; i++) {
			CollapsiblePanel collapsiblePanel = (CollapsiblePanel) panelMain.getComponent(i);
			JPanel p = collapsiblePanel.getContent();
			if (p == panel) {
				SwingHelper.collectComponents(panel, found, JCheckBox.class);
				// count selected boxes
				for (Iterator iter = found.iterator(); iter.hasNext();) {
					Component c = (Component) iter.next();
					if (((JCheckBox) c).isSelected()) {
						count++;
					}
				}
				// clean up
				found.removeAllElements();
				return count;
			}
		}
		return 0;
	}

	/**
	 * Counts boxes regardless of state; with getSelectedOptionCount it forms the (selected/total)
	 * header suffix.
	 */
	protected int getOptionCount(JPanel panel) {
		int count = 0;
		Vector found = new Vector(0);
		int total = panelMain.getComponentCount();
		for (int i = 0; i < total; i++) {
			CollapsiblePanel collapsiblePanel = (CollapsiblePanel) panelMain.getComponent(i);
			JPanel p = collapsiblePanel.getContent();
			if (p == panel) {
				SwingHelper.collectComponents(panel, found, JCheckBox.class);
				// count boxes
				count += found.size();
				// clean up
				found.removeAllElements();
				break;
			}
		}
		return count;
	}

	/**
	 * Selects all items in the given category.
	 * 
	 * @param collapsiblePanel
	 *            a panel in general, where <code>null</code> is interpreted as "global"
	 */
	public void selectAll(CollapsiblePanel collapsiblePanel) {
		// Each box whose state changes fires the controller's itemStateChanged, which adds its
		// item to the viewer while the preview is on; boxes already ticked fire nothing.
		Vector found = new Vector(0);
		if (collapsiblePanel != null) {
			// selected panel
			SwingHelper.collectComponents(collapsiblePanel, found, JCheckBox.class);
		} else {
			// all panels
			SwingHelper.collectComponents(panelMain, found, JCheckBox.class);
		}
		for (Iterator i = found.iterator(); i.hasNext();) {
			JCheckBox chkBox = (JCheckBox) i.next();
			chkBox.setSelected(true);
		}
		found.removeAllElements();
		// update titles
		updateHeaders();
		updateButtons();
	}

	/**
	 * Deselects all items in the given category.
	 * 
	 * @param collapsiblePanel
	 *            a panel in general, where <code>null</code> is interpreted as "global"
	 */
	public void deselectAll(CollapsiblePanel collapsiblePanel) {
		// Each box whose state changes fires itemStateChanged, which removes its item from the
		// viewer while the preview is on, refreshing the user message from its editor first.
		Vector found = new Vector(0);
		if (collapsiblePanel != null) {
			// selected panel
			SwingHelper.collectComponents(collapsiblePanel, found, JCheckBox.class);
		} else {
			// all panels
			SwingHelper.collectComponents(panelMain, found, JCheckBox.class);
		}
		for (Iterator i = found.iterator(); i.hasNext();) {
			JCheckBox chkBox = (JCheckBox) i.next();
			chkBox.setSelected(false);
		}
		found.removeAllElements();
		// update titles
		updateHeaders();
		updateButtons();
	}

	/**
	 * Returns a previously attached message.
	 * 
	 * @return AbstractDataSource representing attached message
	 */
	protected AbstractDataSource getUserMessage() {
		// Looks at every mapped box but only those inside the Messages category, and returns the
		// item whose name equals the raw USER_MESSAGE text; the tick state is not consulted, so an
		// unticked user message is still found.
		for (Enumeration e = cacheItemByBox.keys(); e.hasMoreElements();) {
			JCheckBox chkBox = (JCheckBox) e.nextElement();
			if (!SwingHelper.isInside(chkBox, collapsibleMessages)) {
				continue;
			}
			AbstractDataSource ds = (AbstractDataSource) cacheItemByBox.get(chkBox);
			if (ds.getName().equals(CoreHelper.getRawText(SupportDataDialog.class, "USER_MESSAGE"))) {
				return ds;
			}
		}
		// null when no user message exists, which lets updateButtons enable the add-message
		// button.
		return null;
	}

	/**
	 * Finally which exit button has been pressed.
	 * 
	 * @return 1 submit<br>
	 *         2 cancel<br>
	 *         3 save
	 */
	public int getExitButton() {
		// Holds the last value the controller stored; see execute.
		return exitButton;
	}

	/**
	 * Chooses a file to be attached later.
	 */
	protected void chooseAttachment() {
		// Opens the file chooser for files only in open mode; a null result returns without any
		// change.
		File[] selection = FileSystemDialog.showDefaultDialog(this, CoreHelper.getText(SupportDataDialog.class, "OPEN"), CoreHelper
				.getHelpId("COMMONS_HELP_ID_FILE_SYSTEM_DIALOG_SUPPORT"), null, true, null, JFileChooser.FILES_ONLY, false, null, model, "Commons_SupportFile",
				FileSystemDialog.SHOW_OPEN, null, null, null, null);
		if (selection == null) return;
		// Only the first selected file is used.
		File file = selection[0];
		// avaiable space to be checked first
		if (!checkUserAttachmentLength(file.length())) return;
		// The file is added only after the size check passes, and then recorded in userAttachments
		// so later checks include its length.
		addAttachment(new FileDataSource(null, file, AbstractDataSource.ACTION_FILE_OPEN));
		// remember explicitly because of length checks
		if (userAttachments == null) {
			userAttachments = new Vector(0);
		}
		userAttachments.addElement(file);
		// show dynamically into preview
		if (toggleButtonPreview_I18N.isSelected()) {
			// With the preview on, the status bar reports used and remaining bytes: with the
			// 1048576 default and 300000 bytes used, the free value is 748576.
			long used = calculateUserAttachmentLength();
			String info = CoreHelper.getRawText(SupportDataDialog.class, "CURRENT_LENGTH", new String[] { "(%length%)", "(%free%)" }, new String[] {
					String.valueOf(used), String.valueOf(maxAttachedLength - used) });
			cardViewer.getStatusBar().showMessage(info, StatusMessageType.INFO, 5000);
		}
		// refresh attachment headers
		updateHeaders();
		// Expands the attachments category so the new box is in view.
		collapsibleAttachments.expand();
		updateButtons();
	}

	/**
	 * Calculates the total length all user attachments.
	 * 
	 * @return the length in bytes
	 */
	protected long calculateUserAttachmentLength() {
		// Lengths are read from disk on every call, so a file that changed since it was attached
		// changes the total; File.length gives 0 for a missing file.
		long total = 0;
		if (userAttachments != null) {
			for (Iterator i = userAttachments.iterator(); i.hasNext();) {
				File file = (File) i.next();
				total += file.length();
			}
		}
		return total;
	}

	/**
	 * Compares the given length against the maximum admissible total.
	 * <li>Informs the user if the total length exceeds the allowed maximum.
	 * 
	 * @param length
	 *            of the proposed next item
	 * @return <code>true</code> item still fits; <code>false</code> otherwise
	 */
	protected boolean checkUserAttachmentLength(long length) {
		// Rejects when the new total would exceed the limit: with the 1048576 default and 900000
		// bytes used, a 200000-byte file gives 1100000 and is refused, while a total equal to the
		// limit still fits.
		if (calculateUserAttachmentLength() + length > maxAttachedLength) {
			String info = CoreHelper.getRawText(SupportDataDialog.class, "TOO_BIG", new String[] { "%maxlength%" }, new String[] { String
					.valueOf(maxAttachedLength) });
			// Shows a modal warning with a single close button, registered under a fixed name only
			// while it runs, and then reports that the item does not fit.
			ChoiceDialog dlg = ChoiceDialog.createWarningDialog(this);
			dlg.setSize(new Dimension(500, 230));
			dlg.setHelpID(CoreHelper.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_SUPPORT_DATA_TOTAL_LENGTH"));
			dlg.setTitle(CoreHelper.getText(SupportDataDialog.class, "TOO_BIG_TITLE"));
			dlg.setMessageText(info);
			dlg.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
			dlg.addButton(ChoiceDialog.BUTTON_CLOSE).setName("BUTTON_CLOSE");
			dlg.setDefaultButton(0);
			String name = "Commons_SupportDataTotalLength";
			CoreHelper.registerDialog(name, dlg);
			dlg.execute();
			CoreHelper.unregisterDialog(name);
			return false;
		}
		return true;
	}

	/**
	 * Sets the max length in bytes of all attachments together.
	 */
	public void setMaximumUserAttachmentLength(long maxAttachedLength) {
		// Affects later checks only; files already accepted stay, but submit and save recheck with
		// 0 and are refused if the total now exceeds the new limit.
		this.maxAttachedLength = maxAttachedLength;
	}

	/**
	 * Refreshes the visible data for the user message.
	 */
	protected void refreshUserMessage() {
		// Copies the text edited in the viewer back into the map: the viewer component for the
		// message returns a refreshed data source, which replaces the old map value. It needs the
		// message still shown in the viewer, so the controller calls it before removing the tab.
		AbstractDataSource ds = getUserMessage();
		if (ds == null) return;
		// Reverse lookup of the box by its mapped value, so the refreshed item is stored under the
		// same box.
		JCheckBox chkBox = (JCheckBox) CollectionUtils.findKey(cacheItemByBox, ds);
		// refresh data from UI
		MessageItem mi = (MessageItem) cardViewer.getComponent(ds);
		ds = mi.refresh(ds.getName());
		cacheItemByBox.put(chkBox, ds);
	}

	/**
	 * Displays or hides the viewer.
	 * 
	 * @param preview
	 *            <code>true</code> to display viewer; <code>false</code> otherwise
	 */
	protected void showPreview(boolean preview) {
		// The card names must match those given in initComponents.
		CardLayout cardLayout = (CardLayout) panelCards.getLayout();
		if (preview) {
			// display main card
			cardLayout.show(panelCards, "cardViewer");
			// Syncs only on the first activation, so toggling on while already active does not add
			// the items to the viewer twice.
			if (!viewerActive) {
				// sync all previous selections
				syncPreview();
				// restore desktop layout
				configureItems();
				viewerActive = true;
			}
		} else {
			// store desktop layout
			storeItems();
			// display main card
			cardLayout.show(panelCards, "cardOverview");
			// clear card viewer for next run
			cardViewer.reset();
			// Resetting the viewer and clearing this flag makes the next activation rebuild the
			// viewer from the current ticks via syncPreview.
			viewerActive = false;
		}
	}

	/**
	 * Adds all previous selections into the viewer.
	 */
	protected void syncPreview() {
		// messages
		AbstractDataSource[] messages = getSelectedMessages();
		// The getSelected methods return null rather than an empty array when nothing is ticked,
		// hence the null checks; the index passed is the item's position among the ticked items of
		// its category, not its panel row.
		if (messages != null) {
			for (int i = 0; i < messages.length; i++) {
				cardViewer.addItem(TYPE_MESSAGE, messages[i], i);
			}
		}
		// attachments
		FileDataSource[] attachments = getSelectedAttachments();
		if (attachments != null) {
			for (int i = 0; i < attachments.length; i++) {
				cardViewer.addItem(TYPE_ATTACHMENT, attachments[i], i);
			}
		}
		// license
		AbstractDataSource[] licenses = getSelectedLicense();
		if (licenses != null) {
			for (int i = 0; i < licenses.length; i++) {
				cardViewer.addItem(TYPE_LICENSE, licenses[i], i);
			}
		}
		// log files
		TextDataSource[] logFiles = getSelectedLogFiles();
		if (logFiles != null) {
			for (int i = 0; i < logFiles.length; i++) {
				cardViewer.addItem(TYPE_LOG_FILE, logFiles[i], i);
			}
		}
		// status info
		AbstractDataSource[] statusInfos = getSelectedStatusInfo();
		if (statusInfos != null) {
			for (int i = 0; i < statusInfos.length; i++) {
				cardViewer.addItem(TYPE_STATUS_INFO, statusInfos[i], i);
			}
		}
		// screen shots
		ImageDataSource[] screenShots = getSelectedScreenShots();
		if (screenShots != null) {
			for (int i = 0; i < screenShots.length; i++) {
				cardViewer.addItem(TYPE_SCREEN_SHOT, screenShots[i], i);
			}
		}
	}

	/**
	 * Returns the seleceted messages.
	 * 
	 * @return array of [AbstractDataSource]
	 */
	public AbstractDataSource[] getSelectedMessages() {
		// Walks the panel's boxes in row order and collects the mapped item of each ticked one,
		// returning null when none is ticked; each child is cast to JCheckBox because addItem adds
		// only check boxes.
		AbstractDataSource[] selection = null;
		int max = panelMessages.getComponentCount();
		for (int i = 0; i < max; i++) {
			JCheckBox chkBox = (JCheckBox) panelMessages.getComponent(i);
			if (!chkBox.isSelected()) continue;
			if (selection == null) {
				selection = new AbstractDataSource[] { (AbstractDataSource) cacheItemByBox.get(chkBox) };
			} else {
				// CollectionUtils.append grows the array by one element per ticked box.
				selection = CollectionUtils.append(selection, cacheItemByBox.get(chkBox));
			}
		}
		return selection;
	}

	/**
	 * Returns the seleceted attachments.
	 * 
	 * @return array of [FileDataSource]
	 */
	public FileDataSource[] getSelectedAttachments() {
		// Same walk as getSelectedMessages; the FileDataSource casts rely on this category being
		// filled through addAttachment.
		FileDataSource[] selection = null;
		int max = panelAttachments.getComponentCount();
		for (int i = 0; i < max; i++) {
			JCheckBox chkBox = (JCheckBox) panelAttachments.getComponent(i);
			if (!chkBox.isSelected()) continue;
			if (selection == null) {
				selection = new FileDataSource[] { (FileDataSource) cacheItemByBox.get(chkBox) };
			} else {
				selection = CollectionUtils.append(selection, cacheItemByBox.get(chkBox));
			}
		}
		return selection;
	}

	/**
	 * Returns the seleceted license.
	 * 
	 * @return array of [AbstractDataSource]
	 */
	public AbstractDataSource[] getSelectedLicense() {
		// Same walk over the license boxes.
		AbstractDataSource[] selection = null;
		int max = panelLicense.getComponentCount();
		for (int i = 0; i < max; i++) {
			JCheckBox chkBox = (JCheckBox) panelLicense.getComponent(i);
			if (!chkBox.isSelected()) continue;
			if (selection == null) {
				selection = new AbstractDataSource[] { (AbstractDataSource) cacheItemByBox.get(chkBox) };
			} else {
				selection = CollectionUtils.append(selection, cacheItemByBox.get(chkBox));
			}
		}
		return selection;
	}

	/**
	 * Returns the seleceted log files.
	 * 
	 * @return array of [TextDataSource]
	 */
	public TextDataSource[] getSelectedLogFiles() {
		// Same walk; the TextDataSource casts match addLogFile.
		TextDataSource[] selection = null;
		int max = panelLogFiles.getComponentCount();
		for (int i = 0; i < max; i++) {
			JCheckBox chkBox = (JCheckBox) panelLogFiles.getComponent(i);
			if (!chkBox.isSelected()) continue;
			if (selection == null) {
				selection = new TextDataSource[] { (TextDataSource) cacheItemByBox.get(chkBox) };
			} else {
				selection = CollectionUtils.append(selection, cacheItemByBox.get(chkBox));
			}
		}
		return selection;
	}

	/**
	 * Returns the seleceted status info.
	 * 
	 * @return array of [AbstractDataSource]
	 */
	public AbstractDataSource[] getSelectedStatusInfo() {
		// Same walk over the status info boxes.
		AbstractDataSource[] selection = null;
		int max = panelStatusInfo.getComponentCount();
		for (int i = 0; i < max; i++) {
			JCheckBox chkBox = (JCheckBox) panelStatusInfo.getComponent(i);
			if (!chkBox.isSelected()) continue;
			if (selection == null) {
				selection = new AbstractDataSource[] { (AbstractDataSource) cacheItemByBox.get(chkBox) };
			} else {
				selection = CollectionUtils.append(selection, cacheItemByBox.get(chkBox));
			}
		}
		return selection;
	}

	/**
	 * Returns the seleceted screen shots.
	 * 
	 * @return array of [ImageDataSource]
	 */
	public ImageDataSource[] getSelectedScreenShots() {
		// Same walk; the ImageDataSource casts match addScreenShot.
		ImageDataSource[] selection = null;
		int max = panelScreenShots.getComponentCount();
		for (int i = 0; i < max; i++) {
			JCheckBox chkBox = (JCheckBox) panelScreenShots.getComponent(i);
			if (!chkBox.isSelected()) continue;
			if (selection == null) {
				selection = new ImageDataSource[] { (ImageDataSource) cacheItemByBox.get(chkBox) };
			} else {
				selection = CollectionUtils.append(selection, cacheItemByBox.get(chkBox));
			}
		}
		return selection;
	}

	/**
	 * Keeps at most one resize listener on the viewer's status bar: it is added when the dialog is
	 * shown and removed when it is hidden.
	 */
	public void setVisible(boolean visible) {
		// examine changes in dimension
		if (visible && resizeListener == null) {
			resizeListener = SwingHelper.addResizeListener(cardViewer.getStatusBar(), this);
		} else if (!visible && resizeListener != null) {
			SwingHelper.removeResizeListener(this, resizeListener);
			resizeListener = null;
		}
		// display a hint while the viewer holds no items
		if (cardViewer.cacheItemByComp.isEmpty()) {
			// Reads the viewer's item map directly; with no items the status bar shows the
			// NO_ITEMS hint.
			String info = CoreHelper.getText(SupportDataViewer.class, "NO_ITEMS");
			cardViewer.getStatusBar().showMessage(info, StatusMessageType.INFO);
		}
		super.setVisible(visible);
		// Hidden with the preview on saves the viewer tab layout; the shown branch collapses all
		// categories, refreshes counts and restores the saved tab layout.
		if (!visible) {
			if (toggleButtonPreview_I18N.isSelected()) {
				storeItems();
			}
		} else {
			collapseAll();
			updateHeaders();
			configureItems();
		}
	}

	/**
	 * Changes the state of the dialog to "read only" and appends the license information if none is present yet.
	 */
	public void setReadOnlyMode(StatusReport statusReport, File file) {
		// Read-only mode disables add message, attach, submit and save through updateButtons.
		readOnlyMode = true;
		// The file's absolute path is appended to the title in brackets.
		super.setTitle(super.getTitle() + " [" + file.getAbsolutePath() + "]");
		// gray out certain buttons
		updateButtons();
		// A license is added only when the license category is empty; any exception from the
		// lookup or from adding is ignored.
		try {
			// append license
			if (getPanel(TYPE_LICENSE).getComponentCount() == 0) {
				AbstractDataSource[] license = RegisterDialog.getCompleteLicenseInfo(null, statusReport.getLicenseProperties(), null, null);
				for (int i = 0; i < license.length; i++) {
					addItem(TYPE_LICENSE, license[i]);
				}
			}
		} catch (Exception e) {
			// ignore
		}
	}

	/**
	 * Returns the viewer component.
	 */
	public SupportDataViewer getViewer() {
		return cardViewer;
	}

	/**
	 * Builds the static component tree: a card panel with the overview card and the viewer card,
	 * above a button bar with the privacy check box, the submit, save and cancel buttons and a
	 * toolbar with the preview toggle and help. Texts set here are defaults that localization in
	 * init replaces, and init also replaces the content panels' layouts.
	 */
	private void initComponents() {
		JPanel dialogPane = new JPanel();
		panelCards = new JPanel();
		cardOverview = new JPanel();
		JPanel panel3 = new JPanel();
		JPanel panel4 = new JPanel();
		labelHeader_I18N = new JLabel();
		labelIcon = new JLabel();
		buttonMessage_I18N = new JButton();
		buttonAttach_I18N = new JButton();
		JPanel panel1 = new JPanel();
		toolBarLeft = new JToolBar();
		buttonSelectNone_I18N = new JButton();
		buttonSelectAll_I18N = new JButton();
		buttonExpand_I18N = new JButton();
		buttonCollapse_I18N = new JButton();
		scrollPane = new JScrollPane();
		panelMain = new JPanel();
		collapsibleMessages = new CollapsiblePanel();
		collapsibleAttachments = new CollapsiblePanel();
		collapsibleLicense = new CollapsiblePanel();
		collapsibleLogFiles = new CollapsiblePanel();
		collapsibleStatusInfo = new CollapsiblePanel();
		collapsibleScreenShots = new CollapsiblePanel();
		cardViewer = new SupportDataViewer();
		JPanel buttonBar = new JPanel();
		panel5 = new JPanel();
		chkAgree_I18N = new JCheckBox();
		hyperlinkPolicy_I18N = new PolicyLink();
		JPanel panel2 = new JPanel();
		buttonSubmit_I18N = new JButton();
		buttonSave_I18N = new JButton();
		buttonCancel_I18N = new JButton();
		JToolBar toolBar = new JToolBar();
		toggleButtonPreview_I18N = new JToggleButton();
		buttonHelp = new JButton();
		panelMessages = new JPanel();
		panelAttachments = new JPanel();
		panelLicense = new JPanel();
		panelLogFiles = new JPanel();
		panelStatusInfo = new JPanel();
		panelScreenShots = new JPanel();

		// ======== dialog ========
		{
			setTitle("Support Data Chooser");
			setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			// Matches the "this" key passed to ComponentStates in configureUnit and storeUnit.
			setName("this");
			Container contentPane = getContentPane();
			contentPane.setLayout(new BorderLayout());

			// ======== dialogPane ========
			{
				dialogPane.setBorder(new EmptyBorder(5, 5, 5, 5));
				dialogPane.setName("dialogPane");
				dialogPane.setLayout(new BorderLayout());

				// ======== panelCards ========
				{
					panelCards.setName("panelCards");
					// showPreview switches this card layout between the "cardOverview" and
					// "cardViewer" names added below.
					panelCards.setLayout(new CardLayout());

					// ======== cardOverview ========
					{
						cardOverview.setBorder(new EmptyBorder(5, 5, 5, 5));
						cardOverview.setName("cardOverview");
						cardOverview.setLayout(new TableLayout(new double[][] {
								{ TableLayout.FILL },
								{ TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL } }));
						((TableLayout)cardOverview.getLayout()).setHGap(5);
						((TableLayout)cardOverview.getLayout()).setVGap(5);

						// ======== panel3 ========
						{
							panel3.setBorder(new EmptyBorder(5, 0, 5, 0));
							panel3.setName("panel3");
							panel3.setLayout(new TableLayout(new double[][] {
									{ TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL, TableLayout.FILL },
									{ TableLayout.PREFERRED, TableLayout.PREFERRED } }));
							((TableLayout)panel3.getLayout()).setHGap(5);
							((TableLayout)panel3.getLayout()).setVGap(20);

							// ======== panel4 ========
							{
								panel4.setName("panel4");
								panel4.setLayout(new BorderLayout());

								// ---- labelHeader_I18N ----
								labelHeader_I18N.setText("<html>Please select the items to be submitted.<br>\nYou can leave a message or add attachments.<br>\nThe data will be encrypted for transmission.</html>");
								labelHeader_I18N.setName("labelHeader_I18N");
								panel4.add(labelHeader_I18N, BorderLayout.CENTER);

								// ---- labelIcon ----
								labelIcon.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/information_32.png")));
								labelIcon.setBorder(new EmptyBorder(0, 5, 0, 5));
								labelIcon.setVerticalAlignment(SwingConstants.TOP);
								labelIcon.setName("labelIcon");
								panel4.add(labelIcon, BorderLayout.WEST);
							}
							panel3.add(panel4, new TableLayoutConstraints(0, 0, 3, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

							// ---- buttonMessage_I18N ----
							buttonMessage_I18N.setText("Add message");
							buttonMessage_I18N.setToolTipText("Here you can add a message in your own words (English is preferred)");
							buttonMessage_I18N.setActionCommand("addMessage");
							buttonMessage_I18N.setName("buttonMessage_I18N");
							panel3.add(buttonMessage_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL,
									TableLayoutConstraints.CENTER));

							// ---- buttonAttach_I18N ----
							buttonAttach_I18N.setText("Attach...");
							buttonAttach_I18N.setToolTipText("Add an additional file attached to help the support team");
							buttonAttach_I18N.setActionCommand("addAttachment");
							buttonAttach_I18N.setName("buttonAttach_I18N");
							panel3.add(buttonAttach_I18N, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));
						}
						cardOverview.add(panel3, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

						// ======== panel1 ========
						{
							panel1.setName("panel1");
							panel1.setLayout(new TableLayout(new double[][] {
									{ TableLayout.PREFERRED },
									{ TableLayout.FILL } }));

							// ======== toolBarLeft ========
							{
								toolBarLeft.setFloatable(false);
								toolBarLeft.setRollover(true);
								toolBarLeft.setName("toolBarLeft");

								// ---- buttonSelectNone_I18N ----
								buttonSelectNone_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/selection_16.png")));
								buttonSelectNone_I18N.setToolTipText("Deselects all options");
								buttonSelectNone_I18N.setActionCommand("search");
								buttonSelectNone_I18N.setName("buttonSelectNone_I18N");
								toolBarLeft.add(buttonSelectNone_I18N);

								// ---- buttonSelectAll_I18N ----
								buttonSelectAll_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/selection_recycle_16.png")));
								buttonSelectAll_I18N.setToolTipText("Select all options");
								buttonSelectAll_I18N.setActionCommand("search");
								buttonSelectAll_I18N.setName("buttonSelectAll_I18N");
								toolBarLeft.add(buttonSelectAll_I18N);

								// ---- buttonExpand_I18N ----
								buttonExpand_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/navigate_up2_16.png")));
								buttonExpand_I18N.setToolTipText("Expand all collapsible panels");
								buttonExpand_I18N.setActionCommand("closeAllTabs");
								buttonExpand_I18N.setName("buttonExpand_I18N");
								toolBarLeft.add(buttonExpand_I18N);

								// ---- buttonCollapse_I18N ----
								buttonCollapse_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/navigate_down2_16.png")));
								buttonCollapse_I18N.setToolTipText("Collapse all panels");
								buttonCollapse_I18N.setActionCommand("closeAllTabs");
								buttonCollapse_I18N.setName("buttonCollapse_I18N");
								toolBarLeft.add(buttonCollapse_I18N);
							}
							panel1.add(toolBarLeft, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
						}
						cardOverview.add(panel1, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

						// ======== scrollPane ========
						{
							scrollPane.setName("scrollPane");

							// ======== panelMain ========
							{
								panelMain.setName("panelMain");
								// Six PREFERRED rows, one per category panel in fixed order;
								// expandAll, collapseAll and the count loops cast every child here
								// to CollapsiblePanel.
								panelMain.setLayout(new TableLayout(new double[][] {
										{ TableLayout.FILL },
										{ TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED } }));

								// ---- collapsibleMessages ----
								collapsibleMessages.setTitle("Messages");
								collapsibleMessages.setContent(panelMessages);
								collapsibleMessages.setName("collapsibleMessages");
								panelMain.add(collapsibleMessages, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

								// ---- collapsibleAttachments ----
								collapsibleAttachments.setTitle("Attachments");
								collapsibleAttachments.setContent(panelAttachments);
								collapsibleAttachments.setName("collapsibleAttachments");
								panelMain.add(collapsibleAttachments, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

								// ---- collapsibleLicense ----
								collapsibleLicense.setTitle("License");
								collapsibleLicense.setContent(panelLicense);
								collapsibleLicense.setName("collapsibleLicense");
								panelMain.add(collapsibleLicense, new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

								// ---- collapsibleLogFiles ----
								collapsibleLogFiles.setTitle("Log Files");
								collapsibleLogFiles.setContent(panelLogFiles);
								collapsibleLogFiles.setName("collapsibleLogFiles");
								panelMain.add(collapsibleLogFiles, new TableLayoutConstraints(0, 3, 0, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

								// ---- collapsibleStatusInfo ----
								collapsibleStatusInfo.setTitle("Status Info");
								collapsibleStatusInfo.setContent(panelStatusInfo);
								collapsibleStatusInfo.setName("collapsibleStatusInfo");
								panelMain.add(collapsibleStatusInfo, new TableLayoutConstraints(0, 4, 0, 4, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

								// ---- collapsibleScreenShots ----
								collapsibleScreenShots.setTitle("Screen Shots");
								collapsibleScreenShots.setContent(panelScreenShots);
								collapsibleScreenShots.setName("collapsibleScreenShots");
								panelMain.add(collapsibleScreenShots, new TableLayoutConstraints(0, 5, 0, 5, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
							}
							scrollPane.setViewportView(panelMain);
						}
						cardOverview.add(scrollPane, new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
					}
					panelCards.add(cardOverview, "cardOverview");

					// ---- cardViewer ----
					cardViewer.setName("cardViewer");
					panelCards.add(cardViewer, "cardViewer");
				}
				dialogPane.add(panelCards, BorderLayout.CENTER);

				// ======== buttonBar ========
				{
					buttonBar.setBorder(new EmptyBorder(5, 0, 5, 0));
					buttonBar.setName("buttonBar");
					buttonBar.setLayout(new TableLayout(new double[][] {
							{ TableLayout.PREFERRED, TableLayout.FILL },
							{ TableLayout.PREFERRED, TableLayout.FILL } }));

					// ======== panel5 ========
					{
						panel5.setName("panel5");
						panel5.setLayout(new FlowLayout(FlowLayout.RIGHT));

						// ---- chkAgree_I18N ----
						chkAgree_I18N.setText("I have read and accept the Privacy Policy");
						chkAgree_I18N.setName("chkAgree_I18N");
						panel5.add(chkAgree_I18N);

						// ---- hyperlinkPolicy_I18N ----
						hyperlinkPolicy_I18N.setText("Show Privacy Policy");
						hyperlinkPolicy_I18N.setUnderlined(true);
						hyperlinkPolicy_I18N.setName("hyperlinkPolicy_I18N");
						panel5.add(hyperlinkPolicy_I18N);
					}
					buttonBar.add(panel5, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

					// ======== panel2 ========
					{
						panel2.setName("panel2");
						panel2.setLayout(new FlowLayout());

						// ---- buttonSubmit_I18N ----
						buttonSubmit_I18N.setText("Submit");
						buttonSubmit_I18N.setName("buttonSubmit_I18N");
						panel2.add(buttonSubmit_I18N);

						// ---- buttonSave_I18N ----
						buttonSave_I18N.setIcon(null);
						buttonSave_I18N.setToolTipText("Save the selected data as a local file if no Internet connection is available");
						buttonSave_I18N.setText("Save");
						buttonSave_I18N.setName("buttonSave_I18N");
						panel2.add(buttonSave_I18N);

						// ---- buttonCancel_I18N ----
						buttonCancel_I18N.setText("Cancel");
						buttonCancel_I18N.setName("buttonCancel_I18N");
						panel2.add(buttonCancel_I18N);

						// ======== toolBar ========
						{
							toolBar.setFloatable(false);
							toolBar.setName("toolBar");

							// ---- toggleButtonPreview_I18N ----
							toggleButtonPreview_I18N.setToolTipText("Display the support data viewer (this is what the support team sees)");
							toggleButtonPreview_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/form_yellow_16.png")));
							toggleButtonPreview_I18N.setName("toggleButtonPreview_I18N");
							toolBar.add(toggleButtonPreview_I18N);

							// ---- buttonHelp ----
							buttonHelp.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/help2_16.png")));
							// Stays disabled until setHelpID receives a non-null id.
							buttonHelp.setEnabled(false);
							buttonHelp.setName("buttonHelp");
							toolBar.add(buttonHelp);
						}
						panel2.add(toolBar);
					}
					buttonBar.add(panel2, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.RIGHT, TableLayoutConstraints.FULL));
				}
				dialogPane.add(buttonBar, BorderLayout.SOUTH);
			}
			contentPane.add(dialogPane, BorderLayout.CENTER);
			// Packs and centers on the owner; createDefaultDialog later replaces size and
			// location.
			pack();
			setLocationRelativeTo(getOwner());

			// ======== panelMessages ========
			{
				// The content panels reach the tree through setContent above; the 15-pixel left
				// border indents their boxes under each header.
				panelMessages.setBorder(new EmptyBorder(0, 15, 0, 0));
				panelMessages.setName("panelMessages");
				// This single-column layout is replaced in init before any item is added.
				panelMessages.setLayout(new TableLayout(new double[][] {
						{ TableLayout.FILL },
						{ TableLayout.FILL } }));
			}

			// ======== panelAttachments ========
			{
				panelAttachments.setBorder(new EmptyBorder(0, 15, 0, 0));
				panelAttachments.setName("panelAttachments");
				panelAttachments.setLayout(new TableLayout(new double[][] {
						{ TableLayout.FILL },
						{ TableLayout.FILL } }));
			}

			// ======== panelLicense ========
			{
				panelLicense.setBorder(new EmptyBorder(0, 15, 0, 0));
				panelLicense.setName("panelLicense");
				panelLicense.setLayout(new TableLayout(new double[][] {
						{ TableLayout.FILL },
						{ TableLayout.FILL } }));
			}

			// ======== panelLogFiles ========
			{
				panelLogFiles.setBorder(new EmptyBorder(0, 15, 0, 0));
				panelLogFiles.setName("panelLogFiles");
				panelLogFiles.setLayout(new TableLayout(new double[][] {
						{ TableLayout.FILL },
						{ TableLayout.FILL } }));
			}

			// ======== panelStatusInfo ========
			{
				panelStatusInfo.setBorder(new EmptyBorder(0, 15, 0, 0));
				panelStatusInfo.setName("panelStatusInfo");
				panelStatusInfo.setLayout(new TableLayout(new double[][] {
						{ TableLayout.FILL },
						{ TableLayout.FILL } }));
			}

			// ======== panelScreenShots ========
			{
				panelScreenShots.setBorder(new EmptyBorder(0, 15, 0, 0));
				panelScreenShots.setName("panelScreenShots");
				panelScreenShots.setLayout(new TableLayout(new double[][] {
						{ TableLayout.FILL },
						{ TableLayout.FILL } }));
			}
		}
	}

	private JPanel panelCards;
	private JPanel cardOverview;
	private JLabel labelHeader_I18N;
	private JLabel labelIcon;
	protected JButton buttonMessage_I18N;
	protected JButton buttonAttach_I18N;
	private JToolBar toolBarLeft;
	protected JButton buttonSelectNone_I18N;
	protected JButton buttonSelectAll_I18N;
	/**
	 * Package-private components here are read directly by SupportDataDialogController in the same
	 * package.
	 */
	JButton buttonExpand_I18N;
	JButton buttonCollapse_I18N;
	private JScrollPane scrollPane;
	private JPanel panelMain;
	CollapsiblePanel collapsibleMessages;
	private CollapsiblePanel collapsibleAttachments;
	private CollapsiblePanel collapsibleLicense;
	private CollapsiblePanel collapsibleLogFiles;
	private CollapsiblePanel collapsibleStatusInfo;
	private CollapsiblePanel collapsibleScreenShots;
	/**
	 * Also used by the controller to add, remove and find viewer items.
	 */
	SupportDataViewer cardViewer;
	private JPanel panel5;
	JCheckBox chkAgree_I18N;
	private PolicyLink hyperlinkPolicy_I18N;
	protected JButton buttonSubmit_I18N;
	protected JButton buttonSave_I18N;
	protected JButton buttonCancel_I18N;
	protected JToggleButton toggleButtonPreview_I18N;
	protected JButton buttonHelp;
	private JPanel panelMessages;
	private JPanel panelAttachments;
	private JPanel panelLicense;
	private JPanel panelLogFiles;
	private JPanel panelStatusInfo;
	private JPanel panelScreenShots;

}
