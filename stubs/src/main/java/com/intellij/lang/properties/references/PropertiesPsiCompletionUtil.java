// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties.references;

import com.intellij.lang.properties.IProperty;
import com.intellij.lang.properties.psi.PropertiesFile;

import java.util.Set;

public class PropertiesPsiCompletionUtil {
  /** The file's properties, each as a variant. */
  public static void addVariantsFromFile(PropertyReference reference, PropertiesFile file, Set<Object> variants) {
    if (file == null) return;
    for (IProperty property : file.getProperties()) {
      variants.add(property);
    }
  }
}
