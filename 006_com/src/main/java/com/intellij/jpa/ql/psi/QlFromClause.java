/*
 * The from clause element; QlQueryExpression returns it from getFromClause.
 */
package com.intellij.jpa.ql.psi;

public interface QlFromClause extends QlCompositeElement {
}
