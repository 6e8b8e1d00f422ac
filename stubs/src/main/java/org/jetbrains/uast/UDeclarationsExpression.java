// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

import java.util.List;

public interface UDeclarationsExpression extends UExpression {
  default List<UDeclaration> getDeclarations() {
    return List.of();
  }
}
