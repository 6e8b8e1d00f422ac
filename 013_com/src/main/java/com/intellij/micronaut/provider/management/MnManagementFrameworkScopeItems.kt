package com.intellij.micronaut.provider.management

import com.intellij.micronaut.jam.management.MnManagementEndpoint
import com.intellij.micronaut.jam.management.MnManagementModel
import com.intellij.microservices.ModuleScopeOption
import com.intellij.microservices.ProjectScopeOption

/** The endpoint groups of a project scope: the management endpoint classes of the project and its libraries. */
internal object MnProjectManagementEndpoints : (ProjectScopeOption) -> List<MnManagementEndpoint> {
  override fun invoke(option: ProjectScopeOption): List<MnManagementEndpoint> = MnManagementModel.getEndpoints(option.project)
}

/** The endpoint groups of a module scope: the management endpoint classes of the module, its dependencies and libraries. */
internal object MnModuleManagementEndpoints : (ModuleScopeOption) -> List<MnManagementEndpoint> {
  override fun invoke(option: ModuleScopeOption): List<MnManagementEndpoint> = MnManagementModel.getEndpoints(option.module)
}
