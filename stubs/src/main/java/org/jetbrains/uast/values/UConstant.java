// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.values;

/** A constant value, with the expression it comes from. */
public interface UConstant extends UValue {
  default org.jetbrains.uast.UExpression getSource() {
    return null;
  }
}
