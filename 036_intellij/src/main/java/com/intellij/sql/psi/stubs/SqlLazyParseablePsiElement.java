/*
 * An SQL composite node whose children are parsed on first access, fitted to the SQL element
 * contract. Its language is the file's dialect, and its name comes from the structure view's
 * presentable name. Visiting, child visiting and declaration lookup go through shared SQL helper
 * code. It offers no implicit declarations of its own.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.tree.LazyParseablePsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlStructureViewBuilderProvider;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlImplicitDeclarationsProvider;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.impl.SqlImplUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An SQL node whose text is parsed when first asked (a routine's body), as the composite nodes are otherwise. */
public class SqlLazyParseablePsiElement extends LazyParseablePsiElement implements SqlCompositeElement, SqlImplicitDeclarationsProvider {
  public SqlLazyParseablePsiElement(@NotNull IElementType type, @Nullable CharSequence buffer) {
    super(type, buffer);
  }

  protected <T extends PsiElement> @Nullable T findChildByClass(Class<T> aClass) {
    return PsiTreeUtil.getChildOfType(this, aClass);
  }

  @Override
  public String getName() {
    return SqlStructureViewBuilderProvider.getPresentableName(this, null);
  }

  @Override
  public @NotNull Language getLanguage() {
    // An invalid node is not handed on; the dialect lookup gets null instead of a node that is no
    // longer in a valid tree.
    return SqlImplUtil.getSqlDialectSafe(isValid() ? this : null);
  }

  @Override
  public @NotNull PsiElement getNavigationElement() {
    return this;
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlElement(this);
  }

  @Override
  public void acceptChildren(SqlVisitor visitor) {
    SqlImplUtil.acceptChildren(this, visitor);
  }

  public boolean processDeclarations(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state, @Nullable PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // Declarations are found by the shared default walk; as the scope processor contract has it,
    // false means the processor asked to stop.
    return SqlImplUtil.processDeclarationsDefault(this, true, processor, state, lastParent, place);
  }

  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // Nothing implicit is offered; true lets the caller's walk go on.
    return true;
  }

  @Override
  public String toString() {
    // The element type's text stands for the node in its string form.
    return getElementType().toString();
  }
}
