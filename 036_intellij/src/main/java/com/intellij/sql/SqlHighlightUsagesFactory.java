package com.intellij.sql;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlInsertDmlInstruction;
import com.intellij.sql.psi.SqlInsertStatement;
import com.intellij.sql.psi.SqlTableType;

import java.util.function.BiConsumer;

import org.jetbrains.annotations.NotNull;

/** The usages of SQL elements; here, the columns a value of an INSERT goes into. */
public final class SqlHighlightUsagesFactory {
  private SqlHighlightUsagesFactory() {
  }

  /**
   * Hands the consumer each target column, with its name, that the value at the column indices from start (inclusive)
   * to end (exclusive) of the INSERT's rows goes into: the named columns, else all of the target's.
   */
  public static void processColumnElements(@NotNull PsiElement value, int start, int end,
                                           @NotNull BiConsumer<? super PsiElement, ? super String> consumer) {
    SqlInsertStatement insert = PsiTreeUtil.getParentOfType(value, SqlInsertStatement.class);
    SqlInsertDmlInstruction instruction = insert == null ? null : insert.getDmlInstruction();
    if (instruction == null) return;
    SqlTableType target = instruction.getTargetType();
    for (int i = Math.max(start, 0); i < Math.min(end, target.getColumnCount()); i++) {
      PsiElement column = target.getColumnElement(i);
      if (column != null) consumer.accept(column, target.getColumnName(i));
    }
  }
}
