package com.intellij.sql.psi;

import com.intellij.database.model.DasObject;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.impl.SqlImplUtil;
import org.jetbrains.annotations.Nullable;

/** A CREATE TRIGGER statement. */
public interface SqlCreateTriggerStatement extends SqlCreateStatement {
  /** The table the trigger is on: what its table reference resolves to. */
  default @Nullable DasObject getTable() {
    for (SqlReferenceExpression ref : PsiTreeUtil.<SqlReferenceExpression>findChildrenOfType(this, SqlReferenceExpression.class)) {
      if (ref.getNode().getElementType() == SqlCompositeElementTypes.SQL_TABLE_REFERENCE) return SqlImplUtil.unwrapPsiToObject(ref.resolve());
    }
    return null;
  }

  /** The call of the routine the trigger runs: the last call in it that is inside no other call. */
  default @Nullable SqlFunctionCallExpression getTriggerProcedure() {
    SqlFunctionCallExpression last = null;
    for (SqlFunctionCallExpression call : PsiTreeUtil.<SqlFunctionCallExpression>findChildrenOfType(this, SqlFunctionCallExpression.class)) {
      if (PsiTreeUtil.getParentOfType(call, SqlFunctionCallExpression.class, true) == null) last = call;
    }
    return last;
  }
}
