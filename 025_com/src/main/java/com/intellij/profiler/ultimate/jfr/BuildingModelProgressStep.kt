/*
 * Declares the progress-tracker step with a fixed identifier and a localized building-model
 * message.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.profiler.profilerMessage

class BuildingModelProgressStep : ProgressTrackerStep(
  "BuildingModeStep",
  profilerMessage("profiler.state.building.model")
)
