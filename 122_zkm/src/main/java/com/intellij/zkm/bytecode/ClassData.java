package com.intellij.zkm.bytecode;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What the change log tells of one obfuscated class. */
interface ClassData {
  /** The original name, or null where the name was not changed. */
  @Nullable String getClassName();

  @Nullable String getSourceFile();

  /** The original methods that were given this obfuscated name. */
  @NotNull Set<Signature> getSignatures(@NotNull String obfuscatedMethodName);

  int getLineNumber(int lineNumber);
}
