/*
 * A marker extended by the type and var-or-const declarations; it declares no members.
 */
package com.selradex.psi;

public interface GoTopLevelDeclaration extends GoCompositeElement {
}
