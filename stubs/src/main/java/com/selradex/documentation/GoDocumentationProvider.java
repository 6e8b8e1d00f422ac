// Stand-in for the host platform: only what the parts call.
package com.selradex.documentation;

public class GoDocumentationProvider {
  public static String getReferenceText(com.intellij.psi.PsiElement element, boolean withPackage, boolean forLink) {
    return null;
  }

  /** A struct field's tag as HTML. */
  public static String calcTagMarkup(com.intellij.openapi.project.Project project, String tag) {
    return tag == null ? "" : com.intellij.openapi.util.text.StringUtil.escapeXmlEntities(tag);
  }

  /** The comments on the lines right above the element, top first. */
  public static java.util.List<com.intellij.psi.PsiComment> getUpperComments(com.intellij.psi.PsiElement element) {
    java.util.LinkedList<com.intellij.psi.PsiComment> result = new java.util.LinkedList<>();
    for (com.intellij.psi.PsiElement e = element == null ? null : element.getPrevSibling(); e != null; e = e.getPrevSibling()) {
      if (e instanceof com.intellij.psi.PsiComment) result.addFirst((com.intellij.psi.PsiComment)e);
      else if (!(e instanceof com.intellij.psi.PsiWhiteSpace) || e.getText().indexOf('\n') != e.getText().lastIndexOf('\n')) break;
    }
    return result;
  }

  /** The comments after the element on its line. */
  public static java.util.List<com.intellij.psi.PsiComment> getAfterComments(com.intellij.psi.PsiElement element) {
    java.util.List<com.intellij.psi.PsiComment> result = new java.util.ArrayList<>();
    for (com.intellij.psi.PsiElement e = element == null ? null : element.getNextSibling(); e != null; e = e.getNextSibling()) {
      if (e instanceof com.intellij.psi.PsiComment) result.add((com.intellij.psi.PsiComment)e);
      else if (!(e instanceof com.intellij.psi.PsiWhiteSpace) || e.getText().contains("\n")) break;
    }
    return result;
  }
}
