package com.intellij.sql.dialects.clickhouse.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlExpressionImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A ClickHouse lambda, {@code x -> body} or {@code (x, y) -> body}, as the higher-order functions take it ({@code arrayMap}). */
public class CHouseLambdaLiteral extends SqlExpressionImpl {
  public CHouseLambdaLiteral(@NotNull IElementType type) {
    super(type);
  }

  /** The type of the lambda's body; null where it has none or its type is not known. */
  public @Nullable SqlType getReturnType() {
    SqlExpression body = null;
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof SqlExpression) body = (SqlExpression)child;
    }
    SqlType type = body == null ? null : body.getSqlType();
    return type == null || type == SqlType.UNKNOWN ? null : type;
  }
}
