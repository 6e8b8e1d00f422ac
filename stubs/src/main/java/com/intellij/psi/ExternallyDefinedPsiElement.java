// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** An element that stands in a file for a declaration made elsewhere. */
public interface ExternallyDefinedPsiElement extends PsiElement {
}
