package com.selradex.psi;

public interface GoElseStatement extends GoStatement {

  /** The if statement of an "else if". */
  default GoIfStatement getIfStatement() {
    return null;
  }

  default GoBlock getBlock() {
    return null;
  }
}
