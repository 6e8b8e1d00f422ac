// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

public enum DependencyScope {
  COMPILE, TEST, RUNTIME, PROVIDED
}
