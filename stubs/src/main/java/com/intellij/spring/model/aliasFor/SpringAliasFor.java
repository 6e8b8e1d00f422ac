// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.aliasFor;

public interface SpringAliasFor {
  default String getMethodName() {
    return "";
  }
}
