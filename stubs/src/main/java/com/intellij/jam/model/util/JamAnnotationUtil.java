// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.model.util;

import com.intellij.openapi.module.Module;

import java.util.Collection;
import java.util.List;

public class JamAnnotationUtil {
  /** The annotations that carry the given one, in the module's scope (the stand-in finds none). */
  public static Collection<String> getChildAnnotations(Module module, String annotationName) {
    return List.of();
  }
}
