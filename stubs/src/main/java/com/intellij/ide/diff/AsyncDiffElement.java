// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.diff;

import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/** An element that copies and deletes itself asynchronously. */
public interface AsyncDiffElement {
  default Promise<DiffElement> copyToAsync(DiffElement container, DiffElement target, String relativePath) {
    return Promises.cancelledPromise();
  }

  default Promise<Void> deleteAsync() {
    return Promises.cancelledPromise();
  }
}
