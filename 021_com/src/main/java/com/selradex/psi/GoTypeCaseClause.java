/*
 * A type switch case clause, adding a type that defaults to null.
 */
package com.selradex.psi;

public interface GoTypeCaseClause extends GoCaseClause {
  default GoType getType() {
    return null;
  }
}
