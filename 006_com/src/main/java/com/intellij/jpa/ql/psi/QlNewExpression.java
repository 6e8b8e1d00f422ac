/*
 * A new expression kind with no accessors declared here.
 */
package com.intellij.jpa.ql.psi;

public interface QlNewExpression extends QlExpression {
}
