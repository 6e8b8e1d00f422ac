// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

/** Makes a status bar widget for each project where it is available. */
public interface StatusBarWidgetFactory {
  String getId();

  default String getDisplayName() {
    return getId();
  }

  default boolean isAvailable(Project project) {
    return true;
  }

  StatusBarWidget createWidget(Project project);

  default void disposeWidget(StatusBarWidget widget) {
  }

  default boolean canBeEnabledOn(StatusBar statusBar) {
    return true;
  }
}
