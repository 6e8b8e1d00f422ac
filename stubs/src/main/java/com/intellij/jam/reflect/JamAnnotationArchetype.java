// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.reflect;

public class JamAnnotationArchetype {

  public JamAnnotationArchetype addAttribute(JamAttributeMeta<?> attributeMeta) {
    return this;
  }
}
