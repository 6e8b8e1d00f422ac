/*
 * A progress step named BuildingModeStep that reports the model-building state.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.profiler.profilerMessage

class BuildingModelProgressStep : ProgressTrackerStep("BuildingModeStep", profilerMessage("profiler.state.building.model"))
