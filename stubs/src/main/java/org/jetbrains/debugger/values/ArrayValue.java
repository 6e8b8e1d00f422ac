// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger.values;

import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

public interface ArrayValue extends ObjectValue {
  default int getLength() {
    return 0;
  }

  default Promise<?> getIndexedProperties(int from, int to, int bucketThreshold, IndexedVariablesConsumer consumer, ValueType componentType) {
    return Promises.resolvedPromise();
  }
}
