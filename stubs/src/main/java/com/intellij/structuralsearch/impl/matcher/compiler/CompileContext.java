// Stand-in for the host platform: only what the parts call.
package com.intellij.structuralsearch.impl.matcher.compiler;

import com.intellij.structuralsearch.MatchOptions;
import com.intellij.structuralsearch.impl.matcher.CompiledPattern;

/** The pattern being compiled and the search's options. */
public class CompileContext {
  private final CompiledPattern myPattern;
  private final MatchOptions myOptions;

  public CompileContext(CompiledPattern pattern, MatchOptions options) {
    myPattern = pattern;
    myOptions = options;
  }

  public CompiledPattern getPattern() {
    return myPattern;
  }

  public MatchOptions getOptions() {
    return myOptions;
  }
}
