// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

/**
 * Concrete here, with an empty id and no icon; the platform's Executor is abstract.
 */
public class Executor {
  public String getId() {
    return "";
  }

  public String getActionName() {
    return getId();
  }

  public javax.swing.Icon getIcon() {
    return null;
  }

  public String getContextActionId() {
    return getId();
  }

  public boolean isApplicable(com.intellij.openapi.project.Project project) {
    return true;
  }

  public String getToolWindowId() {
    return getId();
  }

  public javax.swing.Icon getToolWindowIcon() {
    return getIcon();
  }

  public javax.swing.Icon getDisabledIcon() {
    return null;
  }

  public String getDescription() {
    return getActionName();
  }

  public String getHelpId() {
    return null;
  }

  public String getStartActionText() {
    return getActionName();
  }

  /** The start action's text for the named configuration. */
  public String getStartActionText(String configurationName) {
    // Adds the name uncut, where the platform shortens it first.
    return getStartActionText() + " '" + configurationName + "'";
  }

  public String getRunToolbarActionText(String param) {
    return getStartActionText();
  }

  public String getRunToolbarChooserText() {
    return getActionName();
  }

  public boolean isSupportedOnTarget() {
    return false;
  }

  /** The name cut in its middle when it is longer than the menus show. */
  public static String shortenNameIfNeeded(String name) {
    return name.length() <= 40 ? name : name.substring(0, 19) + "..." + name.substring(name.length() - 18);
  }

  @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.CLASS)
  @java.lang.annotation.Target({java.lang.annotation.ElementType.METHOD, java.lang.annotation.ElementType.TYPE_USE, java.lang.annotation.ElementType.PARAMETER})
  public @interface ActionName {
  }
}
