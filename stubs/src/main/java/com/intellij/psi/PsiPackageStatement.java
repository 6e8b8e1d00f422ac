// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A Java file's package statement. */
public interface PsiPackageStatement extends PsiElement {
}
