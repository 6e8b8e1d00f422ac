// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.values;

import com.intellij.util.xml.DomElement;
import host.Registry;

import java.util.Collection;
import java.util.List;

public class PlaceholderUtils {
  public static PlaceholderUtils getInstance() {
    return Registry.service(PlaceholderUtils.class);
  }

  public Collection<String> getValueVariants(DomElement value) {
    return List.of();
  }
}
