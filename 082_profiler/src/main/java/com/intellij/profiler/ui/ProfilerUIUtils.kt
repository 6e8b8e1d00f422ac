/*
 * Shared helpers for the profiler UI. They apply the tool-window background to a tree table and
 * its scroll pane, measure and format percentage text, and sum call-tree values for plain and diff
 * nodes. They also detect the zoom modifier, build a filtering speed search for tables, trim lists
 * in place and test flame graph containment. Most value helpers go through sumOf, which reads a
 * node's own data when it has any and otherwise adds up its direct children.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.util.NlsSafe
import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.model.AllThreadsMerged
import com.intellij.profiler.model.CallWithValue
import com.intellij.profiler.model.CommonTransformationsProxyCallTreeNode
import com.intellij.profiler.model.ThreadInfo
import com.intellij.profiler.model.TreeNode
import com.intellij.profiler.model.ValueType
import com.intellij.profiler.model.diff.DiffCallTreeNode
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ui.flamegraph.FlameGraphNode
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.TableViewSpeedSearch
import com.intellij.ui.components.JBTreeTable
import com.intellij.ui.table.TableView
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Color
import java.awt.event.MouseEvent
import java.util.Locale
import java.util.function.ToLongFunction
import javax.swing.JComponent
import javax.swing.JScrollPane
import javax.swing.ScrollPaneConstants
import kotlin.jvm.JvmField
import kotlin.math.abs
import kotlin.math.roundToInt

const val DEFAULT_TABLE_COLUMN_PROPORTION: Float = 0.10f

@JvmField
val BACKGROUND: Color = JBUI.CurrentTheme.ToolWindow.background()

/**
 * Recolors both halves of the tree table, plus the scroll bars and lower-right corner of the
 * table's scroll pane; this relies on findTableScrollPane finding a OnePixelSplitter inside the
 * component.
 */
fun JBTreeTable.applyDefaultBackground() {
  table.background = BACKGROUND
  tree.background = BACKGROUND

  val tableScrollPane = findTableScrollPane(this)

  tableScrollPane.verticalScrollBar.background = BACKGROUND
  tableScrollPane.horizontalScrollBar.background = BACKGROUND
  tableScrollPane.getCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER).background = BACKGROUND
}

private fun findTableScrollPane(root: JComponent): JScrollPane {
  // Takes the first OnePixelSplitter under root and treats its second component as the table's
  // scroll pane; the non-null assertion and the cast throw if that layout is not present.
  val outerSplitter = UIUtil.findComponentOfType(root, OnePixelSplitter::class.java)!!
  return outerSplitter.secondComponent as JScrollPane
}

// Width of the widest expected percentage text for the given column kind.
fun JComponent.metricsStringWidth(isExpanded: Boolean, isSigned: Boolean = false): Int {
  val fm = getFontMetrics(this.font)
  // Chooses a widest-case sample, where expanded and signed columns each add one digit; for
  // example, expanded and signed together measure "9999.9%".
  val minWidthValue = if (isExpanded && isSigned) 9999.9
  else if (isExpanded || isSigned) 999.9
  else 99.9
  // Locale.US fixes the decimal separator so the measured width does not depend on the user's
  // locale.
  return fm.getStringBounds(String.format(Locale.US, "%.1f%%", minWidthValue), null)
    .width
    .roundToInt()
}

@NlsSafe
fun fractionToString(fraction: Double,
                     minimumVisibleValue: Double = 0.01,
                     sign: Boolean = false,
                     useTimesForBigFractions: Boolean = false): String {
  // 1.0 minimumVisibleValue makes no sense.
  require(minimumVisibleValue < 1.0) {
    "minimumVisibleValue should not be 1.0 or more"
  }
  // In the fallback branch, 0.1234 with sign set prints "+12.3%", and an exact zero never gets a
  // plus sign.
  return when {
    // Any value whose magnitude is below the threshold collapses to a floor label, e.g. "< 1%" for
    // the default 0.01.
    abs(fraction) < minimumVisibleValue -> "< ${(minimumVisibleValue * 100).roundToInt()}%"
    // Only fractions above 1.0 take this branch, and one is added before formatting, so 2.0 prints
    // "x3.0".
    fraction > 1.0 && useTimesForBigFractions -> String.format(Locale.US, "x%.1f", fraction + 1)
    else -> String.format(Locale.US, "%" + (if (sign && fraction != 0.0) "+" else "") + ".1f%%", fraction * 100)
  }
}

