/*
 * Creates the language runtime settings for the chosen language and adds them to the target.
 * createMainPanel makes a default runtime configuration and its editor from the model. doCommit
 * applies the editor and then adds the runtime to the target's runtimes, so the panel must exist
 * before a commit has any effect.
 */
package com.intellij.docker.remote.run.target.configuration.wizard;

import com.intellij.execution.target.LanguageRuntimeConfiguration;
import com.intellij.execution.target.LanguageRuntimeType;
import com.intellij.ide.wizard.CommitStepException;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/** The last step: the settings of the language runtime in the image, added to the target when committed. */
public class DockerConfigureLanguageStep extends DockerTargetStepBase {
  private LanguageRuntimeConfiguration myRuntime;
  private Configurable myConfigurable;

  public DockerConfigureLanguageStep(@NotNull DockerTargetWizardModel model) {
    super(model);
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  protected JComponent createMainPanel() {
    LanguageRuntimeType languageType = getModel().getLanguageType();
    // With no language chosen, myRuntime stays null and doCommit later does nothing.
    if (languageType == null) return new JPanel();
    myRuntime = languageType.createDefaultConfig();
    myConfigurable = languageType.createConfigurable(getModel().getProject(), myRuntime, getModel().getConfiguration());
    JComponent component = myConfigurable.createComponent();
    return component == null ? new JPanel() : component;
  }

  @Override
  protected void doCommit(CommitType commitType) throws CommitStepException {
    if (myRuntime == null) return;
    try {
      myConfigurable.apply();
    }
    catch (ConfigurationException e) {
      // Only the message of the configuration error is carried into the wizard's exception.
      throw new CommitStepException(e.getMessage());
    }
    // The runtime is added only after apply succeeds, so a rejected edit leaves the target's
    // runtimes unchanged.
    getModel().getConfiguration().getRuntimes().addConfig(myRuntime);
  }
}
