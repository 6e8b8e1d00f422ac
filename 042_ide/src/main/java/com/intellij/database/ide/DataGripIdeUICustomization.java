/*
 * Replaces the project view title with a message from the bundle; all other customizations keep
 * the base class behavior.
 */
package com.intellij.database.ide;

import com.intellij.ui.IdeUICustomization;

final class DataGripIdeUICustomization extends IdeUICustomization {
  @Override
  public String getProjectViewTitle() {
    return DataGripBundle.message("ui.customization.project.view.title.files");
  }
}
