/*
 * Shows a heap snapshot as a table of types with class, instance count, shallow size and retained
 * size columns, and builds the side tabs that analyse the same snapshot: biggest objects, roots
 * summary, merged paths, summary, package sunburst and, when a registry flag is on, duplicated
 * strings. Opening a type adds an ObjectViewPanel tab and fills it on a background task in
 * batches, with a trailing link that fetches the next batch. Each side tab's LazyPanel is
 * registered with topLevelComponent for disposal and builds its content from a progress indicator.
 * Row selection in the table drives the merged paths tab.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.setEmptyState
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.registry.Registry
import com.intellij.profiler.api.AllocationSizeMetric
import com.intellij.profiler.ui.ArbitraryFirstSortOrderTableView
import com.intellij.profiler.ui.JBRunnerClosableTabs
import com.intellij.profiler.ui.LazyPanel
import com.intellij.profiler.ui.callusage.CallUsageTableCellRenderer
import com.intellij.profiler.ui.callusage.Percentage
import com.intellij.profiler.ui.filteringTableViewSpeedSearch
import com.intellij.profiler.ultimate.hprof.analyzers.StringDuplicatesAnalyzer
import com.intellij.profiler.ultimate.hprof.api.MuiArray
import com.intellij.profiler.ultimate.hprof.api.MuiElement
import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.api.MuiRecord
import com.intellij.profiler.ultimate.hprof.api.MuiSnapshot
import com.intellij.profiler.ultimate.hprof.api.MuiStub
import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.profiler.ultimate.hprof.api.MuiTypes
import com.intellij.profiler.ultimate.hprof.api.visitors.CollectMuiVisitor
import com.intellij.profiler.ultimate.hprof.api.visitors.MuiVisitor
import com.intellij.profiler.ultimate.hprof.api.visitors.MuiVisitorWithComparator
import com.intellij.profiler.ultimate.hprof.comparators.MuiComparators
import com.intellij.profiler.ultimate.hprof.ui.sunburst.SunburstPanel
import com.intellij.profiler.ultimate.hprof.ui.sunburst.SunburstPanelElement
import com.intellij.profiler.ultimate.hprof.ui.sunburst.SunburstPanelModel
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.ui.JBColor
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.scale.JBUIScale
import com.intellij.ui.table.JBTable
import com.intellij.ui.tabs.TabInfo
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.containers.Convertor
import com.intellij.util.containers.JBIterable
import com.intellij.util.ui.ListTableModel
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.components.BorderLayoutPanel

import it.unimi.dsi.fastutil.longs.LongArrayList
import it.unimi.dsi.fastutil.longs.LongOpenHashSet
import it.unimi.dsi.fastutil.longs.LongSet

import java.awt.KeyboardFocusManager
import java.util.Collections
import java.util.Comparator

import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.KeyStroke
import javax.swing.ListSelectionModel

class ClassHistogramPanel<T : MuiType, I : MuiInstance>(
  val snapshot: MuiSnapshot<T, I>,
  private val project: Project,
  internal val topLevelComponent: MemoryViewTopLevelComponent
) : BorderLayoutPanel(), MemoryViewComponentTab {

  /**
   * Text used by the table's speed search; a type with no name is matched as an empty string.
   */
  internal val hprofClassToStringConvertor = Convertor<MuiType, String> {
    it.name ?: ""
  }

  private val classColumn = ClassColumn(this, profilerMessage("hprof.classes.column.class"))

  private val instanceColumn = InstanceCountColumn(this, profilerMessage("hprof.classes.column.count"))

  internal val shallowSizeColumn = ShallowSizeColumn(this, profilerMessage("hprof.classes.column.size"))

  private val retainedSizeColumn = RetainedSizeColumn(this, profilerMessage("hprof.classes.column.retained"))

  internal val columns = arrayOf(
    classColumn,
    instanceColumn,
    shallowSizeColumn,
    retainedSizeColumn
  )

  /**
   * The predicate is false for ClassColumn's class and its subclasses, and true for every other
   * column class.
   */
  val table: ArbitraryFirstSortOrderTableView<MuiType> =
    ClassHistogramTable(this) { !classColumn.javaClass.isAssignableFrom(it) }

  init {
    table.filteringTableViewSpeedSearch<MuiType> { hprofClassToStringConvertor.convert(it) }
    // Passes the column count, four here, as the item limit used when sizing columns.
    table.setMaxItemsForSizeCalculation(table.columnCount)
    table.selectionModel.selectionMode = ListSelectionModel.SINGLE_SELECTION
    // AWT returns an unmodifiable set, so it is copied into a HashSet before Tab is added; with
    // Tab added, Tab moves focus out of the table.
    table.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
                                HashSet(table.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS)).apply {
                                  add(KeyStroke.getKeyStroke("TAB"))
                                })
    // Shift+Tab is added the same way, for backward focus traversal.
    table.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
                                HashSet(table.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS)).apply {
                                  add(KeyStroke.getKeyStroke("shift TAB"))
                                })
    // Renderers are looked up by each column's value class: type cells get class names and
    // Percentage cells get size bars, with a "not available" text for missing values.
    table.setDefaultRenderer(MuiType::class.java, ClassNameCellRenderer())
    table.setDefaultRenderer(Percentage::class.java,
                             CallUsageTableCellRenderer(AllocationSizeMetric) { profilerMessage("hprof.object.view.na") })

    table.addMouseListener(ClassHistogramPopupHandler(DefaultActionGroup(OpenObjectViewAction(this, profilerMessage("hprof.action.open.new.tab")))))

    add(ScrollPaneFactory.createScrollPane(table))
  }

  /**
   * The new tab starts empty; a type with no short name is titled with the unknown-class label.
   * Its content arrives from the first loadMore batch.
   */
  fun openObjectView(type: T) {
    val panel = ObjectViewPanel<T, I>(project, topLevelComponent, type.getShortName() ?: profilerMessage("hprof.stub.unknown.class"), listOf<Any>(), snapshot)
    topLevelComponent.addTab(panel)
    loadMore(panel, type)
  }

  /**
   * Must run on the EDT because it changes the panel's empty text. It then queues a background
   * task, and that task hands its results back to the EDT with invokeLater.
   */
  private fun loadMore(panel: ObjectViewPanel<*, *>, type: T) {
    ThreadingAssertions.assertEventDispatchThread()
    // Saved so the original empty text can be put back once the batch has loaded.
    val emptyText = panel.emptyText.text
    panel.emptyText.text = profilerMessage("hprof.object.view.loading")
    object : Task.Backgroundable(project, profilerMessage("hprof.status.objects")) {
      override fun run(indicator: ProgressIndicator) {
        // Runs on each progress update. Throwing ProcessCanceledException once the panel is
        // disposed stops the scan after its tab is closed.
        val localIndicator = OnePercentProgressIndicator(indicator) { progress, _ ->
          when {
            Disposer.isDisposed(panel) -> throw ProcessCanceledException()
            else -> progress.checkCanceled()
          }
        }

        localIndicator.isIndeterminate = false
        localIndicator.text = profilerMessage("hprof.status.objects")
        // The ids already shown are passed to the visitor, so a later batch can tell which
        // instances the panel already holds.
        val values = collectViewObjectIds(panel)
        // For the snapshot's CLASS type the limit is its whole instance count; for any other type
        // a batch holds at most 100000 objects.
        val result = collectObjects(type, if (type.id == snapshot.getIdOfType(MuiTypes.CLASS)) snapshot.getTypeById(type.id)!!.instanceCount else 100000,
                                    values, localIndicator)
        ApplicationManager.getApplication().invokeLater {
          panel.emptyText.text = emptyText
          // Any old link is removed before the results are appended, so at most one "load more"
          // link stays at the end.
          panel.removeTrailingLink()
          panel.addResults(result)
          // For example, with 250000 instances and 100000 shown, 100000 < 250000, so the link is
          // added; clicking it calls loadMore again for the next batch.
          if (panel.count() < type.instanceCount) {
            panel.addTrailingLink(profilerMessage("hprof.stub.first.results").format(panel.count())) {
              loadMore(panel, type)
            }
          }
        }
      }
    }.queue()
  }

  /**
   * Walks every instance of the type through the visitor and returns what the visitor kept. A null
   * comparator is passed when isSimpleInsertion holds.
   */
  private fun collectObjects(type: T, limit: Int, values: LongSet, localIndicator: ProgressIndicator): List<Any> {
    val result = CollectObjectsVisitor(
      limit,
      type,
      localIndicator,
      values,
      type.instanceCount,
      createComparator(type)
    )
    snapshot.forEachInstance(type, result)
    return result.result
  }

  /**
   * Only MuiInstance elements contribute ids; stubs and other elements in the panel are skipped.
   */
  private fun collectViewObjectIds(panel: ObjectViewPanel<*, *>): LongSet {
    return LongOpenHashSet(panel.count()).apply {
      panel.elements().forEach {
        if (it is MuiInstance) {
          add(it.id)
        }
      }
    }
  }

  // Largest instances first: by retained size, then shallow size, then field or element count
  private fun createComparator(type: T): Comparator<MuiInstance>? =
    if (!isSimpleInsertion(type)) {
      // reverseOrder flips the ascending chain so the largest come first. A null retained size
      // counts as 0, so such instances fall back to the shallow size tie-break.
      Collections.reverseOrder(
        Comparator.comparingLong<MuiInstance> { it.retainedSize ?: 0L }
          .thenComparingLong { it.instanceSize }
          .thenComparingInt {
            // Records compare by field count and arrays by value count; any other instance counts
            // as 0.
            when (it) {
              is MuiRecord -> it.fieldCount
              is MuiArray -> it.valueCount
              else -> 0
            }
          })
    }
    else {
      // No ordering is requested when isSimpleInsertion holds.
      null
    }

  /**
   * Holds only for a type that is neither the CLASS type nor an array, and only when no type in
   * the snapshot has a retained size.
   */
  private fun isSimpleInsertion(type: T): Boolean =
    (type.id != snapshot.getIdOfType(MuiTypes.CLASS)) &&
    !type.isArray &&
    snapshot.let {
      // Once any type reports a non-null retained size, result turns false and stays false.
      var result = true
      it.forEachType(MuiVisitor { value ->
        result = result && value.retainedSize == null
        result
      })
      result
    }

  companion object {
    /**
     * Computed on each access, so it follows the current UI scale: 24 at 100%, 48 at 200%.
     */
    internal val ROW_HEIGHT: Int
      get() = JBUIScale.scale(24)
  }

  override fun getTabName() = profilerMessage("hprof.tab.classes")

  /**
   * The histogram itself is the center; the analysis tabs come from createRightComponent.
   */
  override fun createCenterComponent(): JComponent {
    return this
  }

  /**
   * The biggest objects and merged paths tabs autoload according to snapshot.isAutoload. The
   * duplicated strings tab never autoloads, and it exists only when its registry key is on.
   */
  override fun createRightComponent(): JComponent {
    val tabs = JBRunnerClosableTabs(project, topLevelComponent)

    val autoload = snapshot.isAutoload

    tabs.addTab(TabInfo(
      LazyPanel(
        project,
        profilerMessage("hprof.action.open.dominators.view"),
        isAutoloadEnable = autoload
      ) { createDominatorsPanel(this@ClassHistogramPanel, this) }
        .apply {
          // topLevelComponent is the disposal parent, so the lazy panel is disposed together with
          // it.
          topLevelComponent.also { parent ->
            Disposer.register(parent, this)
          }
        })
                  .setText(profilerMessage("hprof.tab.biggest.objects")))

    tabs.addTab(TabInfo(
      LazyPanel(
          project,
          profilerMessage("hprof.action.open.roots.view"),
          false, true
        ) { createRootsPanel(this@ClassHistogramPanel, this) }
        .apply {
          topLevelComponent.also { parent ->
            Disposer.register(parent, this)
          }
        })
                  .setText(profilerMessage("hprof.tab.summary.roots")))

    val lazyPanel = LazyPanel(
      project,
      profilerMessage("hprof.action.open.merged.paths"),
      isAutoloadEnable = autoload
    ) { createMergedPathsPanel(this@ClassHistogramPanel, this) }
      .apply {
        topLevelComponent.also { parent ->
          Disposer.register(parent, this)
        }
      }

    // Stays disabled until a row is selected, because createMergedPathsPanel needs a selected
    // type.
    lazyPanel.isEnabled = false

    // On each settled selection change the panel is enabled only if a row is selected. It also
    // drops the old result and reloads when autoload is on.
    table.selectionModel.addListSelectionListener {
      if (!it.valueIsAdjusting) {
        lazyPanel.isEnabled = table.selectedObject != null
        lazyPanel.clear()
        if (lazyPanel.isAutoloadEnable) {
          lazyPanel.loadLater(false)
        }
      }

    }

    tabs.addTab(TabInfo(lazyPanel).setText(profilerMessage("hprof.tab.merged.paths")))

    tabs.addTab(
      TabInfo(SummarySnapshotPanel(snapshot, project, topLevelComponent))
        .setText(profilerMessage("hprof.tab.summary"))
    )


    // The sunburst is built from the whole snapshot right away, not lazily.
    SunburstPanel.withModel<T, I>(project) { createSunburstModel(it) }
      .also { panel ->
        tabs.addTab(
          TabInfo(panel)
            .setText(profilerMessage("hprof.tab.packages"))
        )
        panel.updateDiagram(snapshot)
      }

    if (Registry.`is`("idea.profiler.hprof.show.duplicated.strings")) {
      tabs.addTab(TabInfo(LazyPanel(
        project,
        profilerMessage("hprof.action.duplicated.strings"),
        isAutoloadEnable = false
      ) { createDuplicatedStringsPanel(this@ClassHistogramPanel, this) }
                            .apply {
                              topLevelComponent.also { parent ->
                                Disposer.register(parent, this)
                              }
                            })
                    .setText(profilerMessage("hprof.tab.duplicated.strings")))
    }

    // Selecting the first row after the listener is registered fires it, so the merged paths tab
    // starts out enabled.
    if (table.rowCount > 0) {
      table.setRowSelectionInterval(0, 0)
    }

    return tabs
  }

  /**
   * In the first pass, each type's totalSize is added to its own element and to every enclosing
   * package up to the "All" root. For example, java.util.HashMap of size 48 adds 48 to
   * java.util.HashMap, java.util, java and All. The second pass links each element to its parent
   * and inserts it into the parent's children in order.
   */
  private fun createSunburstModel(dump: MuiSnapshot<*, *>): SunburstPanelModel {
    val rootDisplayName = "All"
    val root = SunburstPanelElement(rootDisplayName, JBColor.lazy { UIUtil.getEditorPaneBackground() ?: UIUtil.getPanelBackground() })
    val elements = mutableMapOf<String, SunburstPanelElement>(rootDisplayName to root)
    var totalSizeCheck = 0L
    dump.forEachType {
      val displayName = it.name ?: "unknown"
      val totalSize = it.totalSize
      totalSizeCheck += totalSize
      fun sunburstElement(it: String): SunburstPanelElement = SunburstPanelElement(it, SunburstPanel.getColor(displayName))
      elements.computeIfAbsent(displayName) { sunburstElement(displayName) }
      // The type itself and each enclosing package up to the root accumulate the type's size
      JBIterable
        .generate(displayName) {
          // Generation ends when parent returns null, which happens right after the root.
          fun sunburstParent(it: String): String? = parent(it, rootDisplayName)
          sunburstParent(it)
        }
        .forEach {
          // A package element takes its color from the first type that creates it; later types
          // only add to its size.
          fun sunburstNamed(name: String): SunburstPanelElement = SunburstPanelElement(name, SunburstPanel.getColor(displayName))
          elements
            .computeIfAbsent(it) { sunburstNamed(it) }
            .also { element ->
              element.size += totalSize
            }
        }
      true
    }

    val compare = SunburstElementSizeComparator().reversed()
    elements
      .values
      .forEach { child ->
        val parent = elements[parent(child.displayName, rootDisplayName) ?: return@forEach] ?: error("cannot find parent for ${child.displayName}")
        child.parent = parent
        // For java.util.HashMap under java.util, the short name becomes HashMap. A top-level name
        // such as java does not start with "All", so it keeps its default short name.
        if (parent.displayName.length < child.displayName.length && child.displayName.startsWith(parent.displayName)) {
          child.shortName = child.displayName.substring(parent.displayName.length + 1)
        }
        // A negative binarySearch result is -(insertion point) - 1, so it is turned back into the
        // insertion point. This keeps each children list in the reversed size comparator's order.
        Collections.binarySearch(parent.children, child, compare)
          .let { index -> if (index < 0) -index - 1 else index }
          .also { index -> parent.children.add(index, child) }
      }
    assert(root.size == totalSizeCheck) { "Bad size: ${root.size} != $totalSizeCheck (expected)" }

    return SunburstPanelModel(root)
  }

  /**
   * Returns java.util for java.util.HashMap, the root name for a name without a dot such as java,
   * and null for the root itself.
   */
  private fun parent(parentName: String, rootDisplayName: String, delimiter: String = ".") =
    if (parentName == rootDisplayName) {
      null
    }
    else {
      parentName.lastIndexOf(delimiter).let {
        when {
          it < 0 -> rootDisplayName
          else -> parentName.substring(0, it)
        }
      }
    }

  /**
   * Runs the duplicate string analysis with the lazy panel's indicator. It sorts the results with
   * WastedBytesDescendingComparator and shows them in one table with value, count and waste
   * columns.
   */
  private fun createDuplicatedStringsPanel(self: ClassHistogramPanel<T, I>, indicator: ProgressIndicator) =
    JPanel().apply {
      // Queued on the EDT so the histogram is redrawn while the analysis runs.
      ApplicationManager.getApplication().invokeLater { self.repaint() }
      indicator.isIndeterminate = false
      indicator.text = profilerMessage("hprof.status.compute.duplicated.strings")
      indicator.fraction = 0.0
      val duplicates = StringDuplicatesAnalyzer.calculateDuplicatedStrings(self.snapshot, indicator)
        .sortedWith(WastedBytesDescendingComparator())

      layout = BoxLayout(this, BoxLayout.Y_AXIS)
      add(JBScrollPane(JBTable(ListTableModel(arrayOf(
                                                DuplicatedStringValueColumn(profilerMessage("hprof.duplicates.column.value")),
                                                DuplicatesCountColumn(profilerMessage("hprof.duplicates.column.instances.count")),
                                                WastedBytesColumn(profilerMessage("hprof.duplicates.column.waste")),
                                              ), duplicates))
                 .apply {
                   rowHeight = ROW_HEIGHT
                   setEmptyState(profilerMessage("hprof.duplicates.empty"))
                 })
      )
    }

  /**
   * Needs a selected type, which the listener in createRightComponent ensures by enabling this
   * panel only when a row is selected. The list's capacity is set to the type's instance count
   * before the instance ids are collected.
   */
  private fun createMergedPathsPanel(self: ClassHistogramPanel<T, I>, indicator: ProgressIndicator): MergedPathPanel {
    val selectedObject = self.table.selectedObject!!
    return LongArrayList(selectedObject.instanceCount).let { instances ->
      self.snapshot.forEachInstance(selectedObject as T) {
        when {
          // Cancellation is checked for each instance, so a cancelled load stops mid-scan.
          indicator.isCanceled -> throw ProcessCanceledException()
          else -> instances.add(it.id)
        }
        true
      }
      instances
    }
      .let { instances ->
        MergedPathPanel(self.snapshot, selectedObject, instances)
      }
  }

  /**
   * Retained sizes are computed first because the dominators are ranked by them. The repaint is
   * queued on the EDT so the histogram is redrawn after that computation.
   */
  private fun createDominatorsPanel(self: ClassHistogramPanel<T, I>, indicator: ProgressIndicator): ObjectViewPanel<*, *> {
    self.snapshot.doCalculateRetainedSize(indicator)
    ApplicationManager.getApplication().invokeLater { self.repaint() }
    indicator.isIndeterminate = false
    indicator.text = profilerMessage("hprof.status.dominators")
    indicator.fraction = 0.0
    val limit = 1000
    // Keeps at most 1000 dominators, ordered by descending retained size, with a null size
    // counting as 0.
    val result = MuiVisitorWithComparator<MuiInstance>(
      limit, limit,
      Comparator.comparingLong<MuiInstance> { it.retainedSize ?: 0L }.reversed()
    )
    self.snapshot.getDominators(indicator, result)
    // When exactly 1000 come back, a stub row saying only the first 1000 are shown is appended.
    return result.result
      .also { list ->
        if (list.size == limit) {
          (list as MutableList<MuiElement>).add(MuiStub(profilerMessage("hprof.stub.first.results").format(limit)))
        }
      }
      .let { list ->
        ObjectViewPanel(self.project, self.topLevelComponent, "", list, self.snapshot)
      }
  }

  /**
   * Root instances are sorted by the reversed element comparator and then grouped by type.
   * Instances with negative ids are left out, and each type's list keeps the sorted order. The
   * types are shown by descending retained size and then instance size, and the lambda returns
   * each type's instances.
   */
  private fun createRootsPanel(self: ClassHistogramPanel<T, I>, it: ProgressIndicator): ObjectViewPanel<*, *> {
    val instances = mutableListOf<MuiInstance>().also { result ->
      self.snapshot.getRootInstances(CollectMuiVisitor<MuiInstance>(result))
    }
    val map = HashMap<T, MutableList<MuiInstance>>()
    instances
      .sortedWith(MuiComparators.comparingElements().reversed())
      .forEach {
        if (it.id >= 0) {
          map.computeIfAbsent(it.type as T) { mutableListOf() }.add(it)
        }
      }
    // Null types are filtered out before the types are sorted.
    return ContainerUtil.sorted(ContainerUtil.filter(map.keys) { type -> type != null },
                                ThenByInstanceSizeComparator(
                                  TypesByRetainedSizeComparator(map)).reversed())
      .let { list ->
        ObjectViewPanel(self.project, self.topLevelComponent, "", list, self.snapshot, { type -> map[type]!! })
      }
  }

}
