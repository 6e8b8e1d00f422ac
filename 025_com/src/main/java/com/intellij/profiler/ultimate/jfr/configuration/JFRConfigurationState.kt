/*
 * Holds a JFR profiler configuration's start setting and flight recorder options, each a string
 * property with its own default, plus a factory that sets the display name.
 */
package com.intellij.profiler.ultimate.jfr.configuration

import com.intellij.profiler.ultimate.AbstractJavaProfilerConfigurationState

class JFRConfigurationState : AbstractJavaProfilerConfigurationState() {
  override val configurationTypeId: String = "JFRSimpleConfiguration"

  var startSetting by string(DEFAULT_START_SETTING)

  var flightRecorderOptions by string("stackdepth=2048")

  companion object {
    const val DEFAULT_START_SETTING = "default"
    const val PROFILE_START_SETTING = "profile"

    // Null arguments keep the defaults, so create("x") gives startSetting "default" and
    // flightRecorderOptions "stackdepth=2048".
    fun create(name: String,
               startSetting: String? = null,
               flightRecorderOptions: String? = null): JFRConfigurationState {
      val state = JFRConfigurationState()
      state.displayName = name
      if (startSetting != null) {
        state.startSetting = startSetting
      }
      if (flightRecorderOptions != null) {
        state.flightRecorderOptions = flightRecorderOptions
      }
      return state
    }
  }
}
