// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.evaluation;

/** The evaluators of a file's declarations. */
public interface UEvaluationContext {
  default UEvaluator getEvaluator(org.jetbrains.uast.UDeclaration declaration) {
    return new UEvaluator() {};
  }
}
