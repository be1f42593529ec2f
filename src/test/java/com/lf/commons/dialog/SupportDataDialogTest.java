/*
 * Tests the support data dialog. The dialog gathers messages, attachments, license, log files,
 * status info and screen shots into ticked and counted categories with a preview, and returns a
 * button code from execute. Every Swing call runs through edt, which wraps get: get runs a
 * callable with invokeAndWait and passes its result out through a list. The polling helpers
 * waitFor and showing call get repeatedly, so window state is always read on the event thread.
 * Modal runs, and nested modal windows such as file choosers and warnings, are started off the
 * test thread so the test can find and click them. tearDown disposes every window left open.
 */
package com.lf.commons.dialog;

import static org.junit.jupiter.api.Assertions.*;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreHelper;
import com.lf.commons.gui.link.PolicyLink;
import com.lf.commons.gui.panel.MessageItem;
import com.lf.commons.io.AbstractDataSource;
import com.lf.commons.io.ds.FileDataSource;
import com.lf.commons.io.ds.ImageDataSource;
import com.lf.commons.io.ds.TextDataSource;
import com.lf.commons.util.ApplicationInfo;
import com.lf.commons.util.StatusReport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SupportDataDialogTest {

  /**
   * A Runnable that may throw checked exceptions, so test blocks can call methods declaring
   * Exception inside edt.
   */
  interface Job {
    void run() throws Exception;
  }

  /**
   * JUnit supplies a fresh temporary directory per test, used for attachment files.
   */
  @TempDir
  Path dir;
  private JFrame frame;
  private SupportDataDialog dlg;
  /**
   * Two text sources used as log files. The order in which they are added fixes the rows and tab
   * order the tests check.
   */
  private final TextDataSource log1 = text("app.log", "started");
  private final TextDataSource log2 = text("old.log", "stopped");

  @BeforeEach
  void setUp() throws Exception {
    edt(() -> {
      frame = new JFrame();
      // The frame is shown at 50,40 with size 400x300 before the dialog is created, so
      // createDefaultDialog places the dialog relative to it.
      frame.setBounds(50, 40, 400, 300);
      frame.setVisible(true);
      dlg = SupportDataDialog.createDefaultDialog(frame.getContentPane(), null, "Support");
    });
  }

  @AfterEach
  void tearDown() throws Exception {
    edt(() -> {
      // Disposes every window in the JVM, including dialogs and warnings opened by tests, so none
      // carry over into the next test.
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  static TextDataSource text(String name, String text) {
    // Builds a plain-text source dated now, encoded as UTF-8 and with ACTION_UNKNOWN.
    return new TextDataSource(name, null, new Date(), "text/plain", text, "UTF-8", AbstractDataSource.ACTION_UNKNOWN);
  }

  static void edt(Job job) throws Exception {
    get(() -> {
      job.run();
      return null;
    });
  }

  static <T> T get(Callable<T> c) throws Exception {
    // invokeAndWait takes a Runnable with no result, so the value goes out through this list.
    // result.get(0) finds it because invokeAndWait returns only after the runnable has run.
    List<T> result = new ArrayList<>();
    SwingUtilities.invokeAndWait(() -> {
      try {
        result.add(c.call());
      } catch (Exception e) {
        // A failure in c comes out of invokeAndWait as an InvocationTargetException, so get throws
        // before it would read an empty list.
        throw new RuntimeException(e);
      }
    });
    return result.get(0);
  }

  static void waitFor(Callable<Boolean> condition) throws Exception {
    // Same ten-second deadline and 20 ms poll as elsewhere, but each check runs on the event
    // thread through get.
    long end = System.currentTimeMillis() + 10000;
    while (!get(condition)) {
      assertTrue(System.currentTimeMillis() < end, "timed out");
      Thread.sleep(20);
    }
  }

  /** The first component of the class (and name, if given) inside c. */
  static <T> T find(Component c, Class<T> cls, String name) {
    // c itself is tested first, so the root passed in is returned when it matches. A null name
    // matches any name.
    if (cls.isInstance(c) && (name == null || name.equals(c.getName())))
      return cls.cast(c);
    if (c instanceof Container)
      for (Component child : ((Container)c).getComponents()) {
        T found = find(child, cls, name);
        if (found != null)
          return found;
      }
    return null;
  }

  /** Waits until a window holding a component of the class shows, and returns that component. */
  static <T> T showing(Class<T> cls) throws Exception {
    List<T> found = new ArrayList<>();
    // The lambda returns the result of found.add, which is true, so the first showing window that
    // contains the class ends the wait. The component is searched twice, once to test and once to
    // store.
    waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w.isShowing() && find(w, cls, null) != null)
          return found.add(find(w, cls, null));
      return false;
    });
    return found.get(0);
  }

  private CompletableFuture<Integer> show(SupportDataDialog d) throws Exception {
    // execute blocks until the dialog closes, so it runs on a pool thread. The wait makes the
    // later clicks land on a shown dialog.
    CompletableFuture<Integer> result = CompletableFuture.supplyAsync(d::execute);
    waitFor(d::isShowing);
    return result;
  }

  private String title(int type) {
    return dlg.getCollapsiblePanel(type).getTitle();
  }

  private JCheckBox box(int type, int row) {
    // Expects the category panel to hold one check box per item at index row, in the order the
    // items were added.
    return (JCheckBox)dlg.getPanel(type).getComponent(row);
  }

  private String status() {
    // The status text is the text of the first JLabel found in the viewer's status bar.
    return find(dlg.getViewer().getStatusBar(), JLabel.class, null).getText();
  }

  @Test
  void createDefaultDialogCentresOverOwner() throws Exception {
    assertSame(frame, dlg.getOwner());
    // the window system's notices of earlier moves and sizes may come late: wait for the last one
    waitFor(() -> new Point(50 - 120, 40 - 90).equals(dlg.getLocation()) && new Dimension(640, 480).equals(dlg.getSize()));
    assertEquals(new Dimension(640, 480), dlg.getSize());
    List<String> logged = new ArrayList<>();
    // Collects messages logged under com.lf.commons while attached. The test checks that a null
    // parent makes createDefaultDialog log COMMONS-0006 and return null.
    Handler handler = new Handler() {
      public void publish(LogRecord r) { logged.add(r.getMessage()); }
      public void flush() { }
      public void close() { }
    };
    Logger.getLogger("com.lf.commons").addHandler(handler);
    edt(() -> {
      JDialog owner = new JDialog(frame);
      JButton button = new JButton();
      owner.add(button);
      // With a button inside a JDialog as parent, the owner is that JDialog, the window holding
      // the component, not the frame.
      assertSame(owner, SupportDataDialog.createDefaultDialog(button, null, null).getOwner());
      assertNull(SupportDataDialog.createDefaultDialog(null, null, null));
    });
    Logger.getLogger("com.lf.commons").removeHandler(handler);
    assertTrue(logged.contains("COMMONS-0006"));
  }

  @Test
  void itemsAreTickedCountedSelectedAndReset() throws Exception {
    File file = Files.writeString(dir.resolve("a.txt"), "abc").toFile();
    AbstractDataSource error = SupportDataDialog.createErrorMessage("Crash", "NPE");
    FileDataSource attachment = new FileDataSource("text/plain", file, AbstractDataSource.ACTION_FILE_OPEN);
    TextDataSource license = text("License", "owner"), status = text("Status", "ok");
    ImageDataSource shot = new ImageDataSource("Shot", null, new Date(), new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), null, AbstractDataSource.ACTION_UNKNOWN);
    edt(() -> {
      dlg.addMessage(error);
      dlg.addAttachment(attachment);
      dlg.addLicense(license);
      dlg.addLogFile(log1);
      dlg.addLogFile(log2);
      dlg.addStatusInfo(status);
      dlg.addScreenShot(shot);
      // Every added item starts ticked. Titles read "name (ticked/total)", so two log files give
      // "Log Files (2/2)".
      assertEquals("Log Files (2/2)", title(SupportDataDialog.TYPE_LOG_FILE));
      assertArrayEquals(new Object[] {error}, dlg.getSelectedMessages());
      assertArrayEquals(new Object[] {attachment}, dlg.getSelectedAttachments());
      assertArrayEquals(new Object[] {license}, dlg.getSelectedLicense());
      assertArrayEquals(new Object[] {log1, log2}, dlg.getSelectedLogFiles());
      assertArrayEquals(new Object[] {status}, dlg.getSelectedStatusInfo());
      assertArrayEquals(new Object[] {shot}, dlg.getSelectedScreenShots());
      // Unticking row 0, which is log1, leaves only log2 selected and drops the count to 1/2.
      box(SupportDataDialog.TYPE_LOG_FILE, 0).doClick();
      assertArrayEquals(new Object[] {log2}, dlg.getSelectedLogFiles());
      assertEquals("Log Files (1/2)", title(SupportDataDialog.TYPE_LOG_FILE));
      dlg.buttonSelectNone_I18N.doClick();
      // With nothing ticked, the getters return null rather than an empty array.
      assertNull(dlg.getSelectedMessages());
      assertNull(dlg.getSelectedScreenShots());
      assertEquals("Messages (0/1)", title(SupportDataDialog.TYPE_MESSAGE));
      dlg.buttonSelectAll_I18N.doClick();
      assertEquals("Log Files (2/2)", title(SupportDataDialog.TYPE_LOG_FILE));
    });
    CompletableFuture<Integer> result = show(dlg);
    edt(() -> {
      // right click on the log files' header, then "Clear category selection"
      Component header = dlg.getCollapsiblePanel(SupportDataDialog.TYPE_LOG_FILE).getHeader();
      // A MOUSE_PRESSED event with the popup trigger set and button 3, at 5,5 on the header, opens
      // the category popup.
      header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, true, MouseEvent.BUTTON3));
      assertTrue(dlg.popupMenu.isVisible());
      // Clearing the category selection unticks only the log files; the message stays selected.
      dlg.itemDeselectAll.doClick();
      assertNull(dlg.getSelectedLogFiles());
      assertArrayEquals(new Object[] {error}, dlg.getSelectedMessages());
      dlg.buttonExpand_I18N.doClick();
      assertTrue(dlg.getCollapsiblePanel(SupportDataDialog.TYPE_SCREEN_SHOT).isExpanded());
      dlg.buttonCollapse_I18N.doClick();
      assertFalse(dlg.collapsibleMessages.isExpanded());
      // reset empties one category, so its count becomes 0/0, and it still accepts new items
      // afterwards. resetAll empties every category.
      dlg.reset(SupportDataDialog.TYPE_LOG_FILE);
      assertEquals("Log Files (0/0)", title(SupportDataDialog.TYPE_LOG_FILE));
      dlg.addLogFile(log1);
      assertEquals("Log Files (1/1)", title(SupportDataDialog.TYPE_LOG_FILE));
      dlg.resetAll();
      assertNull(dlg.getSelectedMessages());
      assertEquals("Screen Shots (0/0)", title(SupportDataDialog.TYPE_SCREEN_SHOT));
      dlg.buttonCancel_I18N.doClick();
    });
    assertEquals(SupportDataDialog.BUTTON_CANCEL, result.get(10, TimeUnit.SECONDS));
  }

  @Test
  void addedUserMessageKeepsItsEditedText() throws Exception {
    edt(() -> {
      // Adding a user message turns the preview on, disables the add button, and opens the message
      // editor as the first messages tab.
      dlg.buttonMessage_I18N.doClick();
      assertTrue(dlg.toggleButtonPreview_I18N.isSelected());
      assertFalse(dlg.buttonMessage_I18N.isEnabled());
      JTabbedPane pane = dlg.getViewer().getMessagesTabbedPane();
      MessageItem item = (MessageItem)pane.getComponentAt(0);
      find(item, JTextField.class, "fieldTitle").setText("Hello");
      find(item, JTextArea.class, "areaText").setText("World");
      // close the tab: the box is unticked
      find(pane.getTabComponentAt(0), JButton.class, "buttonClose").doClick();
      assertEquals(0, pane.getTabCount());
      assertNull(dlg.getSelectedMessages());
      assertFalse(dlg.buttonMessage_I18N.isEnabled());
      // Ticking again brings the tab back with the edited text. The message text is the title and
      // the body joined by a newline.
      box(SupportDataDialog.TYPE_MESSAGE, 0).doClick();
      assertEquals("Hello\nWorld", ((TextDataSource)dlg.getSelectedMessages()[0]).getText());
      // untick the box
      find(pane.getComponentAt(0), JTextField.class, "fieldTitle").setText("Bye");
      // Unticking and ticking once more rebuilds the source from the current fields, so the title
      // edited while ticked comes out as "Bye".
      box(SupportDataDialog.TYPE_MESSAGE, 0).doClick();
      box(SupportDataDialog.TYPE_MESSAGE, 0).doClick();
      assertEquals("Bye\nWorld", ((TextDataSource)dlg.getSelectedMessages()[0]).getText());
    });
  }

  @Test
  void addedUserMessageKeepsAShownPreviewOn() throws Exception {
    edt(() -> {
      // The preview is already on when the message is added, and adding must keep it on, with one
      // messages tab.
      dlg.toggleButtonPreview_I18N.doClick();
      dlg.buttonMessage_I18N.doClick();
      assertTrue(dlg.toggleButtonPreview_I18N.isSelected());
      assertEquals(1, dlg.getViewer().getMessagesTabbedPane().getTabCount());
    });
  }

  @Test
  void userMessageCountsOnlyInMessages() throws Exception {
    edt(() -> {
      // A user message added as status info does not count as the user message. Only one added
      // through addMessage is returned by getUserMessage.
      dlg.addStatusInfo(SupportDataDialog.createUserMessage("a", "b"));
      assertNull(dlg.getUserMessage());
      AbstractDataSource message = SupportDataDialog.createUserMessage("a", "b");
      dlg.addMessage(message);
      assertSame(message, dlg.getUserMessage());
    });
  }

  @Test
  void attachAddsChosenFileWithinMaximum() throws Exception {
    File small = Files.writeString(dir.resolve("small.txt"), "0123456789").toFile();
    File big = Files.writeString(dir.resolve("big.txt"), "01234567890123456789").toFile();
    edt(() -> {
      // With a maximum of 25 bytes, the 10-byte small file fits. The 20-byte big one would bring
      // the total to 30 and is refused.
      dlg.setMaximumUserAttachmentLength(25);
      dlg.toggleButtonPreview_I18N.doClick();
    });
    for (File file : new File[] {small, big}) {
      // The attach click opens a modal file chooser, so the click is queued with invokeLater. The
      // test thread waits for the chooser to show, then picks the file.
      SwingUtilities.invokeLater(dlg.buttonAttach_I18N::doClick);
      JFileChooser chooser = showing(JFileChooser.class);
      edt(() -> {
        chooser.setSelectedFile(file);
        chooser.approveSelection();
      });
    }
    // the big file would pass the maximum: a warning explains it
    ChoiceDialog warning = showing(ChoiceDialog.class);
    edt(() -> {
      assertTrue(find(warning, JLabel.class, "labelMessage").getText().contains("must not exceed 25 bytes"));
      find(warning, JButton.class, "BUTTON_CLOSE").doClick();
    });
    waitFor(() -> !warning.isShowing());
    edt(() -> {
      assertEquals(1, dlg.getSelectedAttachments().length);
      assertEquals(small, dlg.getSelectedAttachments()[0].getFile());
      // 10 bytes are used, so 25 - 10 = 15 bytes remain.
      assertEquals("Current size is 10 bytes, 15 bytes available", status());
    });
  }

  @Test
  void sizeCheckLetsExactlyTheMaximumThrough() throws Exception {
    File file = Files.writeString(dir.resolve("a.txt"), "0123456789").toFile();
    // One 10-byte file is put straight into the attachment list.
    dlg.userAttachments = new Vector(List.of(file));
    dlg.setMaximumUserAttachmentLength(15);
    // 10 + 5 = 15 equals the maximum and passes. 10 + 6 = 16 exceeds it and opens a modal warning,
    // so that check runs from a pool thread while the test closes the warning, and the check
    // returns false.
    assertTrue(get(() -> dlg.checkUserAttachmentLength(5)));
    CompletableFuture<Boolean> tooBig = CompletableFuture.supplyAsync(() -> {
      try {
        return get(() -> dlg.checkUserAttachmentLength(6));
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    ChoiceDialog warning = showing(ChoiceDialog.class);
    edt(() -> find(warning, JButton.class, "BUTTON_CLOSE").doClick());
    assertFalse(tooBig.get(10, TimeUnit.SECONDS));
  }

  @Test
  void previewShowsTickedItemsAndKeepsSelectedTabs() throws Exception {
    CoreHelper.register("SupportDataDialogTest.preview", dlg);
    edt(() -> {
      dlg.addLogFile(log1);
      dlg.addLogFile(log2);
    });
    CompletableFuture<Integer> result = show(dlg);
    edt(() -> {
      // Before the preview shows anything, the status bar holds the hint. The hint goes once the
      // first item is previewed.
      assertEquals("No items selected", status());
      dlg.toggleButtonPreview_I18N.doClick();
      assertNotEquals("No items selected", status(), "the hint goes with the first item");
      JTabbedPane logs = dlg.getViewer().getLogFilesTabbedPane();
      // Each ticked log file gets a tab in the order it was added, so tab 1 holds old.log's text
      // "stopped".
      assertEquals(2, logs.getTabCount());
      assertEquals("stopped", find(logs.getComponentAt(1), JTextArea.class, null).getText());
      // Unticking a box removes its tab. Ticking it again puts the tab back at its former index 1.
      box(SupportDataDialog.TYPE_LOG_FILE, 1).doClick();
      assertEquals(1, logs.getTabCount());
      box(SupportDataDialog.TYPE_LOG_FILE, 1).doClick();
      assertEquals("old.log", logs.getTitleAt(1));
      // closing a tab unticks its box
      find(logs.getTabComponentAt(0), JButton.class, "buttonClose").doClick();
      assertArrayEquals(new Object[] {log2}, dlg.getSelectedLogFiles());
      box(SupportDataDialog.TYPE_LOG_FILE, 0).doClick();
      // the selected tabs are kept while the preview is off
      dlg.getViewer().getMainTabbedPane().setSelectedIndex(3);
      logs.setSelectedIndex(1);
      dlg.toggleButtonPreview_I18N.doClick();
      dlg.getViewer().getMainTabbedPane().setSelectedIndex(0);
      dlg.toggleButtonPreview_I18N.doClick();
      assertEquals(3, dlg.getViewer().getMainTabbedPane().getSelectedIndex());
      assertEquals(1, logs.getSelectedIndex());
      dlg.buttonCancel_I18N.doClick();
    });
    result.get(10, TimeUnit.SECONDS);
  }

  @Test
  void submitAndSaveNeedTickedItemAndPrivacy() throws Exception {
    edt(() -> {
      dlg.addLogFile(log1);
      // Submit and save both need a ticked item and the privacy box. After chkAgree both are
      // enabled, and unticking everything disables both again.
      assertFalse(dlg.buttonSubmit_I18N.isEnabled());
      dlg.chkAgree_I18N.doClick();
      assertTrue(dlg.buttonSubmit_I18N.isEnabled() && dlg.buttonSave_I18N.isEnabled());
      dlg.buttonSelectNone_I18N.doClick();
      assertFalse(dlg.buttonSubmit_I18N.isEnabled() || dlg.buttonSave_I18N.isEnabled());
      dlg.buttonSelectAll_I18N.doClick();
    });
    CompletableFuture<Integer> result = show(dlg);
    // Submit and save each end execute with their own code. The same dialog is shown again for the
    // second run.
    edt(dlg.buttonSubmit_I18N::doClick);
    assertEquals(SupportDataDialog.BUTTON_SUBMIT, result.get(10, TimeUnit.SECONDS));
    result = show(dlg);
    edt(dlg.buttonSave_I18N::doClick);
    assertEquals(SupportDataDialog.BUTTON_SAVE, result.get(10, TimeUnit.SECONDS));
    // escape and the close box leave without a choice
    for (int i = 0; i < 2; i++) {
      SupportDataDialog d = get(() -> SupportDataDialog.createDefaultDialog(frame, null, null));
      d.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
      result = show(d);
      if (i == 0)
        edt(() -> d.getRootPane().dispatchEvent(new KeyEvent(d.getRootPane(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
      else
        edt(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
      assertEquals(-1, result.get(10, TimeUnit.SECONDS));
    }
    // bounds and preview toggle are kept; the dialogs are disposed first, so that no late
    // notice of the window system moves them back
    Configuration cfg = new Configuration();
    edt(() -> {
      SupportDataDialog d = SupportDataDialog.createDefaultDialog(frame, null, null);
      d.dispose();
      d.setBounds(new Rectangle(60, 70, 500, 400));
      d.toggleButtonPreview_I18N.doClick();
      d.storeUnit("unit", cfg);
      d = SupportDataDialog.createDefaultDialog(frame, null, null);
      d.dispose();
      d.configureUnit("unit", cfg);
      assertEquals(new Rectangle(60, 70, 500, 400), d.getBounds());
      assertTrue(d.toggleButtonPreview_I18N.isSelected());
    });
  }

  @Test
  void readOnlyModeShowsLicenseOfReport() throws Exception {
    Properties license = new Properties();
    license.setProperty("owner", "ACME");
    license.setProperty("serial", "42");
    StatusReport report = new StatusReport(StatusReport.VERSION, new ApplicationInfo(new Properties()), license);
    File file = dir.resolve("report.xml").toFile();
    edt(() -> {
      dlg.addLogFile(log1);
      dlg.chkAgree_I18N.doClick();
      dlg.setReadOnlyMode(report, file);
      // Read-only mode appends the report file's absolute path in brackets to the title. It
      // disables the message, attach, submit and save buttons even though an item is ticked and
      // privacy is agreed.
      assertEquals("Support [" + file.getAbsolutePath() + "]", dlg.getTitle());
      for (JButton b : new JButton[] {dlg.buttonMessage_I18N, dlg.buttonAttach_I18N, dlg.buttonSubmit_I18N, dlg.buttonSave_I18N})
        assertFalse(b.isEnabled());
      // The license item comes from the report's properties, one "key: value" line each.
      assertEquals("owner: ACME\nserial: 42\n", ((TextDataSource)dlg.getSelectedLicense()[0]).getText());
    });
  }

  @Test
  void policyLinkTargetsContextsPolicyUrl() throws Exception {
    // The property is set only while d is created, and finally clears it so later tests do not see
    // it.
    System.setProperty("com.lf.commons.policy.url", "https://example.org/privacy.html");
    try {
      SupportDataDialog d = get(() -> SupportDataDialog.createDefaultDialog(frame, null, null));
      PolicyLink link = find(d, PolicyLink.class, "hyperlinkPolicy_I18N");
      assertTrue(link.isVisible());
      // The link's private target field is read by reflection, so its value can be compared with
      // the property.
      java.lang.reflect.Field target = PolicyLink.class.getDeclaredField("target");
      target.setAccessible(true);
      assertEquals("https://example.org/privacy.html", String.valueOf(target.get(link)));
    } finally {
      System.clearProperty("com.lf.commons.policy.url");
    }
    // dlg was created in setUp without the property, so its link stays hidden.
    assertFalse(find(dlg, PolicyLink.class, null).isVisible());
  }
}
