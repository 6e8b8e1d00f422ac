// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv.dump;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.ui.ColoredTextContainer;

/** A row of a thread dump: one goroutine, or goroutines merged by their stack. */
public interface DumpedThread {
  default boolean isMergesSeveralThreads() {
    return false;
  }

  default void renderTitle(ColoredTextContainer renderer, boolean selected, boolean hasFocus, boolean hidden) {
  }

  default void renderStack(ConsoleView console) {
  }

  default void print(StringBuilder buffer) {
  }
}
