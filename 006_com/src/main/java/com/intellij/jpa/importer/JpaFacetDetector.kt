/*
 * Detects whether a module uses a framework that sets up JPA itself and, if so, picks a JPA
 * implementation provider for a JPA facet and links the module's persistence descriptor to it.
 * Detection works in one of two ways: from declared dependencies supplied through the
 * JpaDependencyContainer callback, or from classes resolved on the module's classpath through
 * JavaPsiFacade. When a provider is chosen, either configureJpaProvider overload writes its name
 * into the facet configuration and then calls attachDefaultPersistenceConfig. The constant lists
 * are read-only and shared by every call.
 */
package com.intellij.jpa.importer

import com.intellij.jpa.JpaImplementationProvider
import com.intellij.jpa.JpaLibraryCoordinates
import com.intellij.jpa.facet.JpaFacet
import com.intellij.jpa.facet.JpaFacetConfiguration
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.rootManager
import com.intellij.openapi.roots.ModuleRootModel
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.descriptors.ConfigFileInfo
import org.jetbrains.jps.model.java.JavaResourceRootType
import org.jetbrains.jps.model.java.JavaSourceRootType
import java.io.File
import java.util.stream.Stream

object JpaFacetDetector {
  /**
   * Framework artifacts whose presence marks a project as one that configures JPA on its own.
   * These are checked through dependency lookups.
   */
  private val JPA_AUTOCONFIGURED_LIBS: List<JpaLibraryCoordinates> = listOf(
    JpaLibraryCoordinates("org.springframework", "spring-orm"),
    JpaLibraryCoordinates("io.micronaut.configuration", "micronaut-hibernate-jpa"),
    JpaLibraryCoordinates("io.dropwizard", "dropwizard-hibernate"),
    JpaLibraryCoordinates("io.quarkus", "quarkus-hibernate-orm"),
    JpaLibraryCoordinates("io.helidon.integrations.cdi", "helidon-integrations-cdi-jpa")
  )

  /**
   * Fully qualified class names probed on the classpath by the ModuleRootModel overload. Resolving
   * any one of them is enough.
   */
  private val JPA_AUTOCONFIGURED_MARKERS: List<String> = listOf(
    "org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean",
    "io.micronaut.configuration.hibernate.jpa.condition.EntitiesInPackageCondition",
    "io.dropwizard.hibernate.HibernateBundle",
    "io.quarkus.hibernate.orm.runtime.Hibernate",
    "io.helidon.integrations.cdi.jpa.JtaTransactionSupport"
  )

  /**
   * Built once, so that isJpaAutoconfiguredLibrary is a plain set lookup.
   */
  private val JPA_AUTOCONFIGURED_LIB_NAMES: Set<String> = JPA_AUTOCONFIGURED_LIBS
    .map(JpaLibraryCoordinates::externalSystemPrefix)
    .toSet()

  /**
   * The argument must equal one of the stored prefixes exactly. A longer name that merely starts
   * with a prefix does not match.
   */
  fun isJpaAutoconfiguredLibrary(externalNamePrefix: String): Boolean {
    return externalNamePrefix in JPA_AUTOCONFIGURED_LIB_NAMES
  }

  /**
   * Returns true as soon as the container reports any one listed artifact.
   */
  fun hasJpaAutoconfiguredLibraries(dependencyContainer: JpaDependencyContainer): Boolean =
    JPA_AUTOCONFIGURED_LIBS.any { lib: JpaLibraryCoordinates ->
      dependencyContainer.hasDependency(lib)
    }

  /**
   * Acts only when no provider name is set yet, so an existing name is never overwritten. If no
   * provider matches, or several do, the facet is left unchanged, including its descriptors.
   */
  fun configureJpaProvider(facet: JpaFacet, dependencyContainer: JpaDependencyContainer) {
    val providers = JpaImplementationProvider.EP_NAME.extensionList.toTypedArray()
    val configuration = facet.configuration as JpaFacetConfiguration

    if (configuration.getDefaultJPAProviderName() == null) {
      val suitableProvider = findJpaImplementation(providers, dependencyContainer)
      if (suitableProvider != null) {
        configuration.setDefaultJPAProviderName(suitableProvider.providerName)
        val module = facet.getModule()
        attachDefaultPersistenceConfig(facet, module.rootManager)
      }
    }
  }

