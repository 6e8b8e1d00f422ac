// Stand-in for the host platform: only what the parts call.
package com.selradex.codeInsight.imports;

import com.intellij.openapi.project.Project;

/** The Go plug-in's per-project import settings; getting it moves older settings over. */
public class GoImportsSettingsStorage {
  public static boolean isImportSettingsMigrated(Project project) {
    return false;
  }

  public static GoImportsSettingsStorage getInstance(Project project) {
    return new GoImportsSettingsStorage();
  }
}
