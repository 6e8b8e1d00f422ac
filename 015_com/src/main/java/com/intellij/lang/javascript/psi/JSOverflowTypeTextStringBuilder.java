package com.intellij.lang.javascript.psi;

import java.util.IdentityHashMap;
import java.util.Map;
import org.jetbrains.annotations.NotNull;

/**
 * Builds a type's text in a given format; a type met again inside itself is written once more only as `any`, so that
 * a recursive type's text ends.
 */
public class JSOverflowTypeTextStringBuilder extends JSTypeTextStringBuilder {
  private final @NotNull JSType.TypeTextFormat myFormat;
  private final Map<JSType, Boolean> myInProcess = new IdentityHashMap<>();

  public JSOverflowTypeTextStringBuilder(@NotNull JSType.TypeTextFormat format) {
    myFormat = format;
  }

  public @NotNull JSType.TypeTextFormat getFormat() {
    return myFormat;
  }

  @Override
  public boolean startProcessType(@NotNull JSType type) {
    if (myInProcess.containsKey(type)) {
      append("any");
      return false;
    }
    myInProcess.put(type, Boolean.TRUE);
    return true;
  }

  @Override
  public void endProcessType(@NotNull JSType type) {
    myInProcess.remove(type);
  }
}
