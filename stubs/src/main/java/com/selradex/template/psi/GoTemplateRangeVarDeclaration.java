// Stand-in for the host platform: only what the parts call.
package com.selradex.template.psi;

/** "$k, $v := pipeline" of a range. */
public interface GoTemplateRangeVarDeclaration extends GoTemplateVarDeclaration {
  default java.util.List<GoTemplateVarDefinition> getVarDefinitionList() {
    return java.util.List.of();
  }
}
