package com.intellij.sql.completion;

import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.Nullable;

/** A completion variant's target with the names of the path it was found under. */
public interface SqlQualifiedResolveResult extends ResolveResult {
  /** The qualifying names, outermost first, or null where none was kept. */
  @Nullable Iterable<String> getQualification();
}
