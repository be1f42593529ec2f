/*
 * Receives the events of one SupportDataDialog and turns them into calls on it: button and popup
 * actions, check box changes, header right-clicks, window state changes and closed viewer tabs. It
 * keeps no state beyond the dialog reference and reads the dialog's package-private components and
 * its cacheItemByBox map directly.
 */
package com.lf.commons.dialog;

import com.lf.commons.core.CoreHelper;
import com.lf.commons.gui.SwingHelper;
import com.lf.commons.gui.TabEvent;
import com.lf.commons.gui.panel.CollapsibleHeader;
import com.lf.commons.gui.panel.CollapsiblePanel;
import com.lf.commons.gui.tab.TabCloseListener;
import com.lf.commons.io.AbstractDataSource;
import com.lf.commons.util.CollectionUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

import javax.swing.JCheckBox;

/**
 * Separates the actions.
 */
class SupportDataDialogController implements TabCloseListener, ActionListener, ItemListener, MouseListener, WindowStateListener {

	/** Dialog to control. */
	final SupportDataDialog dialog;

	SupportDataDialogController(SupportDataDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Button actions route here.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// The root pane is the source only for the escape key or window close routed by
		// allowEscapeOnKeyStroke; the dialog hides with exitButton left as it was.
		if (source == dialog.getRootPane()) {
			dialog.setVisible(false);
		} else if (source == dialog.buttonMessage_I18N) {
			// switch the preview on; a shown preview stays on
			if (!dialog.toggleButtonPreview_I18N.isSelected())
				dialog.toggleButtonPreview_I18N.doClick();
			// The viewer is now active either way, so addItem also places the new message in it.
			dialog.addMessage(SupportDataDialog.createUserMessage("", ""));
			dialog.collapsibleMessages.expand();
			dialog.updateHeaders();
			dialog.updateButtons();
		} else if (source == dialog.buttonAttach_I18N) {
			dialog.chooseAttachment();
		} else if (source == dialog.buttonSelectNone_I18N) {
			dialog.deselectAll(null);
		} else if (source == dialog.buttonSelectAll_I18N) {
			dialog.selectAll(null);
		} else if (source == dialog.buttonExpand_I18N) {
			dialog.expandAll();
		} else if (source == dialog.buttonCollapse_I18N) {
			dialog.collapseAll();
		} else if (source == dialog.chkAgree_I18N) {
			dialog.updateButtons();
		} else if (source == dialog.toggleButtonPreview_I18N) {
			dialog.showPreview(dialog.toggleButtonPreview_I18N.isSelected());
			dialog.updateButtons();
		} else if (source == dialog.buttonSubmit_I18N || source == dialog.buttonSave_I18N) {
			// Rechecks the user attachment total with no new item; over the limit a warning is
			// shown and the dialog stays open.
			if (!dialog.checkUserAttachmentLength(0)) return;
			if (source == dialog.buttonSubmit_I18N) {
				dialog.exitButton = SupportDataDialog.BUTTON_SUBMIT;
			} else {
				dialog.exitButton = SupportDataDialog.BUTTON_SAVE;
			}
			dialog.setVisible(false);
		} else if (source == dialog.buttonCancel_I18N) {
			dialog.exitButton = SupportDataDialog.BUTTON_CANCEL;
			dialog.setVisible(false);
		} else if (source == dialog.itemSelectAll) {
			// The action command holds the category type that maybeShowPopup stored for the header
			// that was right-clicked.
			int type = Integer.parseInt(dialog.itemSelectAll.getActionCommand());
			dialog.selectAll(dialog.getCollapsiblePanel(type));
		} else if (source == dialog.itemDeselectAll) {
			int type = Integer.parseInt(dialog.itemDeselectAll.getActionCommand());
			dialog.deselectAll(dialog.getCollapsiblePanel(type));
		} else if (source == dialog.buttonHelp) {
			// open surrounding help topic
			CoreHelper.showHelp(dialog.helpID);
		}
	}

	/**
	 * Selection changes route here.
	 */
	public void itemStateChanged(ItemEvent e) {
		// A box without a map entry, such as one ticked inside addItem before it is cached, only
		// refreshes counts; the row passed to the viewer is the box's index within its content
		// panel.
		JCheckBox chkBox = (JCheckBox) e.getSource();
		AbstractDataSource ds = (AbstractDataSource) dialog.cacheItemByBox.get(chkBox);
		if (dialog.toggleButtonPreview_I18N.isSelected() && ds != null) {
			int type = dialog.getType(chkBox);
			int row = SwingHelper.indexIn(chkBox.getParent(), chkBox);
			if (chkBox.isSelected()) {
				dialog.cardViewer.addItem(type, ds, row);
			} else {
				// The edited user message is copied back into the map before its tab is removed,
				// because refreshUserMessage reads it from the viewer component.
				if (ds == dialog.getUserMessage()) {
					dialog.refreshUserMessage();
				}
				dialog.cardViewer.removeItem(ds);
			}
		}
		dialog.updateHeaders();
		dialog.updateButtons();
	}

	/**
	 * Usually occurring when the user maximizes or minimizes the dialog.
	 */
	public void windowStateChanged(WindowEvent e) {
		// Reevaluates the button states whenever the window state changes.
		dialog.updateButtons();
	}

	/**
	 * Mouse actions route here.
	 */
	public void mouseClicked(MouseEvent e) {
		// nothing to do
	}

	/**
	 * Mouse actions route here.
	 */
	public void mouseEntered(MouseEvent e) {
		// nothing to do
	}

	/**
	 * Mouse actions route here.
	 */
	public void mouseExited(MouseEvent e) {
		// nothing to do
	}

	/**
	 * Mouse actions route here.
	 */
	public void mousePressed(MouseEvent e) {
		// Checked on both press and release because platforms differ in which of the two is the
		// popup trigger.
		maybeShowPopup(e);
	}

	/**
	 * Mouse actions route here.
	 */
	public void mouseReleased(MouseEvent e) {
		maybeShowPopup(e);
	}

	protected void maybeShowPopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			CollapsibleHeader header = (CollapsibleHeader) e.getSource();
			CollapsiblePanel collapsiblePanel = dialog.getCollapsiblePanel(header);
			// The category type is stored in both items' action commands, which actionPerformed
			// parses back to choose the category to select or clear.
			dialog.itemSelectAll.setActionCommand(String.valueOf(dialog.getType(collapsiblePanel)));
			dialog.itemDeselectAll.setActionCommand(String.valueOf(dialog.getType(collapsiblePanel)));
			dialog.popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * Closed tabs in viewer route here.
	 */
	public void tabClosed(TabEvent e) {
		// find removed item
		AbstractDataSource ds = dialog.cardViewer.findItemContent(e);
		if (ds != null) {
			JCheckBox chkBox = (JCheckBox) CollectionUtils.findKey(dialog.cacheItemByBox, ds);
			// The listener is detached while unticking so itemStateChanged does not try to remove
			// an item whose viewer tab is already closed.
			chkBox.removeItemListener(this);
			chkBox.setSelected(false);
			chkBox.addItemListener(this);
			// Copies the closed user message's edited text back into the map, then refreshes the
			// counts and buttons.
			if (ds == dialog.getUserMessage()) {
				dialog.refreshUserMessage();
			}
			dialog.updateHeaders();
			dialog.updateButtons();
		}
	}

}
