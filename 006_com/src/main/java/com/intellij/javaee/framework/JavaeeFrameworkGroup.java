/*
 * A singleton framework group, shown as "Java EE" with the Java EE tool-window icon, whose
 * versions are every JavaeeVersion constant.
 */
package com.intellij.javaee.framework;

import com.intellij.framework.FrameworkGroup;
import com.intellij.javaee.JavaeeVersion;

import icons.J2EEIcons;

import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JavaeeFrameworkGroup extends FrameworkGroup<JavaeeVersion> {
  public static final JavaeeFrameworkGroup INSTANCE = new JavaeeFrameworkGroup();

  private JavaeeFrameworkGroup() {
    super("JavaEE");
  }

  @NotNull
  public String getPresentableName() {
    return "Java EE";
  }

  @NotNull
  public Icon getIcon() {
    return J2EEIcons.JavaeeToolWindow;
  }

  @NotNull
  public List<JavaeeVersion> getGroupVersions() {
    // The list follows the enum's declaration order and is fixed-size, so callers can't add or
    // remove versions.
    return Arrays.asList(JavaeeVersion.values());
  }
}
