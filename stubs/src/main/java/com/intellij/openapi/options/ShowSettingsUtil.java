// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options;

import com.intellij.openapi.project.Project;

import java.awt.Component;

public class ShowSettingsUtil {
  /** The name of the settings menu item. */
  public static String getSettingsMenuName() {
    return "Settings";
  }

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

  /** Shows the page of that class, set up by the consumer first (the stand-in shows no dialog). */
  public <T extends Configurable> void showSettingsDialog(Project project, Class<T> configurableClass, java.util.function.Consumer<? super T> additionalConfiguration) {
  }

  public boolean editConfigurable(Project project, Configurable configurable, Runnable advancedInitialization) {
    return false;
  }

  public boolean editConfigurable(Component parent, String dimensionServiceKey, Configurable configurable) {
    return editConfigurable(parent, configurable);
  }
}
