/*
 * Tracks progress through an ordered list of uniquely named steps and maps it onto a single
 * ProgressIndicator, giving every step an equal share of the bar. Callers must move forward with
 * switchToStep, which sets that step's total work and, on its first call, starts a background task
 * that runs updateIndicator every 100 ms. addProgress feeds the current step, and updateIndicator
 * turns the step index plus the step's own fraction into an overall fraction. stop hides the text
 * and cancels the periodic task. All methods that read or change the current step are synchronized
 * on the tracker.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.util.concurrency.AppExecutorUtil
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * A class for tracking progress of multiple related steps.
 * May be shown in the UI (see [updateIndicator]) or not.
 */
class MultipleStepsProgressTracker(
  private val progressSteps: List<ProgressTrackerStep>,
  val indicator: ProgressIndicator
) {

  private var progressUIUpdater: ScheduledFuture<*>? = null
  /**
   * -1 means no step has started yet, so getOrNull yields null; stop later sets it to the list
   * size, which also yields null.
   */
  private var currentStepIndex = -1

  init {
    val names = mutableSetOf<String>()
    // Names must be unique because switchToStep finds a step with indexOfFirst, so a second step
    // with the same name could never be selected.
    require(progressSteps.isNotEmpty())
    progressSteps.forEach { step ->
      require(step.name !in names) { "All `progressSteps` should have unique names, '${step.name}' used twice." }
      names += step.name
    }
    indicator.isIndeterminate = true
  }

  /**
   * Every step weighs the same, for example 0.25 each when there are 4 steps.
   */
  private val stepFractionOfTotal = 1.0 / progressSteps.size
  private val currentStep: ProgressTrackerStep?
    get() = progressSteps.getOrNull(currentStepIndex)

  @Synchronized
  fun switchToStep(name: String, progressTotalSteps: Long): ProgressTrackerStep {
    val index = progressSteps.indexOfFirst { it.name == name }
    require(index >= 0) { "No such step: `$name`" }
    // Only forward moves are allowed, so re-entering the current step or an earlier one fails
    // here.
    require(index > currentStepIndex) { "Step `$name` is already finished" }

    // The periodic updater is created once, lazily, with a 100 ms initial delay and period.
    if (progressUIUpdater == null) {
      progressUIUpdater = AppExecutorUtil.getAppScheduledExecutorService().scheduleWithFixedDelay(
        { updateIndicator() }, 100L, 100L, TimeUnit.MILLISECONDS)
    }

    currentStepIndex = index
    progressSteps[currentStepIndex].setFullProgress(progressTotalSteps)
    return progressSteps[currentStepIndex]
  }

  @Synchronized
  fun updateIndicator() {
    val step = currentStep
    if (step == null) {
      indicator.isIndeterminate = true
      return
    }

    indicator.text = step.text
    // For example, with 3 steps, index 1 and a step fraction of 0.5, the result is (1/3) * 1.5 =
    // 0.5.
    val fraction = stepFractionOfTotal * (currentStepIndex + step.getCurrentFraction())
    if (fraction !in (0.0..1.0)) {
      LOG.warn("${currentStep?.name} fraction: $fraction, should be in [0; 1]")
      indicator.isIndeterminate = true
    }
    else {
      // The bar never moves backwards: a lower value makes the indicator indeterminate and leaves
      // the old fraction unchanged.
      if (fraction < indicator.fraction) {
        indicator.isIndeterminate = true
        LOG.warn("${currentStep?.name} fraction: $fraction is less than indicator.fraction: ${indicator.fraction}")
      }
      else {
        indicator.isIndeterminate = false
        indicator.fraction = fraction
      }
    }
  }

  @Synchronized
  fun addProgress(steps: Long) {
    currentStep?.addProgress(steps)
  }

  @Throws(ProcessCanceledException::class)
  fun checkCanceled() {
    indicator.checkCanceled()
  }

  @Synchronized
  fun stop() {
    indicator.text = ""
    indicator.isIndeterminate = true
    // Moving the index past the end makes currentStep null, so any update that still runs only
    // sets the indicator to indeterminate.
    currentStepIndex = progressSteps.size

    if (progressUIUpdater != null) {
      progressUIUpdater!!.cancel(false)
    }
  }

  companion object {
    private val LOG by lazy { logger<MultipleStepsProgressTracker>() }
  }
}
