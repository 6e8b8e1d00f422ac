// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.analysis;

import org.jetbrains.uast.UExpression;

public interface UastAnalysisPlugin {
  default <T> T getExpressionFact(UExpression expression, UExpressionFact<?> fact) {
    return null;
  }
}
