/*
 * An operator expression kind with no accessors declared here.
 */
package com.intellij.jpa.ql.psi;

public interface QlOperatorExpression extends QlExpression {
}
