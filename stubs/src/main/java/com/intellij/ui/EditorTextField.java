// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;

/** A text field over a document; no editor is made for it here (getEditor gives none). */
public class EditorTextField extends javax.swing.JComponent {
  public static final com.intellij.openapi.util.Key<Boolean> SUPPLEMENTARY_KEY = com.intellij.openapi.util.Key.create("Supplementary");

  /** Sets the editor up as a one-line field: nothing to do for the stand-in's editors. */
  public static void setupTextFieldEditor(EditorEx editor) {
  }

  /** Selects the whole text. */
  public void selectAll() {
  }

  private Document myDocument;
  private final java.util.List<EditorSettingsProvider> mySettingsProviders = new java.util.ArrayList<>();
  private int myCaretPosition;

  public EditorTextField() {
    this("");
  }

  private FileType myFileType;
  private String myPlaceholder;

  /** The text shown while the field is empty. */
  public void setPlaceholder(String placeholder) {
    myPlaceholder = placeholder;
  }

  public String getPlaceholder() {
    return myPlaceholder;
  }

  /** The field shows the document, as text of the file type. */
  public void setNewDocumentAndFileType(FileType fileType, Document document) {
    myFileType = fileType;
    myDocument = document;
  }

  /** The file type of the text (its language); the stand-in keeps it. */
  public void setFileType(FileType fileType) {
    myFileType = fileType;
  }

  public FileType getFileType() {
    return myFileType;
  }

  public void setPreferredWidth(int width) {
    setPreferredSize(new java.awt.Dimension(width, getPreferredSize().height));
  }

  public void ensureWillComputePreferredSize() {
  }

  public EditorTextField(String text) {
    myDocument = new DocumentImpl(text);
  }

  public EditorTextField(Project project, FileType fileType) {
    this("", project, fileType);
  }

  public EditorTextField(String text, Project project, FileType fileType) {
    this(text);
  }

  public EditorTextField(Document document, Project project, FileType fileType, boolean isViewer, boolean oneLineMode) {
    this(document, project, fileType);
  }

  /** The editor the field shows (made by the host). */
  protected EditorEx createEditor() {
    return getEditor();
  }

  public Object getData(String dataId) {
    return null;
  }

  public void setFontInheritedFromLAF(boolean b) {
  }

  public EditorTextField(Document document, Project project, FileType fileType, boolean isViewer) {
    this(document, project, fileType);
  }

  public EditorTextField(Document document, Project project, FileType fileType) {
    myDocument = document;
  }

  public String getText() {
    return myDocument.getText();
  }

  public void setText(String text) {
    myDocument.setText(text == null ? "" : text);
  }

  public Document getDocument() {
    return myDocument;
  }

  public void setDocument(Document document) {
    myDocument = document;
  }

  /** Whether the field holds one line only. */
  protected boolean isOneLineMode() {
    return true;
  }

  public void setCaretPosition(int position) {
    myCaretPosition = position;
  }

  public int getCaretPosition() {
    return myCaretPosition;
  }

  public javax.swing.JComponent getComponent() {
    return this;
  }

  public EditorEx getEditor() {
    return null;
  }

  public void addDocumentListener(com.intellij.openapi.editor.event.DocumentListener listener) {
    myDocument.addDocumentListener(listener);
  }

  /** The component that takes the focus. */
  public javax.swing.JComponent getFocusTarget() {
    return this;
  }

  public void addSettingsProvider(EditorSettingsProvider provider) {
    mySettingsProviders.add(provider);
  }
}
