// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

/** An {@code if}: its condition, then branch and else branch (null where there is none). */
public interface UIfExpression extends UExpression {
  default UExpression getCondition() {
    return null;
  }

  default UExpression getThenExpression() {
    return null;
  }

  default UExpression getElseExpression() {
    return null;
  }
}
