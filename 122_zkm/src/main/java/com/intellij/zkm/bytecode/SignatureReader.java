/*
 * Reads a class file's stream into the method signatures present at each source line, keyed by
 * line number.
 */
package com.intellij.zkm.bytecode;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

interface SignatureReader {
  @NotNull Map<Integer, Set<Signature>> read(@NotNull InputStream stream) throws IOException;
}
