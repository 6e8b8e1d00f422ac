// Stand-in for the host platform: only what the parts call.
package com.intellij.spring;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.spring.contexts.model.LocalAnnotationModel;
import host.Registry;

import java.util.Set;

public class SpringLocalModelFactory {
  public static SpringLocalModelFactory getInstance() {
    return Registry.service(SpringLocalModelFactory.class);
  }

  /** The model of the XML file; the stand-in builds no Spring models: null. */
  public com.intellij.spring.contexts.model.LocalXmlModel getOrCreateLocalXmlModel(com.intellij.psi.xml.XmlFile file, Module module, Set<?> activeProfiles) {
    return null;
  }

  private final java.util.Map<java.util.List<Object>, LocalAnnotationModel> myAnnotationModels = new java.util.concurrent.ConcurrentHashMap<>();

  /** The model of the configuration class in the module under the profiles, kept once made; the stand-in finds no beans in it. */
  public LocalAnnotationModel getOrCreateLocalAnnotationModel(PsiClass psiClass, Module module, Set<String> activeProfiles) {
    return myAnnotationModels.computeIfAbsent(java.util.Arrays.asList(psiClass, module, activeProfiles), key -> new LocalAnnotationModel() {
      @Override
      public PsiClass getConfig() {
        return psiClass;
      }

      @Override
      public Module getModule() {
        return module;
      }

      @Override
      public Set<String> getActiveProfiles() {
        return activeProfiles;
      }
    });
  }
}
