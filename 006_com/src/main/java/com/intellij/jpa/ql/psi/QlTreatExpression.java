/*
 * A treat expression kind with no accessors of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlTreatExpression extends QlExpression {
}
