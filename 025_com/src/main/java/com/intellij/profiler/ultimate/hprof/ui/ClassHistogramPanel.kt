/*
 * Shows the types of a heap snapshot in a sortable, filterable table with columns for instance
 * count, shallow size and retained size, and builds the side tabs that react to that table.
 * Selecting a row and pressing Enter or double-clicking opens an object view tab, which a task
 * queued in loadMore fills. createRightComponent builds lazy dominator, root and merged-path tabs,
 * plus summary and package tabs. Its final row selection drives the merged-path tab through the
 * table's selection listener. All views read the same snapshot, and because the table sorts and
 * filters, view rows must be mapped to model rows before use.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.actionSystem.MouseShortcut
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.profiler.ui.JBRunnerClosableTabs
import com.intellij.profiler.ui.callusage.CallUsageTableCellRenderer
import com.intellij.profiler.ui.callusage.Percentage
import com.intellij.profiler.ui.filteringTableViewSpeedSearch
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.api.MuiSnapshot
import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.profiler.ultimate.hprof.api.MuiTypes
import com.intellij.profiler.ultimate.hprof.api.collectTypes
import com.intellij.profiler.ultimate.hprof.api.visitors.CollectMuiVisitor
import com.intellij.profiler.ultimate.hprof.comparators.MuiComparators
import com.intellij.profiler.ultimate.hprof.ui.sunburst.SunburstPanel
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.table.TableView
import com.intellij.ui.tabs.TabInfo
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.containers.Convertor
import com.intellij.util.ui.ColumnInfo
import com.intellij.util.ui.ListTableModel
import com.intellij.util.ui.components.BorderLayoutPanel

import it.unimi.dsi.fastutil.longs.LongArrayList
import it.unimi.dsi.fastutil.longs.LongOpenHashSet
import it.unimi.dsi.fastutil.longs.LongSet

import java.awt.KeyboardFocusManager
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

import javax.swing.JComponent
import javax.swing.KeyStroke
import javax.swing.ListSelectionModel
import javax.swing.SortOrder

class ClassHistogramPanel<T : MuiType, I : MuiInstance>(
  val snapshot: MuiSnapshot<T, I>,
  internal val project: Project,
  internal val topLevelComponent: MemoryViewTopLevelComponent
) : BorderLayoutPanel(), MemoryViewComponentTab {
  /**
   * Gives the text that speed search matches against for each row.
   */
  internal val hprofClassToStringConvertor: Convertor<MuiType, String> = ClassHistogramPanelHprofClassToStringConvertorClosure

  internal val classColumn = ClassColumn(this, profilerMessage("hprof.classes.column.class"))
  private val instanceColumn: ColumnInfo<MuiType, Percentage?> =
    object : ColumnInfo<MuiType, Percentage?>(profilerMessage("hprof.classes.column.count")) {
      override fun valueOf(item: MuiType): Percentage {
        // Share of all instances in the snapshot: for example, 250 of 1,000 gives 0.25. A 0/0
        // division yields NaN, which is turned into 0.0 before it reaches the renderer.
        val value = (item.instanceCount.toDouble() / snapshot.totalInstances).takeIf { !it.isNaN() } ?: 0.0
        return Percentage(value, item.instanceCount)
      }

      override fun getColumnClass() = Percentage::class.java

      override fun getComparator(): Comparator<MuiType> = ClassHistogramPanelInstanceColumnGetComparatorInlinedCompareByClosure1x1<MuiType>()

      // Widest sample text, used when sizing this column so that twelve-digit counts fit.
      override fun getMaxStringValue() = "999,999,999,999"
    }
  private val shallowSizeColumn: ColumnInfo<MuiType, Percentage?> =
    object : ColumnInfo<MuiType, Percentage?>(profilerMessage("hprof.classes.column.size")) {
      override fun valueOf(item: MuiType): Percentage {
        // Same scheme as the count column but in bytes: for example, 4,096 of 16,384 total bytes
        // gives 0.25.
        val value = (item.totalSize.toDouble() / snapshot.totalBytes).takeIf { !it.isNaN() } ?: 0.0
        return Percentage(value, item.totalSize)
      }

      override fun getColumnClass() = Percentage::class.java

      override fun getComparator(): Comparator<MuiType> = ClassHistogramPanelShallowSizeColumnGetComparatorInlinedCompareByClosure1x1<MuiType>()

      override fun getMaxStringValue() = "999,999,999,999"
    }
  private val retainedSizeColumn: ColumnInfo<MuiType, Percentage?> =
    object : ColumnInfo<MuiType, Percentage?>(profilerMessage("hprof.classes.column.retained")) {
      override fun valueOf(item: MuiType): Percentage? {
        // Types with no known retained size yield null, so the cell stays empty instead of showing
        // zero.
        val retainedSize = item.retainedSize ?: return null
        val value = (retainedSize.toDouble() / snapshot.totalBytes).takeIf { !it.isNaN() } ?: 0.0
        // The fraction is capped at 1.0 while the raw byte count is kept: 150 retained of 100
        // total shows 1.0 with 150 bytes.
        return Percentage(minOf(value, 1.0), retainedSize)
      }

      override fun getColumnClass() = Percentage::class.java

      override fun getComparator(): Comparator<MuiType> = ClassHistogramPanelRetainedSizeColumnGetComparatorInlinedCompareByClosure1x1<MuiType>()

      override fun getMaxStringValue() = "999,999,999,999"
    }
  /**
   * This array sets the table's column order, and the model below finds its initial sort column by
   * looking up shallowSizeColumn here.
   */
  internal val columns = arrayOf<ColumnInfo<MuiType, *>>(
    classColumn,
    instanceColumn,
    shallowSizeColumn,
    retainedSizeColumn
  )

  /**
   * Rows are every type from collectTypes, sorted at first by shallow size, largest first.
   */
  val table: TableView<MuiType> = ClassHistogramTable(
    this,
    ListTableModel(
      columns,
      snapshot.collectTypes(),
      columns.indexOf(shallowSizeColumn),
      SortOrder.DESCENDING
    )
  )

  init {
    table.filteringTableViewSpeedSearch { hprofClassToStringConvertor.convert(it) }
    // Bounds the items used for column sizing to the column count (four here); the max string
    // values cover the wide numbers.
    table.setMaxItemsForSizeCalculation(table.columnCount)
    table.apply {
      // Both the open action and the merged-path tab read a single selected row.
      selectionModel.selectionMode = ListSelectionModel.SINGLE_SELECTION
      // Swing hands back an unmodifiable set, so it is copied before plain Tab is added next to
      // the existing forward keys.
      setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, HashSet(getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS)).let {
        it.add(KeyStroke.getKeyStroke("TAB"))
        it
      })
      setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, HashSet(getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS)).let {
        it.add(KeyStroke.getKeyStroke("shift TAB"))
        it
      })
      // Class cells and the three Percentage columns each get their own renderer, chosen by column
      // class.
      setDefaultRenderer(MuiType::class.java, ClassNameCellRenderer())
      setDefaultRenderer(Percentage::class.java, CallUsageTableCellRenderer(ClassHistogramPanelClosure3))
    }
    table.addMouseListener(ClassHistogramPopupHandler(DefaultActionGroup(object : DumbAwareAction(profilerMessage("hprof.action.open.new.tab")) {
      init {
        // Enter, or a double click of the left button with no modifiers, triggers the action in
        // the table; the registration lives as long as topLevelComponent.
        registerCustomShortcutSet(
          CustomShortcutSet(
            KeyboardShortcut(
              KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
              null
            ),
            MouseShortcut(MouseEvent.BUTTON1, 0, 2)
          ), table, topLevelComponent
        )
      }

      override fun actionPerformed(e: AnActionEvent) {
        val row = table.selectedRow
        // Nothing selected means there is no type to open.
        if (row < 0) {
          return
        }

        val model = table.model as ListTableModel<*>
        @Suppress("UNCHECKED_CAST")
        val instance = model.getItem(table.convertRowIndexToModel(row)) as T
        openObjectView(instance)
      }

      override fun update(e: AnActionEvent) {
        // Greys out the menu entry while no row is selected.
        e.presentation.isEnabled = table.selectedRow >= 0
      }
    })))
    add(ScrollPaneFactory.createScrollPane(table))
  }

  fun openObjectView(type: T) {
    // Types without a short name get a generic label for the tab title.
    val name = type.shortName ?: profilerMessage("hprof.stub.unknown.class")
    val panel = ObjectViewPanel<T, I>(project, topLevelComponent, name, emptyList(), snapshot)
    // The tab is added before loading starts, so it appears at once with the loading text.
    topLevelComponent.addTab(panel)
    loadMore(panel, type)
  }

  internal fun loadMore(panel: ObjectViewPanel<*, *>, type: T) {
    val application = ApplicationManager.getApplication()
    // Must run on the event dispatch thread, because it edits the panel's empty text before
    // queuing work.
    assert(application.isDispatchThread)
    val oldText = panel.emptyText.text
    panel.emptyText.text = profilerMessage("hprof.object.view.loading")

    // The previous empty text is handed to the task together with the panel and type.
    ClassHistogramPanelLoadMoreClosure(this, panel, type, oldText, project, profilerMessage("hprof.status.objects")).queue()
  }

  internal fun collectObjects(type: T, limit: Int, ids: LongSet, indicator: ProgressIndicator): List<Any> {
    // The visitor gets the limit twice, the type's instance count, and a comparator that may be
    // null.
    val visitor =
      CollectObjectsVisitor(
        this,
        limit,
        type,
        indicator,
        ids,
        type.instanceCount,
        limit,
        createComparator(type)
      )
    snapshot.forEachInstance(type, visitor)
    return visitor.result
  }

  internal fun collectViewObjectIds(panel: ObjectViewPanel<*, *>): LongSet {
    // Presized with panel.count(). Only MuiInstance elements add ids, other elements are skipped,
    // and repeated ids collapse in the set.
    val objectIds: LongOpenHashSet = LongOpenHashSet(panel.count())
    val iterator = panel.elements().iterator()
    while (iterator.hasNext()) {
      val next = iterator.next()
      if (next is MuiInstance) {
        objectIds.add((next as MuiInstance).id)
      }
    }
    return objectIds
  }

  // When simple insertion is possible, no comparator is needed.
  private fun createComparator(type: T): Comparator<I>? {

    // Holds the negation: it is true when isSimpleInsertion returned false, and only then is a
    // comparator built.
    val simpleInsertion = !isSimpleInsertion(type)

    // reverseOrder flips the whole chain, so later keys only break ties of earlier ones and the
    // final order is descending.
    return if (simpleInsertion) Collections.reverseOrder(
      Comparator
        .comparingLong(ClassHistogramPanelCreateComparatorClosure)
        .thenComparingLong(ClassHistogramPanelCreateComparatorClosure2)
        .thenComparingInt(ClassHistogramPanelCreateComparatorClosure3)
    ) else null
  }

  private fun isSimpleInsertion(type: T): Boolean {
    // All three checks must pass: the type is not the CLASS type, it is not an array, and the
    // per-type visitor leaves the flag true. The AtomicReference gives that visitor a mutable
    // holder; it starts as true and stays true unless the visitor changes it.
    return (type.id != snapshot.getIdOfType(MuiTypes.CLASS) && !type.isArray && run {
      val result = AtomicReference<Boolean?>(true)
      snapshot.forEachType(ClassHistogramPanelIsSimpleInsertionClosure1x1<T>(result))
      result.get() == true
    })
  }

  override fun getTabName(): String {
    return profilerMessage("hprof.tab.classes")
  }

  override fun createRightComponent(): JComponent {
    val tabs = JBRunnerClosableTabs(project, topLevelComponent)
    // isAutoload decides whether the dominator and merged-path tabs load at once; the roots tab
    // always loads on startup.
    val loadOnStartup = snapshot.isAutoload
    val dominatorsPanel = LazyPanel(
      project, profilerMessage("hprof.action.open.dominators.view"),
      loadOnStartup = loadOnStartup,
      load = DominatorsPanelLoader(this, tabs, loadOnStartup)
    )
    // Ties the lazy panel's lifetime to topLevelComponent.
    Disposer.register(topLevelComponent, dominatorsPanel)
    tabs.addTab(
      TabInfo(dominatorsPanel).setText(
        profilerMessage("hprof.tab.biggest.objects")
      )
    )

    val rootsPanel = LazyPanel(
      project, profilerMessage("hprof.action.open.roots.view"),
      withSwitch = false,
      loadOnStartup = true
    ) { indicator ->
      val roots: MutableList<MuiInstance> = ArrayList()
      snapshot.getRootInstances(CollectMuiVisitor(roots))
      val map = HashMap<MuiType, MutableList<MuiInstance>>()
      // Sorted descending before grouping, so each type's list keeps that order.
      roots.sortWith(MuiComparators.comparingElements().reversed())
      for (root in roots) {
        val idInSnapshot = root.id
        // Roots with a negative id are left out of the grouping.
        if (idInSnapshot < 0) continue
        @Suppress("UNCHECKED_CAST")
        val type = root.type as T
        // The first root of a type creates that type's list, and later roots of the same type
        // append to it.
        map.computeIfAbsent(type, ClassHistogramPanelCreateRightComponentClosure2x1x1).add(root)
      }
      val classes: MutableList<MuiType> = ContainerUtil.filter(map.keys, ClassHistogramPanelCreateRightComponentClassesClosure2x1x1)
      // Types are ordered by the summed value of their grouped roots, with ties settled by
      // instance size, largest first.
      classes.sortWith(InstanceSizeTieBreaker<MuiType>(TypesBySummedValueComparator(map)).reversed())

      val provider = InstancesOfTypeProvider(map)
      ObjectViewPanel(
        project,
        topLevelComponent,
        "",
        classes,
        snapshot,
        provider
      )
    }
    Disposer.register(topLevelComponent, rootsPanel)
    tabs.addTab(
      TabInfo(rootsPanel).setText(
        profilerMessage("hprof.tab.summary.roots")
      )
    )

    val mergedPathsPanel = LazyPanel(
      project,
      profilerMessage("hprof.action.open.merged.paths"),
      loadOnStartup = loadOnStartup,
      load = { indicator ->
        @Suppress("UNCHECKED_CAST")
        val type = table.selectedObject!! as T
        val list = LongArrayList(type.instanceCount)
        snapshot.forEachInstance(type, ClassHistogramPanelCreateRightComponentInlinedLetLambda3x1(indicator, list))
        MergedPathPanel(snapshot, type, list)
      }
    )
    Disposer.register(topLevelComponent, mergedPathsPanel)
    // Stays disabled until a row is selected, since the loader dereferences table.selectedObject
    // with !!.
    mergedPathsPanel.isEnabled = false
    // Registered before the first-row selection below, so that initial selection also reaches this
    // listener.
    table.selectionModel.addListSelectionListener(
      ClassHistogramPanelCreateRightComponentInlinedLetLambda4(
        mergedPathsPanel,
        this,
        loadOnStartup,
        tabs
      )
    )
    tabs.addTab(
      TabInfo(mergedPathsPanel).setText(
        profilerMessage("hprof.tab.merged.paths")
      )
    )

    val overviewPanel = SummarySnapshotPanel(snapshot, project, topLevelComponent)
    tabs.addTab(
      TabInfo(overviewPanel).setText(
        profilerMessage("hprof.tab.summary")
      )
    )

    val packagesPanel = SunburstPanel.withModel(project, PackagesSunburstModelBuilder)
    tabs.addTab(
      TabInfo(packagesPanel).setText(
        profilerMessage("hprof.tab.packages")
      )
    )
    // The package diagram is built from the snapshot right away rather than lazily.
    packagesPanel.updateDiagram(snapshot)

    // Selecting row 0 fires the listener above; an empty table leaves the merged-path tab
    // disabled.
    if (table.rowCount > 0) table.setRowSelectionInterval(0, 0)
    return tabs
  }

  override fun createCenterComponent(): JComponent {
    // The histogram panel itself is the center view; the tabs built above form the right side.
    return this
  }
}
