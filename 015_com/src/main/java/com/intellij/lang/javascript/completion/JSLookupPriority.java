package com.intellij.lang.javascript.completion;

/** Where a JavaScript completion variant stands in the list: a higher value, nearer the top (plain variants have 0). */
public enum JSLookupPriority {
  /** Keywords written for the place, such as the case labels a switch lacks. */
  SMART_KEYWORDS_PRIORITY(1);

  private final int myPriorityValue;

  JSLookupPriority(int priorityValue) {
    myPriorityValue = priorityValue;
  }

  public int getPriorityValue() {
    return myPriorityValue;
  }
}
