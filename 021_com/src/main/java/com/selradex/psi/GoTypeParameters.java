/*
 * A marker for a type parameter list that declares no members beyond GoCompositeElement.
 */
package com.selradex.psi;

public interface GoTypeParameters extends GoCompositeElement {
}
