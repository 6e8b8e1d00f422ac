/*
 * Run with a progress indicator, it computes the snapshot's retained sizes, posts a closure to the
 * UI thread, and then collects up to 1000 dominators, ordered by the closure's key in descending
 * order, into an object view panel.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.ui.JBRunnerClosableTabs
import com.intellij.profiler.ultimate.hprof.api.MuiElement
import com.intellij.profiler.ultimate.hprof.api.MuiStub
import com.intellij.profiler.ultimate.hprof.api.visitors.MuiVisitorWithComparator
import com.intellij.profiler.ultimate.profilerMessage
import java.util.Comparator

class DominatorsPanelLoader(
    val panel: ClassHistogramPanel,
    val tabs: JBRunnerClosableTabs,
    val autoload: Boolean
) : (ProgressIndicator) -> ObjectViewPanel {
  override operator fun invoke(indicator: ProgressIndicator): ObjectViewPanel {
    panel.snapshot.doCalculateRetainedSize(indicator)

    // Queued only after the retained sizes are done, it runs later on the UI thread while this
    // method goes on.
    ApplicationManager.getApplication().invokeLater(ClassHistogramPanelCreateRightComponentInlinedLetLambda1x1(this))
    indicator.isIndeterminate = false
    indicator.text = profilerMessage("hprof.status.dominators")
    indicator.fraction = 0.0

    val maxDominatorsCount = 1000
    val result: MuiVisitorWithComparator<MuiElement> = MuiVisitorWithComparator(
        maxDominatorsCount,
        maxDominatorsCount,
        Comparator.comparingLong(ClassHistogramPanelCreateRightComponentVisitorClosure1x1x1).reversed()
    )
    panel.snapshot.getDominators(indicator, result)
    val dominators = result.getResult()
    // Exactly 1000 results means the list may be cut short, so a stub that states the count is
    // appended; the cast requires the result list to be mutable.
    if (dominators.size == maxDominatorsCount) {
      (dominators as MutableList<MuiElement>).add(MuiStub(profilerMessage("hprof.stub.first.results").format(maxDominatorsCount)))
    }
    return ObjectViewPanel(panel.project, panel.topLevelComponent, "", dominators, panel.snapshot)
  }
}
