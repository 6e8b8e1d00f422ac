/*
 * Base of the request PSI interfaces; getTokenType gives the element type.
 */
package com.intellij.ws.http.request.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public interface HttpRequestCompositeElement extends PsiElement {
  IElementType getTokenType();
}
