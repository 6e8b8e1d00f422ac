// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoVarDeclaration extends GoVarOrConstDeclaration<GoVarSpec> {
  default java.util.List<GoVarSpec> getVarSpecList() {
    return getSpecList();
  }


}
