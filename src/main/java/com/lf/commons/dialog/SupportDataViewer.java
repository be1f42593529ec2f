package com.lf.commons.dialog;

import com.lf.commons.core.CoreHelper;
import com.lf.commons.gui.TabEvent;
import com.lf.commons.gui.panel.MessageItem;
import com.lf.commons.gui.status.StatusBar;
import com.lf.commons.gui.status.StatusMessageType;
import com.lf.commons.gui.tab.TabCloseListener;
import com.lf.commons.i18n.I18nBundle;
import com.lf.commons.i18n.I18nEntry;
import com.lf.commons.io.AbstractDataSource;
import com.lf.commons.io.ds.ImageDataSource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * Shows the support data as the support team sees it: a tab per category, and in it a tab per
 * item.
 */
public class SupportDataViewer extends JPanel {

	/** Map which remembers the item shown by a tab's component [Component] -> [AbstractDataSource]. */
	Hashtable cacheItemByComp = new Hashtable(0);

	/** Whether tabs added from now on get a close button. */
	protected boolean closable = false;

	/** Learns of tabs closed by the user. */
	protected TabCloseListener closableTabListener = null;

	private final JTabbedPane tabbedPaneMain = new JTabbedPane();
	private final JTabbedPane tabbedPaneMessages = new JTabbedPane();
	private final JTabbedPane tabbedPaneAttachments = new JTabbedPane();
	private final JTabbedPane tabbedPaneLicense = new JTabbedPane();
	private final JTabbedPane tabbedPaneLogFiles = new JTabbedPane();
	private final JTabbedPane tabbedPaneStatusInfo = new JTabbedPane();
	private final JTabbedPane tabbedPaneScreenShots = new JTabbedPane();
	private final StatusBar statusBar = new StatusBar();

	@I18nBundle({ @I18nEntry(key = "NO_ITEMS", value = "No items selected"), @I18nEntry(key = "CLOSE", value = "Close this tab") })
	public SupportDataViewer() {
		super(new BorderLayout());
		tabbedPaneMain.setName("tabbedPaneMain");
		tabbedPaneMessages.setName("tabbedPaneMessages");
		tabbedPaneAttachments.setName("tabbedPaneAttachments");
		tabbedPaneLicense.setName("tabbedPaneLicense");
		tabbedPaneLogFiles.setName("tabbedPaneLogFiles");
		tabbedPaneStatusInfo.setName("tabbedPaneStatusInfo");
		tabbedPaneScreenShots.setName("tabbedPaneScreenShots");
		// the category titles are those of the dialog's overview
		tabbedPaneMain.addTab(CoreHelper.getText(SupportDataDialog.class, "COLLAPSIBLE_MESSAGES"), tabbedPaneMessages);
		tabbedPaneMain.addTab(CoreHelper.getText(SupportDataDialog.class, "COLLAPSIBLE_ATTACHMENTS"), tabbedPaneAttachments);
		tabbedPaneMain.addTab(CoreHelper.getText(SupportDataDialog.class, "COLLAPSIBLE_LICENSE"), tabbedPaneLicense);
		tabbedPaneMain.addTab(CoreHelper.getText(SupportDataDialog.class, "COLLAPSIBLE_LOGFILES"), tabbedPaneLogFiles);
		tabbedPaneMain.addTab(CoreHelper.getText(SupportDataDialog.class, "COLLAPSIBLE_STATUSINFO"), tabbedPaneStatusInfo);
		tabbedPaneMain.addTab(CoreHelper.getText(SupportDataDialog.class, "COLLAPSIBLE_SCREENSHOTS"), tabbedPaneScreenShots);
		add(tabbedPaneMain, BorderLayout.CENTER);
		add(statusBar, BorderLayout.SOUTH);
	}

	/**
	 * Shows the item in a tab of its category, at the given position or last.
	 */
	public void addItem(int type, AbstractDataSource item, int row) {
		JTabbedPane pane = getTabbedPane(type);
		if (pane == null || item == null) return;
		Component comp = createComponent(type, item);
		int index = Math.max(0, Math.min(row, pane.getTabCount()));
		pane.insertTab(item.getName(), null, comp, null, index);
		if (closable) {
			pane.setTabComponentAt(index, createTabHeader(pane, comp, item.getName()));
		}
		if (cacheItemByComp.isEmpty()) {
			// the first item replaces the hint that there are none
			statusBar.showMessage(" ", StatusMessageType.INFO);
		}
		cacheItemByComp.put(comp, item);
	}

	/**
	 * Removes the tab showing the item.
	 */
	public void removeItem(AbstractDataSource item) {
		Component comp = getComponent(item);
		if (comp == null) return;
		if (comp.getParent() != null) {
			comp.getParent().remove(comp);
		}
		cacheItemByComp.remove(comp);
	}

