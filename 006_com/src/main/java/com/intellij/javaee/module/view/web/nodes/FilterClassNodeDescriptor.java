/*
 * Tree node for the Java class that implements a filter, shown as a child of a
 * FilterNodeDescriptor with the plain class icon.
 */
package com.intellij.javaee.module.view.web.nodes;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.module.view.nodes.JavaeeClassNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.web.CommonFilter;
import com.intellij.psi.PsiClass;
import com.intellij.util.PlatformIcons;

import javax.swing.Icon;

public class FilterClassNodeDescriptor extends JavaeeClassNodeDescriptor {

  public FilterClassNodeDescriptor(final PsiClass aClass, final JavaeeNodeDescriptor parentDescriptor, Object params) {
    super(aClass, parentDescriptor, params);
  }

  @Override
  public String getNewTooltip() {
    // The tooltip names the owning filter, so the parent must be a FilterNodeDescriptor; any other
    // parent makes the cast throw ClassCastException.
    return J2EEBundle.message("tooltip.text.filter.class", ((CommonFilter) ((FilterNodeDescriptor) getParentDescriptor()).getJamElement()).getFilterName().getValue());
  }

  @Override
  public Icon getNewIcon() {
    return PlatformIcons.CLASS_ICON;
  }
}
