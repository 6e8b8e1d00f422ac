package com.intellij.profiler.diff

import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.CallTreeBuildingData
import com.intellij.profiler.api.DiffProfilerData
import com.intellij.profiler.api.LazyCallTreeModelProviderImpl
import com.intellij.profiler.api.MultipleCallTreesProfilerData
import com.intellij.profiler.api.SamplingProfilerData
import com.intellij.profiler.api.SingleCallTreeProfilerData
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.createRichCallTreeModel

/**
 * Compares two snapshots' call trees: each event of the new snapshot with the baseline's event of the same name,
 * thread by thread (a thread missing on one side counts as an empty tree). The diff trees are built when the view
 * first asks for them.
 */
class ProfilerSnapshotComparator(project: Project, dumpExtension: String?) {
  private val strategy = RegularProfilerSnapshotsComparisonStrategy(ProfilerCallStackElementsCombiner.find(dumpExtension))

  fun compare(baseline: SamplingProfilerData, new: SamplingProfilerData): DiffProfilerData {
    val trees = new.trees.map { newTree ->
      val baselineTree = baseline.trees.firstOrNull { it.readableStateName == newTree.readableStateName }
      CallTreeBuildingData(newTree.readableStateName, newTree.renderer, newTree.metric, LazyCallTreeModelProviderImpl {
        val indicator = EmptyProgressIndicator()
        val baselineModels = baselineTree?.callTreeModelProvider?.buildCallTreeModel(indicator).orEmpty()
        val newModels = newTree.callTreeModelProvider.buildCallTreeModel(indicator)
        (newModels.keys + baselineModels.keys).associateWith { thread ->
          val first = baselineModels[thread]?.callTree ?: CallTreeNode.empty()
          val second = newModels[thread]?.callTree ?: CallTreeNode.empty()
          createRichCallTreeModel(strategy.getDiff(first, second, indicator))
        }
      }, newTree.id)
    }
    return DiffProfilerData(if (trees.size == 1) SingleCallTreeProfilerData(trees[0]) else MultipleCallTreesProfilerData(trees))
  }
}
