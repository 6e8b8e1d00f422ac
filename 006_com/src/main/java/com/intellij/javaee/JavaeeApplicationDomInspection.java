/*
 * Registers the basic DOM element checks for Java EE application descriptors, whose root element
 * is JavaeeApplication, in the Java EE inspection group.
 */
package com.intellij.javaee;

import com.intellij.codeInsight.daemon.GroupNames;
import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JavaeeApplicationDomInspection extends BasicDomElementsInspection<JavaeeApplication> {
  public JavaeeApplicationDomInspection() {
    super(JavaeeApplication.class);
  }

  @NotNull
  public String getGroupDisplayName() {
    return GroupNames.JAVAEE_GROUP_NAME;
  }

  @NotNull
  public String getDisplayName() {
    return J2EEBundle.message("inspection.javaee.xml.display.name");
  }

  @NotNull
  @NonNls
  public String getShortName() {
    // This fixed id is kept separate from the localized display name, which may change with the
    // language.
    return "JavaeeApplicationDomInspection";
  }
}
