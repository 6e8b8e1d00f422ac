package com.intellij.sql.injection;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlInsertDmlInstruction;
import com.intellij.sql.psi.SqlSetAssignment;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlValuesExpression;

import java.util.Collections;
import java.util.Set;

/** What the SQL type injections look at in a host: its SQL types and a comment naming its language. */
public final class SqlTypeBasedInjector {
  private SqlTypeBasedInjector() {
  }

  /** Whether a comment right before the host names the language injected into it ({@code language=ID}). */
  public static boolean isInjectedByComment(PsiLanguageInjectionHost host) {
    PsiElement leaf = PsiTreeUtil.prevLeaf(host);
    while (leaf instanceof PsiWhiteSpace) leaf = PsiTreeUtil.prevLeaf(leaf);
    return leaf instanceof PsiComment && leaf.getText().contains("language=");
  }

  /**
   * The SQL types the host's value takes: the type of the column or variable it is assigned to (SET), inserted into
   * (INSERT's column list) or compared to (the other operand); none where the code model gives no type.
   */
  public static Set<String> getTypesFor(PsiLanguageInjectionHost host) {
    SqlType type = null;
    PsiElement parent = host.getParent();
    if (parent instanceof SqlSetAssignment && ((SqlSetAssignment)parent).getLValue() instanceof SqlExpression) {
      type = ((SqlExpression)((SqlSetAssignment)parent).getLValue()).getSqlType();
    }
    else if (parent instanceof SqlBinaryExpression) {
      SqlBinaryExpression binary = (SqlBinaryExpression)parent;
      SqlExpression other = binary.getLOperand() == host ? binary.getROperand() : binary.getLOperand();
      if (other != null) type = other.getSqlType();
    }
    else if (parent instanceof SqlExpressionList) {
      SqlInsertDmlInstruction insert = PsiTreeUtil.getParentOfType(parent, SqlInsertDmlInstruction.class);
      SqlValuesExpression rows = insert == null ? null : insert.getValuesExpression();
      if (rows != null && rows.getExpressions().contains(parent)) {
        SqlTableType columns = insert.getTargetType();
        int index = ((SqlExpressionList)parent).getExpressionList().indexOf(host);
        if (index >= 0 && index < columns.getColumnCount()) type = columns.getColumnType(index);
      }
    }
    return type == null || type.getCategory() == SqlType.Category.UNKNOWN ? Collections.emptySet() : Set.of(type.getDisplayName());
  }
}
