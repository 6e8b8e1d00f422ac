/*
 * Serves as the base PSI element for SQL definitions, deriving name, kind, icon, model parent and
 * children, and visitor dispatch. All of these build on one name element. That element is found by
 * the reference type declared on a light definition element type, or otherwise as the first
 * reference expression child. The name is cached in a volatile field that clearCaches resets.
 * During resolve, a qualifier on the name is offered to the scope processor for places nested in
 * this definition.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlLightDefinitionElementType;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDefinitionImpl extends SqlCompositeElementImpl implements SqlDefinition, ItemPresentation {
  /**
   * Holds the last computed name, or null until the first getName call or after clearCaches.
   */
  private volatile String myCachedName;

  public SqlDefinitionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public @NotNull Dbms getDbms() {
    return SqlImplUtil.getSqlDialectDbms(this);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    // Create statements get only the more specific visitor callback, never visitSqlDefinition as
    // well.
    if (this instanceof SqlCreateStatement) {
      visitor.visitSqlCreateStatement((SqlCreateStatement)this);
    }
    else {
      visitor.visitSqlDefinition(this);
    }
  }

  @Override
  public void clearCaches() {
    super.clearCaches();
    myCachedName = null;
  }

  @Override
  public @Nullable String getPresentableText() {
    return null;
  }

  @Override
  public @Nullable String getLocationString() {
    return null;
  }

  @Override
  public @Nullable Icon getIcon(boolean open) {
    // Both icon overloads ignore their argument and delegate to the no-argument getIcon.
    return getIcon();
  }

  public @Nullable Icon getIcon() {
    return DbPresentation.getIcon(this);
  }

  @Override
  public @Nullable Icon getIcon(int flags) {
    return getIcon();
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    SqlNameElement element = getNameElement();
    // Without a name element the rename silently does nothing and still returns this element.
    if (element != null) element.setName(name);
    return this;
  }

  @NotNull
  @Override
  public String getName() {
    // The volatile field is read once into a local so the null check and the return use the same
    // value.
    String cachedName = myCachedName;
    if (cachedName != null) return cachedName;
    SqlNameElement element = getNameElement();
    String name = element == null ? null : element.getName();
    // A missing name is cached as SqlImplUtil.NULL_STRING, which keeps the @NotNull contract and
    // stops later calls from searching again.
    return myCachedName = ObjectUtils.notNull(name, SqlImplUtil.NULL_STRING);
  }

  @Override
  public @Nullable DasObject getDasParent() {
    return SqlStubbedDefinitionImpl.getParentImpl(this);
  }

  @Override
  public @Nullable String getComment() {
    return null;
  }

  @Override
  public @NotNull JBIterable<? extends DasObject> getDasChildren(@Nullable ObjectKind kind) {
    // Keeps every direct SQL child that is a DasObject of the requested kind.
    return SqlImplUtil.sqlChildren(this).filter(DasObject.class).filter(DasUtil.byKind(kind));
  }

  protected SqlReferenceExpression findReferenceByType(SqlReferenceElementType type) {
    // Returns null when there is no child of that type; the cast assumes any such child is a
    // reference expression.
    return (SqlReferenceExpression)findChildByType(type);
  }

  @Nullable
  public SqlNameElement getNameElement() {
    SqlReferenceElementType type = getExpectedNameReferenceElementType();
    // The declared reference type is used when present; otherwise the first reference expression
    // child is taken, whatever its reference type.
    if (type != null) return (SqlNameElement)findChildByType(type);
    return findChildByClass(SqlReferenceExpression.class);
  }

  public @Nullable PsiElement getNameIdentifier() {
    return getNameElement();
  }

  @Override
  public @NotNull ObjectKind getKind() {
    // A declared reference type fixes the kind directly, so no name element is needed.
    SqlReferenceElementType type = getExpectedNameReferenceElementType();
    if (type != null) {
      return type.getTargetKind();
    }

    SqlNameElement element = getNameElement();
    if (element == null) {
      // A definition without a name element is logged with its class, element type, dialect and
      // parent text, then treated as ANY instead of failing.
      SqlDialectImplUtil.LOG.error(getClass() + "/" + getNode().getElementType() + "/" + SqlImplUtil.getSqlDialectSafe(this) + "\n" + getParent().getText());
      return SqlDbElementType.ANY;
    }

    // This cast holds because, with no declared type, getNameElement can only return a
    // SqlReferenceExpression child.
    return ((SqlReferenceExpression)element).getReferenceElementType().getTargetKind();
  }

  @Override
  public ObjectKind getExpectedReferenceTargetType(SqlElement referenceElement) {
    // Only the definition's own name reference expects this definition's kind; every other
    // reference defers to the superclass.
    if (getNameElement() == referenceElement) {
      return getKind();
    }
    return super.getExpectedReferenceTargetType(referenceElement);
  }

  protected @Nullable SqlReferenceElementType getExpectedNameReferenceElementType() {
    SqlLightDefinitionElementType type = ObjectUtils.tryCast(getElementType(), SqlLightDefinitionElementType.class);
    // Null for element types that are not light definition types, which selects the fallback
    // lookups in getNameElement and getKind.
    return type == null ? null : type.getTargetReferenceType();
  }

  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    SqlNameElement nameElement = getNameElement();
    // Applies only when resolution starts inside this definition but not from the name itself; for
    // a name `a.b` the qualifier `a` is offered, and a false result stops resolution at once.
    if (lastParent != nameElement && nameElement instanceof SqlReferenceExpression &&
        PsiTreeUtil.isContextAncestor(this, lastParent, true)) {
      SqlExpression qualifier = ((SqlReferenceExpression)nameElement).getQualifierExpression();
      if (qualifier instanceof SqlReferenceExpression && !SqlImplUtil.processQualifier((SqlReferenceExpression)qualifier, processor, state, place)) return false;
    }
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  @Override
  public boolean isNameQuoted() {
    // Quoting is judged on the name element, which may be null.
    return DbSqlUtil.isQuoted(getNameElement());
  }
}
