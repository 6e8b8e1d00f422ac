// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

public interface ULiteralExpression extends UExpression {
  default Object getValue() {
    return null;
  }

  default boolean isNull() {
    return getValue() == null;
  }
}
