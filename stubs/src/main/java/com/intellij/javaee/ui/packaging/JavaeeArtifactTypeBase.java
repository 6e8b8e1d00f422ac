// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.ui.packaging;

import com.intellij.packaging.artifacts.ArtifactType;

/** An artifact type of Java EE: an archive or its exploded folder. */
public class JavaeeArtifactTypeBase extends ArtifactType {
  private final boolean myArchive;

  protected JavaeeArtifactTypeBase(boolean archive) {
    myArchive = archive;
  }

  /** A type of its id and title, an archive or not, for the facets of the type. */
  protected JavaeeArtifactTypeBase(String id, String title, boolean archive, com.intellij.facet.FacetTypeId<?> facetTypeId) {
    myArchive = archive;
  }

  /** Whether the library is one of the Java EE API libraries that the server gives (the stand-in knows none). */
  public static boolean isStandardJavaeeLibary(com.intellij.openapi.roots.libraries.Library library) {
    return false;
  }

  public boolean isArchive() {
    return myArchive;
  }
}
