// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.bulkOperation;

import java.util.stream.Stream;

/** Gives the bulk methods that the bulk operation inspection knows. */
public interface BulkMethodInfoProvider {
  Stream<BulkMethodInfo> consumers();
}
