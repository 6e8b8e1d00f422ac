/*
 * An exists expression kind declaring nothing beyond QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlExistsExpression extends QlExpression {
}
