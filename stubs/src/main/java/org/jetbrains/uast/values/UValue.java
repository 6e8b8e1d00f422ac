// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.values;

/** A value that the UAST evaluator gives for an expression. */
public interface UValue {
}
