// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** The text of a plain-text file. */
public interface PsiPlainText extends PsiElement {
}
