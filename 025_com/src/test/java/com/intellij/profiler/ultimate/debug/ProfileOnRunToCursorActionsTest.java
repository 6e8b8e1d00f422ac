/*
 * Loads the host, requires part "025_com" to have loaded without failures, then runs the enable
 * action and afterwards the disable action on empty-context events. After enabling, the UI
 * settings flag and the observer must both report on, and only disable may be visible; after
 * disabling, the observer is off and only enable is visible. The order matters, because each
 * step's visibility checks depend on the state the previous action left.
 */
package com.intellij.profiler.ultimate.debug;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.profiler.CommonProfilerUISettings;
import host.Launcher;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered actions turn profiling on run to cursor on and off in the profiler's settings, and each shows only
 * where it would change the setting.
 */
class ProfileOnRunToCursorActionsTest {
  @Test
  void enableAndDisableSwitchTheSettingAndShowOnlyWhereTheyChangeIt() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("025_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    AnAction enable = ActionManager.getInstance().getAction("profiler.EnableProfileOnRunToCursor");
    AnAction disable = ActionManager.getInstance().getAction("profiler.DisableProfileOnRunToCursor");

    enable.actionPerformed(event());
    assertTrue(CommonProfilerUISettings.Companion.getInstance().getState().getProfileDuringDebugOptions().getEnableRunToCursor());
    assertTrue(ProfileOnRunToCursorStateObserver.Companion.getInstance().getEnabled());
    assertFalse(shown(enable));
    assertTrue(shown(disable));

    disable.actionPerformed(event());
    assertFalse(ProfileOnRunToCursorStateObserver.Companion.getInstance().getEnabled());
    assertTrue(shown(enable));
    assertFalse(shown(disable));
  }

  /**
   * Runs the action's update on a fresh event and reports whether that update left the
   * presentation visible.
   */
  private static boolean shown(AnAction action) {
    AnActionEvent event = event();
    action.update(event);
    return event.getPresentation().isVisible();
  }

  /**
   * An event with no project or editor in its context, placed "test"; both update and
   * actionPerformed are run with it.
   */
  private static AnActionEvent event() {
    return AnActionEvent.createFromDataContext("test", null, DataContext.EMPTY_CONTEXT);
  }
}
