/*
 * Tests the passphrase dialog used for PGP decryption, with every Swing call on the event thread.
 * Each test builds a frame and a dialog whose crypto manager holds a passphrase only for alice,
 * plus one key set holding alice and bob. Tests select rows in the key table and type into the
 * named override field, then check the OK button, the manually edited passphrases and the balloon
 * tip. Modal runs go through show: it calls execute on a pool thread and polls until the dialog is
 * showing, so the event thread stays free for the click that closes it, and the future yields the
 * button code.
 */
package com.lf.commons.dialog;

import static org.junit.jupiter.api.Assertions.*;

import com.didisoft.pgp.KeyPairInformation;
import com.lf.commons.crypto.CryptoManager;
import com.lf.commons.gui.fields.PassphraseField;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PGPDecryptionDialogTest {

  /**
   * Fixed key pairs shared by all tests. Only alice's user id gets a passphrase in setUp, so row 0
   * starts with a known passphrase and row 1 starts without one.
   */
  private final KeyPairInformation alice = new KeyPairInformation("A1", new String[] {"alice@example.org"});
  private final KeyPairInformation bob = new KeyPairInformation("B2", new String[] {"bob@example.org"});
  private JFrame frame;
  private PGPDecryptionDialog dialog;

  @BeforeEach
  void setUp() throws Exception {
    // The components are built inside invokeAndWait, so they are created on the event thread and
    // the fields are set before any test runs. addKeySet comes last, after the crypto manager
    // holding alice's passphrase is set.
    SwingUtilities.invokeAndWait(() -> {
      frame = new JFrame();
      dialog = new PGPDecryptionDialog(frame);
      CryptoManager cryptoManager = new CryptoManager();
      cryptoManager.setPassphrase("alice@example.org", "secret");
      dialog.setCryptoManager(cryptoManager);
      dialog.addKeySet("work", "Work keys", null, new KeyPairInformation[] {alice, bob});
    });
  }

  @AfterEach
  void tearDown() throws Exception {
    // Both windows are disposed on the event thread between tests, so no dialog from one test
    // stays open into the next.
    SwingUtilities.invokeAndWait(() -> {
      dialog.dispose();
      frame.dispose();
    });
  }

  /**
   * Depth-first search for a PassphraseField with the given component name, returning its inner
   * password field. A child container with no match lets the search go on to the next sibling.
   * Null means nothing matched anywhere.
   */
  private static JPasswordField field(Container c, String name) {
    for (Component child : c.getComponents()) {
      if (child instanceof PassphraseField && name.equals(child.getName()))
        return ((PassphraseField)child).getPasswordField();
      if (child instanceof Container) {
        JPasswordField found = field((Container)child, name);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  /**
   * Selects exactly one row of the key table. The tests rely on that selection changing what the
   * key and override fields show.
   */
  private void select(int row) {
    dialog.panelKeys.getKeyTable().setRowSelectionInterval(row, row);
  }

  /** Waits up to ten seconds until the condition holds. */
  private static void waitFor(BooleanSupplier condition, String message) throws Exception {
    // The deadline is ten seconds ahead. The assert in the loop fails the test with the message
    // once the deadline passes, and the 20 ms sleep keeps the poll from spinning.
    long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean()) {
      assertTrue(System.currentTimeMillis() < end, message);
      Thread.sleep(20);
    }
  }

  /** Shows the modal dialog from another thread and waits until it is on screen. */
  private CompletableFuture<Integer> show() throws Exception {
    // execute blocks until the modal dialog closes, so it runs on the common pool and not on the
    // test or event thread. Waiting for isShowing makes sure the next invokeAndWait finds the
    // dialog on screen.
    CompletableFuture<Integer> result = CompletableFuture.supplyAsync(dialog::execute);
    waitFor(dialog::isShowing, "dialog not shown");
    return result;
  }

  @Test
  void typedPassphraseForMissingKeyEnablesOk() throws Exception {
    CompletableFuture<Integer> result = show();
    SwingUtilities.invokeAndWait(() -> {
      JPasswordField key = field(dialog, "passwordFieldKey");
      select(0);
      // Row 0 is alice, whose stored passphrase "secret" shows in the key field. Bob on row 1
      // shows an empty field.
      assertEquals("secret", new String(key.getPassword()));
      assertFalse(dialog.buttonOK_I18N.isEnabled(), "bob has no passphrase yet");
      select(1);
      assertEquals("", new String(key.getPassword()));
      // Typing into the override field records a manually edited passphrase for bob. OK becomes
      // enabled once every key in the set has a passphrase.
      field(dialog, "passwordFieldOverride").setText("pw");
      assertTrue(dialog.buttonOK_I18N.isEnabled());
      assertArrayEquals("pw".toCharArray(), (char[])dialog.getManuallyEditedPassphrases().get(bob));
      dialog.buttonOK_I18N.doClick();
    });
    // The OK click ends execute, so the future completes with BUTTON_OK within the timeout.
    assertEquals(PGPDecryptionDialog.BUTTON_OK, result.get(10, TimeUnit.SECONDS));
  }

  @Test
  void okNeedsEveryPassphraseAndClearedOverrideDropsIt() throws Exception {
    // The dialog is never shown here: enabling and the tip are checked on the hidden dialog.
    SwingUtilities.invokeAndWait(() -> {
      JPasswordField override = field(dialog, "passwordFieldOverride");
      select(1);
      assertFalse(dialog.buttonOK_I18N.isEnabled());
      assertNotNull(dialog.tipMissingPassphrase, "balloon tip on the missing passphrase");

      override.setText("pw");
      // Switching to alice clears the override field, and switching back to bob restores the text
      // typed for him, so typed passphrases are kept per key.
      select(0);
      assertEquals("", new String(override.getPassword()));
      select(1);
      assertEquals("pw", new String(override.getPassword()), "typed passphrase comes back");

      // Emptying the override removes bob's entry from the map rather than storing an empty
      // passphrase, and OK is disabled again.
      override.setText("");
      assertFalse(dialog.getManuallyEditedPassphrases().containsKey(bob));
      assertFalse(dialog.buttonOK_I18N.isEnabled());
    });
  }

  @Test
  void keyWhosePassphraseLookupFailsNeedsATypedPassphrase() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      // A key pair with no user ids, added as its own set and selected. OK stays disabled until a
      // passphrase is typed for it.
      dialog.addKeySet("odd", "Odd keys", null, new KeyPairInformation[] {new KeyPairInformation("C3", new String[0])});
      dialog.setSelectedKeySet("odd");
      assertFalse(dialog.buttonOK_I18N.isEnabled());
      field(dialog, "passwordFieldOverride").setText("pw");
      assertTrue(dialog.buttonOK_I18N.isEnabled());
    });
  }

  @Test
  void keySetChangeChecksOkAndTipShowsWhileOkIsDisabled() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      // home holds only alice, whose passphrase is known, so selecting it enables OK. lab holds
      // only bob, so switching to it must disable OK again.
      dialog.addKeySet("home", "Home keys", null, new KeyPairInformation[] {alice});
      dialog.addKeySet("lab", "Lab keys", null, new KeyPairInformation[] {bob});
      dialog.setSelectedKeySet("home");
      assertTrue(dialog.buttonOK_I18N.isEnabled());
      // With no row selected, the key set change alone has to recompute OK.
      dialog.panelKeys.getKeyTable().clearSelection();
      dialog.setSelectedKeySet("lab");
      assertFalse(dialog.buttonOK_I18N.isEnabled(), "bob has no passphrase");
    });
    CompletableFuture<Integer> result = show();
    // The tip is checked only once the dialog has focus, because the test expects it to show after
    // the focus gain.
    waitFor(dialog::isFocused, "dialog not focused");
    SwingUtilities.invokeAndWait(() -> {
      assertTrue(dialog.tipMissingPassphrase != null && dialog.tipMissingPassphrase.isShowing(), "tip on screen after the focus gain");
      dialog.buttonCancel_I18N.doClick();
    });
    assertEquals(PGPDecryptionDialog.BUTTON_CANCEL, result.get(10, TimeUnit.SECONDS));
  }

  @Test
  void escapeCancelsAfterAnEarlierOk() throws Exception {
    // Escape is registered before the first show. The second show of the same dialog checks that
    // Escape still cancels after an OK closed the first run.
    dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
    CompletableFuture<Integer> first = show();
    SwingUtilities.invokeAndWait(() -> {
      select(1);
      field(dialog, "passwordFieldOverride").setText("pw");
      dialog.buttonOK_I18N.doClick();
    });
    assertEquals(PGPDecryptionDialog.BUTTON_OK, first.get(10, TimeUnit.SECONDS));

    CompletableFuture<Integer> second = show();
    SwingUtilities.invokeAndWait(() -> {
      JPasswordField override = field(dialog, "passwordFieldOverride");
      // A KEY_PRESSED event for Escape, dispatched straight to the focused override field.
      override.dispatchEvent(new KeyEvent(override, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
    });
    assertEquals(PGPDecryptionDialog.BUTTON_CANCEL, second.get(10, TimeUnit.SECONDS));
  }
}
