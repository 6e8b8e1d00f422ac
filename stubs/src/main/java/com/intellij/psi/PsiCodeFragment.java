// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A file of a piece of code typed outside any file (an expression, a reference), read in the context it is given. */
public interface PsiCodeFragment extends PsiFile {
}
