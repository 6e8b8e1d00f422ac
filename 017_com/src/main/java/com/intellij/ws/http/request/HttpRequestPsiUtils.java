package com.intellij.ws.http.request;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.http.request.psi.HttpRequestBlock;
import com.intellij.ws.http.request.psi.HttpRequestElementTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HttpRequestPsiUtils {
  private HttpRequestPsiUtils() {
  }

  /**
   * The first sibling of the given type from the element on (the element itself included unless strict).
   */
  @Nullable
  public static PsiElement getNextSiblingByType(@Nullable PsiElement element, IElementType type, boolean strict) {
    PsiElement current = element == null ? null : strict ? element.getNextSibling() : element;
    for (; current != null; current = current.getNextSibling()) {
      if (current.getNode() != null && current.getNode().getElementType() == type) return current;
    }
    return null;
  }

  /**
   * The request blocks of the file, in order.
   */
  @NotNull
  public static HttpRequestBlock[] getRequestBlocks(@NotNull PsiFile file) {
    return PsiTreeUtil.getChildrenOfTypeAsList(file, HttpRequestBlock.class).toArray(new HttpRequestBlock[0]);
  }

  /**
   * From the start of the first block to the end of the last.
   */
  @NotNull
  public static TextRange getRequestsRange(@NotNull HttpRequestBlock first, @NotNull HttpRequestBlock last) {
    return new TextRange(first.getTextRange().getStartOffset(), last.getTextRange().getEndOffset());
  }

  /**
   * The next sibling that is not white space (nor a comment, when comments are skipped too).
   */
  @Nullable
  public static PsiElement getNextSiblingIgnoreWhitespace(@NotNull PsiElement element, boolean skipComments) {
    PsiElement next = element.getNextSibling();
    while (next != null && (isOfType(next, TokenType.WHITE_SPACE) || skipComments && isOfType(next, HttpRequestElementTypes.LINE_COMMENT))) {
      next = next.getNextSibling();
    }
    return next;
  }

  /**
   * The previous sibling that is not white space.
   */
  @Nullable
  public static PsiElement getPrevSiblingIgnoreWhitespace(@NotNull PsiElement element) {
    PsiElement prev = element.getPrevSibling();
    while (prev != null && isOfType(prev, TokenType.WHITE_SPACE)) {
      prev = prev.getPrevSibling();
    }
    return prev;
  }

  public static boolean isOfTypes(@Nullable PsiElement element, @NotNull TokenSet types) {
    return element != null && element.getNode() != null && types.contains(element.getNode().getElementType());
  }

  public static boolean isOfType(@Nullable PsiElement element, @NotNull IElementType type) {
    return element != null && element.getNode() != null && element.getNode().getElementType() == type;
  }
}
