// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.projectWizard;

import com.intellij.ide.util.frameworkSupport.FrameworkRole;
import com.intellij.ide.util.projectWizard.ModuleBuilder;

import javax.swing.Icon;

public class ProjectCategory {
  /**
   * This stub gives no builder, whereas the platform leaves this method abstract for each category
   * to supply.
   */
  public ModuleBuilder createModuleBuilder() {
    return null;
  }

  public String getId() {
    return null;
  }

  public String getDisplayName() {
    return null;
  }

  public Icon getIcon() {
    return null;
  }

  public int getWeight() {
    return 0;
  }

  public String getDescription() {
    return null;
  }

  public String[] getAssociatedFrameworkIds() {
    return new String[0];
  }

  public String[] getPreselectedFrameworkIds() {
    return new String[0];
  }

  public FrameworkRole[] getAcceptableFrameworkRoles() {
    return new FrameworkRole[0];
  }
}
