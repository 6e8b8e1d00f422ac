package com.intellij.javaee.converting.artifacts;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Takes the packaged links of old packaging settings: facets, modules, libraries and loose library files (each skipped unless overridden). */
public abstract class ContainerElementProcessor {
  public void processFacetLink(@NotNull String facetId, @Nullable String outputPath, @NotNull PackagingMethod packagingMethod) {
  }

  public void processModuleLink(@NotNull String moduleName, @NotNull String outputPath, @NotNull PackagingMethod packagingMethod) {
  }

  public void processLibraryLink(@NotNull String libraryName, @NotNull String level, @Nullable String moduleName,
                                 @NotNull String outputPath, @NotNull PackagingMethod packagingMethod) {
  }

  public void processLibraryFile(@NotNull String path, @NotNull String outputPath, @NotNull PackagingMethod packagingMethod) {
  }
}
