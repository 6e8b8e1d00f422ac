package com.intellij.sql.psi;

/** A set operation of two queries (UNION, INTERSECT, EXCEPT). */
public interface SqlUnionExpression extends SqlNAryExpression {
}
