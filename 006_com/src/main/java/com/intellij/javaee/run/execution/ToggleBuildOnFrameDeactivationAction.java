/*
 * Toggle action that shows and flips the UPDATE_ON_FRAME_DEACTIVATION flag of the settings bean
 * belonging to a given CommonStrategy.
 */
package com.intellij.javaee.run.execution;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;

import icons.JavaUltimateIcons;

import org.jetbrains.annotations.NotNull;

public class ToggleBuildOnFrameDeactivationAction extends ToggleAction {
  private final CommonStrategy myCommonStrategy;

  public ToggleBuildOnFrameDeactivationAction(CommonStrategy commonStrategy) {
    super(J2EEBundle.message("action.name.build.on.frame.deactivation"),
          J2EEBundle.message("action.description.build.on.frame.deactivation"), JavaUltimateIcons.Javaee.BuildOnFrameDeactivation);
    myCommonStrategy = commonStrategy;
  }

  @Override
  public boolean isSelected(@NotNull AnActionEvent e) {
    // The bean is read on each call, so the toggle always shows its current value.
    return myCommonStrategy.getSettingsBean().UPDATE_ON_FRAME_DEACTIVATION;
  }

  @Override
  public void setSelected(@NotNull AnActionEvent e, boolean state) {
    // Writes directly into the bean, so any other code reading that bean sees the new value;
    // nothing here persists it.
    myCommonStrategy.getSettingsBean().UPDATE_ON_FRAME_DEACTIVATION = state;
  }
}
