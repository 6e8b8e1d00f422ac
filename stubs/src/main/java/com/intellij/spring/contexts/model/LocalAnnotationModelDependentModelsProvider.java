// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.contexts.model;

import com.intellij.spring.contexts.model.graph.LocalModelDependency;
import com.intellij.util.PairProcessor;

/** Adds models that an annotation-built model depends on. */
public abstract class LocalAnnotationModelDependentModelsProvider {
  public boolean processCustomDependentLocalModels(LocalAnnotationModel config,
                                                   PairProcessor<? super LocalModel, ? super LocalModelDependency> processor) {
    return true;
  }
}
