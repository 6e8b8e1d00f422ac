// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.elements;

import java.util.ArrayList;
import java.util.List;

/** Makes elements of artifacts' layouts. */
public class PackagingElementFactory {
  private static final PackagingElementFactory ourInstance = new PackagingElementFactory();

  /** The folder at the path under the element, made where missing. */
  public CompositePackagingElement<?> getOrCreateDirectory(CompositePackagingElement<?> parent, String relativePath) {
    CompositePackagingElement<?> current = parent;
    for (String name : relativePath.split("/")) {
      if (name.isEmpty()) continue;
      CompositePackagingElement<?> found = null;
      for (PackagingElement<?> child : current.getChildren()) {
        if (child instanceof com.intellij.packaging.impl.elements.DirectoryPackagingElement directory && directory.getDirectoryName().equals(name)) found = directory;
      }
      current = found != null ? found : current.addOrFindChild(new com.intellij.packaging.impl.elements.DirectoryPackagingElement(name));
    }
    return current;
  }

  /** The root of a new artifact's layout. */
  public CompositePackagingElement<?> createArtifactRootElement() {
    return new CompositePackagingElement<>();
  }

  public static PackagingElementFactory getInstance() {
    return ourInstance;
  }

  public List<? extends PackagingElement<?>> createLibraryElements(com.intellij.openapi.roots.libraries.Library library) {
    return new ArrayList<>();
  }

  /** The folder at the path copied under the relative output path. */
  public PackagingElement<?> createDirectoryCopyWithParentDirectories(String directoryPath, String relativeOutputPath) {
    return new PackagingElement<>();
  }

  /** The file at the path copied into the folders of the relative output path (the stand-in's copy keeps the file's own name). */
  public PackagingElement<?> createFileCopyWithParentDirectories(String filePath, String relativeOutputPath, String outputFileName) {
    PackagingElement<?> element = new com.intellij.packaging.impl.elements.FileCopyPackagingElement(filePath);
    String[] names = relativeOutputPath.split("/");
    for (int i = names.length - 1; i >= 0; i--) {
      if (names[i].isEmpty()) continue;
      CompositePackagingElement<?> directory = new com.intellij.packaging.impl.elements.DirectoryPackagingElement(names[i]);
      directory.addOrFindChild(element);
      element = directory;
    }
    return element;
  }

  /** An element that takes in the whole artifact's output. */
  public PackagingElement<?> createArtifactElement(com.intellij.packaging.artifacts.Artifact artifact, com.intellij.openapi.project.Project project) {
    return new PackagingElement<>();
  }

  /** An element that takes in the module's compiled classes. */
  public PackagingElement<?> createModuleOutput(com.intellij.openapi.module.Module module) {
    return new com.intellij.packaging.impl.elements.ProductionModuleOutputPackagingElement(module);
  }

  public CompositePackagingElement<?> createArchive(String archiveFileName) {
    return new com.intellij.packaging.impl.elements.ArchivePackagingElement(archiveFileName);
  }

  /** Copies the file into the folder at the path under the root, under the output name. */
  public void addFileCopy(CompositePackagingElement<?> root, String outputDirectoryPath, String sourceFilePath, String outputFileName) {
    getOrCreateDirectory(root, outputDirectoryPath).addOrFindChild(new com.intellij.packaging.impl.elements.FileCopyPackagingElement(sourceFilePath));
  }

  /** A copy of the file, under the output name where one is given. */
  public PackagingElement<?> createFileCopy(String filePath, String outputFileName) {
    return new com.intellij.packaging.impl.elements.FileCopyPackagingElement(filePath);
  }

  public CompositePackagingElement<?> createDirectory(String directoryName) {
    return new com.intellij.packaging.impl.elements.DirectoryPackagingElement(directoryName);
  }
}
