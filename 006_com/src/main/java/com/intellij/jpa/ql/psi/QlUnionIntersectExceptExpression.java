/*
 * An expression kind for union, intersect and except, without accessors.
 */
package com.intellij.jpa.ql.psi;

public interface QlUnionIntersectExceptExpression extends QlExpression {
}
