package com.intellij.ws.http.request.documentation.comments.psi;

import com.intellij.psi.PsiElement;

/**
 * A tag in a doc comment, such as "@name".
 */
public interface HttpDocCommentTag extends PsiElement {
}
