package com.intellij.lang.javascript.modules.imports.providers;

import com.intellij.lang.javascript.modules.imports.JSImportCandidate;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/** Collects the import candidates that providers offer, in the order they come. */
public class JSCandidatesProcessor {
  private final List<JSImportCandidate> myResults = new ArrayList<>();

  public void processCandidate(@NotNull JSImportCandidate candidate) {
    myResults.add(candidate);
  }

  public @NotNull List<JSImportCandidate> getResults() {
    return myResults;
  }
}
