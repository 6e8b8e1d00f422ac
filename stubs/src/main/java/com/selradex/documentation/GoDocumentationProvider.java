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
}
