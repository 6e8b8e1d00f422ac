/*
 * A table expression kind with no accessors declared here.
 */
package com.intellij.jpa.ql.psi;

public interface QlTableExpression extends QlExpression {
}
