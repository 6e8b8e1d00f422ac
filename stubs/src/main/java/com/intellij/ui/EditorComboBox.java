// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;

/** An editable combo box whose editor holds the document's text. */
public class EditorComboBox extends javax.swing.JComponent {
  private final Document myDocument;

  public EditorComboBox(Document document, Project project, FileType fileType) {
    myDocument = document;
  }

  public String getText() {
    return myDocument == null ? "" : myDocument.getText();
  }

  public void setText(String text) {
    if (myDocument != null) myDocument.setText(text);
  }
}
