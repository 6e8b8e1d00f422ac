// Stand-in for the host platform: only what the parts call.
package com.intellij.application.options;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class CodeStyleAbstractPanel {
  public CodeStyleAbstractPanel() {
  }

  private CodeStyleSettings mySettings;

  public CodeStyleAbstractPanel(CodeStyleSettings settings) {
    mySettings = settings;
  }

  /** The settings that the page edits. */
  protected CodeStyleSettings getSettings() {
    return mySettings;
  }

  /** The stand-in host has no preview editor: the text is not shown. */
  protected void setEditorText(String text, boolean reformat) {
  }

  protected PsiFile createFileFromText(Project project, String text) {
    return null;
  }

  /** Tells the page's host that an option changed (the stand-in has no settings dialog to tell). */
  protected void somethingChanged() {
  }

  /** The stand-in host has no preview editor: the panel stays empty. */
  protected void installPreviewPanel(JPanel previewPanel) {
  }

  protected PsiFile doReformat(Project project, PsiFile psiFile) {
    return psiFile;
  }

  protected int getRightMargin() {
    return 0;
  }

  protected EditorHighlighter createHighlighter(EditorColorsScheme scheme) {
    return null;
  }

  protected FileType getFileType() {
    return null;
  }

  protected String getPreviewText() {
    return null;
  }

  public void apply(CodeStyleSettings settings) {
  }

  public boolean isModified(CodeStyleSettings settings) {
    return false;
  }

  public JComponent getPanel() {
    return null;
  }

  protected void resetImpl(CodeStyleSettings settings) {
  }

  protected String getTabTitle() {
    return "";
  }
}
