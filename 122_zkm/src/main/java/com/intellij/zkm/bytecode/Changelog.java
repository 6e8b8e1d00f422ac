package com.intellij.zkm.bytecode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The obfuscator's change log: what became of each class, by the class's name in the obfuscated program. */
interface Changelog {
  @Nullable ClassData getClassData(@NotNull String obfuscatedClassName);
}
