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

  private final java.util.List<ModuleBuilderListener> myListeners = new java.util.ArrayList<>();

  /**
   * Listeners are only stored, because createModule never calls moduleCreated, which the host's
   * builder does once the module is set up.
   */
  public void addListener(ModuleBuilderListener listener) {
    myListeners.add(listener);
  }

  public void removeListener(ModuleBuilderListener listener) {
    myListeners.remove(listener);
  }

  /** The stand-in host opens no new projects. */
  public com.intellij.openapi.project.Project createProject(String name, String path) {
    return null;
  }

  public ModuleWizardStep modifyProjectTypeStep(SettingsStep settingsStep) {
    return null;
  }

  public com.intellij.openapi.module.Module createModule(com.intellij.openapi.module.ModifiableModuleModel moduleModel)
    throws com.intellij.openapi.util.InvalidDataException, java.io.IOException, com.intellij.openapi.module.ModuleWithNameAlreadyExists,
           org.jdom.JDOMException, com.intellij.openapi.options.ConfigurationException {
    // The moduleModel argument is never used, and no root model is set up, unlike the host, which
    // creates the module through that model and then runs setupRootModel.
    if (myContentEntryPath == null) {
      return new com.intellij.openapi.module.Module() {
      };
    }
    // A module of the project named after its content folder, which is its one content root.
    java.nio.file.Path root = java.nio.file.Files.createDirectories(java.nio.file.Path.of(myContentEntryPath));
    return com.intellij.openapi.module.ModuleManager.getInstance(host.Registry.project()).newModule(root.getFileName().toString(), root);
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
