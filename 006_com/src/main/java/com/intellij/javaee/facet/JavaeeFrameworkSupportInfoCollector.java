package com.intellij.javaee.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetTypeId;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * What the Java EE frameworks added in one framework support dialog made: their facets by type, their artifacts by type and
 * the index page, so that one framework's support can use another's.
 */
public class JavaeeFrameworkSupportInfoCollector {
  private static final Map<FrameworkSupportModel, JavaeeFrameworkSupportInfoCollector> ourCollectors = new WeakHashMap<>();
  private final Map<FacetTypeId<?>, Facet<?>> myFacets = new HashMap<>();
  private final Map<ArtifactType, Artifact> myArtifacts = new HashMap<>();
  private VirtualFile myIndexJsp;

  /** The collector of the dialog's model, made at the first call. */
  public static @NotNull JavaeeFrameworkSupportInfoCollector getOrCreateCollector(@NotNull FrameworkSupportModel model) {
    synchronized (ourCollectors) {
      return ourCollectors.computeIfAbsent(model, m -> new JavaeeFrameworkSupportInfoCollector());
    }
  }

  public void setFacet(@NotNull FacetTypeId<?> typeId, @NotNull Facet<?> facet) {
    myFacets.put(typeId, facet);
  }

  public @Nullable Facet<?> getFacet(@NotNull FacetTypeId<?> typeId) {
    return myFacets.get(typeId);
  }

  public void setArtifact(@NotNull ArtifactType type, @Nullable Artifact artifact) {
    myArtifacts.put(type, artifact);
  }

  public @Nullable Artifact getArtifact(@NotNull ArtifactType type) {
    return myArtifacts.get(type);
  }

  public void setIndexJsp(@NotNull VirtualFile indexJsp) {
    myIndexJsp = indexJsp;
  }

  public @Nullable VirtualFile getIndexJsp() {
    return myIndexJsp;
  }
}
