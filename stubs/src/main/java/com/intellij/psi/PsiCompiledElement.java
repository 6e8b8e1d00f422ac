// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** An element of compiled code, with no source. */
public interface PsiCompiledElement extends PsiElement {
}
