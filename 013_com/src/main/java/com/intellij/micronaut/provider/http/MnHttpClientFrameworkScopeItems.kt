package com.intellij.micronaut.provider.http

import com.intellij.micronaut.jam.http.MnClient
import com.intellij.micronaut.jam.http.MnHttpModel
import com.intellij.microservices.ModuleScopeOption
import com.intellij.microservices.ProjectScopeOption

/** The endpoint groups of a project scope: the declarative HTTP clients of the project and its libraries. */
internal object MnProjectHttpClients : (ProjectScopeOption) -> List<MnClient> {
  override fun invoke(option: ProjectScopeOption): List<MnClient> = MnHttpModel.getClients(option.project)
}

/** The endpoint groups of a module scope: the declarative HTTP clients of the module, its dependencies and libraries. */
internal object MnModuleHttpClients : (ModuleScopeOption) -> List<MnClient> {
  override fun invoke(option: ModuleScopeOption): List<MnClient> = MnHttpModel.getClients(option.module)
}
