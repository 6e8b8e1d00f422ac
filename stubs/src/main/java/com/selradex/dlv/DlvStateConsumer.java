// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv;

import com.intellij.xdebugger.XDebugProcess;
import com.selradex.dlv.protocol.DlvApi;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

import java.util.function.Function;

/** Takes each state that delve reports and shows it in the session. */
public class DlvStateConsumer implements Function<DlvApi.DebuggerState, Promise<Void>> {
  public DlvStateConsumer(XDebugProcess process) {
  }

  @Override
  public Promise<Void> apply(DlvApi.DebuggerState state) {
    return Promises.resolvedPromise();
  }
}
