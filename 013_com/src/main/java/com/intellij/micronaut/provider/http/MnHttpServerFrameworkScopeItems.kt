package com.intellij.micronaut.provider.http

import com.intellij.micronaut.jam.http.MnController
import com.intellij.micronaut.jam.http.MnHttpModel
import com.intellij.microservices.ModuleScopeOption
import com.intellij.microservices.ProjectScopeOption

/** The endpoint groups of a project scope: the controllers of the project and its libraries. */
internal object MnProjectControllers : (ProjectScopeOption) -> List<MnController> {
  override fun invoke(option: ProjectScopeOption): List<MnController> = MnHttpModel.getControllers(option.project)
}

/** The endpoint groups of a module scope: the controllers of the module, its dependencies and libraries. */
internal object MnModuleControllers : (ModuleScopeOption) -> List<MnController> {
  override fun invoke(option: ModuleScopeOption): List<MnController> = MnHttpModel.getControllers(option.module)
}
