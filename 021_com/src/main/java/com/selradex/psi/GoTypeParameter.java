/*
 * A type parameter seen as a GoType; it declares no members of its own.
 */
package com.selradex.psi;

public interface GoTypeParameter extends GoType {
}
