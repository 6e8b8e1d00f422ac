/*
 * Base class for SQL PSI elements that can be backed either by a stub or by a parsed AST node,
 * adding the SQL visitor, scope and presentation hooks on top of the platform stub base class.
 * Declaration lookup walks the children through a shared helper, while the implicit-context hooks
 * contribute nothing. The language comes from the SQL dialect resolved for the element rather than
 * from a fixed value.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.SqlStructureViewBuilderProvider;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlImplicitDeclarationsProvider;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.impl.SqlImplUtil;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlStubbedElement<T extends StubElement<?>> extends StubBasedPsiElementBase<T> implements SqlCompositeElement, SqlImplicitDeclarationsProvider {
  public SqlStubbedElement(T stub, @NotNull IStubElementType nodeType) {
    super(stub, nodeType);
  }
  /**
   * The AST constructor accepts only nodes whose element type is a stub element type, so every
   * instance can later be turned into a stub.
   */
  public SqlStubbedElement(ASTNode node) {
    super(node);
    if (!(node.getElementType() instanceof IStubElementType)) throw new AssertionError(node.getElementType());
  }

  /**
   * Subclasses supply icons by overriding this no-argument method, because the flag-taking variant
   * below ignores its flags and delegates here.
   */
  public Icon getIcon() {
    return null;
  }

  @Override
  public @Nullable Icon getIcon(int flags) {
    return getIcon();
  }
  @Override
  public String getName() {
    return SqlStructureViewBuilderProvider.getPresentableName(this, null);
  }

  /**
   * Gives subclasses the platform's default icon, which the overridden getIcon(int) would
   * otherwise hide.
   */
  protected final Icon getIconSuper(int flags) {
    return super.getIcon(flags);
  }

  /**
   * Uses the element type's debug name as the text shown for the element.
   */
  public String toString() {
    //noinspection TestOnlyProblems
    return getElementType().toString();
  }

  public void accept(SqlVisitor visitor) {
    visitor.visitSqlElement(this);
  }

  public void acceptChildren(SqlVisitor visitor) {
    SqlImplUtil.acceptChildren(this, visitor);
  }

  /**
   * Offers the declarations found among this element's children to the processor. The boolean
   * result follows the processor convention: false means the search stopped.
   */
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state, @Nullable PsiElement lastParent, @NotNull PsiElement place) {
    return SqlImplUtil.processDeclarationsDefault(this, SqlImplUtil.childrenIt(this), true, processor, state, lastParent, place, true);
  }

  @Override
  public boolean stopProcessingIfFoundInImplicitContext() {
    return true;
  }

  /**
   * Contributes no implicit declarations and returns true so the search goes on.
   */
  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    return true;
  }

  @Override
  public @NotNull Language getLanguage() {
    // invalid elements have no dialect of their own
    final SqlLanguageDialectEx sqlDialect = SqlImplUtil.getSqlDialectSafe(isValid() ? this : null);
    // The resolved dialect doubles as the element's Language, so dialect-specific behaviour
    // follows the file's SQL dialect.
    return sqlDialect;
  }
}
