package com.intellij.ws.http.request.documentation.comments;

import com.intellij.psi.PsiElement;

/**
 * A doc comment above a request: "#" lines whose tags, such as "@name", describe the request.
 */
public interface HttpDocComment extends PsiElement {
}
