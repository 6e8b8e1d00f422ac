// Stand-in for the host platform: only what the parts call.
package com.intellij.structuralsearch.impl.matcher;

import com.intellij.psi.PsiElement;
import com.intellij.structuralsearch.MatchOptions;

import java.util.LinkedHashMap;
import java.util.Map;

/** One search: the pattern, the options, the matcher and what the variables stand for in the current match. */
public class MatchContext {
  private final CompiledPattern myPattern;
  private final MatchOptions myOptions;
  private final Map<String, PsiElement> myBindings = new LinkedHashMap<>();
  private GlobalMatchingVisitor myMatcher;

  public MatchContext(CompiledPattern pattern, MatchOptions options) {
    myPattern = pattern;
    myOptions = options;
  }

  public CompiledPattern getPattern() {
    return myPattern;
  }

  public MatchOptions getOptions() {
    return myOptions;
  }

  public GlobalMatchingVisitor getMatcher() {
    return myMatcher;
  }

  public void setMatcher(GlobalMatchingVisitor matcher) {
    myMatcher = matcher;
  }

  public Map<String, PsiElement> getBindings() {
    return myBindings;
  }
}
