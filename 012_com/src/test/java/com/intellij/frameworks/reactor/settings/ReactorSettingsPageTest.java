/*
 * Drives the Reactor settings page through its Swing buttons and the debug notification manager,
 * both against the shared project's settings. Because those settings outlive each test, every test
 * first sets the values it relies on.
 */
package com.intellij.frameworks.reactor.settings;

import com.intellij.notification.Notification;
import com.intellij.openapi.options.Configurable;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.event.HyperlinkEvent;
import java.awt.Component;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ReactorSettingsPageTest {
  @BeforeAll
  static void start() throws Exception {
    Launcher.load();
  }

  /**
   * Only the panel's direct children are searched, so a button nested in an inner container is not
   * found and fails the test with its text.
   */
  private static AbstractButton button(JComponent panel, String text) {
    for (Component c : panel.getComponents()) {
      if (c instanceof AbstractButton b && b.getText().equals(text)) return b;
    }
    throw new AssertionError("no " + text);
  }

  @Test
  void thePageWritesTheChosenOptionsToTheProjectSettings() {
    Configurable page = Registry.<Configurable>extensions("com.intellij.projectConfigurable").stream()
      .filter(ReactorConfigurable.class::isInstance).findFirst().orElseThrow();
    ReactorSettings settings = ReactorSettings.getInstance(Registry.project());
    // A known starting state makes the freshly created page agree with the settings, so it starts
    // unmodified.
    settings.setAdvancedNonBlockingAnalysisEnabled(true);
    settings.setDebugInitializationType(DebugInitializationType.NONE);
    JComponent panel = page.createComponent();
    assertFalse(page.isModified());

    button(panel, "Advanced non-blocking analysis").setSelected(false);
    button(panel, "With the Reactor debug agent").setSelected(true);
    assertTrue(page.isModified());
    page.apply();

    assertFalse(settings.isAdvancedNonBlockingAnalysisEnabled());
    assertEquals(DebugInitializationType.AGENT, settings.getDebugInitializationType());
    // After apply the page and the settings agree again, so nothing is left to apply.
    assertFalse(page.isModified());
  }

  @Test
  void theFirstDebugNoticeIsShownOncePerProjectAndItsLinkTurnsItOff() {
    ReactorNotificationManager manager = ReactorNotificationManager.getInstance();
    ReactorSettings settings = ReactorSettings.getInstance(Registry.project());
    // Clearing the flag makes the first notice due again, whatever earlier tests did.
    settings.setNotificationShown(false);
    // The notification list is shared, so the test counts growth from here rather than an absolute
    // size.
    int before = Registry.extensions("notifications").size();

    manager.showDebugNotification(Registry.project());
    // The second call finds the flag already set by the first and adds nothing, which gives before
    // + 1.
    manager.showDebugNotification(Registry.project());

    List<Notification> shown = Registry.extensions("notifications");
    assertEquals(before + 1, shown.size());
    assertTrue(settings.isNotificationShown());
    Notification notice = shown.get(shown.size() - 1);
    // Activating the link whose description is DoNotShowAgain stands in for the user's click; no
    // URL is needed.
    notice.getListener().hyperlinkUpdate(notice, new HyperlinkEvent(this, HyperlinkEvent.EventType.ACTIVATED, null, "DoNotShowAgain"));
    assertFalse(manager.isDebugNotificationEnabled());
  }
}
