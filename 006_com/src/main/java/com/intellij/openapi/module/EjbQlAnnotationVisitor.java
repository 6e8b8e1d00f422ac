/*
 * Adds an EJB-version rule to QL annotation. For descriptor versions before 2.0, each FROM clause
 * is walked, its alias definitions are counted, and an error is reported when more than one is
 * found. The version is fixed when the visitor is constructed.
 */
package com.intellij.openapi.module;

import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.jpa.ql.annotations.QlAnnotationVisitor;
import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlFromClause;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlRecursiveVisitor;
import com.intellij.jpa.ql.psi.QlSelectStatement;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.openapi.util.Ref;

import org.jetbrains.annotations.NotNull;

public class EjbQlAnnotationVisitor extends QlAnnotationVisitor {

  private final EjbDescriptorVersion myEjbVersion;

  public EjbQlAnnotationVisitor(AnnotationHolder annotationService, EjbDescriptorVersion ejbVersion) {
    super(annotationService);
    myEjbVersion = ejbVersion;
  }

  @Override
  public void visitFromClause(@NotNull QlFromClause from) {
    // Before EJB 2.0 only one ranged variable declaration is allowed
    if (myEjbVersion.compareTo(EjbDescriptorVersion.EJB_VERSION_2_0) < 0) {
      // The count is held in a Ref because the anonymous visitor below cannot reassign a local
      // variable.
      final Ref<Integer> rangedDeclarationsNumber = Ref.create(0);

      from.accept(new QlRecursiveVisitor() {
        @Override
        public void visitAliasDefinition(@NotNull QlAliasDefinition o) {
          rangedDeclarationsNumber.set(rangedDeclarationsNumber.get() + 1);
        }

        @Override
        public void visitQueryExpression(@NotNull QlQueryExpression o) {
          // Descends into a nested query expression only when its parent is a select statement, so
          // aliases in other kinds of subquery are not counted.
          if (o.getParent() instanceof QlSelectStatement) {
            super.visitQueryExpression(o);
          }
        }
      });

      // For example, a FROM clause with the two alias definitions Order o and Item i counts 2 and
      // gets the error on the whole clause.
      if (rangedDeclarationsNumber.get() > 1) {
        addError(from, "Several ranged variable declarations are not supported. Use collection member declarations instead (e.g. 'IN(o.lineItems) l').");
      }
    }
  }
}
