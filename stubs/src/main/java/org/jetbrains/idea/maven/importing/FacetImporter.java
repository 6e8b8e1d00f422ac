// Stand-in for the host platform: only what the parts call.
package org.jetbrains.idea.maven.importing;

import com.intellij.facet.FacetType;
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider;
import com.intellij.openapi.module.Module;
import com.intellij.util.PairConsumer;

import java.util.List;
import java.util.Map;

import org.jetbrains.idea.maven.project.MavenProject;
import org.jetbrains.idea.maven.project.MavenProjectChanges;
import org.jetbrains.idea.maven.project.MavenProjectsProcessorTask;
import org.jetbrains.idea.maven.project.MavenProjectsTree;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

/** A Maven importer that keeps a facet of its type in step with a build plug-in's settings. */
public class FacetImporter<FACET_TYPE, FACET_CONFIG_TYPE, FACET_TYPE_TYPE extends FacetType<FACET_TYPE, FACET_CONFIG_TYPE>> {
  protected final String myPluginGroupID;
  protected final String myPluginArtifactID;
  protected final FACET_TYPE_TYPE myFacetType;

  public FacetImporter(String pluginGroupID, String pluginArtifactID, FACET_TYPE_TYPE type) {
    myPluginGroupID = pluginGroupID;
    myPluginArtifactID = pluginArtifactID;
    myFacetType = type;
  }

  public boolean isApplicable(MavenProject mavenProject) {
    return false;
  }

  public void collectSourceRoots(MavenProject mavenProject, PairConsumer<String, JpsModuleSourceRootType<?>> result) {
  }

  protected void setupFacet(FACET_TYPE facet, MavenProject mavenProject) {
  }

  /** Whether the host's own facet detection is off for the module's facets of this type. */
  public boolean isDisableFacetAutodetection(Module module) {
    return true;
  }

  protected void reimportFacet(IdeModifiableModelsProvider modelsProvider, Module module, MavenRootModelAdapter rootModel,
                               FACET_TYPE facet, MavenProjectsTree mavenTree, MavenProject mavenProject, MavenProjectChanges changes,
                               Map<MavenProject, String> mavenProjectToModuleName, List<MavenProjectsProcessorTask> postTasks) {
  }
}
