/*
 * Reads a class file's stream and maps each signature of the named method at the given line to the
 * calls made there.
 */
package com.intellij.zkm.bytecode;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

interface InvocationReader {
  @NotNull Map<Signature, Set<Invocation>> read(@NotNull InputStream stream, @NotNull String methodName, int lineNumber) throws IOException;
}
