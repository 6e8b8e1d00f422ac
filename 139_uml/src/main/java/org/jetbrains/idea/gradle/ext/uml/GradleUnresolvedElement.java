/*
 * Represents a dependency that could not be resolved, known only by its coordinate string within a
 * project. The coordinates serve as both id and display name, the icon is the platform's error
 * icon, and the HTML description escapes the coordinates. Equality and hash code both use the
 * project and the coordinates.
 */
package org.jetbrains.idea.gradle.ext.uml;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;

import java.util.Objects;

import javax.swing.Icon;

import org.apache.commons.lang.StringEscapeUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GradleUnresolvedElement implements GradleElement {

  @NotNull
  private final Project myProject;
  @NotNull
  private final String  myCoordinates;

  public GradleUnresolvedElement(@NotNull Project project, @NotNull String coordinates) {
    myProject = project;
    myCoordinates = coordinates;
  }

  @NotNull
  @Override
  public Project getProject() {
    return myProject;
  }

  @NotNull
  @Override
  public String getId() {
    // The id and the name are the same raw coordinates string.
    return myCoordinates;
  }

  @NotNull
  @Override
  public String getName() {
    return myCoordinates;
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return AllIcons.General.Error;
  }

  @NotNull
  @Override
  public String getHtmlDescription() {
    // The coordinates are HTML-escaped so characters such as "<" or "&" show as text and not as
    // markup.
    return "<html>Unresolved <b>" + StringEscapeUtils.escapeHtml(myCoordinates) + "</b></html>";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Comparing classes exactly means that an instance of a subclass is never equal to an instance
    // of this class.
    if (o == null || getClass() != o.getClass()) return false;
    GradleUnresolvedElement that = (GradleUnresolvedElement)o;
    return myProject.equals(that.myProject) &&
           myCoordinates.equals(that.myCoordinates);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so equal elements get equal hash codes.
    return Objects.hash(myProject, myCoordinates);
  }
}
