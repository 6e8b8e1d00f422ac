/*
 * Wires web support into the project when the component is created: it registers a provider of web
 * logical roots, clears the web directory caches on every web facet event, and listens for
 * artifact events. The constructor does all the work and keeps no fields; the listeners and the
 * provider it registers capture the project. Artifact events share one static handler, which bumps
 * the PSI modification counter only for web application artifacts.
 */
package com.intellij.j2ee.web;

import com.intellij.facet.ProjectWideFacetAdapter;
import com.intellij.facet.ProjectWideFacetListenersRegistry;
import com.intellij.ide.FrameStateManager;
import com.intellij.javaee.make.J2EECompilerManager;
import com.intellij.javaee.web.WebLogicalRoot;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.artifact.WebArtifactUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactListener;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiModificationTrackerImpl;
import com.intellij.psi.impl.source.jsp.WebDirectoryUtil;
import com.intellij.util.LogicalRootsManager;
import com.intellij.util.LogicalRootsManagerImpl;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WebProjectComponent {
  public WebProjectComponent(final Project project,
                             J2EECompilerManager j2EECompilerManager,
                             FrameStateManager saveAndSyncHandler,
                             LogicalRootsManager logicalRootsManager,
                             ProjectWideFacetListenersRegistry facetListenersRegistry) {

    // Gives the compiler manager the frame state manager as its validator.
    j2EECompilerManager.setValidator(saveAndSyncHandler);

    ((LogicalRootsManagerImpl)logicalRootsManager).registerLogicalRootProvider(WebLogicalRoot.WEB_ROOT_TYPE, (Module module) -> {
      Collection<WebFacet> webFacets = WebFacet.getInstances(module);
      return ContainerUtil.concat(webFacets,
                                  facet -> {
                                    List<WebRoot> list = facet.getWebRoots();
                                    return ContainerUtil.mapNotNull(list, (NullableFunction<WebRoot, WebLogicalRoot>)root -> {
                                      VirtualFile file = root.getFile();
                                      return file != null ? new WebLogicalRoot(root) : null;
                                    });
                                  });
    });

    // Adding, reconfiguring or removing a web facet all clear the same caches, so web directory
    // lookups are rebuilt from the current facets.
    facetListenersRegistry.registerListener(WebFacet.ID, new ProjectWideFacetAdapter<WebFacet>() {
      @Override
      public void facetAdded(@NotNull WebFacet facet) {
        WebDirectoryUtil.getWebDirectoryUtil(project).clearWebDirectoryCaches();
      }

      @Override
      public void facetConfigurationChanged(@NotNull WebFacet facet) {
        WebDirectoryUtil.getWebDirectoryUtil(project).clearWebDirectoryCaches();
      }

      @Override
      public void facetRemoved(@NotNull WebFacet facet) {
        WebDirectoryUtil.getWebDirectoryUtil(project).clearWebDirectoryCaches();
      }
    });

    // Added, removed and renamed or changed artifacts are handled alike; the old name passed on
    // change is not used.
    project.getMessageBus().connect().subscribe(ArtifactManager.TOPIC, new ArtifactListener() {
      @Override
      public void artifactAdded(@NotNull Artifact artifact) {
        onArtifactChanged(project, artifact);
      }

      @Override
      public void artifactRemoved(@NotNull Artifact artifact) {
        onArtifactChanged(project, artifact);
      }

      @Override
      public void artifactChanged(@NotNull Artifact artifact, @NotNull String oldName) {
        onArtifactChanged(project, artifact);
      }
    });
  }

  /**
   * Only artifacts whose type is a web application bump the counter; other artifact types leave
   * PSI-dependent cached values untouched.
   */
  private static void onArtifactChanged(Project project, Artifact artifact) {
    if (WebArtifactUtil.getInstance().isWebApplication(artifact.getArtifactType())) {
      ((PsiModificationTrackerImpl)PsiManager.getInstance(project).getModificationTracker()).incCounter();
    }
  }

}
