package com.intellij.spring.boot.mvc.config;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.spring.SpringLocalModelFactory;
import com.intellij.spring.contexts.model.LocalAnnotationModel;
import com.intellij.spring.facet.SpringFacet;
import com.intellij.spring.facet.SpringFileSet;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adds the file sets that a Spring Boot application's auto-configuration brings, when the library
 * they need is in the module.
 */
public abstract class SpringBootAutoConfiguredModelContibutor {
  @NotNull
  public abstract List<SpringFileSet> getFilesets(@NotNull SpringFacet springFacet, @NotNull PsiClass springBootApplication);

  protected abstract boolean isLibraryConfigured(@NotNull Module module);

  /**
   * The local model of the application class, or null without a module or without the library.
   */
  protected @Nullable LocalAnnotationModel getSpringBootLocalModel(@NotNull PsiClass springBootApplication, @Nullable Module module) {
    if (module == null || !isLibraryConfigured(module)) {
      return null;
    }
    return SpringLocalModelFactory.getInstance().getOrCreateLocalAnnotationModel(springBootApplication, module, Collections.emptySet());
  }
}
