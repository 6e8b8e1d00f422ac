// Stand-in for the host platform: only what the parts call.
package com.intellij.semantic;

import com.intellij.openapi.project.Project;
import host.Registry;

public class SemService {
  public static SemService getSemService(Project project) {
    return Registry.service(SemService.class);
  }

  /** The semantic elements of the key that the element has; the stand-in computes none. */
  public <T> java.util.List<T> getSemElements(SemKey<T> key, com.intellij.psi.PsiElement element) {
    return new java.util.ArrayList<>();
  }

  /** The first semantic element of the key that the element has, or null. */
  public <T> T getSemElement(SemKey<T> key, com.intellij.psi.PsiElement element) {
    java.util.List<T> elements = getSemElements(key, element);
    return elements.isEmpty() ? null : elements.get(0);
  }
}
