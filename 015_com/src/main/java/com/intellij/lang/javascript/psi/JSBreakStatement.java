package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** {@code break;} or {@code break label;}. */
public interface JSBreakStatement extends JSStatementWithLabelReference {
  /** The loop, switch or labeled statement it leaves; null where there is none. */
  @Nullable JSStatement getStatementToBreak();
}
