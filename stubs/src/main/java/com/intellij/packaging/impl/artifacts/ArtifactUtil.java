// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.artifacts;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;

import java.util.Collection;
import java.util.Set;

public class ArtifactUtil {
  public static Set<Module> getModulesIncludedInArtifacts(Collection<? extends Artifact> artifacts, Project project) {
    return Set.of();
  }

  /** Runs the processor on the elements of the type in the artifact's layout (the stand-in's artifacts have none), while it returns true. */
  public static <E extends com.intellij.packaging.elements.PackagingElement<?>> boolean processPackagingElements(
    Artifact artifact, com.intellij.packaging.elements.PackagingElementType<E> type, PackagingElementProcessor<? super E> processor,
    com.intellij.packaging.elements.PackagingElementResolvingContext context, boolean processSubstitutions) {
    return true;
  }

  /** The same over a layout's root (the stand-in's layout elements have no kinds, so none is of the type). */
  public static <E extends com.intellij.packaging.elements.PackagingElement<?>> boolean processPackagingElements(
    com.intellij.packaging.elements.CompositePackagingElement<?> rootElement, com.intellij.packaging.elements.PackagingElementType<E> type,
    PackagingElementProcessor<? super E> processor, com.intellij.packaging.elements.PackagingElementResolvingContext context,
    boolean processSubstitutions, com.intellij.packaging.artifacts.ArtifactType artifactType) {
    return true;
  }

  public static <E extends com.intellij.packaging.elements.PackagingElement<?>> boolean processPackagingElements(
    Artifact artifact, com.intellij.packaging.elements.PackagingElementType<E> type, com.intellij.util.Processor<? super E> processor,
    com.intellij.packaging.elements.PackagingElementResolvingContext context, boolean processSubstitutions) {
    return true;
  }

  /** The default output folder of a new artifact; none known here. */
  public static String getDefaultArtifactOutputPath(String artifactName, Project project) {
    return null;
  }
}
