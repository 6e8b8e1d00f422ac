// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.jsp.jspJava;

/** The method of a page's Java class whose body holds the page's scriptlets. */
public interface JspHolderMethod extends com.intellij.psi.PsiMethod {
}
