package com.intellij.lang.javascript.buildTools.base;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A setting that keeps a build tool from listing or running tasks: its name, its value and what is wrong. */
public final class JsbtInvalidSetting {
  private final String myName;
  private final String myValue;
  private final String myErrorMessage;

  public JsbtInvalidSetting(@NotNull String name, @Nullable String value, @NotNull String errorMessage) {
    myName = name;
    myValue = value;
    myErrorMessage = errorMessage;
  }

  public @NotNull String getName() {
    return myName;
  }

  public @Nullable String getValue() {
    return myValue;
  }

  public @NotNull String getErrorMessage() {
    return myErrorMessage;
  }

  @Override
  public String toString() {
    return myName + (myValue != null ? " (" + myValue + ")" : "") + ": " + myErrorMessage;
  }
}
