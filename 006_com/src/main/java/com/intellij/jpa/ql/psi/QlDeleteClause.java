/*
 * A composite element for the delete clause; it declares no accessors.
 */
package com.intellij.jpa.ql.psi;

public interface QlDeleteClause extends QlCompositeElement {
}
