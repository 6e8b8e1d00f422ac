// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.stubs;

/** Where a stub's index keys go. */
public interface IndexSink {
  void occurrence(StubIndexKey<?, ?> indexKey, Object value);
}
