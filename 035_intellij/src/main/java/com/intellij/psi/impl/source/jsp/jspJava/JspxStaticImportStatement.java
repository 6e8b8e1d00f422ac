package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiImportStaticStatement;

/** A static import ("static a.B.member") of a page directive's "import" attribute. */
public class JspxStaticImportStatement extends JspxImportStatementImpl implements PsiImportStaticStatement {
  JspxStaticImportStatement(JspxImportList importList, JspxImportListAttribute attribute, TextRange range) {
    super(importList, attribute, range);
  }

  /** The member's or class's name after "static ". */
  @Override
  public String getQualifiedName() {
    return getText().substring("static".length()).trim();
  }
}
