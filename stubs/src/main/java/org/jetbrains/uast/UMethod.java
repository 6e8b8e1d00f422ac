// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

public interface UMethod extends UElement {
  default UAnnotation findAnnotation(String fqName) {
    return null;
  }
}
