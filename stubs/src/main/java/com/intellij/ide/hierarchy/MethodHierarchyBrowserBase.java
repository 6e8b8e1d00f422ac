// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.hierarchy;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** A method hierarchy view: the classes that define, inherit or should define the method. */
public class MethodHierarchyBrowserBase extends HierarchyBrowserBaseEx {
  protected MethodHierarchyBrowserBase(Project project, PsiElement method) {
    super(project, method);
  }

  public static String getMethodType() {
    return "Method {0}";
  }

  /** A panel with the three legend lines. */
  protected static JPanel createStandardLegendPanel(String defined, String definedInSuperclass, String shouldDefine) {
    JPanel panel = new JPanel();
    for (String text : new String[]{defined, definedInSuperclass, shouldDefine}) panel.add(new JLabel(text));
    return panel;
  }

  /** Shows the hierarchy of the selected method. */
  public static class BaseOnThisMethodAction extends AnAction {
  }
}
