package com.intellij.psi.impl.source.jsp;

import com.intellij.lang.ASTNode;
import com.intellij.psi.impl.source.xml.TagNameReference;

/** The reference of a tag's name in a JSP page. */
public class JspTagNameReference extends TagNameReference {
  public JspTagNameReference(ASTNode nameElement, boolean startTagFlag) {
    super(nameElement, startTagFlag);
  }
}
