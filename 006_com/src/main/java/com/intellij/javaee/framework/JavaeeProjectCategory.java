/*
 * A Java project-wizard category labelled "Java Enterprise", identified by the Java EE framework
 * group id. It is associated with the "app-server" and Java EE group framework ids. It accepts
 * only frameworks carrying its single role, which is built from that same group id.
 */
package com.intellij.javaee.framework;

import com.intellij.ide.projectWizard.ModuleTypeCategory;
import com.intellij.ide.util.frameworkSupport.FrameworkRole;
import com.intellij.javaee.JavaeeUtil;

import icons.JavaUltimateIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JavaeeProjectCategory extends ModuleTypeCategory.Java {

  public static final FrameworkRole ROLE = new FrameworkRole(JavaeeUtil.JAVAEE_FRAMEWORK_GROUP);

  public String getId() {
    return JavaeeUtil.JAVAEE_FRAMEWORK_GROUP;
  }

  public static final String JAVA_ENTERPRISE = "Java Enterprise";

  public String getDisplayName() {
    return JAVA_ENTERPRISE;
  }

  public int getWeight() {
    return 99;
  }

  public Icon getIcon() {
    return JavaUltimateIcons.Javaee.JavaeeAppModule;
  }

  public String getDescription() {
    // No description text is supplied.
    return null;
  }

  @NotNull
  public String[] getAssociatedFrameworkIds() {
    // A new array is returned on each call, so callers can change it without affecting later
    // calls.
    return new String[]{"app-server", JavaeeUtil.JAVAEE_FRAMEWORK_GROUP};
  }

  public FrameworkRole[] getAcceptableFrameworkRoles() {
    return new FrameworkRole[]{ROLE};
  }
}
