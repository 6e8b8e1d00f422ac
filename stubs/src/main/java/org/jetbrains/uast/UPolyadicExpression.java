// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

import java.util.List;

/** An expression of several operands joined by one operator, such as a string concatenation. */
public interface UPolyadicExpression extends UExpression {
  default List<UExpression> getOperands() {
    return List.of();
  }
}
