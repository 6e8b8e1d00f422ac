// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.documentation;

public class DocumentationManager {
  private static final DocumentationManager instance = new DocumentationManager();
  private static final com.intellij.lang.documentation.DocumentationProvider provider = new com.intellij.lang.documentation.DocumentationProvider() {};

  public static DocumentationManager getInstance(com.intellij.openapi.project.Project project) {
    return instance;
  }

  /** The element whose documentation is shown for the element at the caret; the stand-in finds none. */
  public com.intellij.psi.PsiElement findTargetElement(com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file, com.intellij.psi.PsiElement contextElement) {
    return null;
  }

  public String generateDocumentation(com.intellij.psi.PsiElement element, com.intellij.psi.PsiElement originalElement) {
    return null;
  }

  /** Writes a link to the element of the reference text, shown as the label (in code font unless plainLink). */
  public static void createHyperlink(StringBuilder buffer, String refText, String label, boolean plainLink) {
    buffer.append("<a href=\"psi_element://").append(refText).append("\">").append(plainLink ? label : "<code>" + label + "</code>").append("</a>");
  }

  public static com.intellij.lang.documentation.DocumentationProvider getProviderFromElement(com.intellij.psi.PsiElement element) {
    return provider;
  }
}
