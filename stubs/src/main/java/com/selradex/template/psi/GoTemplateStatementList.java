// Stand-in for the host platform: only what the parts call.
package com.selradex.template.psi;

import com.intellij.psi.PsiElement;

/** The statements of a template or of a block. */
public interface GoTemplateStatementList extends PsiElement {
}
