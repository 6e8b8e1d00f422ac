/*
 * Decides whether a live template of the SQL statement kind may expand at a caret offset. The base
 * context must accept the offset, and the caret must also sit where a new SQL statement could
 * begin. isInContext combines the two checks. isAtSqlStatementStart walks the PSI tree around the
 * element at the offset: it climbs to the node that would start a statement, then looks backward
 * past whitespace and dummy blocks for a line break or a dialect statement separator.
 */
package com.intellij.sql.liveTemplates;

import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.lang.Language;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.impl.SqlImplUtil;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlStatementContextType extends TemplateContextType {
  @NotNull private final TemplateContextType myBaseContextType;

  protected SqlStatementContextType(@NotNull final String dbmsStr, @NotNull TemplateContextType baseContextType) {
    // The context ID is "SQL_STATEMENT_" followed by the dbms string, so each dialect string
    // yields a distinct ID.
    super("SQL_STATEMENT_" + dbmsStr, SqlBundle.message("label.sql.statements"), null);
    myBaseContextType = baseContextType;
  }

  @Override
  public boolean isInContext(@NotNull final PsiFile file, final int offset) {
    // The base check runs first, and the tree walk only happens when it passes.
    return myBaseContextType.isInContext(file, offset) && isAtSqlStatementStart(file, offset);
  }

  @NotNull
  @Override
  public TemplateContextType getBaseContextType() {
    return myBaseContextType;
  }

  /**
   * Returns true in four cases: the element at the offset begins an enclosing statement; the node
   * climbed to from it has no earlier sibling inside a statement or file; it is preceded by
   * whitespace containing a line break; or it is preceded by a leaf that the file's dialect lists
   * as a statement separator.
   */
  static boolean isAtSqlStatementStart(@NotNull PsiFile file, final int offset) {
    PsiElement element = file.findElementAt(offset);
    if (element == null || element instanceof PsiComment) {
      return false;
    }

    SqlStatement statement = PsiTreeUtil.getParentOfType(element, SqlStatement.class);
    // A caret on the first token of a parsed statement is accepted at once.
    if (statement != null && statement.getTextOffset() == element.getTextOffset()) {
      return true;
    }

    PsiElement parent = SqlImplUtil.sqlParent(element);
    // Only an error-element parent replaces the element; otherwise the walk starts from the
    // element itself.
    if (!(parent instanceof PsiErrorElement)) {
      parent = element;
    }

    if (parent instanceof LeafPsiElement) {
      PsiElement par = SqlImplUtil.sqlParent(parent);
      if (SqlImplUtil.getElementType(par) == SqlCompositeElementTypes.SQL_IDENTIFIER) {
        parent = par;
      }
    }

    PsiElement parentParent = parent == null ? null : SqlImplUtil.sqlParent(parent);
    // A file parent is accepted as is, while a statement or expression parent must end with the
    // node, so a token in the middle of one is rejected.
    if (!(parentParent instanceof SqlFile) &&
        (!(parentParent instanceof SqlStatement) && !(parentParent instanceof SqlExpression) ||
         parentParent.getLastChild() != parent)) {
      return false;
    }

    PsiElement prevSibling;
    if (parentParent instanceof SqlStatement || parentParent instanceof SqlFile) {
      prevSibling = parent.getPrevSibling();
      prevSibling = enterDummyBlockIfNeeded(prevSibling);
      if (prevSibling == null) {
        return true;
      }
    } else {
      // Inside an expression, climb until some ancestor has an earlier sibling; reaching the top
      // without one rejects the offset.
      PsiElement par = parent;
      while (par != null && par.getPrevSibling() == null) par = SqlImplUtil.sqlParent(par);
      prevSibling = par == null? null : par.getPrevSibling();
      if (prevSibling == null) {
        return false;
      }
    }

    while (prevSibling instanceof PsiWhiteSpace) {
      // Whitespace holding a newline means the node starts a new line, which counts as a statement
      // start.
      if (prevSibling.getText().contains("\n")) return true;
      prevSibling = enterDummyBlockIfNeeded(prevSibling.getPrevSibling());
    }

    if (!(prevSibling instanceof LeafPsiElement)) {
      return false;
    }

    Language language = file.getLanguage();
    if (!(language instanceof SqlLanguageDialect)) {
      return false;
    }

    IElementType elementType = ((LeafPsiElement)prevSibling).getElementType();
    // Otherwise the nearest preceding leaf must be one of the dialect's statement separators.
    return ((SqlLanguageDialect)language).getStatementSeparators().contains(elementType);
  }

  @Nullable
  private static PsiElement enterDummyBlockIfNeeded(@Nullable PsiElement prevSibling) {
    // Dummy blocks are entered through their last child, repeatedly, so the real preceding token
    // is tested rather than the block.
    while(isDummyBlock(prevSibling)) {
      prevSibling = prevSibling.getLastChild();
    }
    return prevSibling;
  }

  @Contract("null -> false")
  private static boolean isDummyBlock(@Nullable PsiElement psiElement) {
    return PsiUtilCore.getElementType(psiElement) == SqlElementTypes.SQL_DUMMY_BLOCK;
  }
}
