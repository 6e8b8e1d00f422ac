// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options;

import com.intellij.openapi.project.Project;

import java.awt.Component;

public class ShowSettingsUtil {
  public static ShowSettingsUtil getInstance() {
    return new ShowSettingsUtil();
  }

  public boolean editConfigurable(Project project, Configurable configurable) {
    return false;
  }

  public boolean editConfigurable(Component parent, Configurable configurable) {
    return false;
  }

  public void showSettingsDialog(Project project, String nameToSelect) {
  }

  public <T extends Configurable> void showSettingsDialog(Project project, Class<T> configurableClass) {
  }

  public boolean editConfigurable(Project project, Configurable configurable, Runnable advancedInitialization) {
    return false;
  }
}
