// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.Collection;
import java.util.List;

/** The index of properties files' keys: the stand-in indexes none. */
public class PropertyKeyIndex {
  private static final PropertyKeyIndex INSTANCE = new PropertyKeyIndex();

  public static PropertyKeyIndex getInstance() {
    return INSTANCE;
  }

  public Collection<Property> get(String key, Project project, GlobalSearchScope scope) {
    return List.of();
  }
}
