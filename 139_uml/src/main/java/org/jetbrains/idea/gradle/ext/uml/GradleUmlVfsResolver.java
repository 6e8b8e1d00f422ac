/*
 * Maps Gradle elements to a string name and back, so a diagram can be saved and reopened. The name
 * is the element's id. Resolving takes the module name after the first "/", and builds a
 * GradleRootElement only for a Gradle-linked module of the project.
 */
package org.jetbrains.idea.gradle.ext.uml;

import com.intellij.diagram.DiagramVfsResolver;
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.gradle.util.GradleConstants;

public class GradleUmlVfsResolver implements DiagramVfsResolver<GradleElement> {

  @Override
  public String getQualifiedName(GradleElement element) {
    return element.getId();
  }

  @Override
  public @Nullable GradleElement resolveElementByFQN(String fqn, Project project) {
    // Only the text after the first "/" is used, e.g. "x/app" gives "app"; when that part is empty
    // or absent, nothing is resolved.
    String moduleName = StringUtil.substringAfter(fqn, "/");
    if (StringUtil.isEmpty(moduleName)) return null;
    Module module = ModuleManager.getInstance(project).findModuleByName(moduleName);
    // Modules unknown to the project or not linked to Gradle give null rather than an element.
    if (module == null || !ExternalSystemApiUtil.isExternalSystemAwareModule(GradleConstants.SYSTEM_ID, module)) {
      return null;
    }
    return new GradleRootElement(project, module);
  }
}
