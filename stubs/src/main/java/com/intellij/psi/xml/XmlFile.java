// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.xml;

import com.intellij.psi.FileViewProvider;

import com.intellij.psi.PsiFile;

public interface XmlFile extends com.intellij.psi.PsiFile, XmlElement {
  XmlFile[] EMPTY_ARRAY = new XmlFile[0];


  default XmlDocument getDocument() {
    return null;
  }

  /**
   * Always null here, unlike IntelliJ, where a file's view provider is never null.
   */
  default FileViewProvider getViewProvider() {
    return null;
  }

  default long getModificationStamp() {
    return 0;
  }

  default XmlTag getRootTag() {
    XmlDocument document = getDocument();
    return document == null ? null : document.getRootTag();
  }
}
