// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.contexts.model.graph;

public enum LocalModelDependencyType {
  IMPORT
}
