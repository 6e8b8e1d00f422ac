package com.intellij.javaee.module.components;

import com.intellij.facet.Facet;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.openapi.extensions.ExtensionPointName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the file of a facet element of one kind for FrameworkVirtualFileSystem: the kind is the last
 * segment of the file's path.
 */
public abstract class FrameworkElementVirtualFileProvider {
  public static final ExtensionPointName<FrameworkElementVirtualFileProvider> EXTENSION_POINT_NAME =
    ExtensionPointName.create("com.intellij.javaee.frameworkElementVirtualFileProvider");

  /** The file of the named element of that kind in the facet, or null where the kind is not this provider's. */
  @Nullable
  public abstract FrameworkElementAsVirtualFileImpl createFileByPath(@NotNull FacetPointer<Facet> facetPointer, String elementType, String elementName);
}
