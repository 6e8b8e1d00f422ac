/*
 * Two doc comment element types, plus a factory that wraps every node as a generic PSI element
 * whatever its type.
 */
package com.intellij.ws.http.request.documentation.comments;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

/**
 * The element types of doc comments.
 */
public interface HttpDocCommentElementTypes {
  HttpDocElementType COMMENT_TEXT = new HttpDocElementType("COMMENT_TEXT");
  HttpDocElementType UNKNOWN = new HttpDocElementType("UNKNOWN");

  final class Factory {
    private Factory() {
    }

    public static PsiElement createElement(ASTNode node) {
      return new ASTWrapperPsiElement(node);
    }
  }
}
