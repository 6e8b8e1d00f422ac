package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiMethodCallExpression;

/** A JSP expression in a page's Java: a call printing the expression's value. */
public interface JspMethodCall extends PsiMethodCallExpression {
}
