/*
 * Wraps the module a dependency diagram is opened on as a diagram element. Its id puts the
 * "Gradle/" prefix before the module name, while its name and tooltip use the bare module name.
 * getGradlePath derives a Gradle path from the module name. Equality and the hash go by project
 * and module.
 */
package org.jetbrains.idea.gradle.ext.uml;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.util.Objects;

import javax.swing.Icon;

import org.apache.commons.lang.StringEscapeUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The module a diagram is opened on. Its id is "Gradle/" and the module name, which
 * GradleUmlVfsResolver reads back; its Gradle path follows the module name's dotted form, e.g.
 * module "root.app.core" is ":app:core" and module "root" is ":".
 */
public class GradleRootElement implements GradleElement {
  private static final String ID_PREFIX = "Gradle/";

  @NotNull private final Project myProject;
  @NotNull private final Module myModule;

  public GradleRootElement(@NotNull Project project, @NotNull Module module) {
    myProject = project;
    myModule = module;
  }

  @NotNull
  public Module getModule() {
    return myModule;
  }

  @NotNull
  public String getGradlePath() {
    String name = myModule.getName();
    // Everything up to the first dot is dropped and the remaining dots become colons:
    // "shop.api.v1" has its first dot at 4 and gives ":api:v1". A name ending in its only dot,
    // such as "shop.", gives ":", the same as a name with no dot.
    int dot = name.indexOf('.');
    return dot < 0 ? ":" : ":" + name.substring(dot + 1).replace('.', ':');
  }

  @NotNull
  @Override
  public Project getProject() {
    return myProject;
  }

  @NotNull
  @Override
  public String getId() {
    return ID_PREFIX + myModule.getName();
  }

  @NotNull
  @Override
  public String getName() {
    return myModule.getName();
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return AllIcons.Nodes.Module;
  }

  @NotNull
  @Override
  public String getHtmlDescription() {
    return "<html>Module <b>" + StringEscapeUtils.escapeHtml(getName()) + "</b></html>";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    GradleRootElement that = (GradleRootElement)o;
    return myProject.equals(that.myProject) && myModule.equals(that.myModule);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myProject, myModule);
  }
}
