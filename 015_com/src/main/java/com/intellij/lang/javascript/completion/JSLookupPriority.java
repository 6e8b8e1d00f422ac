package com.intellij.lang.javascript.completion;

import com.intellij.lang.javascript.psi.resolve.BaseJSSymbolProcessor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where a JavaScript completion variant stands in the list, lowest first: a higher value, nearer the top (plain variants
 * have 0); the proximity breaks ties of one value (variants nearer the place first).
 */
public enum JSLookupPriority {
  /** Variants offered only for completeness, such as {@code with}. */
  LOWEST_PRIORITY(0, 0),
  /** Symbols of the scopes around the nearer ones. */
  NESTING_LEVEL_REST(1, 0),
  /** Keywords the place does not call for. */
  NON_CONTEXT_KEYWORDS_PRIORITY(2, 0),
  /** Keywords that fit the place. */
  KEYWORDS_PRIORITY(3, 0),
  /** Relevant symbols that do not match the expected type. */
  RELEVANT_NO_SMARTNESS_PRIORITY(4, 1),
  /** Rare variants that still rank with the local scope. */
  LOCAL_SCOPE_MAX_PRIORITY_EXOTIC(5, 2),
  /** Keywords written for the place, such as the case labels a switch lacks. */
  SMART_KEYWORDS_PRIORITY(6, 2),
  /** Relevant symbols that match the expected type. */
  RELEVANT_SMARTNESS_PRIORITY(7, 3),
  /** Variants of the expected type. */
  SMART_PRIORITY(8, 3),
  /** A name that matches the parameter the argument is for. */
  SMART_MATCHED_PARAMETER_NAME(9, 4),
  MAX_PRIORITY(10, 5);

  private final int myPriorityValue;
  private final int myProximityValue;

  JSLookupPriority(int priorityValue, int proximityValue) {
    myPriorityValue = priorityValue;
    myProximityValue = proximityValue;
  }

  public int getPriorityValue() {
    return myPriorityValue;
  }

  public int getProximityValue() {
    return myProximityValue;
  }

  /** The priority of a variant of the expected type: higher where its name is the parameter's the argument is for. */
  public static @NotNull JSLookupPriority getSmartVariantPriority(boolean sameAsParameterName) {
    return sameAsParameterName ? SMART_MATCHED_PARAMETER_NAME : SMART_PRIORITY;
  }

  /**
   * The priority of a symbol whose type was not matched: relevant where it is of a relevant file or folder, below the others
   * where smarter variants are there.
   */
  public static @NotNull JSLookupPriority getLookupPriority(@Nullable BaseJSSymbolProcessor.MatchType matchType, boolean relevantFileOrDirectory,
                                                            boolean hasSomeSmartnessAvailable) {
    if (relevantFileOrDirectory) return RELEVANT_NO_SMARTNESS_PRIORITY;
    return hasSomeSmartnessAvailable ? LOWEST_PRIORITY : NESTING_LEVEL_REST;
  }

  /**
   * The priority of a symbol found on the type looked at: a name like the parameter's the argument is for first, then by the
   * level of the type it is found on (0: the type itself); a partial match as an unmatched symbol.
   */
  public static @NotNull JSLookupPriority getSameTypeValue(boolean sameAsParameterName, @NotNull BaseJSSymbolProcessor.MatchType matchType,
                                                           int nestingLevel) {
    if (sameAsParameterName) return SMART_MATCHED_PARAMETER_NAME;
    if (matchType == BaseJSSymbolProcessor.MatchType.PARTIAL || matchType == BaseJSSymbolProcessor.MatchType.NOMATCH) {
      return getLookupPriority(matchType, false, false);
    }
    return nestingLevel == 0 ? SMART_PRIORITY : nestingLevel == 1 ? RELEVANT_SMARTNESS_PRIORITY : NESTING_LEVEL_REST;
  }
}
