package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiStatement;

/** A page's declaration ({@code <%! ... %>}), whose fields, methods and classes are members of the page's class. */
public interface JspClassLevelDeclarationStatement extends PsiStatement {
}
