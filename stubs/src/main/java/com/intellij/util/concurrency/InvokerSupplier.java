// Stand-in for the host platform: only what the parts call.
package com.intellij.util.concurrency;

/** A tree model whose methods are called on its invoker. */
public interface InvokerSupplier {
  Invoker getInvoker();
}
