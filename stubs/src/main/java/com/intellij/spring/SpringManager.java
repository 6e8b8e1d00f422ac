// Stand-in for the host platform: only what the parts call.
package com.intellij.spring;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.spring.contexts.model.SpringModel;
import host.Registry;

import java.util.Set;

public class SpringManager {
  public static SpringManager getInstance(Project project) {
    return Registry.service(SpringManager.class);
  }

  public Set<SpringModel> getAllModelsWithoutDependencies(Module module) {
    return Set.of();
  }

  public SpringModel getCombinedModel(Module module) {
    return new SpringModel();
  }

  public Object[] getModelsDependencies(Module module, Object... additional) {
    return additional;
  }

  /** The model that holds the file; the stand-in builds no Spring models: null. */
  public com.intellij.spring.CommonSpringModel getSpringModelByFile(com.intellij.psi.xml.XmlFile file) {
    return null;
  }

  public Set<SpringModel> getAllModels(Module module) {
    return Set.of();
  }
}
