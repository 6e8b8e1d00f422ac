// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.ui;

import com.intellij.openapi.util.Key;

public class RunContentManagerImpl extends RunContentManager {
  public static final Key<Boolean> ALWAYS_USE_DEFAULT_STOPPING_BEHAVIOUR_KEY = Key.create("ALWAYS_USE_DEFAULT_STOPPING_BEHAVIOUR_KEY");
}
