// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger;

import com.intellij.openapi.project.Project;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

import java.util.Map;

/** Evaluates expressions where the program stopped. */
public interface EvaluateContext {
  default Promise<EvaluateResult> evaluate(String expression, Map<String, Object> additionalContext, boolean enableBreak, Project project) {
    return Promises.rejectedPromise("nothing to evaluate in");
  }
}
