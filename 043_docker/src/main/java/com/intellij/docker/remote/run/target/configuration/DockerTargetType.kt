/*
 * Registers Docker as a run target type: it supplies the default configuration, the settings UI,
 * the creation wizard and the factory that turns a stored configuration into a working Docker
 * runtime. The wizard steps all share one DockerTargetWizardModel holding the project, the
 * configuration being filled in and the chosen language runtime. Per-volume options travel as a
 * string map and are converted in both directions through the private DockerSpecificVolumeData
 * class.
 */
package com.intellij.docker.remote.run.target.configuration

import com.intellij.docker.DockerCloudConfiguration
import com.intellij.docker.i18n.DockerBundle
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime
import com.intellij.docker.remote.run.target.DockerEnvironmentFactory
import com.intellij.docker.remote.run.target.configuration.wizard.DockerConfigureLanguageStep
import com.intellij.docker.remote.run.target.configuration.wizard.DockerTargetBuildImageStep
import com.intellij.docker.remote.run.target.configuration.wizard.DockerTargetMainStep
import com.intellij.docker.remote.run.target.configuration.wizard.DockerTargetPullImageStep
import com.intellij.docker.remote.run.target.configuration.wizard.DockerTargetStepBase
import com.intellij.docker.remote.run.target.configuration.wizard.DockerTargetWizardModel
import com.intellij.execution.ExecutionException
import com.intellij.execution.target.LanguageRuntimeType
import com.intellij.execution.target.TargetEnvironmentFactory
import com.intellij.execution.target.TargetEnvironmentType
import com.intellij.ide.wizard.AbstractWizardStepEx
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.layout.panel
import icons.DockerIcons
import javax.swing.Icon
import javax.swing.JComponent

class DockerTargetType : TargetEnvironmentType<DockerTargetEnvironmentConfiguration>(TYPE_ID) {

  override val displayName: @NlsSafe String = "Docker"
  override val icon: Icon = DockerIcons.Docker

  override fun createDefaultConfig() = DockerTargetEnvironmentConfiguration()

  /**
   * The configuration object serves as its own serializer, so it must hold all of the state that
   * gets persisted.
   */
  override fun createSerializer(config: DockerTargetEnvironmentConfiguration) = config

  override fun createConfigurable(project: Project,
                                  config: DockerTargetEnvironmentConfiguration,
                                  defaultLanguage: LanguageRuntimeType<*>?,
                                  parentConfigurable: Configurable?): DockerTargetConfigurable =
    DockerTargetConfigurable(project, config, defaultLanguage, parentConfigurable)

  override fun providesNewWizard(project: Project, runtimeType: LanguageRuntimeType<*>?): Boolean = true

  override fun createStepsForNewWizard(project: Project,
                                       configToConfigure: DockerTargetEnvironmentConfiguration,
                                       runtimeType: LanguageRuntimeType<*>?): List<AbstractWizardStepEx> {
    // Every step receives this same model, so values entered in one step are visible to the
    // others; the language type stays null when no runtime was chosen beforehand.
    val model = DockerTargetWizardModel(project, configToConfigure)
    model.languageType = runtimeType
    return listOf<DockerTargetStepBase>(
      DockerTargetMainStep(model),
      DockerTargetBuildImageStep(model),
      DockerTargetPullImageStep(model),
      DockerConfigureLanguageStep(model)
    )
  }

  override fun createVolumeContributionUI(): TargetSpecificVolumeContributionUI =
    object : TargetSpecificVolumeContributionUI {
      // lateinit means createComponent must run before resetFrom or getConfiguredValue, otherwise
      // reading the checkbox throws UninitializedPropertyAccessException.
      private lateinit var mountAsVolume: JBCheckBox

      override fun createComponent(): JComponent = panel {
        row {
          mountAsVolume = JBCheckBox(DockerBundle.message("DockerTargetType.VolumeContributionUI.mount.as.volume"))
          // Invoking the component inside the row block adds it to that row of the panel.
          mountAsVolume()
        }
      }

      override fun resetFrom(storedData: Map<String, String>) {
        val volumeData = DockerSpecificVolumeData.fromStoredData(storedData)
        mountAsVolume.isSelected = volumeData.mountAsVolume
      }

      // Takes a snapshot of the checkbox state at call time; later changes to the checkbox do not
      // alter the returned data.
      override fun getConfiguredValue(): TargetEnvironmentType.TargetSpecificVolumeData =
        DockerSpecificVolumeData().also {
          it.mountAsVolume = mountAsVolume.isSelected
        }.toStoredData()
    }

  override fun duplicateConfig(config: DockerTargetEnvironmentConfiguration) =
    duplicateTargetConfiguration(this, config)

  @Throws(ExecutionException::class)
  override fun createEnvironmentFactory(project: Project,
                                        config: DockerTargetEnvironmentConfiguration): TargetEnvironmentFactory {
    val dockerServer = config.dockerServer
    // The nullable cast turns a missing server or a missing configuration into null, which leads
    // to the error branch; a non-null configuration of another type makes the cast throw
    // ClassCastException instead.
    val configuration = dockerServer?.configuration as DockerCloudConfiguration?
    if (configuration != null) {
      val runtime = RemoteDockerRuntime.create(configuration, project)
      return DockerEnvironmentFactory(runtime, config)
    }
    else {
      // The server object could not be resolved, so the message names the server by the name
      // stored in the configuration values.
      throw ExecutionException(
        DockerBundle.message("DockerTargetType.error.cant.find.server",
        config.values.dockerServerName))
    }
  }

  companion object {
    @JvmStatic
    val TYPE_ID = "docker"
  }

  /**
   * Typed view of the per-volume options, kept in the string map under a single key.
   */
  private class DockerSpecificVolumeData {

    var mountAsVolume: Boolean = false

    fun toStoredData(): TargetEnvironmentType.TargetSpecificVolumeData {
      return object : TargetEnvironmentType.TargetSpecificVolumeData {
        /**
         * Builds a new map on each call, storing the flag as "true" or "false".
         */
        override fun toStorableMap(): Map<String, String> = mutableMapOf<String, String>().also {
          it[KEY_MOUNT_AS_VOLUME] = mountAsVolume.toString()
        }
      }
    }

    companion object {
      private const val KEY_MOUNT_AS_VOLUME = "mountAsVolume"

      @JvmStatic
      fun fromStoredData(storedMap: Map<String, String>): DockerSpecificVolumeData {
        return DockerSpecificVolumeData().also {
          // A missing key yields false, and so does any text other than a case-insensitive "true",
          // such as "yes" or "1".
          it.mountAsVolume = storedMap[KEY_MOUNT_AS_VOLUME]?.toBoolean() ?: false
        }
      }
    }
  }
}
