/*
 * Editor action that extracts the subquery at the caret into a named common table expression.
 * update shows the action whenever an editor and a file are available, and enables it only when
 * the found query is a subquery of its enclosing query and the file supports CTEs. invoke repeats
 * those checks, also requires that extraction loses no context, and then delegates to
 * SqlSubqueryUtils.extractCte.
 */
package com.intellij.sql.refactoring;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;
import com.intellij.sql.psi.SqlExpression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlExtractNamedQueryAction extends AnAction {
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    invoke(getEditor(e), getPsiFile(e));
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    Presentation presentation = e.getPresentation();

    Editor editor = getEditor(e);
    PsiFile file = getPsiFile(e);

    boolean visible = editor != null && file != null;
    boolean enabled = visible;

    if (enabled) {
      SqlExpression subquery = SqlSubqueryUtils.smartFindQuery(editor, file);
      SqlExpression query = SqlSubqueryUtils.findEnclosingQueryWithContext(subquery);

      enabled = SqlSubqueryUtils.isSubquery(query, subquery) && SqlSubqueryUtils.isCTESupported(file);
    }

    presentation.setVisible(visible);
    presentation.setEnabled(enabled);
  }

  /**
   * Returns without any message when a check fails; the CTE support check comes first, so no query
   * lookup is done for files that lack it.
   */
  public void invoke(Editor editor, PsiFile file) {
    if (!SqlSubqueryUtils.isCTESupported(file)) {
      return;
    }

    SqlExpression subquery = SqlSubqueryUtils.smartFindQuery(editor, file);
    SqlExpression query = SqlSubqueryUtils.findEnclosingQueryWithContext(subquery);

    if (!SqlSubqueryUtils.isSubquery(query, subquery)) {
      return;
    }

    if (!SqlSubqueryUtils.canExtractWithoutContextLoss(subquery)) {
      return;
    }

    SqlSubqueryUtils.extractCte(editor.getProject(), editor, file, subquery, query);
  }

  @Nullable
  private static Editor getEditor(@NotNull AnActionEvent e) {
    return e.getData(CommonDataKeys.EDITOR);
  }

  @Nullable
  private static PsiFile getPsiFile(@NotNull AnActionEvent e) {
    return e.getData(CommonDataKeys.PSI_FILE);
  }
}
