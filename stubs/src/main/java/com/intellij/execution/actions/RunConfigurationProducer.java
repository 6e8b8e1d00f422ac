// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.actions;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

/** Makes run configurations of its factory from a place in the code, or finds the one made before. */
public abstract class RunConfigurationProducer<T extends RunConfiguration> {
  /** The registered producers. */
  public static List<RunConfigurationProducer<?>> getProducers(Project project) {
    List<RunConfigurationProducer<?>> result = new ArrayList<>();
    for (Object producer : host.Registry.extensions("com.intellij.runConfigurationProducer")) {
      if (producer instanceof RunConfigurationProducer<?> p) result.add(p);
    }
    return result;
  }

  public abstract ConfigurationFactory getConfigurationFactory();

  protected abstract boolean setupConfigurationFromContext(T configuration, ConfigurationContext context, Ref<PsiElement> sourceElement);

  public abstract boolean isConfigurationFromContext(T configuration, ConfigurationContext context);

  /** The project's configuration of this factory's type made from that place, else a new one set up from it (null where the place gives none). */
  @SuppressWarnings("unchecked")
  public ConfigurationFromContext findOrCreateConfigurationFromContext(ConfigurationContext context) {
    PsiElement element = context.getPsiLocation();
    if (element == null) return null;
    RunManager runManager = RunManager.getInstance(context.getProject());
    for (RunnerAndConfigurationSettings settings : runManager.getConfigurationSettingsList(getConfigurationFactory().getType())) {
      if (isConfigurationFromContext((T)settings.getConfiguration(), context)) return new ConfigurationFromContext(settings, element);
    }
    RunnerAndConfigurationSettings settings = runManager.createConfiguration("", getConfigurationFactory());
    Ref<PsiElement> ref = new Ref<>(element);
    if (!setupConfigurationFromContext((T)settings.getConfiguration(), context, ref)) return null;
    return new ConfigurationFromContext(settings, ref.get());
  }
}
