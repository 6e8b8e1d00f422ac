// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A constant of an enum. */
public interface PsiEnumConstant extends PsiField {
}
