// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;

/** The text field a combo box edits its text in. */
public class ComboboxEditorTextField extends EditorTextField {
  public ComboboxEditorTextField(Document document, Project project, FileType fileType, boolean isViewer) {
    super(document, project, fileType, isViewer);
  }
}
