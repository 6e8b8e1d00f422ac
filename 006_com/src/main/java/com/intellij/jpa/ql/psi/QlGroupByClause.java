/*
 * A group-by clause element declaring no members of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlGroupByClause extends QlCompositeElement {
}
