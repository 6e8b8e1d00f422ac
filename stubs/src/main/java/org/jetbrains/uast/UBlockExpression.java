// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

public interface UBlockExpression extends UExpression {
  default java.util.List<UExpression> getExpressions() {
    return java.util.List.of();
  }
}
