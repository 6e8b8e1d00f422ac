// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.index;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.util.List;

/** The index of the schemas' namespaces; the stand-in indexes no schemas. */
public class XmlNamespaceIndex {
  public static List<IndexedRelevantResource<String, XsdNamespaceBuilder>> getAllResources(Module module, Project project) {
    return List.of();
  }
}
