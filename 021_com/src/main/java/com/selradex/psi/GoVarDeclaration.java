/*
 * A var declaration whose var spec list is simply its generic spec list.
 */
package com.selradex.psi;

public interface GoVarDeclaration extends GoVarOrConstDeclaration<GoVarSpec> {
  default java.util.List<GoVarSpec> getVarSpecList() {
    return getSpecList();
  }


}
