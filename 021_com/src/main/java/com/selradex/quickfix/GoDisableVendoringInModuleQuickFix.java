package com.selradex.quickfix;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.selradex.i18n.GoBundle;
import com.selradex.project.GoModuleSettings;

/** Turns the vendoring experiment off for the module, so that its vendor folders are ordinary packages. */
public class GoDisableVendoringInModuleQuickFix implements LocalQuickFix {
  private final Module myModule;

  private GoDisableVendoringInModuleQuickFix(Module module) {
    myModule = module;
  }

  /** The fix for the module, or null where there is no module whose settings could change. */
  public static GoDisableVendoringInModuleQuickFix create(Module module) {
    return module == null ? null : new GoDisableVendoringInModuleQuickFix(module);
  }

  @Override
  public String getFamilyName() {
    return GoBundle.message("go.fix.disable.vendoring.name");
  }

  @Override
  public void applyFix(Project project, ProblemDescriptor descriptor) {
    GoModuleSettings.getInstance(myModule).getBuildTargetSettings().vendoring = com.intellij.util.ThreeState.NO;
  }
}
