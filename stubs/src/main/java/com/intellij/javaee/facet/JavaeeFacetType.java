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

  private com.intellij.javaee.appServerIntegrations.AppServerDescriptorsMetaDataProvider myDescriptorsMetaDataProvider = descriptorsProvider(getId());

  /** A type whose facets have the descriptors of the given kinds. */
  public JavaeeFacetType(FacetTypeId<F> id, String stringId, String presentableName, com.intellij.util.descriptors.ConfigFileMetaData... metaData) {
    this(id, stringId, presentableName);
    myDescriptorsMetaDataProvider = descriptorsProvider(id, metaData);
  }

  /**
   * The type's descriptor kinds: its own and those registered for it in the descriptor kinds registry; a server
   * integration's kinds are those registered for that integration.
   */
  private static com.intellij.javaee.appServerIntegrations.AppServerDescriptorsMetaDataProvider descriptorsProvider(
    FacetTypeId<? extends JavaeeFacet> id, com.intellij.util.descriptors.ConfigFileMetaData... own) {
    return new com.intellij.javaee.appServerIntegrations.AppServerDescriptorsMetaDataProvider() {
      @Override
      public com.intellij.util.descriptors.ConfigFileMetaData[] getMetaData() {
        java.util.Set<com.intellij.util.descriptors.ConfigFileMetaData> all = new java.util.LinkedHashSet<>(java.util.Arrays.asList(own));
        com.intellij.javaee.appServerIntegrations.AppServerDescriptorsMetaDataProvider registered = registered();
        if (registered != null) all.addAll(java.util.Arrays.asList(registered.getMetaData()));
        return all.toArray(new com.intellij.util.descriptors.ConfigFileMetaData[0]);
      }

      @Override
      public Collection<com.intellij.util.descriptors.ConfigFileMetaData> getMetaData(com.intellij.javaee.appServerIntegrations.AppServerIntegration integration) {
        com.intellij.javaee.appServerIntegrations.AppServerDescriptorsMetaDataProvider registered = registered();
        return registered == null ? List.of() : registered.getMetaData(integration);
      }

      private com.intellij.javaee.appServerIntegrations.AppServerDescriptorsMetaDataProvider registered() {
        DescriptorMetaDataRegistry registry = DescriptorMetaDataRegistry.getInstance();
        return registry == null ? null : registry.getProvider(id);
      }
    };
  }

  public com.intellij.javaee.appServerIntegrations.AppServerDescriptorsMetaDataProvider getDescriptorsMetaDataProvider() {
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
