// Stand-in for the host platform: only what the parts call.
package com.jetbrains.nodeJs;

import com.intellij.javascript.debugger.CommandLineDebugConfigurator;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

/** Debugs a Node.js program through its NODE_OPTIONS variable, which loads the debugger's connector script. */
public class NodeOptionsVariableDebugConfigurator extends CommandLineDebugConfigurator {
  private final AsyncPromise<NodeChromeDebugProcess> myDebugProcessPromise = new AsyncPromise<>();

  /** The debug process, once the debugger has started it. */
  public Promise<NodeChromeDebugProcess> getDebugProcessPromise() {
    return myDebugProcessPromise;
  }
}
