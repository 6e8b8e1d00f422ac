/*
 * Exercises the settings page and the debug notice against the shared project. The page test finds
 * the configurable among the projectConfigurable extensions, toggles its buttons by their visible
 * text and checks what apply writes. The notice test clears the project's shown flag, asks for the
 * notice twice and activates its link.
 */
package com.intellij.reactivestreams.settings;

import com.intellij.frameworks.reactor.settings.DebugInitializationType;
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

class ReactiveStreamsSettingsPageTest {
  /**
   * Runs once for the class, so both tests share one loaded host and project.
   */
  @BeforeAll
  static void start() throws Exception {
    Launcher.load();
  }

  /**
   * Looks only at the panel's direct children and returns the first button whose text matches
   * exactly; a button nested in a sub-panel is not found and raises AssertionError.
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
      .filter(ReactiveStreamsConfigurable.class::isInstance).findFirst().orElseThrow();
    ReactiveStreamsSettings settings = ReactiveStreamsSettings.getInstance(Registry.project());
    // The settings start as the opposite of what is chosen below, so isModified and apply must
    // actually change them.
    settings.setStackFrameCustomizationEnabled(true);
    settings.setDebugInitializationType(DebugInitializationType.NONE);
    JComponent panel = page.createComponent();

    button(panel, "Show the assembly stack of Reactor operators in the debugger").setSelected(false);
    button(panel, "With Hooks.onOperatorDebug()").setSelected(true);
    assertTrue(page.isModified());
    page.apply();

    assertFalse(settings.isStackFrameCustomizationEnabled());
    assertEquals(DebugInitializationType.HOOKS, settings.getDebugInitializationType());
  }

  @Test
  void theFirstDebugNoticeIsShownOncePerProjectAndItsLinkTurnsItOff() {
    ReactiveStreamsNotificationManager manager = ReactiveStreamsNotificationManager.getInstance();
    ReactiveStreamsSettings.getInstance(Registry.project()).setNotificationShown(false);
    int before = Registry.extensions("notifications").size();

    manager.showDebugNotification(Registry.project());
    manager.showDebugNotification(Registry.project());

    List<Notification> shown = Registry.extensions("notifications");
    // Two calls add only one notice.
    assertEquals(before + 1, shown.size());
    Notification notice = shown.get(shown.size() - 1);
    // Simulates activating the notice's link with description DoNotShowAgain and no URL, which
    // must leave isDebugNotificationEnabled false.
    notice.getListener().hyperlinkUpdate(notice, new HyperlinkEvent(this, HyperlinkEvent.EventType.ACTIVATED, null, "DoNotShowAgain"));
    assertFalse(manager.isDebugNotificationEnabled());
  }
}
