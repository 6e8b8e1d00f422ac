/*
 * A labeled statement wrapping an inner statement, which defaults to null.
 */
package com.selradex.psi;

public interface GoLabeledStatement extends GoStatement {
  default GoStatement getStatement() {
    return null;
  }
}
