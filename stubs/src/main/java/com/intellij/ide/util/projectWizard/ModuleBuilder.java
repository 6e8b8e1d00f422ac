// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.projectWizard;

public class ModuleBuilder {
  private String myContentEntryPath;

  public ModuleWizardStep modifySettingsStep(SettingsStep settingsStep) {
    return null;
  }

  public ModuleWizardStep[] createWizardSteps(WizardContext wizardContext, com.intellij.openapi.roots.ui.configuration.ModulesProvider modulesProvider) {
    return new ModuleWizardStep[0];
  }

  public ModuleWizardStep getCustomOptionsStep(WizardContext context, com.intellij.openapi.Disposable parentDisposable) {
    return null;
  }

  public String getBuilderId() {
    return null;
  }

  public String getDescription() {
    return null;
  }

  public String getPresentableName() {
    return null;
  }

  public String getParentGroup() {
    return null;
  }

  public int getWeight() {
    return 0;
  }

  public javax.swing.Icon getNodeIcon() {
    return null;
  }

  public boolean isSuitableSdkType(com.intellij.openapi.projectRoots.SdkTypeId sdkType) {
    return true;
  }

  public com.intellij.openapi.module.ModuleType getModuleType() {
    return null;
  }

  public void setupRootModel(com.intellij.openapi.roots.ModifiableRootModel modifiableRootModel) {
  }

  public com.intellij.openapi.module.Module createModule(com.intellij.openapi.module.ModifiableModuleModel moduleModel)
    throws com.intellij.openapi.util.InvalidDataException, java.io.IOException, com.intellij.openapi.module.ModuleWithNameAlreadyExists,
           org.jdom.JDOMException, com.intellij.openapi.options.ConfigurationException {
    return new com.intellij.openapi.module.Module() {
    };
  }

  public String getContentEntryPath() {
    return myContentEntryPath;
  }

  public void setContentEntryPath(String contentEntryPath) {
    myContentEntryPath = contentEntryPath;
  }

  public com.intellij.openapi.projectRoots.Sdk getModuleJdk() {
    return null;
  }

  protected com.intellij.openapi.roots.ContentEntry doAddContentEntry(com.intellij.openapi.roots.ModifiableRootModel modifiableRootModel) {
    return null;
  }
}
