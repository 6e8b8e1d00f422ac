/*
 * Groups every registered FrameworkSelectInTarget extension behind one composite "select in"
 * target: it lists them as sub-targets, reports selectable when any of them can select, and hands
 * selection to them in extension-list order.
 */
package com.intellij.javaee.module.view;

import com.intellij.ide.CompositeSelectInTarget;
import com.intellij.ide.SelectInContext;
import com.intellij.ide.SelectInTarget;
import com.intellij.javaee.J2EEBundle;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class FrameworksSelectInTarget implements CompositeSelectInTarget {
  protected FrameworksSelectInTarget() {
  }

  public String toString() {
    return J2EEBundle.message("select.in.j2ee");
  }

  @NotNull
  public Collection<SelectInTarget> getSubTargets(@NotNull final SelectInContext context) {
    // Copies the extension list into a new ArrayList, so callers get their own collection.
    return new ArrayList<>((Collection<? extends SelectInTarget>)FrameworkSelectInTarget.EXTENSION_POINT_NAME.getExtensionList());
  }

  public boolean canSelect(com.intellij.ide.SelectInContext context) {
    // Returns false when no extensions are registered.
    for (FrameworkSelectInTarget target : FrameworkSelectInTarget.EXTENSION_POINT_NAME.getExtensionList()) {
      if (target.canSelect(context)) return true;
    }
    return false;
  }

  public void selectIn(com.intellij.ide.SelectInContext context, boolean requestFocus) {
    // Stops at the first target for which context.selectIn returns true; if none does, nothing is
    // selected.
    for (FrameworkSelectInTarget target : FrameworkSelectInTarget.EXTENSION_POINT_NAME.getExtensionList()) {
      if (context.selectIn(target, requestFocus)) return;
    }
  }

  public float getWeight() {
    // A fixed weight, independent of the context and the extensions.
    return 3;
  }
}
