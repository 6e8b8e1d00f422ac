package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** {@code continue;} or {@code continue label;}. */
public interface JSContinueStatement extends JSStatementWithLabelReference {
  /** The loop it goes on with; null where there is none. */
  @Nullable JSStatement getStatementToContinue();
}
