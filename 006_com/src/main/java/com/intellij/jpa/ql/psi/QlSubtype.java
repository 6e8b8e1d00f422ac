/*
 * A subtype element declaring no members of its own.
 */
package com.intellij.jpa.ql.psi;

public interface QlSubtype extends QlCompositeElement {
}
