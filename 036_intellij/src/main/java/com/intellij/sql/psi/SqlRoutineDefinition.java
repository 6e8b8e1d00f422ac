package com.intellij.sql.psi;

/** The definition of a function or procedure. */
public interface SqlRoutineDefinition extends SqlDefinition, SqlControlFlowHolder {

  /** The routine's body: its statements. */
  @org.jetbrains.annotations.NotNull com.intellij.util.containers.JBIterable<? extends SqlElement> getBody();

  /** Its parameters, in their order. */
  @org.jetbrains.annotations.NotNull com.intellij.util.containers.JBIterable<?> getArguments();
}
