/*
 * Drives the registered SSH settings page, a project configurable, against configurations
 * registered in the project's SSH config manager. The Swing tree is searched for fields by the
 * text of their labels. Tree rows are selected until the page shows the wanted host. The first
 * test edits the login fields and the keep-alive interval, applies them, reads the stored
 * configuration back and checks that reset drops an unapplied edit. The other tests cover a
 * keep-alive interval too long for a number and the known_hosts hashing box. After a save the page
 * rebuilds its editors, so every control is looked up again after apply.
 */
package com.intellij.ssh.ui.unified;

import com.intellij.openapi.options.Configurable;
import com.intellij.remote.AuthType;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.config.unified.SshConfigManager;
import com.intellij.ui.HyperlinkLabel;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTree;
import java.awt.Component;
import java.awt.Container;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The registered SSH settings page edits a kept SSH configuration through its credentials editor. */
class SshSettingsPageTest {
  @BeforeAll
  static void start() throws Exception {
    Launcher.load();
  }

  /**
   * Depth-first walk, each node before its children, so results follow the tree's order.
   */
  private static <T extends Component> List<T> all(Component root, Class<T> type) {
    List<T> found = new ArrayList<>();
    if (type.isInstance(root)) found.add(type.cast(root));
    if (root instanceof Container c) {
      for (Component child : c.getComponents()) found.addAll(all(child, type));
    }
    return found;
  }

  /**
   * Takes the first label with exactly this text that names a target component, and casts that
   * target to a text field. A target that is not a text field throws ClassCastException.
   */
  private static JTextField field(JComponent page, String label) {
    return all(page, JLabel.class).stream().filter(l -> label.equals(l.getText()) && l.getLabelFor() != null)
      .map(l -> (JTextField)l.getLabelFor()).findFirst().orElseThrow(() -> new AssertionError("no field " + label));
  }

  @Test
  void thePageWritesEditedLoginSettingsToTheKeptConfigurationAndResetDropsUnappliedOnes() throws Exception {
    SshConfigManager manager = SshConfigManager.getInstance(Registry.project());
    SshConfig config = manager.register(false, "settings-page.test", "2222", null, "alice", AuthType.PASSWORD, "old", null,
                                        true, false, null, null);
    Configurable page = Registry.<Configurable>extensions("com.intellij.projectConfigurable").stream()
      .filter(SshConfigConfigurable.class::isInstance).findFirst().orElseThrow();
    JComponent panel = page.createComponent();
    // A freshly built page shows no change.
    assertFalse(page.isModified());

    JTree tree = all(panel, JTree.class).get(0);
    JTextField host = null;
    // Selects rows one by one until the Host field shows the test host, looking the field up after
    // each selection. If no row matches, the assertion below fails on the last row's host. An
    // empty tree leaves host null.
    for (int row = 0; row < tree.getRowCount() && (host == null || !"settings-page.test".equals(host.getText())); row++) {
      tree.setSelectionRow(row);
      host = field(panel, "Host:");
    }
    assertEquals("settings-page.test", host.getText());
    JTextField user = field(panel, "Username:");
    assertEquals("alice", user.getText());
    // a kept password is not shown: the page tells that it is saved, and its Reset link lets a new one be typed
    JTextField password = field(panel, "Password:");
    assertFalse(password.isVisible());
    assertTrue(all(panel, JLabel.class).stream().anyMatch(l -> "Password saved permanently".equals(l.getText()) && l.getParent().isVisible()));
    // The first visible hyperlink label is clicked; it is the Reset link that brings back the
    // password field.
    all(panel, HyperlinkLabel.class).stream().filter(Component::isVisible).findFirst().orElseThrow().doClick();
    assertTrue(password.isVisible());

    user.setText("bob");
    password.setText("new");
    AbstractButton keepAlive = all(panel, AbstractButton.class).stream()
      .filter(b -> "Send keep-alive messages every".equals(b.getText())).findFirst().orElseThrow();
    keepAlive.setSelected(true);
    // The interval field is taken as the second child of the check box's parent, so this depends
    // on that panel's layout.
    JTextField interval = (JTextField)keepAlive.getParent().getComponent(1);
    interval.setText("30");
    assertTrue(page.isModified());
    page.apply();

    SshConfig saved = manager.findConfigById(config.getId());
    assertEquals("bob", saved.getUsername());
    assertEquals("new", manager.findCurrentDataById(config.getId()).getPassword());
    // The typed "30" is stored as a duration of thirty seconds.
    assertEquals(Duration.ofSeconds(30), saved.getConnectionConfigPatch().getServerAliveInterval());

    // the saved change reached the page, which reloaded its editors: the field is a new one
    field(panel, "Username:").setText("carol");
    assertTrue(page.isModified());
    // reset drops the unapplied "carol" and brings back the applied "bob".
    page.reset();
    assertEquals("bob", field(panel, "Username:").getText());
    assertFalse(page.isModified());
    // Disposes the page's UI so its editors do not outlive the test.
    page.disposeUIResources();
  }

