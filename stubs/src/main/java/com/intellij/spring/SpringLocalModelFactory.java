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

  public LocalAnnotationModel getOrCreateLocalAnnotationModel(PsiClass psiClass, Module module, Set<String> activeProfiles) {
    return null;
  }
}
