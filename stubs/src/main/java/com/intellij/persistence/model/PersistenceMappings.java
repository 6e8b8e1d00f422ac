// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

import com.intellij.openapi.module.Module;

public interface PersistenceMappings {
  default Module getModule() {
    return null;
  }
}
