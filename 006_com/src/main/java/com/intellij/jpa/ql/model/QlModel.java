package com.intellij.jpa.ql.model;

import com.intellij.jpa.ql.annotations.QlAnnotationVisitor;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import java.util.Collection;
import java.util.Collections;

/** The persistence model that the names of a query resolve in. */
public abstract class QlModel {
  /** The model of a query that no provider knows: it holds nothing. */
  public static final QlModel EMPTY_MODEL = new QlModel() {
  };

  public QlEntity[] getEntities() {
    return new QlEntity[0];
  }

  /** The number of parameters the query is given, or -1 where it is not known. */
  public int getParametersCount() {
    return -1;
  }

  /** The visitor that reports the query's faults to the holder. */
  public QlVisitor createAnnotationVisitor(AnnotationHolder holder) {
    return new QlAnnotationVisitor(holder);
  }

  /** Offers the processor the database table of the name that a native query names; false where it stopped. The base model knows no tables. */
  public boolean processInDbTable(String tableName, PsiScopeProcessor processor, ResolveState state, PsiElement place) {
    return true;
  }

  /** Offers the processor every database table the model knows; false where it stopped. */
  public boolean processInDbSchema(PsiScopeProcessor processor, ResolveState state) {
    return true;
  }

  /** The fixes for a name of the entity that resolves to nothing. */
  public Collection<IntentionAction> getUnresolvedReferenceQuickFixes(QlReferenceExpression expression, QlEntity entity) {
    return Collections.emptyList();
  }
}
