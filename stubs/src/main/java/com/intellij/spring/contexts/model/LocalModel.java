// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.contexts.model;

import com.intellij.spring.CommonSpringModel;

import java.util.Set;

public interface LocalModel extends CommonSpringModel {
  default Set<String> getActiveProfiles() {
    return Set.of();
  }
}
