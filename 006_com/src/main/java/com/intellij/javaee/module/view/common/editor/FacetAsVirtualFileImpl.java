/*
 * Stands for a facet's settings as a file of the framework virtual file system: the kind is
 * "Facet" and the element name is empty, so each facet gets one file. The nested provider makes
 * the file when the file system resolves a path of that kind, and fileByPath builds the facet's
 * path and asks the file system for it.
 */
package com.intellij.javaee.module.view.common.editor;

import com.intellij.facet.Facet;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.javaee.module.components.FrameworkElementAsVirtualFileImpl;
import com.intellij.javaee.module.components.FrameworkElementVirtualFileProvider;
import com.intellij.javaee.module.components.FrameworkVirtualFileSystem;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The editor file of a facet's settings: kind "Facet" with an empty element name.
 */
public class FacetAsVirtualFileImpl extends FrameworkElementAsVirtualFileImpl<Facet> implements FacetAsVirtualFile {
  @NonNls public static final String FACET_TYPE = "Facet";

  FacetAsVirtualFileImpl(FacetPointer<Facet> facetPointer) {
    super(facetPointer, FACET_TYPE, "");
  }

  public String getPresentableName() {
    return getFacetName();
  }

  @Override
  @NotNull
  public String getName() {
    return getFacetName();
  }

  /**
   * Null when the pointer no longer finds the facet; otherwise the facet type's icon.
   */
  public Icon getIcon() {
    final Facet facet = findFacet();
    return facet == null ? null : facet.getType().getIcon();
  }

  @Nullable
  public static FacetAsVirtualFileImpl fileByPath(final Facet facet) {
    // The cast relies on the provider making this class for paths of the Facet kind.
    return (FacetAsVirtualFileImpl)FrameworkVirtualFileSystem.getJ2EEInstance().findFileByPath(getPath(facet, FACET_TYPE, ""));
  }

  /** Makes the facets' files. */
  public static class Provider extends FrameworkElementVirtualFileProvider {
    @Override
    public FrameworkElementAsVirtualFileImpl createFileByPath(@NotNull FacetPointer<Facet> facetPointer, String elementType, String elementName) {
      return FACET_TYPE.equals(elementType) ? new FacetAsVirtualFileImpl(facetPointer) : null;
    }
  }
}
