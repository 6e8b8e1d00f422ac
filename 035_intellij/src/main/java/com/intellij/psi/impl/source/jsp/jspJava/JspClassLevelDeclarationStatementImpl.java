package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.jsp.JspElementType;

/** A page's declaration among the statements of its holder method; its members belong to the page's class. */
public class JspClassLevelDeclarationStatementImpl extends CompositePsiElement implements JspClassLevelDeclarationStatement {
  public JspClassLevelDeclarationStatementImpl() {
    super(JspElementType.JSP_CLASS_LEVEL_DECLARATION_STATEMENT);
  }

  @Override
  public String toString() {
    return "JspClassLevelDeclarationStatement";
  }
}
