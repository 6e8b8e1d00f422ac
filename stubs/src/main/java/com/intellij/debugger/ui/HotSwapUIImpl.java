// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.ui;

import com.intellij.openapi.util.Key;

public class HotSwapUIImpl extends HotSwapUI {
  public static final Key<Boolean> SKIP_HOT_SWAP_KEY = Key.create("Debugger.SkipHotSwap");
}
