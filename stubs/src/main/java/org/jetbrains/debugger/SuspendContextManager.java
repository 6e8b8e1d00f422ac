// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger;

import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

public class SuspendContextManager<C extends SuspendContext> {
  public Promise<?> suspend() {
    return Promises.resolvedPromise();
  }
}
