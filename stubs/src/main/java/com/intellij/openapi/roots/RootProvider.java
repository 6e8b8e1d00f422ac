// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

/** The roots of an SDK or a library, by kind. */
public interface RootProvider {
  default String[] getUrls(OrderRootType rootType) {
    return new String[0];
  }
}
