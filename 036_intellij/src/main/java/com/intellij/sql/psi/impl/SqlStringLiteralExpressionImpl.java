/*
 * String literal that is typed as the dialect's default string type, acts as an injection host
 * with its own text escaper, and rewrites itself by parsing new text into a fresh expression.
 * getReference normally returns the inherited reference. When the literal sits directly in an
 * ORDER BY or GROUP BY clause, it builds a reference whose name is the literal's value and keeps
 * that reference only if it resolves.
 */
package com.intellij.sql.psi.impl;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlGroupByClause;
import com.intellij.sql.psi.SqlOrderByClause;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStringLiteralConcatenation;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlStringLiteralExpressionImpl extends SqlLiteralExpressionImpl implements SqlStringLiteralExpression {

  public SqlStringLiteralExpressionImpl(@NotNull IElementType elementType) {super(elementType);}

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlStringLiteralExpression(this);
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    return SqlTypeFactory.defaultType(SqlType.Category.STRING, SqlImplUtil.getSqlDialectSafe(this));
  }

  @Override
  public PsiReference getReference() {
    PsiElement parent = getParent();
    // we suspect there could be a member reference, since we're in order by/group by, not doing trick
    if (!(parent instanceof SqlOrderByClause) && !(parent instanceof SqlGroupByClause)) {
      return super.getReference();
    }

    if (parent instanceof SqlStringLiteralConcatenation) {
      return super.getReference();
    }

    // at this point we have group by/order by
    PsiElement finalParent = parent;
    SqlReferenceImpl reference = new SqlReferenceImpl(this) {
      @Override
      public SqlExpression getQualifierExpression() {
        // The qualifier is taken from the parent only when that parent is a reference expression,
        // and otherwise there is none.
        return finalParent instanceof SqlReferenceExpression ? ((SqlReferenceExpression)finalParent).getQualifierExpression() : null;
      }

      @NotNull
      @Override
      public String getReferenceName() {
        // The reference name is the literal's value from getValue, and a null value becomes an
        // empty name so the @NotNull contract holds.
        return StringUtil.notNullize(SqlStringLiteralExpressionImpl.this.getValue());
      }

      @Override
      public @NotNull TextRange getRangeInElement() {
        // The reference covers only the value range reported by the element manipulator, not the
        // literal's full text.
        return ElementManipulators.getValueTextRange(SqlStringLiteralExpressionImpl.this);
      }

      @Override
      public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
        // Renaming rewrites the literal's content through its manipulator instead of building a
        // new element by hand.
        return ElementManipulators.handleContentChange(SqlStringLiteralExpressionImpl.this, newElementName);
      }
    };

    // Resolution runs eagerly here, so ORDER BY 'total' keeps the special reference only if
    // 'total' resolves, and otherwise falls back to the inherited reference.
    return reference.resolve() != null ? reference : super.getReference();
  }

  @Override
  public @Nullable String getValue() {
    return SqlStringLiteralManipulator.getLiteralText(this);
  }

  public boolean isValidHost() {
    return true;
  }

  @Override
  public SqlStringLiteralExpressionImpl updateText(@NotNull String text) {
    // Parses the new text in this element's dialect with this element as context, and the
    // assertion requires a string literal before anything in the tree is replaced.
    SqlExpression expression = SqlPsiElementFactory.createExpressionFromText(text, SqlImplUtil.getSqlDialectSafe(this), this);
    assert expression instanceof SqlStringLiteralExpression : text + "-->" + expression;
    // replace returns the element now in the tree, so callers must use the returned value rather
    // than this.
    return (SqlStringLiteralExpressionImpl)replace(expression);
  }

  @Override
  public @NotNull LiteralTextEscaper<? extends PsiLanguageInjectionHost> createLiteralTextEscaper() {
    return new SqlStringLiteralEscaper(this);
  }
}
