// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import com.intellij.util.Processor;

/** A module's dependencies (the stand-in's modules have no SDK entry and no test-only ones). */
public class OrderEnumerator {
  private final OrderEntry[] myEntries;

  public OrderEnumerator(OrderEntry[] entries) {
    myEntries = entries;
  }

  public OrderEnumerator withoutSdk() {
    return this;
  }

  public OrderEnumerator compileOnly() {
    return this;
  }

  /** Gives each entry to the processor, until it returns false. */
  public void forEach(Processor<? super OrderEntry> processor) {
    for (OrderEntry entry : myEntries) {
      if (!processor.process(entry)) return;
    }
  }
}
