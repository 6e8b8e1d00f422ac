// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.contexts.model;

import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.facet.SpringFileSet;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import com.intellij.util.Processor;

import java.util.Set;

/** A module's model of a file set (or, without one, of all its file sets): its beans are those of its related models. */
public class SpringModel implements CommonSpringModel {
  private final SpringFileSet myFileSet;
  private final com.intellij.openapi.module.Module myModule;
  private final Set<CommonSpringModel> myRelatedModels;

  public SpringModel() {
    this(null, null, Set.of());
  }

  public SpringModel(SpringFileSet fileSet, com.intellij.openapi.module.Module module, Set<CommonSpringModel> relatedModels) {
    myFileSet = fileSet;
    myModule = module;
    myRelatedModels = relatedModels;
  }

  public SpringFileSet getFileSet() {
    return myFileSet;
  }

  public Set<CommonSpringModel> getRelatedModels() {
    return myRelatedModels;
  }

  @Override
  public com.intellij.openapi.module.Module getModule() {
    return myModule;
  }

  @Override
  public boolean processByClass(SpringModelSearchParameters params, Processor<? super SpringBeanPointer> processor) {
    for (CommonSpringModel model : myRelatedModels) {
      if (!model.processByClass(params, processor)) return false;
    }
    return true;
  }

  public static final SpringModel UNKNOWN = new SpringModel();
}
