// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.javadoc;

import com.intellij.psi.PsiComment;

public interface PsiDocComment extends PsiComment {
}
