/*
 * Gives a SQL literal node its visitor dispatch, an empty declaration scope and a type inferred
 * from the node's element type. Numeric and special literals refine the type by looking at their
 * last child token. Array literals build an array type from their first expression child. Every
 * other literal kind maps to a fixed category, which is then turned into the dialect's default
 * type for that category.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlLiteralExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlLiteralExpressionImpl extends SqlExpressionImpl implements SqlLiteralExpression {
  public SqlLiteralExpressionImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlLiteralExpression(this);
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor scopeProcessor, @NotNull ResolveState state, @Nullable PsiElement lastParent, @NotNull PsiElement place) {
    // A literal declares no names, so returning true lets resolution continue into the outer
    // scopes.
    return true;
  }

  @Override
  public @NotNull SqlType getSqlType() {
    IElementType type = getNode().getElementType();
    SqlType.Category category;
    if (type == SqlCompositeElementTypes.SQL_BOOLEAN_LITERAL) {
      category = SqlType.Category.BOOLEAN;
    }
    else if (type == SqlCompositeElementTypes.SQL_SPECIAL_LITERAL) {
      PsiElement last = getLastChild();
      IElementType lastType = last == null ? null : last.getNode().getElementType();
      // Only a trailing DEFAULT keyword yields a known category; any other special literal is
      // UNKNOWN.
      category = lastType == SqlCommonKeywords.SQL_DEFAULT ? SqlType.Category.DEFAULT : SqlType.Category.UNKNOWN;
    }
    else if (type == SqlCompositeElementTypes.SQL_NUMERIC_LITERAL) {
      PsiElement last = getLastChild();
      IElementType lastType = last == null ? null : last.getNode().getElementType();
      // A missing last child means there is no token to classify; an integer token gives INTEGER,
      // a float token gives REAL, and anything else stays UNKNOWN.
      if (lastType == null) {
        category = SqlType.Category.UNKNOWN;
      }
      else if (lastType == SqlTokens.SQL_INTEGER_TOKEN) {
        category = SqlType.Category.INTEGER;
      }
      else if (lastType == SqlTokens.SQL_FLOAT_TOKEN) {
        category = SqlType.Category.REAL;
      }
      else {
        category = SqlType.Category.UNKNOWN;
      }
    }
    else if (type == SqlCompositeElementTypes.SQL_ARRAY_LITERAL) {
      // Only the first expression child is consulted, e.g. an array whose first element is an
      // integer literal becomes an array of the dialect's default integer type.
      SqlExpression sqlExpression = PsiTreeUtil.getChildOfType(this, SqlExpression.class);
      if (sqlExpression != null) {
        return SqlArrayType.of(sqlExpression.getSqlType());
      }
      // An array with no expression child, such as an empty one, falls back to the generic ARRAY
      // category.
      category = SqlType.Category.ARRAY;
    }
    else if (type == SqlCompositeElementTypes.ODBC_ESCAPE) {
      category = SqlType.Category.STRING;
    }
    else if (type == SqlCompositeElementTypes.ODBC_GENERIC) {
      category = SqlType.Category.UNKNOWN;
    }
    else if (type == SqlCompositeElementTypes.ODBC_FUNCTION_CALL) {
      category = SqlType.Category.UNKNOWN;
    }
    else {
      // Any other element type is not expected for this class, so it fails with an error instead
      // of guessing a type.
      throw new AssertionError(type);
    }
    // The category alone is not a concrete type; the file's dialect picks the actual default type.
    SqlType defaultType = SqlTypeFactory.defaultType(category, SqlImplUtil.getSqlDialectSafe(this));
    return defaultType;
  }
}
