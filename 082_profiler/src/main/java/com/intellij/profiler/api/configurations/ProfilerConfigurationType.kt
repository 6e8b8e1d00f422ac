package com.intellij.profiler.api.configurations

import com.intellij.execution.configurations.RunProfile
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.options.UnnamedConfigurable
import org.jdom.Element
import javax.swing.Icon

/**
 * A kind of profiler run configuration (async profiler, JFR and the like): its id, name and icon, the template that a
 * new configuration starts from, its settings page, and how a configuration of it is stored as XML.
 */
interface ProfilerConfigurationType<State : ProfilerConfigurationState> {
  val id: String

  val displayName: String

  val icon: Icon

  /** A new configuration with this type's defaults. */
  val templateState: State

  fun isAvailable(): Boolean = true

  /** The settings group (a language's) that this type's configurations are listed under; null for none. */
  val languageSettingsGroup: String? get() = null

  /** The help topic of this type's settings page; null for none. */
  val helpTopic: String? get() = null

  fun createConfigurable(state: State): UnnamedConfigurable

  fun readState(element: Element): State

  fun writeState(state: State): Element?

  /** A copy of the state, through its written form. */
  fun copyState(state: State): State = readState(writeState(state)!!)

  /**
   * What starts run configurations under a configuration of this type. A type that only attaches to running
   * processes gives null; by default the configuration is offered everywhere and the runners decide what they run.
   */
  fun createStarter(state: State): ProfilerStarter? = object : ProfilerStarter {
    override fun isApplicable(project: Project): Boolean = true

    override fun canRun(profile: RunProfile): Boolean = true
  }

  /** What attaches a configuration of this type to a running process; null for a type that only starts processes. */
  fun createAttacher(state: State): ProfilerAttacher? = null

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<ProfilerConfigurationType<*>> = ExtensionPointName("com.intellij.profiler.configurationType")

    /** The registered types that can run on this machine. */
    @JvmStatic
    fun availableEPs(): List<ProfilerConfigurationType<*>> = EP_NAME.extensionList.filter { it.isAvailable() }
  }
}

/** The registered type of this configuration, if its type is installed. */
@Suppress("UNCHECKED_CAST")
@get:JvmName("findConfigurationType")
val ProfilerConfigurationState.configurationType: ProfilerConfigurationType<ProfilerConfigurationState>?
  get() = ProfilerConfigurationType.EP_NAME.extensionList.firstOrNull { it.id == configurationTypeId }
    as ProfilerConfigurationType<ProfilerConfigurationState>?

/** The name that messages give the configuration. */
val ProfilerConfigurationState.configurationName: String
  get() = displayName ?: configurationTypeId

/** The registered type of the configuration, if its type is installed. */
fun getConfigurationType(state: ProfilerConfigurationState): ProfilerConfigurationType<ProfilerConfigurationState>? =
  state.configurationType

/** The starter of the configuration's type; null when the type is not installed or starts nothing. */
fun createStarter(state: ProfilerConfigurationState): ProfilerStarter? = getConfigurationType(state)?.createStarter(state)

/** The attacher of the configuration's type; null when the type is not installed or attaches to nothing. */
fun createAttacher(state: ProfilerConfigurationState): ProfilerAttacher? = getConfigurationType(state)?.createAttacher(state)
