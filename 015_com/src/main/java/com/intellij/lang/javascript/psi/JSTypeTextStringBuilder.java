/*
 * Gathers the text that types append into one buffer and hands it back as a string.
 */
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;

/** Builds a type's text into a string. */
public class JSTypeTextStringBuilder implements JSTypeTextBuilder {
  /**
   * Each append goes into this one buffer, so an instance builds a single text; subclasses may
   * write to it directly.
   */
  protected final StringBuilder myStringBuilder = new StringBuilder();

  @Override
  public @NotNull JSTypeTextBuilder append(@NotNull String text) {
    myStringBuilder.append(text);
    return this;
  }

  /**
   * Reads the buffer as it stands; after more appends, a later call gives the longer text.
   */
  public @NotNull String getResult() {
    return myStringBuilder.toString();
  }

  @Override
  public String toString() {
    return getResult();
  }
}
