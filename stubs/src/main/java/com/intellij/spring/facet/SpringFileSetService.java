// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.facet;

import host.Registry;

import java.util.Set;

public class SpringFileSetService {
  public static SpringFileSetService getInstance() {
    return Registry.service(SpringFileSetService.class);
  }

  /**
   * The file sets that model providers registered with the facet's settings. At the first call those saved with the
   * facet are read, and the Spring Boot plug-in's are detected: a file set of each class of the module annotated {@code @SpringBootApplication}, with the sets that the
   * registered Boot model extenders add for it.
   */
  public Set<SpringFileSet> getModelProviderSets(SpringFacet facet) {
    SpringFacetConfiguration configuration = facet.getConfiguration();
    com.intellij.openapi.module.Module module = facet.getModule();
    if (!configuration.myBootDetected && module != null) {
      configuration.myBootDetected = true;
      configuration.getSavedFileSets(facet).forEach(configuration::registerAutodetectedFileSet);
      com.intellij.psi.PsiClass annotation =
        com.intellij.spring.model.utils.SpringCommonUtils.findLibraryClass(module, "org.springframework.boot.autoconfigure.SpringBootApplication");
      for (com.intellij.psi.PsiClass application : com.intellij.psi.search.searches.AnnotatedElementsSearch.searchPsiClasses(annotation, module.getModuleScope(false)).findAll()) {
        SpringFileSet boot = new SpringFileSet(application.getQualifiedName(), application.getName(), facet);
        boot.addFile(application.getContainingFile().getVirtualFile());
        configuration.registerAutodetectedFileSet(boot);
        for (com.intellij.spring.boot.model.SpringBootModelExtender extender : Registry.<com.intellij.spring.boot.model.SpringBootModelExtender>extensions(
          com.intellij.spring.boot.model.SpringBootModelExtender.class.getName())) {
          extender.getAdditionalFileSets(boot).forEach(configuration::registerAutodetectedFileSet);
        }
      }
    }
    return configuration.getAutodetectedFileSets();
  }
}
