// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.jam.utils;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;

import java.util.Collection;
import java.util.List;

/** Finds an annotation type and the annotation types that carry it, in a module. */
public class JamAnnotationTypeUtil {
  public static JamAnnotationTypeUtil getInstance(Module module) {
    return host.Registry.service(JamAnnotationTypeUtil.class);
  }

  public Collection<PsiClass> getAnnotationTypesWithChildren(String annotationName) {
    return List.of();
  }
}
