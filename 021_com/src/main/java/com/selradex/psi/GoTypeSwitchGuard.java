/*
 * A marker for a type switch guard that declares no members of its own.
 */
package com.selradex.psi;

public interface GoTypeSwitchGuard extends GoCompositeElement {
}
