package com.intellij.database.psi;

import com.intellij.database.model.DasRoutine;

/** A function or procedure as the code model shows it. */
public interface DbRoutine extends DbElement, DasRoutine {
  /** As the element it shows keeps it. */
  @Override
  boolean isQuoted();
}
