// Stand-in for the host platform: only what the parts call.
package com.intellij.jam;

import java.util.Collection;
import java.util.List;

public class JamConverter<T> {
  public T fromString(String s, JamStringAttributeElement<T> context) {
    return null;
  }

  public Collection<T> getVariants(JamStringAttributeElement<T> context) {
    return List.of();
  }
}
