/*
 * Maven importer for JPA facets: it decides which Maven projects get a JPA facet and fills in the
 * JPA provider afterwards. Both isApplicable and the queued task answer JpaFacetDetector's
 * dependency questions by calling MavenProject.findDependencies with a group id and an artifact
 * id. reimportFacet does not detect the provider itself; instead it adds a task to postTasks that
 * performs detection when it runs. setupFacet does nothing.
 */
package com.intellij.jpa.importer

import com.intellij.facet.FacetType
import com.intellij.jpa.JpaLibraryCoordinates
import com.intellij.jpa.facet.JpaFacet
import com.intellij.jpa.facet.JpaFacetConfiguration
import com.intellij.jpa.facet.JpaFacetType
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider
import com.intellij.openapi.module.Module
import org.jetbrains.idea.maven.importing.FacetImporter
import org.jetbrains.idea.maven.importing.MavenRootModelAdapter
import org.jetbrains.idea.maven.project.MavenConsole
import org.jetbrains.idea.maven.project.MavenEmbeddersManager
import org.jetbrains.idea.maven.project.MavenProject
import org.jetbrains.idea.maven.project.MavenProjectChanges
import org.jetbrains.idea.maven.project.MavenProjectsProcessorTask
import org.jetbrains.idea.maven.project.MavenProjectsTree
import org.jetbrains.idea.maven.utils.MavenProgressIndicator
import com.intellij.openapi.project.Project

class JpaFacetImporter : FacetImporter<JpaFacet?, JpaFacetConfiguration?, JpaFacetType>(
  "dummy", "dummy", FacetType.findInstance(JpaFacetType::class.java)
) {
  override fun isApplicable(mavenProject: MavenProject): Boolean {
    // Aggregator projects never get a facet, even when they declare a listed dependency.
    if (mavenProject.isAggregator()) return false

    // Applicable when any listed framework artifact appears among the project's dependencies.
    return JpaFacetDetector.hasJpaAutoconfiguredLibraries(object : JpaFacetDetector.JpaDependencyContainer {
      override fun hasDependency(lib: JpaLibraryCoordinates): Boolean {
        return !mavenProject.findDependencies(lib.groupId, lib.artifactId).isEmpty()
      }
    })
  }

  override fun setupFacet(f: JpaFacet?, mavenProject: MavenProject?) {
  }

  override fun reimportFacet(
    modelsProvider: IdeModifiableModelsProvider?,
    module: Module?,
    rootModel: MavenRootModelAdapter?,
    facet: JpaFacet?,
    mavenTree: MavenProjectsTree?,
    mavenProject: MavenProject?,
    changes: MavenProjectChanges?,
    mavenProjectToModuleName: MutableMap<MavenProject?, String?>?,
    postTasks: MutableList<MavenProjectsProcessorTask?>?
  ) {
    // postTasks, facet and mavenProject are dereferenced with !!, so reimport requires all three
    // to be non-null. The facet and project captured here are the ones used when the task
    // performs.
    postTasks!!.add(object : MavenProjectsProcessorTask {
      override fun perform(
        project: Project,
        embeddersManager: MavenEmbeddersManager,
        console: MavenConsole,
        indicator: MavenProgressIndicator
      ) {
        // Uses the dependency-based overload, so an existing provider name is kept and an
        // ambiguous match leaves the facet unset.
        JpaFacetDetector.configureJpaProvider(facet!!, object : JpaFacetDetector.JpaDependencyContainer {
          override fun hasDependency(lib: JpaLibraryCoordinates): Boolean {
            val list = mavenProject!!.findDependencies(lib.groupId, lib.artifactId)
            return !list.isEmpty()
          }
        })
      }
    })
  }

  /**
   * Facet autodetection stays enabled for every module.
   */
  override fun isDisableFacetAutodetection(module: Module?): Boolean {
    return false
  }
}
