package com.intellij.sql.psi;

/** A block or loop that a label names (EXIT and CONTINUE go to it). */
public interface SqlLabelHolder extends SqlElement {

  /** The labels that name it. */
  @org.jetbrains.annotations.NotNull java.util.List<? extends SqlDefinition> getLabels();
}
