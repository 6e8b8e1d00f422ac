/*
 * Base PSI node for composite SQL syntax, built from a tree node of a given element type. It
 * supplies behaviour that concrete SQL elements share: a display name from the structure-view
 * presenter, the SQL dialect, and navigation that jumps to a definition's name. It also provides
 * resolve-scope hooks and visitor dispatch. Subclasses override the declaration and
 * implicit-context hooks to offer their own names, and override `accept` to reach their specific
 * visit methods.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlStructureViewBuilderProvider;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.IsExternal;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlImplicitDeclarationsProvider;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCompositeElementImpl extends CompositePsiElement implements SqlCompositeElement, SqlImplicitDeclarationsProvider,
                                                                            com.intellij.database.model.DasScopeAware {
  /**
   * Adds only the `IsExternal` marker to the base class and changes no behaviour.
   */
  public static class External extends SqlCompositeElementImpl implements IsExternal {
    public External(@NotNull IElementType type) {
      super(type);
    }
  }

  public SqlCompositeElementImpl(@NotNull IElementType type) {
    super(type);
  }

  /**
   * Looks only at direct children and returns the first one that is an instance of `aClass`, or
   * null if there is none.
   */
  protected <T extends PsiElement> @Nullable T findChildByClass(Class<T> aClass) {
    return PsiTreeUtil.getChildOfType(this, aClass);
  }

  protected @NotNull <T extends PsiElement> T findNotNullChildByClass(Class<T> aClass) {
    return PsiTreeUtil.getChildOfType(this, aClass);
  }

  protected @NotNull PsiElement findNotNullChildByType(IElementType type) {
    return findPsiChildByType(type);
  }

  @Override
  public void clearCaches() {
    super.clearCaches();
  }

  /**
   * Declared final, so no subclass can change how subtree-change notifications pass through this
   * element.
   */
  @Override
  public final void subtreeChanged() {
    super.subtreeChanged();
  }

  @Override
  public String toString() {
    // Prints only the element type, so it never computes a name; `toDebugString` adds the name.
    return getNode().getElementType().toString();
  }

  public String toDebugString() {
    String name = getName();
    // For a name of "orders" this gives the type text followed by ": orders"; with a null name it
    // gives the type text alone.
    return getNode().getElementType().toString() + (name != null ? (": " + name) : "");
  }

  @Override
  public String getName() {
    return SqlStructureViewBuilderProvider.getPresentableName(this, null);
  }

  @Override
  public @NotNull SqlLanguageDialect getLanguage() {
    // An invalid element passes null, so the dialect lookup never reads a detached tree; the
    // helper still returns a non-null dialect.
    return SqlImplUtil.getSqlDialectSafe(isValid() ? this : null);
  }

  @Override
  public int getTextOffset() {
    // For a definition that has a name element, the offset is where its name starts rather than
    // where the statement starts, so the caret lands on the name.
    PsiElement navigationItem = getNavigationElement();
    return navigationItem != this ? navigationItem.getTextOffset() : super.getTextOffset();
  }

  @Override
  public @NotNull PsiElement getNavigationElement() {
    // Only definitions whose name element is non-null redirect; every other element uses the
    // inherited navigation target.
    if (this instanceof SqlDefinition) {
      SqlElement nameElement = ((SqlDefinition)this).getNameElement();
      if (nameElement != null) return nameElement;
    }
    return super.getNavigationElement();
  }

  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     @Nullable PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // Runs the shared default scope walk from `SqlImplUtil`; a false result stops the resolve
    // walk, and subclasses override this to add their own declarations.
    return SqlImplUtil.processDeclarationsDefault(this, true, processor, state, lastParent, place);
  }

  /** A resolve walk's scope: an SQL walk's processor is offered the declarations as above; another's, none. */
  @Override
  public boolean processDeclarations(@NotNull com.intellij.database.model.DasScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     @Nullable PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // For a processor that is not an SQL processor this returns true, so the walk goes on past
    // this element.
    return !(processor instanceof SqlScopeProcessor) || processDeclarations((SqlScopeProcessor)processor, state, lastParent, place);
  }

  @Override
  public boolean stopProcessingIfFoundInImplicitContext() {
    // True means a match found in the implicit context ends the search.
    return true;
  }

  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor, ResolveState state,
                                                    PsiElement lastParent, PsiElement place) {
    // The base element offers no implicit declarations and returns true, so resolution continues.
    return true;
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlElement(this);
  }

  /** An SQL visitor gets the visit of the element's own kind; another visitor visits the element (as the host's base does). */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof SqlVisitor) accept((SqlVisitor)visitor);
    else visitor.visitElement(this);
  }

  public void acceptChildren(SqlVisitor visitor) {
    SqlImplUtil.acceptChildren(this, visitor);
  }

  public ObjectKind getExpectedReferenceTargetType(SqlElement referenceElement) {
    // The base accepts a target of any object kind; subclasses can narrow this per reference.
    return SqlDbElementType.ANY;
  }
}
