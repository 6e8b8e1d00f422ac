/*
 * A function invocation expression kind with no accessors declared here.
 */
package com.intellij.jpa.ql.psi;

public interface QlFunctionInvocationExpression extends QlExpression {
}
