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

  public CodeStyleAbstractPanel(CodeStyleSettings settings) {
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
