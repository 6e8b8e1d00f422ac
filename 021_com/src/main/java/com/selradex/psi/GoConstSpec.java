/*
 * A const spec whose definitions come from the generic definition list; its declared type defaults
 * to null.
 */
package com.selradex.psi;

public interface GoConstSpec extends GoVarOrConstSpec<GoConstDefinition> {
  default java.util.List<GoConstDefinition> getConstDefinitionList() {
    return getDefinitionList();
  }

  default GoType getType() {
    return null;
  }


}
