/*
 * Stands for a security role as a named target that can be renamed but not navigated to. Its
 * identity is only the role name: equals and hashCode compare myRoleName, so two instances built
 * from the same string count as the same target.
 */
package com.intellij.spring.security.model.xml.converters.roles;

import com.intellij.ide.presentation.Presentation;
import com.intellij.pom.PomRenameableTarget;

import org.jetbrains.annotations.NotNull;

@Presentation(typeName = "Security Role", icon = "SpringApiIcons.Spring")
public class SpringSecurityPomTargetRole implements PomRenameableTarget<String> {

  /**
   * The only state; equality, hashing and the reported name all read it.
   */
  private String myRoleName;

  public SpringSecurityPomTargetRole(@NotNull final String roleName) {
    myRoleName = roleName;
  }

  public static SpringSecurityPomTargetRole create(@NotNull final String role) {
    return new SpringSecurityPomTargetRole(role);
  }

  @NotNull
  @Override
  public String getName() {
    return myRoleName;
  }

  @Override
  public boolean isWritable() {
    return true;
  }

  /**
   * Replaces the stored name and returns it unchanged as the name now in use.
   */
  @Override
  public String setName(@NotNull final String newName) {
    myRoleName = newName;
    return newName;
  }

  @Override
  public boolean isValid() {
    return true;
  }

  /**
   * Left empty to match canNavigate and canNavigateToSource, which both report false.
   */
  @Override
  public void navigate(final boolean requestFocus) {

  }

  @Override
  public boolean canNavigate() {
    return false;
  }

  @Override
  public boolean canNavigateToSource() {
    return false;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof SpringSecurityPomTargetRole)) {
      return false;
    }

    final SpringSecurityPomTargetRole that = (SpringSecurityPomTargetRole)o;

    if (!myRoleName.equals(that.myRoleName)) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return myRoleName.hashCode();
  }

}
