// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.artifacts;

import com.intellij.openapi.extensions.ExtensionPointName;

import java.util.List;

/** Gives the properties of its id to artifacts of the types it is available for. */
public abstract class ArtifactPropertiesProvider {
  public static final ExtensionPointName<ArtifactPropertiesProvider> EP_NAME =
    ExtensionPointName.create("com.intellij.packaging.artifactPropertiesProvider", ArtifactPropertiesProvider.class);
  private final String myId;

  protected ArtifactPropertiesProvider(String id) {
    myId = id;
  }

  public final String getId() {
    return myId;
  }

  public boolean isAvailableFor(ArtifactType type) {
    return true;
  }

  public abstract ArtifactProperties<?> createProperties(ArtifactType artifactType);

  public static List<ArtifactPropertiesProvider> getProviders() {
    return EP_NAME.getExtensionList();
  }

  /** The registered provider of that id, or null. */
  public static ArtifactPropertiesProvider findById(String id) {
    for (ArtifactPropertiesProvider provider : getProviders()) {
      if (provider.getId().equals(id)) return provider;
    }
    return null;
  }
}
