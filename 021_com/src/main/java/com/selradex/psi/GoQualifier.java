package com.selradex.psi;

/** An expression that qualifies a reference, as {@code p} in {@code p.x}. */
public interface GoQualifier extends GoReferenceExpressionBase {
}
