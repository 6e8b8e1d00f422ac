/*
 * Declares the go.mod language as a singleton whose ID and display name are both "go.mod".
 */
package com.selradex.vgo.mod;

import com.intellij.lang.Language;

import org.jetbrains.annotations.NotNull;

/**
 * The language of go.mod files.
 */
public final class VgoLanguage extends Language {
  public static final VgoLanguage INSTANCE = new VgoLanguage();

  private VgoLanguage() {
    super("go.mod");
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "go.mod";
  }
}
