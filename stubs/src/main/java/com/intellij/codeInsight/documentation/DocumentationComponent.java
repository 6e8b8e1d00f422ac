// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.documentation;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import javax.swing.JComponent;

public class DocumentationComponent extends javax.swing.JPanel {
  public static final com.intellij.openapi.editor.colors.ColorKey COLOR_KEY =
    com.intellij.openapi.editor.colors.ColorKey.createColorKey("DOCUMENTATION_COLOR");

  /** A component that shows the element's documentation (the stand-in's has none). */
  public static DocumentationComponent createAndFetch(Project project, PsiElement element, Disposable disposable) {
    return new DocumentationComponent();
  }

  public static DocumentationComponent createAndFetch(Project project, PsiElement element, Project parentDisposable) {
    return new DocumentationComponent();
  }

  private String myText = "";

  public String getText() {
    return myText;
  }

  public void setText(String text) {
    myText = text;
  }
}
