// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

public interface UArrayAccessExpression extends UExpression {
  default java.util.List<UExpression> getIndices() {
    return java.util.List.of();
  }
}
