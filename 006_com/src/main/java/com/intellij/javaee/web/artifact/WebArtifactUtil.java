/*
 * An application service that names the two web artifact types, each taken from its own singleton,
 * and adds a library's files to an artifact. isWebApplication checks membership in
 * getWebArtifactTypes, so a type added to that list also counts as a web application.
 */
package com.intellij.javaee.web.artifact;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;

import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.javaee.ui.packaging.WarArtifactType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.packaging.artifacts.ArtifactType;

import java.util.Collection;
import java.util.List;

/** The artifact types of web applications. */
public class WebArtifactUtil {
  public static WebArtifactUtil getInstance() {
    // The single instance registered at application level.
    return ApplicationManager.getApplication().getService(WebArtifactUtil.class);
  }

  /** The exploded web application and its war archive. */
  public Collection<? extends ArtifactType> getWebArtifactTypes() {
    // List.of gives an immutable list with the exploded type first.
    return List.of(ExplodedWarArtifactType.getInstance(), WarArtifactType.getInstance());
  }

  public ArtifactType getWarArtifactType() {
    return WarArtifactType.getInstance();
  }

  public ArtifactType getExplodedWarArtifactType() {
    return ExplodedWarArtifactType.getInstance();
  }

  public boolean isWebApplication(ArtifactType artifactType) {
    // A null type throws NullPointerException, since List.of lists reject null in contains.
    return getWebArtifactTypes().contains(artifactType);
  }

  /** Puts the library's files in the web application's WEB-INF/lib. */
  public void addLibrary(Library library, Artifact artifact, Project project) {
    // Each packaging element of the library goes into the same "WEB-INF/lib" directory, with one
    // addElementsToDirectory call per element.
    for (PackagingElement<?> element : PackagingElementFactory.getInstance().createLibraryElements(library)) {
      ArtifactManager.getInstance(project).addElementsToDirectory(artifact, "WEB-INF/lib", element);
    }
  }
}
