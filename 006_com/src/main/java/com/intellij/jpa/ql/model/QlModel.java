package com.intellij.jpa.ql.model;

import com.intellij.jpa.ql.annotations.QlAnnotationVisitor;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.annotation.AnnotationHolder;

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
}
