package com.intellij.zkm.bytecode;

import org.jetbrains.annotations.NotNull;

/** Turns an obfuscated stack trace back into the original names. */
interface Translator {
  @NotNull String translate(@NotNull String text) throws TranslationException;
}
