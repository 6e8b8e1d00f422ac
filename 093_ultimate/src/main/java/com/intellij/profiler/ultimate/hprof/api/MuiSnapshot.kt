/*
 * The query surface over a loaded heap dump. It reports counts, looks up types and instances,
 * lists roots and threads, answers reference, path and dominator queries, and calculates retained
 * sizes. Bulk results stream to MuiVisitor callbacks rather than being returned as collections,
 * while reference lookups return arrays bounded by limit. The snapshot is Disposable, so it takes
 * part in the platform's disposal tree.
 */
package com.intellij.profiler.ultimate.hprof.api

import com.intellij.openapi.Disposable
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.ultimate.hprof.api.visitors.MuiVisitor
import kotlin.collections.LongIterator

interface MuiSnapshot<out T : MuiType, I : MuiInstance> : MuiElement, Disposable {
  /**
   * Total instance count in the snapshot.
   */
  val totalInstances: Long

  /**
   * Total size of instances in the snapshot.
   */
  val totalBytes: Long

  val typeCount: Long

  val classLoaderCount: Long

  val threadCount: Long

  val rootCount: Long

  fun getIdOfType(type: MuiTypes): Long

  fun forEachType(block: MuiVisitor<T>)

  fun getTypeById(id: Long): T?

  fun getTypeByName(fqn: String): T?

  fun getTypeByRegex(regex: String): Collection<T>

  fun forEachInstance(block: MuiVisitor<I>)

  fun forEachInstance(ids: LongIterator, block: MuiVisitor<I>)

  fun forEachInstance(type: @UnsafeVariance T, block: MuiVisitor<I>)

  /**
   * The visitor's element type is nullable, so it can be handed null values.
   */
  fun forEachInstanceDominator(ids: LongIterator, indicator: ProgressIndicator?, block: MuiVisitor<I?>)

  fun getInstanceById(id: Long): I?

  fun getInstanceType(id: Long): @UnsafeVariance T

  fun getRootInstances(block: MuiVisitor<I>)

  fun getRootReason(id: Long): String?

  fun getForwardReferences(id: Long, limit: Int, indicator: ProgressIndicator?): Array<MuiElement>

  fun getReverseReferences(id: Long, limit: Int, indicator: ProgressIndicator?): Array<MuiElement>

  fun getShortestPaths(id: Long, indicator: ProgressIndicator?): MuiTree<I>

  fun getDominators(indicator: ProgressIndicator?, block: MuiVisitor<I>)

  fun getDominator(id: Long, indicator: ProgressIndicator?): Long?

  fun getRetained(id: Long, indicator: ProgressIndicator?, block: MuiVisitor<I>)

  fun getFlatRetained(id: Long, indicator: ProgressIndicator?, block: MuiVisitor<I>)

  fun getThreads(): Collection<MuiThread>

  fun doCalculateRetainedSize(indicator: ProgressIndicator?)

  val isRetainedSizeCalculated: Boolean

  val isReady: Boolean

  /**
   * Defaults to false; an implementation overrides it to opt in.
   */
  val isAutoload: Boolean
    get() = false
}