// Uses the node's own value if it has data, otherwise applies the extractor to each direct child.
fun <Node : TreeNode<out CallWithValue<*>>> Node.sumOf(safeExtractor: ToLongFunction<Node>): Long {
  // A node with data uses only itself and ignores its children; otherwise only direct children are
  // summed, and a node with no children yields 0.
  if (data != null) return safeExtractor.applyAsLong(this)
  @Suppress("UNCHECKED_CAST")
  return children.asIterable().sumOf { safeExtractor.applyAsLong(it as Node) }
}

/**
 * The extractor dereferences data with !!, so in the fallback case every direct child must carry
 * data.
 */
fun TreeNode<out CallWithValue<*>>.valueOrSumOfChildrenValues(): Long = sumOf { it.data!!.value }

/**
 * Either Control or Meta counts as the zoom modifier.
 */
val MouseEvent.isZoomKeyDown: Boolean get() = isControlDown || isMetaDown

/**
 * The JvmName gives Java callers a static function whose name does not clash with the property
 * getter.
 */
@JvmName("isZoomKeyDownOf")
fun isZoomKeyDown(e: MouseEvent): Boolean = e.isZoomKeyDown

/**
 * Same own-or-children rule, applied to the baseline side of a diff node.
 */
fun DiffCallTreeNode<*>.baselineValue(): Long = sumOf { it.data!!.baselineValue }

fun DiffCallTreeNode<*>.newValue(): Long = sumOf { it.data!!.newValue }

/**
 * Casts wrappedValue to ValueType.Diff, so this only works on proxies that wrap diff values; any
 * other value type throws ClassCastException.
 */
fun CommonTransformationsProxyCallTreeNode<*>.baselineValue(): Long = sumOf { (it.wrappedValue as ValueType.Diff).baselineValue }

fun CommonTransformationsProxyCallTreeNode<*>.newValue(): Long = sumOf { (it.wrappedValue as ValueType.Diff).newValue }

fun <T> TableView<T>.filteringTableViewSpeedSearch(toString: (element: T) -> String): TableViewSpeedSearch<T> {
  // Filtering mode hides rows that do not match, and non-sticky search drops the query once the
  // popup closes; setupListeners attaches the search to the table after construction.
  return object : TableViewSpeedSearch<T>(this, null) {
    override fun getItemText(element: T): String = toString(element)
    override fun isStickySearch() = false
  }.also {
    it.setupListeners()
    it.setFilteringMode(true)
  }
}

/**
 * Re-evaluated on every read, from the current UI mode and the saved flame graph setting.
 */
val isNewFlameGraphView: Boolean
  get() = ExperimentalUI.isNewUI() && CommonProfilerUISettings.getInstance().state.flameGraphState.experimentalStyleForNewUi

/**
 * With size 5 and n 2, the last two items are removed and 3 remain; n at or above size clears the
 * list, and a negative n leaves it unchanged.
 */
fun MutableList<*>.dropLastInplace(n: Int) {
  val resultSize = size - n
  if (resultSize <= 0) clear()
  else while (size > resultSize) removeAt(lastIndex)
}

/**
 * Maps the merged all-threads entry to its own usage descriptor and every other thread to the
 * custom-thread descriptor.
 */
val ThreadInfo.selectThreadActionDescriptor: ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor
  get() = if (this == AllThreadsMerged) ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.THREAD_LIST_ATM
  else ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.THREAD_LIST_CUSTOM_THREAD

/**
 * True when this node is strictly deeper and its start-to-end range lies inside the other node's
 * range, bounds included.
 */
fun FlameGraphNode<*>.isChildOf(node: FlameGraphNode<*>) = depth > node.depth && start >= node.start && end <= node.end
