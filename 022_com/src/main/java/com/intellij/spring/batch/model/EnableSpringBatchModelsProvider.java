/*
 * Adds an implicit model dependency for annotation-based Spring configuration. When a local
 * annotation model's config is the EnableBatchProcessing annotation, it finds
 * SimpleBatchConfiguration among the module's library classes. It then gets or creates an
 * annotation model for that class and hands it to the processor as an IMPORT dependency. Every
 * early exit returns true, which tells the caller to go on, with nothing added.
 */
package com.intellij.spring.batch.model;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.spring.SpringLocalModelFactory;
import com.intellij.spring.contexts.model.LocalAnnotationModel;
import com.intellij.spring.contexts.model.LocalAnnotationModelDependentModelsProvider;
import com.intellij.spring.contexts.model.LocalModel;
import com.intellij.spring.contexts.model.graph.LocalModelDependency;
import com.intellij.spring.contexts.model.graph.LocalModelDependencyType;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.util.PairProcessor;

public class EnableSpringBatchModelsProvider extends LocalAnnotationModelDependentModelsProvider {

  @Override
  public boolean processCustomDependentLocalModels(final LocalAnnotationModel config, final PairProcessor<? super LocalModel, ? super LocalModelDependency> processor) {
    final Module module = config.getModule();
    // A model with no module has no library classpath to search.
    if (module == null) {
      return true;
    }
    // The match is exact on the qualified name, so any other config class or annotation adds no
    // dependency.
    if (!"org.springframework.batch.core.configuration.annotation.EnableBatchProcessing".equals(config.getConfig().getQualifiedName())) {
      return true;
    }

    final PsiClass batchSimpleConfiguration = SpringCommonUtils
      .findLibraryClass(module, "org.springframework.batch.core.configuration.annotation.SimpleBatchConfiguration");
    if (batchSimpleConfiguration == null) {
      return true;
    }

    // The imported model is built under the same active profiles as the importing config.
    final LocalAnnotationModel model = SpringLocalModelFactory.getInstance().getOrCreateLocalAnnotationModel(
      batchSimpleConfiguration, module, config.getActiveProfiles());

    // The processor's own result is returned, so a false from it stops the caller too.
    return processor.process(model, LocalModelDependency.create(LocalModelDependencyType.IMPORT, batchSimpleConfiguration));
  }
}
