// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm.actions;

/** An annotation to add, by its qualified name. */
public interface AnnotationRequest {
  String getQualifiedName();
}
