// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.artifacts;

import com.intellij.openapi.util.Pair;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.elements.CompositePackagingElement;

import java.util.List;

/** Told of each element of another artifact that holds an artifact, with its parents; false stops. */
public abstract class ParentElementProcessor {
  public boolean process(CompositePackagingElement<?> element, List<Pair<Artifact, CompositePackagingElement<?>>> parents, Artifact artifact) {
    return true;
  }
}
