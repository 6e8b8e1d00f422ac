// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.evaluation;

/** Evaluates the expressions of a declaration. */
public interface UEvaluator {
  /** The value the variable of the reference holds there (the stand-in evaluates nothing: a value of its own). */
  default org.jetbrains.uast.values.UValue evaluateVariableByReference(org.jetbrains.uast.UReferenceExpression variableReference) {
    return new org.jetbrains.uast.values.UValue() {};
  }
}
