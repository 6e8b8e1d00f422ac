// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiExpression;

import java.util.Collection;

public interface PropertyCreationHandler {
  default void createProperty(Project project, Collection<PropertiesFile> propertiesFiles, String key, String value, PsiExpression[] parameters) {
  }
}
