/*
 * A var spec whose var definition list is its generic definition list.
 */
package com.selradex.psi;

public interface GoVarSpec extends GoVarOrConstSpec<GoVarDefinition> {
  default java.util.List<GoVarDefinition> getVarDefinitionList() {
    return getDefinitionList();
  }


}
