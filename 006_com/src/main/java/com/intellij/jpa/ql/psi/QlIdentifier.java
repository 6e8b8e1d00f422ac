/*
 * The identifier element that alias definitions and references read names from.
 */
package com.intellij.jpa.ql.psi;

public interface QlIdentifier extends QlCompositeElement {
}
