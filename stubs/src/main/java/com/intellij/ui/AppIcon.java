// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.project.Project;

/** The application's icon in the task bar or dock. */
public class AppIcon {
  private static final AppIcon INSTANCE = new AppIcon();

  public static AppIcon getInstance() {
    return INSTANCE;
  }

  public void requestAttention(Project project, boolean critical) {
  }
}
