package com.intellij.zkm.bytecode;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/** Where class files are read from, by dotted class name. */
interface ClassProvider {
  boolean contains(@NotNull String className);

  @NotNull InputStream getInputStream(@NotNull String className) throws IOException;
}
