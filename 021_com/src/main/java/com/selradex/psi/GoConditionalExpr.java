/*
 * A binary expression kind that inherits its operands and visitor dispatch unchanged.
 */
package com.selradex.psi;

public interface GoConditionalExpr extends GoBinaryExpr {
}
