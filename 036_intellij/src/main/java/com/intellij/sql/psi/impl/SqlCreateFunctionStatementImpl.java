/*
 * PSI element for a CREATE FUNCTION statement, extending the procedure element so that its routine
 * kind reports as a function. Under Microsoft dialects, its body also includes the query held
 * inside the RETURNS clause, so walks over the body reach that query as well.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasRoutine;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReturnsClause;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

public class SqlCreateFunctionStatementImpl extends SqlCreateProcedureStatementImpl {
  public SqlCreateFunctionStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateFunctionStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub);
  }

  @Override
  public @NotNull DasRoutine.Kind getRoutineKind() {
    return DasRoutine.Kind.FUNCTION;
  }

  @Override
  public @NotNull JBIterable<? extends SqlElement> getBody() {
    // The dialect is looked up for every call, and only Microsoft database systems take this
    // branch.
    if (SqlImplUtil.getSqlDialectSafe(this).getDbms().isMicrosoft()) {
      SqlReturnsClause returnArgument = getReturnArgument();
      if (returnArgument == null) return super.getBody();

      // a table-valued function keeps its query inside the RETURNS clause
      SqlExpression returnType = PsiTreeUtil.getChildOfType(returnArgument.getTypeElement(), SqlQueryExpression.class);
      // The query comes first and the regular body follows; if the return type holds no query
      // expression, `JBIterable.of` yields nothing for the null, and only the regular body
      // remains.
      return JBIterable.<SqlElement>of(returnType).append(super.getBody());
    }
    return super.getBody();
  }
}
