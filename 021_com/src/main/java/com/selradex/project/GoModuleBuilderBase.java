/*
 * Wizard builder base for modules whose settings come from a generator peer. The settings step
 * records whether a whole new project is being created and embeds the peer's panel. Root model
 * setup then registers the builder as its own listener, and moduleCreated applies the chosen SDK,
 * turns on the module's Go support and hands off to the subclass. A start event fires whenever
 * createProject yields a project, but the finish event fires only for new projects.
 * myIsCreatingNewProject is set in modifyProjectTypeStep and read later in moduleCreated, so that
 * step must run first.
 */
package com.selradex.project;

import com.selradex.sdk.GoSdkService;
import com.selradex.wizard.GoNewProjectSettings;
import com.selradex.wizard.GoProjectGeneratorPeer;
import com.intellij.ide.util.projectWizard.ModuleBuilder;
import com.intellij.ide.util.projectWizard.ModuleBuilderListener;
import com.intellij.ide.util.projectWizard.ModuleWizardStep;
import com.intellij.ide.util.projectWizard.SettingsStep;
import com.intellij.ide.util.projectWizard.WizardContext;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.module.WebModuleTypeBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.ui.components.JBLabel;

import java.awt.Container;

import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoModuleBuilderBase<T extends GoNewProjectSettings> extends ModuleBuilder implements ModuleBuilderListener {
  @NotNull private final GoProjectGeneratorPeer<T> myPeer;
  /**
   * Stays false if modifyProjectTypeStep never ran, in which case moduleCreated keeps an existing
   * valid project SDK.
   */
  private boolean myIsCreatingNewProject;

  protected GoModuleBuilderBase(@NotNull GoProjectGeneratorPeer<T> peer) {
    myPeer = peer;
  }

  @Override
  public void setupRootModel(@NotNull ModifiableRootModel modifiableRootModel) {
    doAddContentEntry(modifiableRootModel);
    // moduleCreated removes this listener again as its first step, so the callback runs once per
    // registration.
    addListener(this);
  }

  @Override
  public String getParentGroup() {
    return "Go";
  }

  @NotNull
  @Override
  public ModuleType getModuleType() {
    return WebModuleTypeBase.getInstance();
  }

  @Nullable
  @Override
  public Project createProject(String name, String path) {
    Project project = super.createProject(name, path);
    if (project != null) {
      GoProjectLifecycle.fireProjectSetupStartEvent(project);
    }
    return project;
  }

  @Override
  public void moduleCreated(@NotNull Module module) {
    removeListener(this);
    // The wizard's SDK overwrites the project-level SDK (getSdk(null)) for new projects, or when
    // the current one is not valid; otherwise an existing valid SDK is kept.
    if (myIsCreatingNewProject || !GoSdkService.getInstance(module.getProject()).getSdk(null).isValid()) {
      GoSdkService.getInstance(module.getProject()).setSdk(getSettings().sdk);
    }
    GoModuleSettings settings = GoModuleSettings.getInstance(module);
    settings.setGoSupportEnabled(true);
    // The subclass hook runs only after the SDK is set and Go support is enabled, so it can rely
    // on both.
    moduleCreated(module, myIsCreatingNewProject);
    if (myIsCreatingNewProject) {
      GoProjectLifecycle.fireProjectSetupFinishEvent(module.getProject());
    }
  }

  protected abstract void moduleCreated(@NotNull Module module, boolean isCreatingNewProject);

  @NotNull
  protected T getSettings() {
    return myPeer.getSettings();
  }

  @Override
  public ModuleWizardStep modifyProjectTypeStep(@NotNull SettingsStep settingsStep) {
    WizardContext context = settingsStep.getContext();
    myIsCreatingNewProject = context.isCreatingNewProject();
    // No Project exists yet while a new project is being created, so the peer gets null instead of
    // context.getProject().
    JPanel panel = myPeer.createModuleSettingsPanel(context.getDisposable(), myIsCreatingNewProject ? null : context.getProject());
    settingsStep.addSettingsField("", panel);
    removeFirstLabel(panel);
    return super.modifyProjectTypeStep(settingsStep);
  }

  // drops the empty label that addSettingsField places before the panel
  private static void removeFirstLabel(@NotNull JPanel panel) {
    Container parent = panel.getParent();
    if (parent != null) {
      // Only a JBLabel in slot 0 is removed, so other components stay in place; a panel with no
      // parent is left alone.
      if (parent.getComponent(0) instanceof JBLabel) {
        parent.remove(0);
      }
    }
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @Override
  public abstract String getDescription();
}
