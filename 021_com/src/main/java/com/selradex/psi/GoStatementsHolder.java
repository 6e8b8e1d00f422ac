/*
 * A marker interface over GoCompositeElement that declares no members of its own.
 */
package com.selradex.psi;

public interface GoStatementsHolder extends GoCompositeElement {
}
