// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;

/** An editable combo box whose editor holds the document's text. */
public class EditorComboBox extends javax.swing.JComponent {
  private final Document myDocument;

  private final java.util.List<Object> myItems = new java.util.ArrayList<>();
  private Object mySelectedItem;
  private final ComboboxEditorTextField myEditorField;

  public EditorComboBox(Document document, Project project, FileType fileType) {
    myDocument = document;
    myEditorField = createEditorTextField(document, project, fileType, false);
  }

  /** The field that edits the text. */
  protected ComboboxEditorTextField createEditorTextField(Document document, Project project, FileType fileType, boolean isViewer) {
    return new ComboboxEditorTextField(document, project, fileType, isViewer);
  }

  public void addItem(Object item) {
    myItems.add(item);
  }

  public Object getSelectedItem() {
    return mySelectedItem;
  }

  public void setSelectedItem(Object item) {
    mySelectedItem = item;
  }

  public String getText() {
    return myDocument == null ? "" : myDocument.getText();
  }

  public void setText(String text) {
    if (myDocument != null) myDocument.setText(text);
  }
}
