// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target

import com.intellij.ide.wizard.AbstractWizardStepEx
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import javax.swing.Icon
import javax.swing.JComponent

/** A kind of run target (registered under com.intellij.executionTargetType): its configurations and their environments. */
open class TargetEnvironmentType<C : TargetEnvironmentConfiguration>(val id: String) {
  open val displayName: String get() = id

  open val icon: Icon? get() = null

  open fun createDefaultConfig(): C? = null

  /** Sets up a configuration that the user has just made. */
  open fun initializeNewlyCreated(config: C) {}

  open fun createSerializer(config: C): PersistentStateComponent<*>? = null

  open fun createConfigurable(project: Project, config: C, defaultLanguage: LanguageRuntimeType<*>?,
                              parentConfigurable: Configurable?): Configurable? = null

  open fun providesNewWizard(project: Project, runtimeType: LanguageRuntimeType<*>?): Boolean = false

  open fun createStepsForNewWizard(project: Project, configToConfigure: C, runtimeType: LanguageRuntimeType<*>?): List<AbstractWizardStepEx>? = null

  open fun createVolumeContributionUI(): TargetSpecificVolumeContributionUI? = null

  open fun duplicateConfig(config: C): C = duplicateTargetConfiguration(this, config)

  @Throws(com.intellij.execution.ExecutionException::class)
  open fun createEnvironmentFactory(project: Project, config: C): TargetEnvironmentFactory? = null

  /** The target's own settings of a volume, as stored text. */
  interface TargetSpecificVolumeData {
    fun toStorableMap(): Map<String, String>
  }

  /** The part of a volume's settings page that the target type adds. */
  interface TargetSpecificVolumeContributionUI {
    fun createComponent(): JComponent

    fun resetFrom(storedData: Map<String, String>)

    fun getConfiguredValue(): TargetSpecificVolumeData
  }

  companion object {
    @JvmField
    val EXTENSION_NAME: ExtensionPointName<TargetEnvironmentType<*>> = ExtensionPointName.create("com.intellij.executionTargetType")

    /** A new configuration of the type with the state of the given one. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <C : TargetEnvironmentConfiguration> duplicateTargetConfiguration(type: TargetEnvironmentType<C>, config: C): C {
      val copy = type.createDefaultConfig()!!
      val from = type.createSerializer(config) as PersistentStateComponent<Any>?
      val to = type.createSerializer(copy) as PersistentStateComponent<Any>?
      from?.state?.let { to?.loadState(it) }
      copy.displayName = config.displayName
      return copy
    }
  }
}
