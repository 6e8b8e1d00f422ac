package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiWhileStatement;

/** A JSP action in a page's Java: a loop without condition whose body is the action's body. */
public interface JspWhileStatement extends PsiWhileStatement {
}
