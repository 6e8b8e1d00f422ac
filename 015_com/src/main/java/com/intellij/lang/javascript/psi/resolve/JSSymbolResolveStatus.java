package com.intellij.lang.javascript.psi.resolve;

import org.jetbrains.annotations.Nullable;

/** A resolve status (or none) kept as it is, marked as coming from a partial match (only part of the name was matched). */
public class JSSymbolResolveStatus extends JSResolveStatus {
  private final boolean myPartial;

  public JSSymbolResolveStatus(@Nullable JSResolveStatus status, boolean partial) {
    super(status != null ? status.getImportUsed() : null, status != null ? status.getResolveProblem() : null,
          status != null ? status.getTypeSubstitutor() : null);
    myPartial = partial;
  }

  public boolean isPartial() {
    return myPartial;
  }
}
