/*
 * Runs during an external-system project import of library dependencies and adds a JPA facet to at
 * most one IDE module. It first indexes the imported dependencies by a prefix built from the group
 * and artifact parts of their external names. It then takes the first indexed dependency that is
 * an auto-configured JPA library and has a binary path and an IDE module. setupJpaFacet creates
 * the facet for that module, chooses its JPA provider by checking known library prefixes against
 * the same index, and registers the facet as coming from the external system.
 */
package com.intellij.jpa.importer

import com.intellij.jpa.JpaLibraryCoordinates
import com.intellij.jpa.facet.JpaFacet
import com.intellij.openapi.externalSystem.model.DataNode
import com.intellij.openapi.externalSystem.model.Key
import com.intellij.openapi.externalSystem.model.ProjectKeys
import com.intellij.openapi.externalSystem.model.ProjectSystemId
import com.intellij.openapi.externalSystem.model.project.LibraryDependencyData
import com.intellij.openapi.externalSystem.model.project.LibraryPathType
import com.intellij.openapi.externalSystem.model.project.ProjectData
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider
import com.intellij.openapi.externalSystem.service.project.manage.AbstractProjectDataService
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.util.containers.ContainerUtil

internal class JpaExternalSystemDataService : AbstractProjectDataService<LibraryDependencyData, Module>() {
  override fun getTargetDataKey(): Key<LibraryDependencyData> {
    return ProjectKeys.LIBRARY_DEPENDENCY
  }

  override fun importData(toImport: MutableCollection<DataNode<LibraryDependencyData>>,
                          projectData: ProjectData?,
                          project: Project,
                          modelsProvider: IdeModifiableModelsProvider) {

    // Set up the facet for the first module depending on an auto-configured JPA library
    val libraryNamesIndex = toExternalNamesIndex(toImport)
    // The index is a HashMap, so "first" means the first entry in hash order, not in import order.
    for ((namePrefix, node) in libraryNamesIndex) {
      if (!JpaFacetDetector.isJpaAutoconfiguredLibrary(namePrefix)) continue

      // Dependencies with no binary path are skipped.
      val libPath = ContainerUtil.getFirstItem(node.data.target.getPaths(LibraryPathType.BINARY)) ?: continue

      // Dependencies whose owning module has no IDE module are skipped.
      val module = modelsProvider.findIdeModule(node.data.ownerModule) ?: continue
      setupJpaFacet(module, modelsProvider, node.data.owner, toImport)
      // Stops after one facet has been set up, so only one module gets a facet per import.
      break
    }
  }

  private fun setupJpaFacet(module: Module,
                            modelsProvider: IdeModifiableModelsProvider,
                            externalSystemId: ProjectSystemId,
                            toImport: MutableCollection<out DataNode<LibraryDependencyData>>) {

    val facetType = JpaFacet.getJpaFacetType()
    val facetModel = modelsProvider.getModifiableFacetModel(module)
    // A module that already has a JPA facet is left as it is.
    if (facetModel.getFacetByType(facetType.id) != null) return

    val jpaFacet = facetType.createFacet(module, facetType.defaultFacetName, facetType.createDefaultConfiguration(), null)

    val libraryNamesIndex = toExternalNamesIndex(toImport)
    JpaFacetDetector.configureJpaProvider(jpaFacet, object : JpaFacetDetector.JpaDependencyContainer {
      override fun hasDependency(lib: JpaLibraryCoordinates): Boolean {
        // This is true only when some dependency in the batch being imported has the same group
        // and artifact prefix.
        return lib.externalSystemPrefix in libraryNamesIndex
      }
    })

    // Marks the facet as imported from the external system that owns the dependency.
    facetModel.addFacet(jpaFacet, ExternalSystemApiUtil.toExternalSource(externalSystemId))
  }

  private fun toExternalNamesIndex(toImport: MutableCollection<out DataNode<LibraryDependencyData>>): Map<String, DataNode<LibraryDependencyData>> {
    val index = HashMap<String, DataNode<LibraryDependencyData>>(toImport.size)
    for (node in toImport) {
      // Only the first two colon-separated parts are used; for example, "a:b:1.0" gives "a" and
      // "b", and any version is ignored.
      val coords = node.data.externalName.split(":")
      // Names without a colon cannot give a prefix and are left out of the index.
      if (coords.size < 2) continue

      val externalSystemPrefix = JpaLibraryCoordinates.toExternalSystemPrefix(coords[0], coords[1])
      // When two dependencies share a prefix, the one that comes later overwrites the earlier one.
      index[externalSystemPrefix] = node
    }
    return index
  }
}
