// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.facet;

import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.packaging.artifacts.ArtifactType;

import java.util.Collection;
import java.util.List;

/** The type of a Java EE facet: its artifact types and the folders its jars and folders go to. */
public class JavaeeFacetType<F extends JavaeeFacet, C> extends FacetType<F, C> {
  public JavaeeFacetType(FacetTypeId<F> id, String stringId, String presentableName) {
    super(id, stringId, presentableName);
  }

  private com.intellij.util.descriptors.ConfigFileMetaDataProvider myDescriptorsMetaDataProvider = new com.intellij.util.descriptors.ConfigFileMetaDataProvider() {};

  /** A type whose facets have the descriptors of the given kinds. */
  public JavaeeFacetType(FacetTypeId<F> id, String stringId, String presentableName, com.intellij.util.descriptors.ConfigFileMetaData... metaData) {
    this(id, stringId, presentableName);
    myDescriptorsMetaDataProvider = new com.intellij.util.descriptors.ConfigFileMetaDataProvider() {
      @Override
      public com.intellij.util.descriptors.ConfigFileMetaData[] getMetaData() {
        return metaData;
      }
    };
  }

  public com.intellij.util.descriptors.ConfigFileMetaDataProvider getDescriptorsMetaDataProvider() {
    return myDescriptorsMetaDataProvider;
  }

  public ArtifactType getArchiveArtifactType() {
    return null;
  }

  public ArtifactType getExplodedArtifactType() {
    return null;
  }

  public Collection<? extends ArtifactType> getArtifactTypes() {
    return List.of();
  }

  public String getDefaultUriForJar() {
    return "/";
  }

  public String getDefaultUriForDirectory() {
    return "/";
  }
}
