/*
 * A select statement; its list of communication clauses is empty by default.
 */
package com.selradex.psi;

public interface GoSelectStatement extends GoStatement {
  default java.util.List<GoCommClause> getCommClauseList() {
    return java.util.Collections.emptyList();
  }


}
