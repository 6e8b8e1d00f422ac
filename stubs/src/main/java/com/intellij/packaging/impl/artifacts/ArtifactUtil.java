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

  /** Runs the processor on the elements of the type (all where null) in the artifact's layout, while it returns true. */
  public static <E extends com.intellij.packaging.elements.PackagingElement<?>> boolean processPackagingElements(
    Artifact artifact, com.intellij.packaging.elements.PackagingElementType<E> type, PackagingElementProcessor<? super E> processor,
    com.intellij.packaging.elements.PackagingElementResolvingContext context, boolean processSubstitutions) {
    return processPackagingElements(artifact.getRootElement(), type, processor, context, processSubstitutions, artifact.getArtifactType());
  }

  /** The same over a layout's root: the root and its children, depth first (other artifacts and libraries are not expanded). */
  public static <E extends com.intellij.packaging.elements.PackagingElement<?>> boolean processPackagingElements(
    com.intellij.packaging.elements.CompositePackagingElement<?> rootElement, com.intellij.packaging.elements.PackagingElementType<E> type,
    PackagingElementProcessor<? super E> processor, com.intellij.packaging.elements.PackagingElementResolvingContext context,
    boolean processSubstitutions, com.intellij.packaging.artifacts.ArtifactType artifactType) {
    return rootElement == null || walk(rootElement, type, e -> processor.process(e, new PackagingElementPath()));
  }

  public static <E extends com.intellij.packaging.elements.PackagingElement<?>> boolean processPackagingElements(
    Artifact artifact, com.intellij.packaging.elements.PackagingElementType<E> type, com.intellij.util.Processor<? super E> processor,
    com.intellij.packaging.elements.PackagingElementResolvingContext context, boolean processSubstitutions) {
    return artifact.getRootElement() == null || walk(artifact.getRootElement(), type, processor);
  }

  /** An element is of a kind when it is of the element class the kind is declared over. */
  private static <E extends com.intellij.packaging.elements.PackagingElement<?>> boolean walk(
    com.intellij.packaging.elements.PackagingElement<?> element, com.intellij.packaging.elements.PackagingElementType<E> type,
    com.intellij.util.Processor<? super E> processor) {
    if ((type == null || elementClass(type.getClass()).isInstance(element)) && !processor.process((E)element)) return false;
    if (element instanceof com.intellij.packaging.elements.CompositePackagingElement<?> composite) {
      for (com.intellij.packaging.elements.PackagingElement<?> child : composite.getChildren()) {
        if (!walk(child, type, processor)) return false;
      }
    }
    return true;
  }

  private static Class<?> elementClass(Class<?> typeClass) {
    for (Class<?> c = typeClass; c != null; c = c.getSuperclass()) {
      if (c.getGenericSuperclass() instanceof java.lang.reflect.ParameterizedType p) {
        java.lang.reflect.Type arg = p.getActualTypeArguments()[0];
        if (arg instanceof java.lang.reflect.ParameterizedType a) arg = a.getRawType();
        if (arg instanceof Class<?> k && com.intellij.packaging.elements.PackagingElement.class.isAssignableFrom(k)) return k;
      }
    }
    return com.intellij.packaging.elements.PackagingElement.class;
  }

  /** Tells the processor of each element of other artifacts that holds the artifact (the stand-in's layouts hold no artifacts). */
  public static boolean processParents(Artifact artifact, com.intellij.packaging.elements.PackagingElementResolvingContext context,
                                       ParentElementProcessor processor, int maxLevel) {
    return true;
  }

  /** Runs the processor on the children of the folder at the path below the root. */
  public static boolean processDirectoryChildren(com.intellij.packaging.elements.CompositePackagingElement<?> root, PackagingElementPath pathToRoot,
                                                 String relativePath, com.intellij.packaging.elements.PackagingElementResolvingContext context,
                                                 com.intellij.packaging.artifacts.ArtifactType artifactType,
                                                 PackagingElementProcessor<com.intellij.packaging.elements.PackagingElement<?>> processor) {
    com.intellij.packaging.elements.PackagingElement<?> dir = root;
    for (String name : relativePath.split("/")) {
      if (name.isEmpty()) continue;
      dir = !(dir instanceof com.intellij.packaging.elements.CompositePackagingElement<?> c) ? null : c.getChildren().stream()
        .filter(e -> e instanceof com.intellij.packaging.impl.elements.DirectoryPackagingElement d && name.equals(d.getDirectoryName()))
        .findFirst().orElse(null);
    }
    if (!(dir instanceof com.intellij.packaging.elements.CompositePackagingElement<?> c)) return true;
    for (com.intellij.packaging.elements.PackagingElement<?> child : c.getChildren()) {
      if (!processor.process(child, pathToRoot)) return false;
    }
    return true;
  }

  /** The file that the layout puts at the output path (the stand-in's elements tell no source files). */
  public static com.intellij.openapi.vfs.VirtualFile findSourceFileByOutputPath(Artifact artifact, String outputPath,
                                                                                 com.intellij.packaging.elements.PackagingElementResolvingContext context) {
    return null;
  }

  /** The default output folder of a new artifact; none known here. */
  public static String getDefaultArtifactOutputPath(String artifactName, Project project) {
    return null;
  }
}
