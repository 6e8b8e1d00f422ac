// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoVarOrConstSpec<Definition extends GoVarOrConstDefinition> extends GoCompositeElement {
  default java.util.List<Definition> getDefinitionList() {
    return java.util.Collections.emptyList();
  }

  default java.util.List<GoExpression> getExpressionList() {
    return java.util.Collections.emptyList();
  }

  /** The declared type, or null where the spec has none. */
  default GoType getType() {
    return null;
  }
}
