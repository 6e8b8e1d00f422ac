package com.intellij.javascript.testFramework;

import com.intellij.lang.javascript.psi.JSFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Builds the test tree of a file for one test framework. */
public abstract class AbstractTestFileStructureBuilder {
  /** The structure built for the file before, or null if none is cached. */
  public abstract @Nullable AbstractTestFileStructure fetchCachedTestFileStructure(@NotNull JSFile file);
}
