// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

public class PropertiesImplUtil {
  /** The properties of the key in the project; the stand-in indexes no properties files. */
  public static List<IProperty> findPropertiesByKey(Project project, String key) {
    return new ArrayList<>();
  }
}
