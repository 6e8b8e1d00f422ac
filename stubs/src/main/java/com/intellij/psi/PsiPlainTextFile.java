// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A plain-text file. */
public interface PsiPlainTextFile extends PsiFile {
}