  // Returns null when more than one provider matches the dependencies
  private fun findJpaImplementation(providers: Array<JpaImplementationProvider>,
                                    dependencyContainer: JpaDependencyContainer): JpaImplementationProvider? {
    // Holds the first matching provider. For example, if provider A detects artifact x and
    // provider B detects artifact y, and both are present, the match on B returns null.
    var suitableProvider: JpaImplementationProvider? = null
    for (provider in providers) {
      for (providerLib: JpaLibraryCoordinates in provider.autoDetectionCoordinates) {
        if (!dependencyContainer.hasDependency(providerLib)) {
          continue
        }
        if (suitableProvider != null) {
          return null
        }
        suitableProvider = provider
        // Stops at the first matching coordinate, so a provider with several present coordinates
        // is still counted only once.
        break
      }
    }
    return suitableProvider
  }

  /**
   * Returns true once any marker class resolves, even if no provider class is found and nothing is
   * written. Unlike the other overload, it replaces an already set provider name.
   */
  fun configureJpaProvider(facet: JpaFacet, model: ModuleRootModel): Boolean {
    val module = model.module
    val javaPsiFacade = JavaPsiFacade.getInstance(module.getProject())
    val scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)

    for (marker: String in JPA_AUTOCONFIGURED_MARKERS) {
      if (javaPsiFacade.findClass(marker, scope) != null) {
        val provider = findJpaImplementationByClasspath(module, javaPsiFacade, scope)
        if (provider != null) {
          val configuration = facet.getConfiguration() as JpaFacetConfiguration
          configuration.setDefaultJPAProviderName(provider.getProviderName())
          attachDefaultPersistenceConfig(facet, model)
        }
        return true
      }
    }

    return false
  }

  /**
   * The first provider in extension order whose class resolves wins. Several matches are not
   * treated as ambiguous here.
   */
  private fun findJpaImplementationByClasspath(module: Module, javaPsiFacade: JavaPsiFacade, scope: GlobalSearchScope): JpaImplementationProvider? {
    val providers = JpaImplementationProvider.EP_NAME.extensionList.toTypedArray()
    var suitableProvider: JpaImplementationProvider? = null
    for (provider in providers) {
      val providerClassName = provider.getProviderClassName(module)
      if (javaPsiFacade.findClass(providerClassName, scope) != null) {
        suitableProvider = provider
        break
      }
    }
    return suitableProvider
  }

  private fun attachDefaultPersistenceConfig(facet: JpaFacet, rootModel: ModuleRootModel) {
    val fileSystem = LocalFileSystem.getInstance()

    // Resource roots come before source roots, so findFirst prefers a descriptor under a resource
    // root. The lazy stream stops probing roots once a file is found.
    Stream.concat<VirtualFile>(
      rootModel.getSourceRoots(JavaResourceRootType.RESOURCE).stream(),
      rootModel.getSourceRoots(JavaSourceRootType.SOURCE).stream()
    )
      .flatMap<VirtualFile> { root ->
        val contentRootUrl = root.getUrl()
        // Joins the root URL, the descriptor directory path and the file name with "/" separators.
        val descriptorUrl = contentRootUrl + "/" + JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA.directoryPath + "/" + JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA.fileName
        val file = File(VfsUtilCore.urlToPath(descriptorUrl))
        // Refreshes the virtual file system so that a file present on disk but not yet known to it
        // is found. Null means the file is absent.
        val existingFile = fileSystem.refreshAndFindFileByIoFile(file)
        if (existingFile == null) Stream.empty<VirtualFile>() else Stream.of<VirtualFile>(existingFile)
      }
      .findFirst()
      .ifPresent { file: VirtualFile ->
        val fileInfo = ConfigFileInfo(
          JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA,
          file.getUrl()
        )
        val configuration = facet.getConfiguration() as JpaFacetConfiguration
        // Only the first descriptor found is registered.
        configuration.getDescriptorsConfiguration().addConfigFile(fileInfo)
      }
  }

  /**
   * Lets the detection logic ask about dependencies without depending on a build tool.
   * JpaFacetImporter implements it with Maven lookups.
   */
  interface JpaDependencyContainer {
    fun hasDependency(lib: JpaLibraryCoordinates): Boolean
  }
}
