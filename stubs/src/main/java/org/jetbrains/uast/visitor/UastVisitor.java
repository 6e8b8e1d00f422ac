// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.visitor;

import org.jetbrains.uast.UCallExpression;

public interface UastVisitor {
  default boolean visitCallExpression(UCallExpression node) {
    return false;
  }
}
