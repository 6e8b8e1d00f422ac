package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiComment;

/** A JSP comment among a page's Java code, taken as a comment of it. */
public interface JspJavaComment extends PsiComment {
}
