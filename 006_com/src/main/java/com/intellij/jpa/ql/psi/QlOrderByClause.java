/*
 * An order-by clause element declaring no members of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlOrderByClause extends QlCompositeElement {
}
