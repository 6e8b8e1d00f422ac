package com.intellij.lang.javascript.psi.jsdoc;

import com.intellij.psi.PsiComment;

/**
 * A documentation comment (one that opens with a slash and two stars).
 */
public interface JSDocComment extends PsiComment {
}
