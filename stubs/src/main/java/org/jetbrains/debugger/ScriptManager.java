// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger;

import com.intellij.util.Processor;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/** The scripts a debugged virtual machine has loaded; the stand-in knows of none. */
public interface ScriptManager {
  default void forEachScript(Processor<? super Script> processor) {
  }

  default Promise<String> getSource(Script script) {
    return Promises.resolvedPromise(null);
  }
}
