package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiFile;

/**
 * A JavaScript file (or a file of one of its dialects).
 */
public interface JSFile extends PsiFile {
}
