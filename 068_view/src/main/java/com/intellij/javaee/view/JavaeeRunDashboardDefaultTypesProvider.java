/*
 * Collects the IDs of every registered configuration type that is a J2EEConfigurationType, making
 * Java EE server run configurations dashboard defaults; the project argument is not consulted.
 */
package com.intellij.javaee.view;

import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.dashboard.RunDashboardDefaultTypesProvider;
import com.intellij.javaee.run.configuration.J2EEConfigurationType;
import com.intellij.openapi.project.Project;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JavaeeRunDashboardDefaultTypesProvider implements RunDashboardDefaultTypesProvider {
  @NotNull
  @Override
  public Collection<String> getDefaultTypeIds(@NotNull Project project) {
    Set<String> result = new THashSet<>();
    ConfigurationType.CONFIGURATION_TYPE_EP.forEachExtensionSafe((type) -> {
      if (type instanceof J2EEConfigurationType) {
        result.add(type.getId());
      }
    });
    return result;
  }
}
