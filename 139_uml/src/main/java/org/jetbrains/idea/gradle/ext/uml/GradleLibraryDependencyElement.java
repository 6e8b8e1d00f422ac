/*
 * A diagram element for a resolved library, pairing a GradleArtifact with the project it belongs
 * to. The artifact's coordinate string serves as both id and display name, and the tooltip escapes
 * it for HTML before wrapping it in bold. Equality requires the same project and an equal
 * artifact, so the same coordinates in two projects make two elements.
 */
package org.jetbrains.idea.gradle.ext.uml;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;

import java.util.Objects;

import javax.swing.Icon;

import org.apache.commons.lang.StringEscapeUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A resolved library dependency, identified by its coordinates.
 */
public class GradleLibraryDependencyElement implements GradleElement {
  @NotNull private final Project myProject;
  @NotNull private final GradleArtifact myArtifact;

  public GradleLibraryDependencyElement(@NotNull Project project, @NotNull GradleArtifact artifact) {
    myProject = project;
    myArtifact = artifact;
  }

  @NotNull
  public GradleArtifact getArtifact() {
    return myArtifact;
  }

  @NotNull
  @Override
  public Project getProject() {
    return myProject;
  }

  @NotNull
  @Override
  public String getId() {
    // Id and name are one string, so an artifact whose parts are all absent has an empty id.
    return myArtifact.getCoordinates();
  }

  @NotNull
  @Override
  public String getName() {
    return myArtifact.getCoordinates();
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return AllIcons.Nodes.PpLib;
  }

  @NotNull
  @Override
  public String getHtmlDescription() {
    // Escaping makes characters such as < and & in the coordinates display literally instead of
    // being read as markup.
    return "<html>Library <b>" + StringEscapeUtils.escapeHtml(myArtifact.getCoordinates()) + "</b></html>";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    GradleLibraryDependencyElement that = (GradleLibraryDependencyElement)o;
    return myProject.equals(that.myProject) && myArtifact.equals(that.myArtifact);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myProject, myArtifact);
  }
}
