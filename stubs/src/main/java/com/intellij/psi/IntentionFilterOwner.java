// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** What may limit the intentions offered in it. */
public interface IntentionFilterOwner {
  default void setIntentionActionsFilter(IntentionActionsFilter filter) {
  }

  interface IntentionActionsFilter {
    IntentionActionsFilter EVERYTHING_AVAILABLE = new IntentionActionsFilter() {
    };
  }
}
