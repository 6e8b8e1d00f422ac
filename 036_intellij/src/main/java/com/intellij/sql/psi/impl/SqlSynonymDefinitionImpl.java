/*
 * Synonym definition that can be read either from a stub or from the parsed tree. With a stub, the
 * name and target reference come from it. Without one, they come from the SqlNameElement children:
 * the last child names the synonym, and the first names the target when there are at least two. If
 * the target is not among the children, it is taken from the enclosing ALTER statement or
 * definition. The target reference then drives the target kind, the icon, resolution to a database
 * object and the target path.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlSynonymDefinition;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlSynonymStub;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlSynonymDefinitionImpl extends SqlStubbedDefinitionImpl<SqlSynonymStub> implements SqlSynonymDefinition {

  public SqlSynonymDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlSynonymDefinitionImpl(SqlSynonymStub stub) {
    super(stub);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlSynonymDefinition(this);
  }

  @Override
  public SqlNameElement getNameElement() {
    final SqlSynonymStub stub = getStub();
    // Reading from the stub avoids loading the syntax tree.
    if (stub != null) return stub.getNameReference();

    final SqlNameElement[] refs = findChildrenByClass(SqlNameElement.class);
    // With two name children, such as target and synonym, the last one is the synonym's name, and
    // with no children the result is null.
    return refs.length > 0 ? refs[refs.length - 1] : null;
  }

  @NotNull
  public ObjectKind getTargetObjectKind() {
    final SqlReferenceExpression ref = getTargetReference();
    // With no target, the kind falls back to SqlDbElementType.ANY instead of null.
    return ref != null ? ref.getReferenceElementType().getTargetKind() : SqlDbElementType.ANY;
  }

  @Override
  public SqlReferenceExpression getTargetReference() {
    final SqlSynonymStub stub = getStub();
    if (stub != null) return stub.getTargetReference();

    final SqlNameElement[] refs = findChildrenByClass(SqlNameElement.class);

    // With a single name element, that element is the synonym's own name, so the target has to
    // come from the enclosing statement.
    if (refs.length > 1 && refs[0] instanceof SqlReferenceExpression) {
      return ((SqlReferenceExpression)refs[0]);
    }

    else {
      // Passing true makes the search start at the parent, so this element itself is never
      // returned.
      SqlStatement statement = PsiTreeUtil.getParentOfType(this, SqlStatement.class, true);

      // Inside an ALTER statement, the target is the reference to the object being altered.
      if (statement instanceof SqlAlterStatement) {
        return ((SqlAlterStatement)statement).getAlterTargetReference();
      }
      else if (statement instanceof SqlDefinition) {
        // Inside an enclosing definition, that definition's name counts as the target only when it
        // is a reference expression.
        SqlNameElement nameElement = ((SqlDefinition)statement).getNameElement();

        if (nameElement instanceof SqlReferenceExpression) {
          return (SqlReferenceExpression)nameElement;
        }
      }

      return null;
    }
  }

  @Nullable
  @Override
  public Icon getIcon(int flags) {
    // Stub-backed elements go through getIcon(), which needs only the target reference available
    // from the stub, while tree-backed ones use the flag-aware inherited icon.
    return getStub() != null ? getIcon() : getIconSuper(flags);
  }

  @Override
  public Icon getIcon() {
    SqlReferenceExpression targetReference = getTargetReference();
    Dbms dbms = SqlImplUtil.getSqlDialectSafe(this).getDbms();
    // The icon is chosen from the dialect's DBMS and the target kind, and with no target or no
    // icon for that kind the inherited icon is used.
    Icon icon = targetReference == null ? null : DbPresentation.getIcon(dbms, targetReference.getReferenceElementType().getTargetKind());
    return icon == null ? super.getIcon() : icon;
  }

  @Nullable
  public DasObject resolveTarget() {
    SqlReferenceExpression ref = getTargetReference();
    // An unresolved reference or a result that is not a DasObject gives null.
    return ref == null ? null : ObjectUtils.tryCast(ref.resolve(), DasObject.class);
  }

  @NotNull
  public Iterable<String> getTargetPath() {
    SqlReferenceExpression ref = getTargetReference();
    if (ref == null) return JBIterable.empty();

    // Walks the reference's subtree in reverse order, descending only into nested reference
    // expressions, and maps each identifier found to its name.
    return SyntaxTraverser.revPsiTraverser()
      .withRoot(ref)
      .expand(DasUtil.byClass(SqlReferenceExpression.class))
      .filter(SqlIdentifier.class).transform(SqlImplUtil.IDENT_TO_NAME);
  }
}
