/*
 * Models what a live chart can show: the initial state, a state with data, or one of several empty
 * states, each carrying a localized message computed when the state object is created.
 */
package com.intellij.profiler.ultimate.widget

import com.intellij.profiler.profilerMessage
import org.jetbrains.annotations.Nls

sealed interface LiveChartState {
  object Initial : LiveChartState

  sealed class Empty(val message: @Nls String) : LiveChartState {
    /**
     * The current retry, the total retries and the process id become the arguments of the
     * looking-for-VM message.
     */
    data class LookingForVm(val retry: Int, val retries: Int, val processId: Long) :
      Empty(profilerMessage("cpumemory.lookingForVm", retry, retries, processId))

    data object ProcessTerminated : Empty(profilerMessage("cpumemory.processTerminated"))
    data object CannotFindCurrentVmError : Empty(profilerMessage("cpumemory.cannotFindVM"))
    data object CannotConnectToCurrentVmError : Empty(profilerMessage("cpumemory.cannotConnect"))
    data object CannotConnectToExternalAddressError : Empty(profilerMessage("cpumemory.cannotConnectExternalAddress"))
    data object ConnectingToVm : Empty(profilerMessage("cpumemory.connectingToVm"))
  }

  data object NotEmpty : LiveChartState
}