	/**
	 * Removes all items.
	 */
	public void reset() {
		tabbedPaneMessages.removeAll();
		tabbedPaneAttachments.removeAll();
		tabbedPaneLicense.removeAll();
		tabbedPaneLogFiles.removeAll();
		tabbedPaneStatusInfo.removeAll();
		tabbedPaneScreenShots.removeAll();
		cacheItemByComp.clear();
	}

	/**
	 * Returns the component showing the item (a MessageItem for a message), or <code>null</code>.
	 */
	public Component getComponent(AbstractDataSource item) {
		for (Enumeration e = cacheItemByComp.keys(); e.hasMoreElements();) {
			Component comp = (Component) e.nextElement();
			if (cacheItemByComp.get(comp) == item) {
				return comp;
			}
		}
		return null;
	}

	/**
	 * Returns the item shown by the tab of the event, or <code>null</code>.
	 */
	public AbstractDataSource findItemContent(TabEvent e) {
		return (AbstractDataSource) cacheItemByComp.get(e.getComponent());
	}

	public void setClosable(boolean closable) {
		this.closable = closable;
	}

	public void setClosableTabListener(TabCloseListener listener) {
		this.closableTabListener = listener;
	}

	public JTabbedPane getMainTabbedPane() {
		return tabbedPaneMain;
	}

	public JTabbedPane getMessagesTabbedPane() {
		return tabbedPaneMessages;
	}

	public JTabbedPane getAttachmentsTabbedPane() {
		return tabbedPaneAttachments;
	}

	public JTabbedPane getLicenseTabbedPane() {
		return tabbedPaneLicense;
	}

	public JTabbedPane getLogFilesTabbedPane() {
		return tabbedPaneLogFiles;
	}

	public JTabbedPane getStatusInfoTabbedPane() {
		return tabbedPaneStatusInfo;
	}

	public JTabbedPane getScreenShotsTabbedPane() {
		return tabbedPaneScreenShots;
	}

	public StatusBar getStatusBar() {
		return statusBar;
	}

	protected JTabbedPane getTabbedPane(int type) {
		switch (type) {
		case SupportDataDialog.TYPE_MESSAGE:
			return tabbedPaneMessages;
		case SupportDataDialog.TYPE_ATTACHMENT:
			return tabbedPaneAttachments;
		case SupportDataDialog.TYPE_LICENSE:
			return tabbedPaneLicense;
		case SupportDataDialog.TYPE_LOG_FILE:
			return tabbedPaneLogFiles;
		case SupportDataDialog.TYPE_STATUS_INFO:
			return tabbedPaneStatusInfo;
		case SupportDataDialog.TYPE_SCREEN_SHOT:
			return tabbedPaneScreenShots;
		default:
			return null;
		}
	}

	/**
	 * A message is shown editable, a screen shot as its image, anything else as its text.
	 */
	protected Component createComponent(int type, AbstractDataSource item) {
		if (type == SupportDataDialog.TYPE_MESSAGE) {
			return new MessageItem(readText(item));
		}
		if (item instanceof ImageDataSource) {
			return new JScrollPane(new JLabel(new ImageIcon(((ImageDataSource) item).getImage())));
		}
		JTextArea area = new JTextArea(readText(item));
		area.setEditable(false);
		area.setCaretPosition(0);
		return new JScrollPane(area);
	}

	/**
	 * Reads the item's content in its encoding (UTF-8 when it names none).
	 */
	protected static String readText(AbstractDataSource item) {
		try (InputStream is = item.getInputStream()) {
			return new String(is.readAllBytes(), item.getEncoding() != null ? item.getEncoding() : "UTF-8");
		} catch (Exception e) {
			CoreHelper.logException(e);
			return "";
		}
	}

	/**
	 * The title of a closable tab: its text and a button that closes it. The listener learns of
	 * the closing while the tab is still there.
	 */
	private Component createTabHeader(final JTabbedPane pane, final Component comp, String title) {
		JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		header.setOpaque(false);
		header.add(new JLabel(title));
		JButton close = new JButton("\u00d7");
		close.setName("buttonClose");
		close.setToolTipText(CoreHelper.getText(SupportDataViewer.class, "CLOSE"));
		close.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		close.setContentAreaFilled(false);
		close.addActionListener(e -> {
			if (closableTabListener != null) {
				closableTabListener.tabClosed(new TabEvent(pane, comp));
			}
			pane.remove(comp);
			cacheItemByComp.remove(comp);
		});
		header.add(close);
		return header;
	}
}
