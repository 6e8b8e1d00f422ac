// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import java.util.List;

/** A model element that stands for several of one kind, one from each source. */
public interface MergedObject<T> {
  List<T> getImplementations();
}
