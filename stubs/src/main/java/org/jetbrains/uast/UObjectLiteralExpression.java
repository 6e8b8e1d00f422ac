// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

/** An anonymous class made in an expression. */
public interface UObjectLiteralExpression extends UCallExpression {
  default UClass getDeclaration() {
    return new UClass() {
    };
  }
}
