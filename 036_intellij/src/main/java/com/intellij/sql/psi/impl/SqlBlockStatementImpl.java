/*
 * A lazily parsed SQL block statement, created either without text or from a text buffer. It acts
 * as a declaration scope: lookups from inside it walk its children, while lookups from outside see
 * nothing. It adds no implicit-context declarations, but it tells resolution to stop once a match
 * is found in that context. Its accessors expose the contained definitions and statements, its
 * labels and its exception clause. For display and navigation it points at its name identifier
 * when the block is also a definition.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlStructureViewBuilderProvider;
import com.intellij.sql.psi.SqlBlockStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExceptionClause;
import com.intellij.sql.psi.SqlImplicitDeclarationsProvider;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlLazyParseablePsiElement;
import com.intellij.util.containers.JBIterable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlBlockStatementImpl extends SqlLazyParseablePsiElement implements SqlBlockStatement, SqlImplicitDeclarationsProvider {
  public SqlBlockStatementImpl(@NotNull IElementType elementType) {
    super(elementType, null);
  }

  public SqlBlockStatementImpl(@NotNull IElementType elementType, @Nullable CharSequence buffer) {
    super(elementType, buffer);
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // Returning true without searching lets resolution from outside the block continue past it, so
    // nothing declared inside leaks out.
    if (PsiTreeUtil.isContextAncestor(this, place, false))
      return SqlImplUtil.processDeclarationsDefault(this, SqlImplUtil.childrenTreeIt(this), true, processor, state, lastParent, place, false);
    else
      return true;
  }

  @NotNull
  public List<SqlLabelDefinitionImpl> getLabels() {
    return SqlImplUtil.getLabels(this);
  }

  @Override
  @NotNull
  public JBIterable<PsiElement> getBlockElements() {
    // Only definitions and statements count as block elements; every other child is dropped by the
    // filter.
    return SqlImplUtil.sqlChildren(this).filter(it -> it instanceof SqlDefinition || it instanceof SqlStatement);
  }

  @Override
  @Nullable
  public SqlExceptionClause getExceptionClause() {
    return findChildByClass(SqlExceptionClause.class);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlBlockStatement(this);
  }

  @Override
  public String toString() {
    return getElementType().toString();
  }

  @Override
  public String getName() {
    return SqlStructureViewBuilderProvider.getPresentableName(this, null);
  }

  @Override
  public int getTextOffset() {
    PsiElement nav = getNavigationElement();

    // When navigation is redirected to a name element, the reported offset follows it, so the
    // caret lands on the name rather than the block start.
    return nav != this ? nav.getTextOffset() : super.getTextOffset();
  }

  @NotNull
  @Override
  public PsiElement getNavigationElement() {
    // Only subclasses that also implement SqlDefinition and have a name element navigate to that
    // name; otherwise the default applies.
    if (this instanceof SqlDefinition) {
      SqlElement nameElement = ((SqlDefinition)this).getNameElement();

      if (nameElement != null) return nameElement;
    }

    return super.getNavigationElement();
  }

  @Override
  public boolean stopProcessingIfFoundInImplicitContext() {
    return true;
  }

  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // The block supplies no implicit declarations, and returning true keeps the resolution walk
    // going.
    return true;
  }
}
