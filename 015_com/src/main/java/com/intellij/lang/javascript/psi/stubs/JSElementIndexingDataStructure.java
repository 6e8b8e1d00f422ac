package com.intellij.lang.javascript.psi.stubs;

import com.intellij.openapi.util.Pair;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** The indexing data as a stub keeps it: written with the stub, read back and indexed from it. */
public interface JSElementIndexingDataStructure {
  /** The implicit elements declared. */
  @NotNull List<? extends JSImplicitElementStructure> getImplicitElementStructures();

  /** Pairs of a name and a base type it has. */
  @NotNull List<Pair<String, String>> getBaseTypes();

  /** Pairs of a typedef's name and its type's text. */
  @NotNull List<Pair<String, String>> getTypedefs();
}
