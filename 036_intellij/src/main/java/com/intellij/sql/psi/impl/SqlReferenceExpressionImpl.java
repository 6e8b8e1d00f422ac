/*
 * Keeps one SqlReferenceImpl per element, and resolve, resolveSingle, multiResolve, resolveSymbol
 * and getSqlType all delegate to it. Name, quoting, text range and rename all rest on
 * getIdentifier, which keeps the last identifier among the direct children, so for s.t they
 * concern t. The qualifier s is the first expression child and may carry a qualifier of its own,
 * which getReferencePart walks outward.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResolveResult;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A name in SQL text that refers to an object, qualified or not ({@code s.t}: the qualifier {@code s} is a reference of
 * its own, the last identifier names the object); the expression is its own reference's element.
 */
public class SqlReferenceExpressionImpl extends SqlExpressionImpl implements SqlReferenceExpression {
  /**
   * The anonymous subclass reads the qualifier and name from this element at each call rather than
   * storing them, so it follows edits to the children.
   */
  private final SqlReferenceImpl myReference = new SqlReferenceImpl(this) {
    @Override
    public @Nullable SqlExpression getQualifierExpression() {
      return SqlReferenceExpressionImpl.this.getQualifierExpression();
    }

    @Override
    public @NotNull String getReferenceName() {
      // notNullize turns a missing identifier's null into an empty string, since this method must
      // not return null.
      return StringUtil.notNullize(SqlReferenceExpressionImpl.this.getName());
    }

    /** The last identifier's range: a rename rewrites only it. */
    @Override
    public @NotNull TextRange getRangeInElement() {
      SqlIdentifier identifier = getIdentifier();
      // Without an identifier the whole element is the range. For s.t, t starts at offset 2 within
      // this element with length 1, so the range is 2..3.
      return identifier == null ? TextRange.from(0, getTextLength())
                                : TextRange.from(identifier.getStartOffsetInParent(), identifier.getTextLength());
    }

    @Override
    public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
      SqlIdentifier identifier = getIdentifier();
      // Only the last identifier is renamed, leaving any qualifier as written. With no identifier
      // nothing changes, and this same element is returned either way.
      if (identifier != null) identifier.setName(newElementName);
      return SqlReferenceExpressionImpl.this;
    }
  };

  public SqlReferenceExpressionImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public @NotNull SqlReferenceImpl getReference() {
    return myReference;
  }

  /** The reference before the last dot, if the name is qualified. */
  @Override
  public @Nullable SqlExpression getQualifierExpression() {
    return findChildByClass(SqlExpression.class);
  }

  /** The last identifier of the name. */
  @Override
  public @Nullable SqlIdentifier getIdentifier() {
    SqlIdentifier last = null;
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      // last is overwritten on each match, so the final identifier child wins. Identifiers inside
      // a qualifier child are not direct children and are not seen.
      if (child instanceof SqlIdentifier) last = (SqlIdentifier)child;
    }
    return last;
  }

  @Override
  public String getName() {
    SqlIdentifier identifier = getIdentifier();
    return identifier == null ? null : identifier.getName();
  }

  @Override
  public boolean isQuoted() {
    SqlIdentifier identifier = getIdentifier();
    return identifier != null && identifier.isQuotedIdentifier();
  }

  @Override
  public boolean isQuotedIdentifier() {
    return isQuoted();
  }

  @Override
  public boolean isPlainIdentifier() {
    // When there is no identifier, isQuoted is false, so the name counts as plain.
    return !isQuoted();
  }

  @Override
  public @Nullable PsiElement resolve() {
    return myReference.resolve();
  }

  @Override
  public @Nullable ResolveResult resolveSingle() {
    return myReference.resolveSingle();
  }

  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    return myReference.multiResolve(incompleteCode);
  }

  /** The name of the part of this qualified name that names an object of the kind (this name or a qualifier's). */
  @Override
  public @Nullable String getReferencePart(@NotNull ObjectKind kind) {
    // The check starts with this element and then moves to each qualifier while it is still a
    // reference. For s.t, t's element type is checked first, then s's, and the first whose target
    // kind equals the kind gives its name; otherwise the result is null.
    for (SqlExpression e = this; e instanceof SqlReferenceExpression; e = ((SqlReferenceExpression)e).getQualifierExpression()) {
      SqlReferenceExpression ref = (SqlReferenceExpression)e;
      if (ref.getReferenceElementType().getTargetKind() == kind) return ref.getName();
    }
    return null;
  }

  @Override
  public @NotNull SqlReferenceElementType getReferenceElementType() {
    IElementType type = getNode().getElementType();
    // Any other element type falls back to the generic SQL_REFERENCE, so the result is never null.
    return type instanceof SqlReferenceElementType ? (SqlReferenceElementType)type : SqlCompositeElementTypes.SQL_REFERENCE;
  }

  @Override
  public @Nullable DasSymbol resolveSymbol() {
    ResolveResult result = myReference.resolveSingle();
    // Only a single result that is an SqlResolveResult carries a symbol; no result, or a result of
    // any other type, gives null.
    return result instanceof SqlResolveResult ? ((SqlResolveResult)result).getTargetSymbol() : null;
  }

  @Override
  public @NotNull SqlType getSqlType() {
    // The type comes from what the reference works out, replacing the base class's UNKNOWN.
    return myReference.getSqlType();
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlReferenceExpression(this);
  }
}
