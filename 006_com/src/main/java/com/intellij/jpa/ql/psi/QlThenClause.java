/*
 * A then clause element declaring no members of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlThenClause extends QlCompositeElement {
}
