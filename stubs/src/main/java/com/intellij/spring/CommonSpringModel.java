// Stand-in for the host platform: only what the parts call.
package com.intellij.spring;

import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import com.intellij.util.Processor;

public interface CommonSpringModel {
  /**
   * Hands no bean to the processor, unlike the platform's models, and returns true.
   */
  default boolean processByClass(SpringModelSearchParameters params, Processor<? super SpringBeanPointer> processor) {
    return true;
  }

  default com.intellij.openapi.module.Module getModule() {
    return null;
  }

  default java.util.Set<String> getActiveProfiles() {
    return java.util.Set.of();
  }
}
