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
