/*
 * Implements the Inline CTE refactoring for SQL, replacing a common table expression from a
 * non-recursive WITH clause with its own query at its single table reference, then deleting the
 * definition. inlineElement finds the references and runs inlineOp inside one write command with
 * post-processing formatting suspended. inlineOp sorts the references with classifyRefs and
 * validates them through checkCanInline and getError. It then substitutes the subquery and renames
 * alias references in inlineSubQuery, removes the definition, restores the caret and reformats the
 * main query. Each detected problem is shown as an error hint under the Inline CTE title.
 */
package com.intellij.sql.refactoring.inline;

import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.impl.source.PostprocessReformattingAspect;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlWithClause;
import com.intellij.sql.psi.SqlWithQueryExpression;
import com.intellij.sql.psi.impl.SqlNamedQueryDefinitionImpl;
import com.intellij.sql.refactoring.SqlSubqueryUtils;
import com.intellij.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCteInlineHandler extends SqlInlineActionHandler {
  /**
   * No help topic is attached to any error hint shown by this handler.
   */
  private static final String HELP_ID = null;
  
  @Override
  public boolean canInlineElement(PsiElement element) {
    // Only a named query definition element qualifies; any other element is rejected.
    SqlNamedQueryDefinitionImpl q = resolveToNamedQueryDefinition(element);
    if (q == null) return false;
    SqlWithClause with = ObjectUtils.tryCast(q.getParent(), SqlWithClause.class);
    // Recursive WITH clauses are refused here and checked again in getError when the inline
    // actually runs.
    return with != null && !with.isRecursive();
  }

  @Override
  public void inlineElement(@NotNull Project project, Editor editor, PsiElement element) {
    SqlNamedQueryDefinitionImpl query = resolveToNamedQueryDefinition(element);
    if (query == null) return;

    // The search is limited to the definition's use scope; classifyRefs later skips any reference
    // whose element is the definition itself.
    Collection<PsiReference> refs = ReferencesSearch.search(query, query.getUseScope(), false).findAll();
    // Fewer than two results is reported as no usages before any write command starts.
    if (refs.size() < 2) {
      CommonRefactoringUtil.showErrorHint(project, editor, SqlBundle.message("dialog.message.no.usages.found"), SqlBundle.message("dialog.title.inline.cte"), HELP_ID);
      return;
    }

    // Automatic post-processing formatting is suspended around the write command, which covers
    // only the element's file; inlineOp reformats the main query itself at the end.
    PostprocessReformattingAspect.getInstance(project).disablePostprocessFormattingInside((Runnable)() -> 
      WriteCommandAction.runWriteCommandAction(project, SqlBundle.message("command.name.inline.cte"), "Inline CTE", () -> inlineOp(project, editor, refs, query), new PsiFile[]{element.getContainingFile()})
    );
  }

  /**
   * Replaces the one table reference with the CTE's query and renames each alias reference to the
   * alias the inlined subquery ends up with. The first element of the returned list is the inlined
   * position, which inlineOp uses to place the caret.
   */
  private static @NotNull List<PsiElement> inlineSubQuery(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element, @NotNull Collection<PsiElement> alias, @NotNull SqlNamedQueryDefinitionImpl query) {
    SqlExpression expression = query.getExpression();
    // getError has already rejected a definition without a query when this is called from
    // inlineOp.
    assert expression != null;
    
    List<PsiElement> result = new ArrayList<>();

    String subQueryAlias = query.getName();
    if (StringUtil.isEmpty(subQueryAlias)) subQueryAlias = "cte_alias";

    // Example: for FROM cte AS c, the alias c is kept, cte becomes the parenthesized query and
    // qualifiers are renamed to c; for a bare FROM cte, the reference becomes the query aliased as
    // cte.
    SqlAsExpression asExpression = ObjectUtils.tryCast(element.getParent(), SqlAsExpression.class);
    if (asExpression != null) {
      subQueryAlias = asExpression.getName();
      element.replace(SqlSubqueryUtils.parenthesized(expression));
      result.add(asExpression);
    } else {
      result.add(element.replace(SqlSubqueryUtils.aliased(expression, subQueryAlias)));
    }

    for (PsiElement aliasElement : alias) {
      SqlReferenceExpression identifier = ObjectUtils.tryCast(aliasElement, SqlReferenceExpression.class);
      // A non-identifier alias reference only produces a hint and is left as is, while the
      // remaining ones are still renamed.
      if (identifier == null) {
        CommonRefactoringUtil.showErrorHint(project, editor, SqlBundle.message("dialog.message.alias.not.identifier"), SqlBundle.message("dialog.title.inline.cte"), HELP_ID);
        continue;
      }

      identifier.setName(subQueryAlias);
      result.add(identifier);
    }
    return result;
  }

  private static void inlineOp(@NotNull Project project, @NotNull Editor editor, @NotNull Collection<PsiReference> refs, @NotNull SqlNamedQueryDefinitionImpl query) {
    List<PsiElement> substitute = new ArrayList<>();
    List<PsiElement> alias = new ArrayList<>();
    // Table references go to substitute and column or plain references go to alias; any other kind
    // only produces a hint.
    classifyRefs(project, editor, query, refs, substitute, alias);

    // A failed check returns before any PSI element is changed.
    if (!checkCanInline(project, editor, query, substitute)) return;
    List<PsiElement> res = inlineSubQuery(project, editor, substitute.get(0), alias, query);

    // The main query is looked up while the definition still exists, so the caret offset can be
    // measured against it.
    SqlExpression ex = getQueryExpression(project, editor, query);
    if (ex == null) return;

    // keep the caret at the same place relative to the main query once the CTE definition is removed
    int offset = res.get(0).getTextOffset() - ex.getTextRange().getStartOffset();
    // The returned expression may still be a WITH expression, in which case its inner query serves
    // as the base for the caret and the reformatting.
    ex = SqlSubqueryUtils.removeCteDefinition(query);
    ex = getExpressionFromExOrWithEx(ex);

    // Example: if the inlined reference started 30 characters after the main query's start, the
    // caret goes 30 characters after the main query's new start.
    int caretOffset = ex.getTextRange().getStartOffset() + offset;
    // Pending PSI changes are applied to the document first so that the caret moves within the
    // updated text.
    PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(editor.getDocument());
    editor.getCaretModel().moveToOffset(caretOffset);

    TextRange range = ex.getTextRange();
    // Only the main query's range is reformatted, since automatic post-processing is switched off.
    CodeStyleManager.getInstance(project).reformatText(ex.getContainingFile(), range.getStartOffset(), range.getEndOffset());
  }

  /**
   * Returns the inner query of a WITH expression, or ex itself when it is not one or has no inner
   * query.
   */
  private static SqlExpression getExpressionFromExOrWithEx(SqlExpression ex) {
    SqlWithQueryExpression withEx = ObjectUtils.tryCast(ex, SqlWithQueryExpression.class);
    SqlExpression inner = withEx != null ? withEx.getExpression() : null;
    return inner != null ? inner : ex;
  }

  private static SqlExpression getQueryExpression(Project project, Editor editor, SqlNamedQueryDefinitionImpl el) {
    // The WITH query expression is expected two levels up, with the WITH clause in between.
    SqlWithQueryExpression with = ObjectUtils.tryCast(el.getParent().getParent(), SqlWithQueryExpression.class);
    if (with == null) {
      CommonRefactoringUtil.showErrorHint(project, editor, SqlBundle.message("dialog.message.failed.to.find.with.expression"), SqlBundle.message("dialog.title.inline.cte"), HELP_ID);
      return null;
    }
    return with.getExpression();
  }

  private static void classifyRefs(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement exclude, @NotNull Collection<PsiReference> refs, @NotNull Collection<PsiElement> substitute, @NotNull Collection<PsiElement> alias) {
    for (PsiReference ref : refs) {
      PsiElement el = ref.getElement();
      if (el == exclude) continue;
      // Column and plain references are the qualifiers later renamed to the subquery alias; table
      // references mark where the query itself is substituted.
      if (el.getNode().getElementType() == SqlCompositeElementTypes.SQL_COLUMN_REFERENCE || el.getNode().getElementType() == SqlCompositeElementTypes.SQL_REFERENCE) {
        alias.add(el);
      }
      else if (el.getNode().getElementType() == SqlCompositeElementTypes.SQL_TABLE_REFERENCE) {
        substitute.add(el);
      }
      else {
        CommonRefactoringUtil.showErrorHint(project, editor, SqlBundle.message("dialog.message.unexpected.reference.type"), SqlBundle.message("dialog.title.inline.cte"), HELP_ID);
      }
    }
  }

  @Nullable
  private static SqlNamedQueryDefinitionImpl resolveToNamedQueryDefinition(@Nullable PsiElement element) {
    return ObjectUtils.tryCast(element, SqlNamedQueryDefinitionImpl.class);
  }

  private static boolean checkCanInline(@NotNull Project project, @NotNull Editor editor, @NotNull SqlNamedQueryDefinitionImpl query, @NotNull List<PsiElement> substitute) {
    String error = getError(query, substitute);
    if (error != null) {
      CommonRefactoringUtil.showErrorHint(project, editor, error, SqlBundle.message("dialog.title.inline.cte"), HELP_ID);
      return false;
    }
    return true;
  }

  @Nullable
  private static @NlsContexts.DialogMessage String getError(@NotNull SqlNamedQueryDefinitionImpl query, @NotNull List<PsiElement> substitute) {
    // Exactly one table reference is required: zero means nothing to inline, while two or more
    // mean too many places.
    if (substitute.size() != 1) {
      return substitute.isEmpty() ? SqlBundle.message("dialog.message.nothing.to.inline") : SqlBundle.message("dialog.message.too.many.places.to.inline");
    }

    SqlWithQueryExpression withEx = ObjectUtils.tryCast(query.getParent().getParent(), SqlWithQueryExpression.class);
    if (withEx == null) return SqlBundle.message("dialog.message.with.clause.can.not.be.found");
    if (withEx.getWithClause().isRecursive()) return SqlBundle.message("dialog.message.can.not.inline.recursive.cte");

    // Both the main query after the WITH clause and the CTE's own query must exist for the
    // substitution.
    if (withEx.getExpression() == null || query.getExpression() == null) return SqlBundle.message("dialog.message.with.clause.without.query");
    return null;
  }
}
