// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.visitor;

import org.jetbrains.uast.UCallExpression;

public interface UastVisitor {
  default boolean visitElement(org.jetbrains.uast.UElement node) {
    return false;
  }

  default boolean visitCallExpression(UCallExpression node) {
    return false;
  }

  default boolean visitThrowExpression(org.jetbrains.uast.UThrowExpression node) {
    return false;
  }

  default boolean visitReturnExpression(org.jetbrains.uast.UReturnExpression node) {
    return false;
  }

  default boolean visitSimpleNameReferenceExpression(org.jetbrains.uast.USimpleNameReferenceExpression node) {
    return false;
  }

  default boolean visitBinaryExpression(org.jetbrains.uast.UBinaryExpression node) {
    return false;
  }
}
