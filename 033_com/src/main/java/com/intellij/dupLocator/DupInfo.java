package com.intellij.dupLocator;

import com.intellij.dupLocator.util.PsiFragment;

/**
 * The duplicates found by a search: a number of patterns, each with the fragments where it occurs.
 */
public interface DupInfo {
  int getPatterns();

  PsiFragment[] getFragmentOccurences(int pattern);

  /** How much code each occurrence of the pattern spans (its tokens). */
  int getPatternCost(int pattern);
}
