// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon;

import com.intellij.codeInsight.intention.IntentionAction;

/** Takes the fixes that providers offer for an unresolved reference. */
public interface QuickFixActionRegistrar {
  void register(IntentionAction action);
}
