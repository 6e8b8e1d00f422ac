/*
 * Adds no members to GoBinaryExpr; its nodes differ only by their type.
 */
package com.selradex.psi;

public interface GoAddExpr extends GoBinaryExpr {
}
