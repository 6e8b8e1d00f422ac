// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

import com.intellij.psi.PsiElement;

public interface GoStringLiteral extends PsiElement {
}
