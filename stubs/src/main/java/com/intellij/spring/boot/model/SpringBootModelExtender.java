// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.boot.model;

import com.intellij.spring.facet.SpringFileSet;

import java.util.List;

public interface SpringBootModelExtender {
  default List<SpringFileSet> getAdditionalFileSets(SpringFileSet springBootFileSet) {
    return List.of();
  }
}
