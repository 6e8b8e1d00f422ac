// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties.findUsages;

import com.intellij.openapi.project.Project;

/** Gives the word that usages of a property are searched for. */
public interface PropertySearcher {
  String getKeyToSearch(String propertyName, Project project);
}
