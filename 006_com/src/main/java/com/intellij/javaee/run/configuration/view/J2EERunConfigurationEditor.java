/*
 * Edits a Java EE run configuration as a composite of sub-editors, and hands their assembly to
 * J2EERunConfigurationEditorBuilder, which gets the same template configuration, log panel and
 * editor context. Snapshots normally come from the composite's own logic. Once setOwner attaches
 * an editor of the whole runner settings, getSnapshot instead returns the configuration from that
 * owner's snapshot, cast to CommonStrategy.
 */
package com.intellij.javaee.run.configuration.view;

import com.intellij.diagnostic.logging.LogConfigurationPanel;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.impl.RunConfigurationSettingsEditor;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.openapi.options.CompositeSettingsBuilder;
import com.intellij.openapi.options.CompositeSettingsEditor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;

import org.jetbrains.annotations.NotNull;

public class J2EERunConfigurationEditor extends CompositeSettingsEditor<CommonStrategy> implements RunConfigurationSettingsEditor {
  private final CommonStrategy myTemplateConfig;
  private final LogConfigurationPanel<? extends RunConfigurationBase> myLogConfigurationPanel;
  private final JavaeeRunConfigurationEditorContext myEditorContext;

  /**
   * Stays null until setOwner is called, and while it is null getSnapshot falls back to the
   * composite behaviour.
   */
  private SettingsEditor<RunnerAndConfigurationSettings> myOwner;

  public J2EERunConfigurationEditor(CommonStrategy templateConfig,
                                    LogConfigurationPanel<? extends RunConfigurationBase> logConfigurationPanel,
                                    JavaeeRunConfigurationEditorContext editorContext) {
    super(new RunConfigurationFactory(templateConfig));
    myTemplateConfig = templateConfig;
    myLogConfigurationPanel = logConfigurationPanel;
    myEditorContext = editorContext;
  }

  public CompositeSettingsBuilder<CommonStrategy> getBuilder() {
    // Each call makes a new builder that shares the three constructor arguments held by this
    // editor.
    return new J2EERunConfigurationEditorBuilder(myTemplateConfig, myLogConfigurationPanel, myEditorContext);
  }

  @NotNull
  public CommonStrategy getSnapshot() throws ConfigurationException {
    // The cast requires the owner's configuration to be a CommonStrategy; any other type throws
    // ClassCastException here.
    return myOwner == null
                                    ? super.getSnapshot()
                                    : (CommonStrategy)myOwner.getSnapshot().getConfiguration();
  }

  public void setOwner(SettingsEditor<RunnerAndConfigurationSettings> owner) {
    myOwner = owner;
  }

}
