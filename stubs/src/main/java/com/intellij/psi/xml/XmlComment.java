// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.xml;

public interface XmlComment extends XmlElement, com.intellij.psi.PsiComment, XmlTagChild {

  default String getCommentText() {
    return getText();
  }
}
