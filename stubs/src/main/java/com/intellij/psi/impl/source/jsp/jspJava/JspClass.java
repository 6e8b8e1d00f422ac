// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.jsp.jspJava;

public interface JspClass extends com.intellij.psi.PsiClass {
}
