/*
 * A marker for switch statements that adds nothing to GoStatement and inherits its accept.
 */
package com.selradex.psi;

public interface GoSwitchStatement extends GoStatement {
}
