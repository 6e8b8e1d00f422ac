// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

public interface ModuleRootModel {
  com.intellij.openapi.module.Module getModule();
}
