// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.service.project.manage;

import com.intellij.openapi.externalSystem.model.DataNode;
import com.intellij.openapi.externalSystem.model.Key;
import com.intellij.openapi.externalSystem.model.project.ProjectData;
import com.intellij.openapi.externalSystem.service.project.IdeModelsProvider;
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;

import java.util.Collection;
import java.util.Collections;

/** Applies the imported nodes of one kind to the project (registered under com.intellij.externalProjectDataService). */
public abstract class AbstractProjectDataService<E, I> {
  public abstract Key<E> getTargetDataKey();

  public void importData(Collection<DataNode<E>> toImport, ProjectData projectData, Project project,
                         IdeModifiableModelsProvider modelsProvider) {
  }

  public Computable<Collection<I>> computeOrphanData(Collection<DataNode<E>> toImport, ProjectData projectData, Project project,
                                                     IdeModifiableModelsProvider modelsProvider) {
    return Collections::emptyList;
  }

  public void removeData(Computable<Collection<I>> toRemove, Collection<DataNode<E>> toIgnore, ProjectData projectData,
                         Project project, IdeModifiableModelsProvider modelsProvider) {
  }

  public void onSuccessImport(Collection<DataNode<E>> imported, ProjectData projectData, Project project,
                              IdeModelsProvider modelsProvider) {
  }

  public void onFailureImport(Project project) {
  }
}
