/*
 * Finds the comment right before a statement by stepping back over whitespace siblings; one shared
 * instance serves, as the constructor is private.
 */
package com.intellij.sql.editor;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.database.SqlNotebookManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlNotebookManagerImpl implements SqlNotebookManager {
  public static final SqlNotebookManagerImpl INSTANCE = new SqlNotebookManagerImpl();

  private SqlNotebookManagerImpl() {
  }

  @Override
  @SuppressWarnings("unchecked")
  public <E> @Nullable E getPrecedingComment(@NotNull E statement, @NotNull SyntaxTraverser.Api api) {
    if (!(statement instanceof PsiElement)) return null;
    PsiElement prev = ((PsiElement)statement).getPrevSibling();
    while (prev instanceof PsiWhiteSpace) prev = prev.getPrevSibling();
    // Null when there is no earlier sibling or the nearest non-whitespace one is not a comment.
    return prev instanceof PsiComment ? (E)prev : null;
  }
}
