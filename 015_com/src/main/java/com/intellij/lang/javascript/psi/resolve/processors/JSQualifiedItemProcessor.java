package com.intellij.lang.javascript.psi.resolve.processors;

import com.intellij.lang.javascript.psi.resolve.JSTypeProcessor;

/** Looks for the members of a qualifier: takes the qualifier's types and the declarations they offer. */
public interface JSQualifiedItemProcessor extends JSResolveProcessor, JSTypeProcessor, JSCandidateResultProcessor {
  /** Told that the qualifier itself resolved; nothing by default. */
  default void prefixResolved() {
  }
}
