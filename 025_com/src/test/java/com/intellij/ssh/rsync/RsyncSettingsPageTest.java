/*
 * Drives the registered rsync settings page through its Swing components. The page is found among
 * the application configurables and built. Its fields are then located by walking the component
 * tree. The test checks that the Test button validates the typed path without saving it, and that
 * apply writes trimmed values into the rsync settings. Settings are reset to a fresh default state
 * before and after each test, so the defaults the page shows and the state other tests see do not
 * depend on test order.
 */
package com.intellij.ssh.rsync;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.ui.RawCommandLineEditor;
import com.intellij.ui.components.JBLabel;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import javax.swing.JButton;
import javax.swing.JComponent;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The registered rsync settings page tests a typed path and writes its fields into the settings rsync runs with. */
class RsyncSettingsPageTest {
  @BeforeAll
  static void start() throws Exception {
    Launcher.load();
  }

  @BeforeEach
  @AfterEach
  void defaults() {
    RsyncService.getInstance().loadState(new RsyncService.State());
  }

  /**
   * Walks the tree depth first, adding a node before its children, so results come in tree order.
   * The tests rely on this: index 0 of the browse fields is the rsync path and index 1 the ssh
   * path.
   */
  private static <T extends Component> List<T> all(Component root, Class<T> type) {
    List<T> found = new ArrayList<>();
    if (type.isInstance(root)) found.add(type.cast(root));
    if (root instanceof Container c) {
      for (Component child : c.getComponents()) found.addAll(all(child, type));
    }
    return found;
  }

  @Test
  void thePageTestsTheTypedPathAndAppliesTrimmedValuesToTheRsyncSettings() {
    Configurable page = Registry.<Configurable>extensions("com.intellij.applicationConfigurable").stream()
      .filter(RsyncConfigurable.class::isInstance).findFirst().orElseThrow();
    JComponent panel = page.createComponent();
    // reset copies the current settings into the fields. Right after it the page must not report a
    // change.
    page.reset();
    List<TextFieldWithBrowseButton> paths = all(panel, TextFieldWithBrowseButton.class);
    RawCommandLineEditor options = all(panel, RawCommandLineEditor.class).get(0);
    assertEquals("rsync", paths.get(0).getText());
    assertEquals("-zar", options.getText());
    assertEquals("ssh", paths.get(1).getText());
    assertFalse(page.isModified());

    paths.get(0).setText("no-such-rsync-h54i");
    // The button is matched by its exact text "Test".
    all(panel, JButton.class).stream().filter(b -> "Test".equals(b.getText())).findFirst().orElseThrow().doClick();
    // The first visible label is taken as the test result, so a label shown above it would be
    // picked instead.
    JBLabel result = all(panel, JBLabel.class).stream().filter(Component::isVisible).findFirst().orElseThrow();
    assertEquals("Rsync 'no-such-rsync-h54i' was not found in PATH", result.getText());
    // Testing a typed path leaves the saved path unchanged.
    assertEquals("rsync", RsyncService.getInstance().getRsyncPath());

    // The leading and trailing blanks here are gone after apply, as the check of the saved options
    // shows.
    options.setText("  -av --delete ");
    paths.get(1).setText("/usr/bin/ssh");
    assertTrue(page.isModified());
    page.apply();
    RsyncService settings = RsyncService.getInstance();
    assertEquals("no-such-rsync-h54i", settings.getRsyncPath());
    assertEquals("-av --delete", settings.getOptions());
    assertEquals("/usr/bin/ssh", settings.getShellPath());
    // Validation now reads the applied path, so it reports the same message the Test button
    // showed.
    assertEquals("Rsync 'no-such-rsync-h54i' was not found in PATH", RsyncStatusService.validateRsyncCommand());
    assertFalse(page.isModified());
  }
}
