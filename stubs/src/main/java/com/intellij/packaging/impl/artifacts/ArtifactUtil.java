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

  /** Runs the processor on the elements and, depth first, on the contents of the composite ones, while it returns true
   *  (the stand-in's layouts are not expanded into other artifacts' or libraries' elements). */
  public static <E extends com.intellij.packaging.elements.PackagingElement<?>> boolean processElementsWithSubstitutions(
    java.util.List<? extends com.intellij.packaging.elements.PackagingElement<?>> elements, com.intellij.packaging.elements.PackagingElementResolvingContext context,
    com.intellij.packaging.artifacts.ArtifactType artifactType, PackagingElementPath parentPath, PackagingElementProcessor<E> processor) {
    for (com.intellij.packaging.elements.PackagingElement<?> element : elements) {
      if (!processor.process((E)element, parentPath)) return false;
      if (element instanceof com.intellij.packaging.elements.CompositePackagingElement<?> composite
          && !processElementsWithSubstitutions(composite.getChildren(), context, artifactType, parentPath.appendComposite(composite), processor)) {
        return false;
      }
    }
    return true;
  }

  /** Runs the processor on the element at the relative path below the root (a folder's or archive's name each step, a file's
   *  output name last) and on its contents. */
  public static boolean processElementsByRelativePath(com.intellij.packaging.elements.CompositePackagingElement<?> root, String relativePath,
                                                      com.intellij.packaging.elements.PackagingElementResolvingContext context,
                                                      com.intellij.packaging.artifacts.ArtifactType artifactType, PackagingElementPath pathToRoot,
                                                      PackagingElementProcessor<com.intellij.packaging.elements.PackagingElement<?>> processor) {
    com.intellij.packaging.elements.PackagingElement<?> element = root;
    PackagingElementPath path = pathToRoot;
    for (String name : relativePath.split("/")) {
      if (name.isEmpty()) continue;
      if (!(element instanceof com.intellij.packaging.elements.CompositePackagingElement<?> composite)) return true;
      path = path.appendComposite(composite);
      element = composite.getChildren().stream().filter(e -> name.equals(
          e instanceof com.intellij.packaging.elements.CompositePackagingElement<?> c ? c.getName()
          : e instanceof com.intellij.packaging.impl.elements.FileCopyPackagingElement f ? f.getOutputFileName() : null))
        .findFirst().orElse(null);
    }
    return element == null || processElementsWithSubstitutions(java.util.List.of(element), context, artifactType, path, processor);
  }

  /** Runs the processor on the children of the folder at the path below the root, and on their contents. */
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
    return !(dir instanceof com.intellij.packaging.elements.CompositePackagingElement<?> c)
           || processElementsWithSubstitutions(c.getChildren(), context, artifactType, pathToRoot, processor);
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
