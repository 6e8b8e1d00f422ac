package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiStatement;

/** Template text among a page's Java code, taken as a statement of it. */
public interface JspTemplateStatement extends PsiStatement {
}
