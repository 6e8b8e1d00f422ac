/*
 * Offers, while names are being resolved inside a call statement, the named arguments of the
 * called routine as implicit declarations, and then falls through to the declarations that any
 * statement provides.
 */
package com.intellij.sql.dialects.sybase.psi;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlImplicitDeclarationsProvider;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.impl.SqlFunctionCallExpressionImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlStatementImpl;

import org.jetbrains.annotations.NotNull;

public class AseCallStatementImpl extends SqlStatementImpl implements SqlImplicitDeclarationsProvider {
  public AseCallStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
    // A null element type ends here in an IllegalArgumentException that names the elementType
    // constructor parameter.
    if (elementType == null) {
      $$$reportNull$$$0(0);
    }
  }

  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // When the processor is not collecting ARGUMENT kinds, returning true keeps the resolve walk
    // going, but this statement offers nothing, not even the inherited declarations.
    if (!SqlImplUtil.isProcessingOneOf(processor, ObjectKind.ARGUMENT)) {
      return true;
    }
    else {
      SqlReferenceExpression funRef = (SqlReferenceExpression)findChildByType(SqlCompositeElementTypes.SQL_ANY_CALLABLE_REFERENCE);
      // Each named-argument symbol goes to the processor with the caller's state; false means the
      // processor asked to stop, so the walk ends and false propagates.
      if (!SqlFunctionCallExpressionImpl.processNamedArgument((DasSymbol symbol) -> processor.execute(symbol, state), funRef, place)) {
        return false;
      }
      else {
        // Only reached when no named argument stopped the processor, so inherited context
        // declarations come after the named arguments.
        return super.processImplicitContextDeclarations(processor, state, lastParent, place);
      }
    }
  }

  private static void $$$reportNull$$$0(int index) {
    String message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
    throw new IllegalArgumentException(String.format(message, "elementType", "com/intellij/sql/dialects/sybase/psi/AseCallStatementImpl", "<init>"));
  }
}
