// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp.el;

public interface ELVariable extends ELExpression, com.intellij.psi.PsiNamedElement {
}
