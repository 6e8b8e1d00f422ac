/*
 * Tests the registered Go configure status bar widget. Built for the registry's project, it shows
 * a settings tooltip. A click marks the settings hint as shown and opens a popup whose first three
 * entries are the Go, Plugins and Keymap settings actions.
 */
package com.selradex;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.wm.StatusBarWidget;

import host.Launcher;
import host.Registry;

import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoConfigureWidgetProviderTest {
  /** A click on the registered widget opens its popup of settings pages (Go, plug-ins, keymap), and the hint about the widget is not offered again. */
  @Test
  void clickOpensTheSettingsPopup() throws Exception {
    // Every load report must list no failures, so a broken registration stops the test here with
    // the report's text.
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // The factory is picked by type from the status bar widget factory extensions; orElseThrow
    // fails the test when none is registered.
    GoConfigureWidgetProvider factory = Registry.<Object>extensions("com.intellij.statusBarWidgetFactory").stream()
      .filter(GoConfigureWidgetProvider.class::isInstance).map(GoConfigureWidgetProvider.class::cast).findFirst().orElseThrow();
    StatusBarWidget widget = factory.createWidget(Registry.project());
    assertEquals("Configure the IDE (Settings)", ((StatusBarWidget.IconPresentation)widget.getPresentation()).getTooltipText());
    // The hint property starts false, so reading true later proves the click set it.
    assertFalse(PropertiesComponent.getInstance().isTrueValue("go.settings.notification.shown"));

    ((StatusBarWidget.IconPresentation)widget.getPresentation()).getClickConsumer()
      .consume(new MouseEvent(new JPanel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false));

    assertTrue(PropertiesComponent.getInstance().isTrueValue("go.settings.notification.shown"));
    // The popup the click opened is read as the last entry of the popups extension list.
    List<Object> popups = Registry.extensions("popups");
    ActionGroup group = (ActionGroup)popups.get(popups.size() - 1);
    // Only the first three children are compared. Each one's update runs on a fresh event with an
    // empty data context, so text and description are filled before reading.
    List<String> items = Arrays.stream(group.getChildren(null)).limit(3).map(action -> {
      AnActionEvent event = AnActionEvent.createFromDataContext("", new Presentation(), new DataContext() {});
      action.update(event);
      return event.getPresentation().getText() + ": " + event.getPresentation().getDescription();
    }).toList();
    assertEquals(List.of("Go...: Open the Go page of Settings", "Plugins...: Install, enable or disable plug-ins",
                         "Keymap...: Open the keymap page of Settings"), items);
  }
}
