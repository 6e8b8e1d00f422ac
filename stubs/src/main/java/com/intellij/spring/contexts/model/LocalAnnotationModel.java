// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.contexts.model;

import com.intellij.spring.model.SpringBeanPointer;

import java.util.Collection;
import java.util.List;

public interface LocalAnnotationModel extends LocalModel {
  default Collection<SpringBeanPointer<?>> getAllCommonBeans() {
    return List.of();
  }

  default com.intellij.psi.PsiClass getConfig() {
    return null;
  }
}
