// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A Java module's declaration. */
public interface PsiJavaModule extends PsiElement {
}
