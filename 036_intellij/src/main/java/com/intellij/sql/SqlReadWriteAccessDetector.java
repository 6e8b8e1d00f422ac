/*
 * Classifies SQL elements and references as read, write or read-write access for usage
 * highlighting. getReferenceAccess sends typed objects and aliases to getExpressionAccess. It
 * sends a definition's own name element to isDeclarationWriteAccess. getExpressionAccess tries its
 * cases in order: definitions, left side of an assignment, insert column lists, then SET clause
 * targets. Any element that matches none of these is Read.
 */
package com.intellij.sql;

import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTypedObject;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlInsertStatement;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlSetClause;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableDefinition;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.sql.psi.impl.SqlImplUtil;

import org.jetbrains.annotations.NotNull;

public class SqlReadWriteAccessDetector extends ReadWriteAccessDetector {
  @Override
  public boolean isReadWriteAccessible(@NotNull PsiElement element) {
    DasObject obj = SqlImplUtil.unwrapPsiToObject(element);
    // Only tables, typed objects and builtin functions take part in read/write highlighting; any
    // other unwrapped object is excluded.
    return obj instanceof DasTable || obj instanceof DasTypedObject || obj instanceof BuiltinFunction;
  }

  @Override
  public boolean isDeclarationWriteAccess(@NotNull PsiElement element) {
    // A declaration counts as a write when it supplies a value: a variable initializer, a table
    // built from a query, or a typed object's default.
    if (element instanceof SqlVariableDefinition) {
      return ((SqlVariableDefinition)element).getInitializer() != null;
    }
    else if (element instanceof SqlTableDefinition) {
      return ((SqlTableDefinition)element).getQueryExpression() != null;
    }
    else if (element instanceof DasTypedObject) {
      return ((DasTypedObject)element).getDefault() != null;
    }
    return false;
  }

  @Override
  public @NotNull Access getReferenceAccess(@NotNull PsiElement referencedElement, @NotNull PsiReference reference) {
    if ((referencedElement instanceof DasTypedObject) || (referencedElement instanceof SqlAsExpression)) {
      return getExpressionAccess(reference.getElement());
    }
    // The reference sits on the definition's own name, so it is the declaration itself rather than
    // a use of it.
    if (referencedElement instanceof SqlDefinition && reference.getElement() == ((SqlDefinition)referencedElement).getNameElement()) {
      return isDeclarationWriteAccess(referencedElement) ? Access.ReadWrite : Access.Read;
    }
    return Access.Read;
  }

  @Override
  public @NotNull Access getExpressionAccess(@NotNull PsiElement expression) {
    if (expression instanceof SqlDefinition) {
      return isDeclarationWriteAccess(expression) ? Access.ReadWrite : Access.Read;
    }

    PsiElement parent = expression.getParent();
    if (parent instanceof SqlBinaryExpression) {
      // In an assignment only the left operand is written; the right operand, and operands of
      // every other operator, are read.
      return ((SqlBinaryExpression)parent).getOpSign() == SqlTokens.SQL_OP_ASSIGN && ((SqlBinaryExpression)parent).getLOperand() == expression
        ? Access.Write
        : Access.Read;
    }

    SqlTableColumnsList tableColumnList = PsiTreeUtil.getParentOfType(expression, SqlTableColumnsList.class);
    if (tableColumnList != null) {
      // Column lists count as written only when they are the target list of an INSERT; column
      // lists anywhere else are read.
      return tableColumnList.getParent() instanceof SqlDmlInstruction &&
                   tableColumnList.getParent().getParent() instanceof SqlInsertStatement
                   ? Access.Write
                   : Access.Read;
    }

    SqlSetClause setClause = PsiTreeUtil.getParentOfType(expression, SqlSetClause.class);
    if (setClause != null) {
      // When the expression sits inside a reference list, scanning starts after the whole list so
      // the tokens following it are seen.
      PsiElement curr = parent instanceof SqlReferenceList ? parent : expression;
      // Scanning right, reaching an equals sign before any comma marks a SET target, as for "a" in
      // "SET a = 1". A comma first means Read. Running out of siblings falls through to Read.
      for (PsiElement sibling = curr.getNextSibling(); sibling != null; sibling = sibling.getNextSibling()) {
        IElementType elementType = sibling.getNode().getElementType();
        if (elementType == SqlTokens.SQL_COMMA) {
          return Access.Read;
        }
        else if (elementType == SqlTokens.SQL_OP_EQ) {
          return Access.Write;
        }
      }
    }

    return Access.Read;
  }
}
