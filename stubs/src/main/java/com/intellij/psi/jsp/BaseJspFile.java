// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp;

import com.intellij.psi.xml.XmlFile;

public interface BaseJspFile extends XmlFile {
  BaseJspFile[] EMPTY_ARRAY = new BaseJspFile[0];

  /**
   * These defaults give null, false or empty; the platform leaves them abstract for each JSP file
   * to implement.
   */
  @Override
  default com.intellij.lang.jsp.JspxFileViewProvider getViewProvider() {
    return null;
  }

  default com.intellij.psi.xml.XmlTag[] getDirectiveTags(JspDirectiveKind directiveKind, boolean searchInIncludes) {
    return com.intellij.psi.xml.XmlTag.EMPTY;
  }

  default com.intellij.psi.xml.XmlTag createDirective(com.intellij.psi.xml.XmlTag context, JspDirectiveKind directiveKind) {
    return null;
  }

  default com.intellij.psi.PsiElement[] getContentsElements() {
    return com.intellij.psi.PsiElement.EMPTY_ARRAY;
  }

  default com.intellij.psi.PsiFile getBaseLanguageRoot() {
    return null;
  }

  default com.intellij.psi.xml.XmlTag getRootTag() {
    return null;
  }

  default boolean isTagPage() {
    return false;
  }

  default boolean isErrorPage() {
    return false;
  }

  default boolean isSessionPage() {
    return false;
  }

  /** The directives of the kind in this page (not in the pages it includes). */
  default com.intellij.psi.xml.XmlTag[] getDirectiveTagsInContext(JspDirectiveKind directiveKind) {
    return getDirectiveTags(directiveKind, false);
  }
}
