// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.ui;

/** A package name field with the recent names and a package chooser. */
public class PackageNameReferenceEditorCombo extends com.intellij.ui.ReferenceEditorComboWithBrowseButton {
  public PackageNameReferenceEditorCombo(String text, com.intellij.openapi.project.Project project, String recentsKey, String chooserTitle) {
    super(null, text, project, false, recentsKey);
  }
}
