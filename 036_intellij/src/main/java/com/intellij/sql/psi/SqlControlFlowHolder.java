package com.intellij.sql.psi;

/** An element whose body has a control flow of its own: a routine, an exception handler. */
public interface SqlControlFlowHolder extends SqlElement {
}
