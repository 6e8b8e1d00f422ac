// Stand-in for the host platform: only what the parts call.
package org.jetbrains.yaml.psi;

import java.util.Collections;
import java.util.List;

public interface YAMLSequence extends YAMLValue {
  default List<YAMLSequenceItem> getItems() {
    return Collections.emptyList();
  }
}
