// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoCommClause extends GoCaseClause {
  default GoCommCase getCommCase() {
    return null;
  }

}