  /**
   * Builds the page and selects rows until the Host field shows hostName. It throws if no row
   * does, and returns the panel with that row selected.
   */
  private static JComponent pageShowing(Configurable page, String hostName) {
    JComponent panel = page.createComponent();
    JTree tree = all(panel, JTree.class).get(0);
    for (int row = 0; row < tree.getRowCount(); row++) {
      tree.setSelectionRow(row);
      if (hostName.equals(field(panel, "Host:").getText())) return panel;
    }
    throw new AssertionError("no configuration " + hostName);
  }

  /**
   * First button whose text equals the given text exactly; throws if none does.
   */
  private static AbstractButton checkBox(JComponent panel, String text) {
    return all(panel, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
  }

  private static Configurable page() {
    return Registry.<Configurable>extensions("com.intellij.projectConfigurable").stream()
      .filter(SshConfigConfigurable.class::isInstance).findFirst().orElseThrow();
  }

  @Test
  void aKeepAliveIntervalTooLongForANumberLeavesThePageUnmodified() {
    // A configuration is registered under its own host name, so this test finds its row without
    // depending on the others.
    SshConfigManager.getInstance(Registry.project()).register(false, "long-interval.test", "22", null, "alice", AuthType.PASSWORD, "pw",
                                                              null, true, false, null, null);
    Configurable page = page();
    JComponent panel = pageShowing(page, "long-interval.test");
    AbstractButton keepAlive = checkBox(panel, "Send keep-alive messages every");
    keepAlive.setSelected(true);
    ((JTextField)keepAlive.getParent().getComponent(1)).setText("99999999999999999999");
    assertFalse(page.isModified());
    page.disposeUIResources();
  }

  @Test
  void uncheckingHashKnownHostsSwitchesItOff() throws Exception {
    SshConfigManager manager = SshConfigManager.getInstance(Registry.project());
    SshConfig config = manager.register(false, "hash-hosts.test", "22", null, "alice", AuthType.PASSWORD, "pw", null, true, false, null, null);
    Configurable page = page();
    JComponent panel = pageShowing(page, "hash-hosts.test");
    // Strict host key checking is switched on along with the hash box, and the applied result is
    // read back from the stored configuration's host key verifier.
    checkBox(panel, "Strict host key checking:").setSelected(true);
    checkBox(panel, "Hash host names in known_hosts").setSelected(true);
    page.apply();
    assertEquals(Boolean.TRUE, manager.findConfigById(config.getId()).getConnectionConfigPatch().getHostKeyVerifier().getHashKnownHosts());

    // the saved change reloaded the page's editors, so the box is looked up again
    checkBox(panel, "Hash host names in known_hosts").setSelected(false);
    page.apply();
    // Anything but TRUE passes here, so a stored FALSE and an absent value are both accepted.
    assertNotEquals(Boolean.TRUE, manager.findConfigById(config.getId()).getConnectionConfigPatch().getHostKeyVerifier().getHashKnownHosts());
    page.disposeUIResources();
  }
}
