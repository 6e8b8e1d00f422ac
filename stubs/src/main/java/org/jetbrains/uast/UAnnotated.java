// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

public interface UAnnotated extends UElement {

  default java.util.List<UAnnotation> getAnnotations() {
    return java.util.List.of();
  }

  default java.util.List<UAnnotation> getUAnnotations() {
    return getAnnotations();
  }
}
