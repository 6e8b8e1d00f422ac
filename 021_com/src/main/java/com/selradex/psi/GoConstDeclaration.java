/*
 * A const declaration whose const spec list is simply the generic spec list.
 */
package com.selradex.psi;

public interface GoConstDeclaration extends GoVarOrConstDeclaration<GoConstSpec> {
  default java.util.List<GoConstSpec> getConstSpecList() {
    return getSpecList();
  }


}
