/*
 * A break statement node that adds nothing to the statement contract.
 */
package com.selradex.psi;

public interface GoBreakStatement extends GoStatement {
}
