package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.ModuleSettings;
import com.intellij.openapi.util.text.StringUtil;

import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Puts the packaged links into an artifact's layout: each link goes to the place its output path and packaging method give
 * (under the external root where it is linked via the manifest, which then lists it on the class path).
 */
public abstract class ContainerElementProcessorBase<C extends AbstractPackagingConverter> extends ContainerElementProcessor {
  protected final Element myRoot;
  protected final Element myExternal;
  protected final ModuleSettings myModuleSettings;
  protected final C myConverter;

  protected ContainerElementProcessorBase(Element root, Element external, ModuleSettings moduleSettings, C converter) {
    myRoot = root;
    myExternal = external;
    myModuleSettings = moduleSettings;
    myConverter = converter;
  }

  /** The manifest class path that links via the manifest add to. */
  protected abstract List<String> getOrCreateClasspath();

  /** Lists the output path on the manifest class path where the method links it via the manifest. */
  protected void addToClasspath(@NotNull PackagingMethod packagingMethod, @Nullable String outputPath) {
    if (!PackagingConversionUtil.isExternal(packagingMethod) || outputPath == null) return;
    String path = StringUtil.trimStart(outputPath, "/");
    if (!PackagingConversionUtil.isJar(packagingMethod) && !path.isEmpty() && !path.endsWith("/")) {
      path += "/";
    }
    List<String> classpath = getOrCreateClasspath();
    if (!path.isEmpty() && !classpath.contains(path)) {
      classpath.add(path);
    }
  }

  @Override
  public void processModuleLink(@NotNull String moduleName, @NotNull String outputPath, @NotNull PackagingMethod packagingMethod) {
    addToClasspath(packagingMethod, outputPath);
    PackagingConversionUtil.addModuleOutput(PackagingConversionUtil.getOrCreateParent(myRoot, myExternal, outputPath, packagingMethod), moduleName);
  }

  @Override
  public void processLibraryLink(@NotNull String libraryName, @NotNull String level, @Nullable String moduleName,
                                 @NotNull String outputPath, @NotNull PackagingMethod packagingMethod) {
    addToClasspath(packagingMethod, outputPath);
    PackagingConversionUtil.addLibrary(PackagingConversionUtil.getOrCreateParent(myRoot, myExternal, outputPath, packagingMethod),
                                       libraryName, level, moduleName);
  }

  @Override
  public void processLibraryFile(@NotNull String path, @NotNull String outputPath, @NotNull PackagingMethod packagingMethod) {
    addToClasspath(packagingMethod, outputPath);
    PackagingConversionUtil.addFileCopy(PackagingConversionUtil.getOrCreateParent(myRoot, myExternal, outputPath, packagingMethod),
                                        path, null);
  }
}
