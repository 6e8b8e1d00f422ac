package com.intellij.zkm.bytecode;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/** A method modifier, as the change log writes it ("public") or as class-file flags give it. */
enum Modifier {
  PUBLIC, PRIVATE, PROTECTED, STATIC, FINAL, SYNCHRONIZED, ABSTRACT, NATIVE, STRICTFP, SYNTHETIC, BRIDGE;

  static @NotNull Modifier parse(@NotNull String text) {
    return valueOf(text.toUpperCase(Locale.ROOT));
  }
}
