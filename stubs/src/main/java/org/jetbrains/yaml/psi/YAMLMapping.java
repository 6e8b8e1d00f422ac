// Stand-in for the host platform: only what the parts call.
package org.jetbrains.yaml.psi;

import java.util.Collection;
import java.util.Collections;

public interface YAMLMapping extends YAMLValue {
  default Collection<YAMLKeyValue> getKeyValues() {
    return Collections.emptyList();
  }
}
