// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm.actions;

import com.intellij.lang.jvm.JvmModifier;
import com.intellij.lang.jvm.types.JvmSubstitutor;

import java.util.Collection;
import java.util.List;

/** A request to create a method or constructor. */
public interface CreateExecutableRequest extends ActionRequest {
  default Collection<JvmModifier> getModifiers() {
    return List.of();
  }

  default Collection<AnnotationRequest> getAnnotations() {
    return List.of();
  }

  default List<ExpectedParameter> getExpectedParameters() {
    return List.of();
  }

  default JvmSubstitutor getTargetSubstitutor() {
    return null;
  }
}
