// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.lang.jsp.extractInclude;

import com.intellij.psi.PsiElement;

/** The extract-include refactoring of the host: the text of a new file made from a range of markup. */
public class ExtractJspIncludeFileHandler {
  public static String getNewFileText(PsiElement first, PsiElement last, String prologue) {
    StringBuilder text = new StringBuilder(prologue == null ? "" : prologue);
    for (PsiElement e = first; e != null; e = e.getNextSibling()) {
      text.append(e.getText());
      if (e == last) break;
    }
    return text.toString();
  }

  /** The tag that holds the element. */
  public static com.intellij.psi.xml.XmlTag getParentTag(com.intellij.psi.xml.XmlTagChild child) {
    return com.intellij.psi.util.PsiTreeUtil.getParentOfType(child, com.intellij.psi.xml.XmlTag.class);
  }

  /** The namespaces of the tags from first to last (siblings) and of the tags within them. */
  public static java.util.Set<String> getUsedNamespaces(com.intellij.psi.xml.XmlTagChild first, com.intellij.psi.xml.XmlTagChild last) {
    java.util.Set<String> result = new java.util.LinkedHashSet<>();
    for (PsiElement e = first; e != null; e = e.getNextSibling()) {
      if (e instanceof com.intellij.psi.xml.XmlTag tag) result.add(tag.getNamespace());
      for (com.intellij.psi.xml.XmlTag tag : com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(e, com.intellij.psi.xml.XmlTag.class)) {
        result.add(tag.getNamespace());
      }
      if (e == last) break;
    }
    result.remove(null);
    return result;
  }
}
