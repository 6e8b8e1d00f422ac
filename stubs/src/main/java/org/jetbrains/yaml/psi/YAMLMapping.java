// Stand-in for the host platform: only what the parts call.
package org.jetbrains.yaml.psi;

import java.util.Collection;
import java.util.Collections;

public interface YAMLMapping extends YAMLValue {
  default Collection<YAMLKeyValue> getKeyValues() {
    return Collections.emptyList();
  }

  /** The key-value of the key (as written, without quotes), or null. */
  default YAMLKeyValue getKeyValueByKey(String keyText) {
    for (YAMLKeyValue keyValue : getKeyValues()) {
      if (keyText.equals(keyValue.getKeyText())) return keyValue;
    }
    return null;
  }
}
