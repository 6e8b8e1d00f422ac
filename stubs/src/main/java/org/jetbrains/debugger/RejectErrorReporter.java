// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger;

import com.intellij.xdebugger.XDebugSession;

import java.util.function.Consumer;

/** Reports a rejected debugger command. */
public class RejectErrorReporter implements Consumer<Throwable> {
  private final String myDescription;

  public RejectErrorReporter(XDebugSession session, String description) {
    myDescription = description;
  }

  @Override
  public void accept(Throwable error) {
    System.err.println(myDescription + ": " + error.getMessage());
  }
}
