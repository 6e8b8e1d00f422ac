// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.XExpression;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

public abstract class XValue {
  /**
   * Abstract in the platform; empty here, so the node gets no presentation.
   */
  public void computePresentation(XValueNode node, XValuePlace place) {
  }

  public void computeChildren(XCompositeNode node) {
  }

  public boolean canNavigateToSource() {
    return false;
  }

  public Promise<XExpression> calculateEvaluationExpression() {
    return Promises.resolvedPromise(null);
  }
}
