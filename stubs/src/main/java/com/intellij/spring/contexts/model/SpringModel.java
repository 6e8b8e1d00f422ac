// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.contexts.model;

import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.facet.SpringFileSet;

import java.util.Set;

public class SpringModel implements CommonSpringModel {
  public SpringFileSet getFileSet() {
    return null;
  }

  public Set<CommonSpringModel> getRelatedModels() {
    return Set.of();
  }

  public static final SpringModel UNKNOWN = new SpringModel();
}
