package com.intellij.javaee.artifact;

import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/** The artifacts that hold Java EE facets. */
public abstract class JavaeeArtifactUtil {
  public static JavaeeArtifactUtil getInstance() {
    return ApplicationManager.getApplication().getService(JavaeeArtifactUtil.class);
  }

  /** The artifact types of an EJB module: its jar and its folder. */
  public abstract ArtifactType getEjbJarArtifactType();

  public abstract ArtifactType getExplodedEjbArtifactType();

  public abstract ArtifactType getEarArtifactType();

  public abstract ArtifactType getExplodedEarArtifactType();

  /** Whether the type is an archive (not an exploded folder). */
  public abstract boolean isArchive(ArtifactType artifactType);

  public abstract boolean isJavaeeApplication(@NotNull ArtifactType artifactType);

  public abstract boolean isEjbApplication(@NotNull ArtifactType artifactType);

  /** The facets (of the type, or all Java EE facets where none is given) whose resources the artifact takes in. */
  public abstract <F extends JavaeeFacet> Collection<F> getFacetsIncludedInArtifact(@NotNull Project project, @NotNull Artifact artifact,
                                                                                   @org.jetbrains.annotations.Nullable com.intellij.facet.FacetTypeId<F> facetType);

  /** The layout element that puts the facet's resources in an artifact. */
  public abstract PackagingElement<?> createFacetResourcesElement(@NotNull JavaeeFacet facet);

  /** The artifacts of the type whose layout takes in the facet. */
  @NotNull
  public abstract Collection<Artifact> getArtifactsContainingFacet(@NotNull JavaeeFacet facet, ArtifactType artifactType);

  /** The artifacts of the types whose layout takes in the facet (through other artifacts too, where transitively). */
  @NotNull
  public abstract Collection<Artifact> getArtifactsContainingFacet(@NotNull JavaeeFacet facet, PackagingElementResolvingContext context,
                                                                   Collection<? extends ArtifactType> artifactsTypesToFind, boolean transitively);
}
