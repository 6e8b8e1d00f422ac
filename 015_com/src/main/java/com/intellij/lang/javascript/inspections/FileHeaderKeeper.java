package com.intellij.lang.javascript.inspections;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps a file's header comment (a licence, a file comment) at the top of the scope when code is inserted before it:
 * made before the insertion, it sees the header as it was; after it, the header can be moved back to the top.
 */
public class FileHeaderKeeper {
  private final @Nullable PsiElement myScope;
  private final @Nullable PsiElement myHeader;

  public FileHeaderKeeper(@Nullable PsiElement scope) {
    myScope = scope;
    PsiElement first = scope == null ? null : firstNonWhiteSpace(scope.getFirstChild());
    myHeader = first instanceof PsiComment ? first : null;
  }

  /** Whether the header is still there but no longer the first thing in the scope. */
  public boolean canMove() {
    if (myScope == null || myHeader == null || !myHeader.isValid() || !myScope.isValid()) return false;
    PsiElement first = firstNonWhiteSpace(myScope.getFirstChild());
    return first != null && first != myHeader;
  }

  /** Moves the header back before everything else in the scope. */
  public void moveHeader() {
    if (!canMove()) return;
    PsiElement first = firstNonWhiteSpace(myScope.getFirstChild());
    myScope.addBefore(myHeader.copy(), first);
    myHeader.delete();
  }

  private static @Nullable PsiElement firstNonWhiteSpace(@Nullable PsiElement element) {
    while (element instanceof PsiWhiteSpace) element = element.getNextSibling();
    return element;
  }
}
