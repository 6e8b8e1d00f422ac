package com.intellij.javaee.framework;

import com.intellij.framework.FrameworkAvailabilityCondition;
import com.intellij.framework.FrameworkVersion;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportModelBase;
import com.intellij.javaee.JavaeeVersion;

/**
 * Offers a framework version where the Java EE version chosen for the Java EE group is at least the
 * version's own; where none is chosen, every version is offered.
 */
public class JavaeeProfileBasedFrameworkAvailabilityCondition extends FrameworkAvailabilityCondition {
  private final JavaeeVersion myVersion;

  public JavaeeProfileBasedFrameworkAvailabilityCondition(JavaeeVersion version) {
    myVersion = version;
  }

  @Override
  public boolean isAvailableFor(FrameworkSupportModel model) {
    if (!(model instanceof FrameworkSupportModelBase)) return true;
    FrameworkVersion selected = ((FrameworkSupportModelBase)model).getSelectedVersion(JavaeeFrameworkGroup.INSTANCE.getId());
    if (selected == null) return true;
    for (JavaeeVersion version : JavaeeVersion.values()) {
      if (version.getId().equals(selected.getId())) return version.compareTo(myVersion) >= 0;
    }
    return true;
  }
}
