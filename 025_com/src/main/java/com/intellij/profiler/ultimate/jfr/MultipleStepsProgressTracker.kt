/*
 * Splits one long task into named, ordered steps and shows their combined progress on a
 * ProgressIndicator. Callers move to a step with switchToStep, feed it work through addProgress,
 * and end with stop. The first switch starts a timer that calls updateIndicator every 100 ms. Each
 * step gets an equal share of the bar, and the methods that touch state are synchronized on the
 * tracker, so the timer thread and the worker agree on the current step.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.util.concurrency.AppExecutorUtil
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class MultipleStepsProgressTracker(private val progressSteps: List<ProgressTrackerStep>,
                                   val indicator: ProgressIndicator) {
  companion object {
    val LOG by lazy { Logger.getInstance(MultipleStepsProgressTracker::class.java) }
  }

  private var progressUIUpdater: ScheduledFuture<*>? = null
  /**
   * -1 means no step has started yet, and stop sets it to the list size, so at either end
   * currentStep is null.
   */
  private var currentStepIndex: Int = -1
  private val stepFractionOfTotal: Double = 1.0 / progressSteps.size

  private val currentStep: ProgressTrackerStep?
    get() {
      if (0 <= currentStepIndex && progressSteps.size > currentStepIndex) {
        return progressSteps[currentStepIndex]
      }
      else {
        return null
      }
    }

  /**
   * Steps are looked up by name, so the names must be unique; the bar stays indeterminate until a
   * step reports real progress.
   */
  init {
    require(progressSteps.isNotEmpty())
    val alreadyUsedNames = LinkedHashSet<String>()
    for (step in progressSteps) {
      if (alreadyUsedNames.contains(step.name)) {
        throw IllegalArgumentException("All `progressSteps` should have unique names, '${step.name}' used twice.")
      }
      alreadyUsedNames.add(step.name)
    }
    indicator.isIndeterminate = true
  }

  @Synchronized
  fun switchToStep(name: String, progressTotalSteps: Long): ProgressTrackerStep {
    val stepIndex = progressSteps.indexOfFirst { it.name == name }
    require(stepIndex >= 0) { "No such step: `$name`" }
    // Steps may be skipped but never revisited, so the step index only moves forward.
    require(stepIndex > currentStepIndex) { "Step `$name` is already finished" }

    // The timer is created once, on the first switch, and only stop cancels it.
    if (progressUIUpdater == null) {
      progressUIUpdater = AppExecutorUtil.getAppScheduledExecutorService().scheduleWithFixedDelay({
                                                                                                     updateIndicator()
                                                                                                   }, 100, 100, TimeUnit.MILLISECONDS)
    }
    currentStepIndex = stepIndex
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
    else {
      indicator.text = step.text
    }

    val fractionOfCurrentStep = step.getCurrentFraction()
    // The finished steps plus the current step's fraction, scaled by each step's share: with 4
    // steps, index 2 at half done gives 0.25 * (2 + 0.5) = 0.625.
    val totalFraction = stepFractionOfTotal * (currentStepIndex + fractionOfCurrentStep)
    if (totalFraction < 0 || totalFraction > 1) {
      LOG.warn("${currentStep?.name} fraction: $totalFraction, should be in [0; 1]")
      indicator.isIndeterminate = true
    }
    else if (totalFraction < indicator.fraction) {
      indicator.isIndeterminate = true
      LOG.warn("${currentStep?.name} fraction: $totalFraction is less than indicator.fraction: ${indicator.fraction}")
    }
    else {
      indicator.isIndeterminate = false
      indicator.fraction = totalFraction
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
    // Moving the index past the last step makes currentStep null, so later addProgress calls are
    // ignored and the bar stays indeterminate.
    currentStepIndex = progressSteps.size
    progressUIUpdater?.cancel(false)
  }
}
