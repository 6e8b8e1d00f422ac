// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.ui.packaging;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.PackagingElementProcessor;

import java.util.ArrayList;
import java.util.List;

/** Collects the libraries, library files and modules that the elements it is given put into an artifact. */
public class LibrariesAndModulesCollector extends PackagingElementProcessor<PackagingElement<?>> {
  private final List<VirtualFile> myLibraryFiles = new ArrayList<>();
  private final List<Library> myLibraries = new ArrayList<>();
  private final List<Pair<Module, List<PackagingElement<?>>>> myModules = new ArrayList<>();

  private final PackagingElementResolvingContext myContext;
  private final boolean myCollectLibraryFiles;

  public LibrariesAndModulesCollector(PackagingElementResolvingContext context, ArtifactType artifactType, boolean collectLibraryFiles) {
    myContext = context;
    myCollectLibraryFiles = collectLibraryFiles;
  }

  /** A module's output element adds its module; a copied file adds its library root, where library files are collected. */
  @Override
  public boolean process(PackagingElement<?> element, com.intellij.packaging.impl.artifacts.PackagingElementPath path) {
    if (element instanceof com.intellij.packaging.impl.elements.ProductionModuleOutputPackagingElement output) {
      Module module = output.findModule(myContext);
      if (module != null) myModules.add(Pair.create(module, List.of(element)));
    }
    else if (myCollectLibraryFiles && element instanceof com.intellij.packaging.impl.elements.FileCopyPackagingElement file && file.getLibraryRoot() != null) {
      myLibraryFiles.add(file.getLibraryRoot());
    }
    return true;
  }

  public List<VirtualFile> getIncludedLibraryFiles() {
    return myLibraryFiles;
  }

  public List<Library> getIncludedLibraries() {
    return myLibraries;
  }

  public List<Pair<Module, List<PackagingElement<?>>>> getUsedModules() {
    return myModules;
  }
}
