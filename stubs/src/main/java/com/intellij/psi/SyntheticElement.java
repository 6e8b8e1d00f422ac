// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** An element that stands for no text of its own that a user wrote. */
public interface SyntheticElement extends PsiElement {
}
