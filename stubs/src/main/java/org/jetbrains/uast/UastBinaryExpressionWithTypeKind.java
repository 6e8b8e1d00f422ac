// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

public class UastBinaryExpressionWithTypeKind {
  public static final TypeCast TYPE_CAST = new TypeCast();

  public static class TypeCast extends UastBinaryExpressionWithTypeKind {
  }
}
