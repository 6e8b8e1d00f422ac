// Stand-in for the host platform: only what the parts call.
package com.selradex.intentions;

import com.intellij.codeInsight.intention.IntentionAction;

public class GoTypeParametersSupportIntention implements IntentionAction {
  private final boolean myEnable;

  public GoTypeParametersSupportIntention(boolean enable) {
    myEnable = enable;
  }
}
