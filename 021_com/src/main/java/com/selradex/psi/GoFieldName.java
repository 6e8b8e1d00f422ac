/*
 * A field name used as a reference, adding nothing to its base.
 */
package com.selradex.psi;

public interface GoFieldName extends GoReferenceExpressionBase {
}
