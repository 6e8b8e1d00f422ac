/*
 * A case clause whose communication case comes from getCommCase, null by default.
 */
package com.selradex.psi;

public interface GoCommClause extends GoCaseClause {
  default GoCommCase getCommCase() {
    return null;
  }

}
