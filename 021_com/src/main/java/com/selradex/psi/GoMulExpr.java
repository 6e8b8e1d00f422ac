/*
 * A multiplicative binary expression that inherits operands and visitor dispatch unchanged.
 */
package com.selradex.psi;

public interface GoMulExpr extends GoBinaryExpr {
}
