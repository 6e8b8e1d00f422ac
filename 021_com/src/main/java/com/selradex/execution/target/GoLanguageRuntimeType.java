/*
 * Registers Go as a language runtime for run targets, supplying the label texts, icon and default
 * configuration that the target settings UI shows. Each GoLanguageRuntimeConfiguration is its own
 * serializer, and a target's Go runtime is looked up by that class. Only run configurations
 * extending GoRunConfigurationBase can use it. An introspector is created only while the Go binary
 * path, Go path or Go version is still blank.
 */
package com.selradex.execution.target;

import com.selradex.GoIcons;
import com.selradex.execution.GoRunConfigurationBase;
import com.selradex.i18n.GoBundle;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.target.LanguageRuntimeType;
import com.intellij.execution.target.TargetEnvironmentConfiguration;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoLanguageRuntimeType extends LanguageRuntimeType<GoLanguageRuntimeConfiguration> {
  /**
   * Identifier handed to the base constructor; it must stay stable, because stored target settings
   * refer to the runtime type by it.
   */
  static final String TYPE_ID = "GoLanguageRuntime";

  public GoLanguageRuntimeType() {
    super(TYPE_ID);
  }

  @Override
  public @NotNull Icon getIcon() {
    return GoIcons.ICON;
  }

  @Override
  public @NotNull @NlsSafe String getDisplayName() {
    return "Go";
  }

  @Override
  public @Nls @NotNull String getConfigurableDescription() {
    return GoBundle.message("go.run.target.configure.label");
  }

  @Override
  public @Nls @NotNull String getLaunchDescription() {
    return GoBundle.message("go.run.target.run.label");
  }

  @Override
  public @NotNull GoLanguageRuntimeConfiguration createDefaultConfig() {
    return new GoLanguageRuntimeConfiguration();
  }

  /**
   * The configuration object implements PersistentStateComponent, so it is returned directly
   * instead of being wrapped in a separate serializer.
   */
  @Override
  public @NotNull PersistentStateComponent<?> createSerializer(@NotNull GoLanguageRuntimeConfiguration config) {
    return config;
  }

  @Override
  public @NotNull Configurable createConfigurable(@NotNull Project project,
                                                  @NotNull GoLanguageRuntimeConfiguration config,
                                                  @NotNull TargetEnvironmentConfiguration target) {
    return new GoLanguageRuntimeConfigurable(config);
  }

  /**
   * Returns null when the target has no runtime of this class registered.
   */
  @Override
  public @Nullable GoLanguageRuntimeConfiguration findLanguageRuntime(@NotNull TargetEnvironmentConfiguration target) {
    return target.getRuntimes().findByType(GoLanguageRuntimeConfiguration.class);
  }

  /**
   * Any run configuration that does not extend GoRunConfigurationBase gets false, so targets stay
   * off for it.
   */
  @Override
  public boolean isApplicableTo(@NotNull RunnerAndConfigurationSettings runConfig) {
    return runConfig.getConfiguration() instanceof GoRunConfigurationBase;
  }

  /**
   * For example, with binary path, Go path and version all non-blank, null is returned; if any one
   * is null, empty or whitespace, an introspector is built to fill in the gaps.
   */
  @Override
  public @Nullable LanguageRuntimeType.Introspector<GoLanguageRuntimeConfiguration> createIntrospector(@NotNull GoLanguageRuntimeConfiguration config) {
    if (!StringUtil.isEmptyOrSpaces(config.getGoBinaryPath()) &&
        !StringUtil.isEmptyOrSpaces(config.getGoPath()) &&
        !StringUtil.isEmptyOrSpaces(config.getGoVersion())) {
      return null;
    }
    return new GoLanguageRuntimeIntrospector(config);
  }
  /**
   * Delegates to the inherited duplicatePersistentComponent helper, passing this type together
   * with the configuration.
   */
  @NotNull
  @Override
  public GoLanguageRuntimeConfiguration duplicateConfig(@NotNull GoLanguageRuntimeConfiguration config) {
    return duplicatePersistentComponent(this, config);
  }
}
