// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.actions;

import com.intellij.openapi.project.Project;

/** The stand-in host shows no settings dialog. */
public class ShowSettingsUtilImpl {
  public static void showSettingsDialog(Project project, String idToSelect, String filter) {
  }
}
