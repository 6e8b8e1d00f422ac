/*
 * A diagram element for a dependency on another project of the same build, named by a Gradle path
 * such as ":app:core". The path is used unchanged as both id and name and is HTML-escaped inside
 * the tooltip. Together with the project, it decides equality and the hash.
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
 * A dependency on another project of the same build, identified by its Gradle path.
 */
public class GradleProjectDependencyElement implements GradleElement {
  @NotNull private final Project myProject;
  @NotNull private final String myGradlePath;

  public GradleProjectDependencyElement(@NotNull Project project, @NotNull String gradlePath) {
    myProject = project;
    myGradlePath = gradlePath;
  }

  @NotNull
  @Override
  public Project getProject() {
    return myProject;
  }

  @NotNull
  @Override
  public String getId() {
    return myGradlePath;
  }

  @NotNull
  @Override
  public String getName() {
    return myGradlePath;
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return AllIcons.Nodes.Module;
  }

  @NotNull
  @Override
  public String getHtmlDescription() {
    // The tooltip labels the element "Project", and escaping the path makes characters like < or &
    // display literally.
    return "<html>Project <b>" + StringEscapeUtils.escapeHtml(myGradlePath) + "</b></html>";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    GradleProjectDependencyElement that = (GradleProjectDependencyElement)o;
    // The same path in two different IDE projects gives two unequal elements.
    return myProject.equals(that.myProject) && myGradlePath.equals(that.myGradlePath);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myProject, myGradlePath);
  }
}
