package com.intellij.zkm.bytecode;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** What the obfuscated program's class files tell: methods by source line, and the calls made on a line. */
interface Bytecode {
  boolean contains(@NotNull String className);

  @NotNull Set<Signature> getSignaturesAt(@NotNull String className, int originalLineNumber) throws IOException;

  @NotNull Map<Signature, Set<Invocation>> getInvocationsAt(@NotNull String className, @NotNull String methodName, int originalLineNumber)
    throws IOException;
}
