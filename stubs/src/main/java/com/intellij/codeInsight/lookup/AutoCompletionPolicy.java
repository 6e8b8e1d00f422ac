// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.lookup;

/** Whether completion may insert a single item by itself. */
public enum AutoCompletionPolicy {
  NEVER_AUTOCOMPLETE, ALWAYS_AUTOCOMPLETE, GIVE_CHANCE_TO_OVERWRITE, SETTINGS_DEPENDENT;

  public LookupElement applyPolicy(LookupElement element) {
    return element;
  }
}
