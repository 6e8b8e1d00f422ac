package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiImportList;

/** The Java imports of a page, which its page directives' "import" attributes declare. */
public interface JspxImportList extends PsiImportList {
}
