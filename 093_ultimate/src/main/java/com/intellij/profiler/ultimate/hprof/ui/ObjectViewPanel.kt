/*
 * Shows a list of heap-snapshot objects as a tree-table, with a right-aligned size column, and
 * opens detail tabs for the selected instance. The objects and the classToObject function feed
 * ObjectTreeTableModel, and later batches arrive through addResults. Each node's display text is
 * built once as TextFragments and cached per value; speed search and copy read the same cache.
 * Every detail tab is a LazyPanel that its own Listener enables when the selection changes.
 * Disposal runs from the view to this panel and then to each lazy panel, and the loaders check for
 * it so they stop early.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.ide.TextCopyProvider
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.registry.Registry
import com.intellij.profiler.api.AllocationSizeMetric
import com.intellij.profiler.api.ValueMetricPrinter
import com.intellij.profiler.api.ValueMetricPrinterWithOptionalUnits
import com.intellij.profiler.ui.JBRunnerClosableTabs
import com.intellij.profiler.ui.LazyPanel
import com.intellij.profiler.ui.applyDefaultBackground
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.api.MuiSnapshot
import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.profiler.ultimate.hprof.api.visitors.MuiVisitorWithComparator
import com.intellij.ui.TreeSpeedSearch
import com.intellij.ui.components.JBTreeTable
import com.intellij.ui.tabs.TabInfo
import com.intellij.ui.tree.ui.DefaultTreeUI
import com.intellij.util.ui.NamedColorUtil
import com.intellij.util.ui.StatusText
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.components.BorderLayoutPanel
import java.awt.Component
import java.util.WeakHashMap
import javax.swing.JComponent
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.SwingConstants
import javax.swing.event.TreeSelectionEvent
import javax.swing.event.TreeSelectionListener
import javax.swing.table.DefaultTableCellRenderer
import javax.swing.tree.TreePath

class ObjectViewPanel<T : MuiType, I : MuiInstance>(
  private val project: Project,
  internal val view: MemoryViewTopLevelComponent,
  private val tabName: String,
  val objects: List<*>,
  val snapshot: MuiSnapshot<T, I>,
  classToObject: (MuiType) -> List<MuiInstance> = { listOf() },
) : BorderLayoutPanel(), MemoryViewComponentTab.Closable, UiDataProvider, Disposable {
  // The model gets the raw object list and the class-to-instances function. addResults,
  // removeTrailingLink, count and elements all cast table.model back to ObjectTreeTableModel.
  internal val table: JBTreeTable = JBTreeTable(ObjectTreeTableModel(snapshot, objects, classToObject))

  // Keys are unwrapped node values, or the Null sentinel for null. Entries can be dropped once a
  // value is no longer strongly reachable, and they are rebuilt on the next lookup.
  private val cache = WeakHashMap<Any, List<TextFragment>>()

  init {
    val font = view.getFontMetrics(view.font)
    // The pixel width of a twelve-digit grouped number sets the preferred width of the value
    // column.
    val columnPreferredWidth = font.stringWidth("999,999,999,999")
    // The proportion is that width over half the view width, clamped to 0.1–0.4. With a 100px
    // string and an 800px view it is 100/400 = 0.25. With a 0px view the division gives infinity,
    // which clamps to 0.4.
    table.setColumnProportion((columnPreferredWidth / (view.width / 2.0f)).coerceAtLeast(0.1f).coerceAtMost(0.4f))
    table.tree.apply {
      putClientProperty(DefaultTreeUI.LARGE_MODEL_ALLOWED, true)
      isLargeModel = true
    }
    table.table.apply {
      // The value column never takes focus, so the selection colours below use the tree-table's
      // focus state instead of the JTable's.
      setFocusable(false)
      emptyText.clear()
    }
    table.applyDefaultBackground()
    table.tree.cellRenderer = ObjectTreeCellRenderer(this, table.tree)
    table.table.setDefaultRenderer(java.lang.Long.TYPE, object : DefaultTableCellRenderer() {
      private val metricPrinter = ValueMetricPrinterWithOptionalUnits(ValueMetricPrinter.Default)

      init {
        horizontalAlignment = SwingConstants.RIGHT
      }

      override fun getTableCellRendererComponent(table: JTable?, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component {
        val component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column)
        // Selection background follows the focus of the whole tree-table, so the tree and table
        // columns highlight alike.
        component.background = if (isSelected) UIUtil.getTableSelectionBackground(this@ObjectViewPanel.table.hasFocus()) else table?.background
        // Negative Long values are drawn in the inactive colour to match the "n/a" text that
        // setValue gives them.
        component.foreground = if (value is Long && value < 0) NamedColorUtil.getInactiveTextColor() else UIUtil.getTableForeground(isSelected, this@ObjectViewPanel.table.hasFocus())
        return component
      }

      // A negative Long means no value: -1 shows the "n/a" message, 2048 goes through the
      // allocation-size printer, and anything that is not a Long shows as empty.
      override fun setValue(value: Any?) {
        text = when {
          value is Long -> when {
            value < 0 -> profilerMessage("hprof.object.view.na")
            else -> metricPrinter.print(AllocationSizeMetric, value)
          }
          else -> ""
        }
      }
    })
    // Speed search matches the same concatenated fragment text that is cached for each node.
    TreeSpeedSearch.installOn(table.tree as JTree, false) { path ->
      path.lastPathComponent
        .createTextFragments()
        .map { it.text }
        .joinToString("")
    }
    // Actions receive the node's value with any model wrapper removed.
    table.tree.installActions(view, snapshot) { path ->
      path?.lastPathComponent.tryUnwrapOrSelf()
    }
    addToCenter(table)
    // Ties this panel's lifetime to the view, so closing the view disposes the panel and every
    // lazy tab registered under it.
    Disposer.register(view, this)
  }

  // Stands in for null values as a cache key
  private val Null = Any()

  // Only a batch added to an empty model expands the root and selects row 0. Later batches keep
  // the user's expansion and selection.
  fun addResults(list: List<Any>) {
    val model = table.model as ObjectTreeTableModel
    val isEmptyModel = model.size == 0

    model.addAll(list)

    if (isEmptyModel) {
      table.tree.expandPath(TreePath(table.model.root))
      table.tree.setSelectionRow(0)
    }
  }

  // Keeps at most one trailing link by removing the previous one first. On an empty model the link
  // row also becomes the selected first row.
  fun addTrailingLink(text: String, action: () -> Unit) {
    removeTrailingLink()
    addResults(listOf(MyLink(text, action)))
  }

  fun removeTrailingLink() {
    val model = table.model as ObjectTreeTableModel
    // Removes the last element only when it is a MyLink. Otherwise the model is left unchanged.
    model.removeLastIf { it is MyLink }
  }

  fun count(): Int {
    val model = table.model as ObjectTreeTableModel
    return model.size
  }

  fun elements(): Iterator<Any> {
    val model = table.model as ObjectTreeTableModel
    return ObjectViewElementsIterator(model)
  }

  // Wrapped and bare forms of the same value share one cache entry, because the Wrapper is
  // unwrapped before lookup.
  internal fun Any?.createTextFragments(): List<TextFragment> {
    val value = if (this is ObjectTreeTableModel.Wrapper) this.value else this
    return cache.computeIfAbsent(value ?: Null) { createTextFragments(value, snapshot) }
  }

  // Returns null when nothing is selected or when getMuiInstanceOrNull rejects the selected value.
  private fun getSelectedValue(): MuiInstance? {
    val value = table.tree.selectionPath
                  ?.lastPathComponent
                  ?.tryUnwrapOrSelf()
                ?: return null

    return getMuiInstanceOrNull(value)
  }

  // Builds five tabs. Each loader reads the selection when it runs rather than when the tab was
  // created, and uses its LazyPanel as the progress indicator.
  override fun createRightComponent(): JComponent {
    val tabs = JBRunnerClosableTabs(project, view)
    val autoload = snapshot.isAutoload

    tabs.addTab(TabInfo(LazyPanel(project, profilerMessage("hprof.action.open.shortest.paths"), isAutoloadEnable = autoload) { val indicator = this
      // This relies on the Listener, which enables the panel only while an instance is selected.
      val value = getSelectedValue()!!
      val shortestPaths = snapshot.getShortestPaths(value.id, indicator)
      // If the panel was closed during the computation, this throws ProcessCanceledException
      // before any child panel is built.
      this@ObjectViewPanel.cancelIfDisposed()

      ReverseReferencePanel.ShortestPaths(view, snapshot, shortestPaths, this@ObjectViewPanel)
    }.also { lazyPanel ->
      lazyPanel.isEnabled = false
      table.tree.selectionModel.addTreeSelectionListener(Listener(lazyPanel))
      // Tabs are registered under this panel, so they are disposed when the tab closes or the view
      // goes away.
      Disposer.register(this, lazyPanel)
    }).setText(profilerMessage("hprof.tab.shortest.paths")))

    tabs.addTab(TabInfo(LazyPanel(project, profilerMessage("hprof.action.open.references"), isAutoloadEnable = autoload) { val indicator = this
      val value = getSelectedValue() ?: error("selected null value")
      snapshot.getReverseReferences(value.id, 1000, indicator)
      this@ObjectViewPanel.cancelIfDisposed()

      // Reads the selection again here, so the panel reflects the selection at the end of loading.
      ReverseReferencePanel.Simple(view, snapshot, getSelectedValue(), this@ObjectViewPanel)
    }.also { lazyPanel ->
      lazyPanel.isEnabled = false
      table.tree.selectionModel.addTreeSelectionListener(Listener(lazyPanel))
      Disposer.register(this, lazyPanel)
    }).setText(profilerMessage("hprof.tab.references")))

    tabs.addTab(TabInfo(LazyPanel(project, profilerMessage("hprof.action.open.dominators"), isAutoloadEnable = autoload) { val indicator = this
      val value = getSelectedValue() ?: error("selected null value")
      snapshot.getDominator(value.id, indicator)
      this@ObjectViewPanel.cancelIfDisposed()

      ReverseReferencePanel.Dominators(view, snapshot, getSelectedValue(), this@ObjectViewPanel)
    }.also { lazyPanel ->
      lazyPanel.isEnabled = false
      table.tree.selectionModel.addTreeSelectionListener(Listener(lazyPanel))
      Disposer.register(this, lazyPanel)
    }).setText(profilerMessage("hprof.tab.dominators")))

    tabs.addTab(TabInfo(LazyPanel(project, profilerMessage("hprof.action.open.retained.objects"), isAutoloadEnable = autoload) { val indicator = this
      // Fails with an error when no instance is selected.
      val selected = getSelectedValue()?.id ?: error("selected null value")

      // Collects at most 100,000 instances, ordered by the reverse of RetainedSizeComparator.
      val visitor = MuiVisitorWithComparator<MuiInstance>(
        limit = 100_000,
        comparator = RetainedSizeComparator<MuiInstance>().reversed(),
      )

      // Switches the indicator to determinate before the walk reports progress through
      // OnePercentProgressIndicator.
      indicator.isIndeterminate = false
      // Each progress callback aborts the walk once this panel is disposed or the indicator is
      // cancelled.
      snapshot.getFlatRetained(
        selected,
        OnePercentProgressIndicator(indicator) { progress, _ ->
          if (Disposer.isDisposed(this@ObjectViewPanel)) throw ProcessCanceledException()
          progress.checkCanceled()
        },
        visitor
      )

      @Suppress("UNCHECKED_CAST")
      val objects: MutableList<I> = visitor.result as MutableList<I>
      // Appends the selected object itself after the collected instances. Fails if the snapshot no
      // longer resolves its id.
      objects += snapshot.getInstanceById(selected) ?: error("Cannot get object with id ${selected} from the snapshot")

      // The diagram is filled only after construction, through updateDiagram.
      val panel = RetainedObjectsSunburstPanel(objects, selected, this@ObjectViewPanel, project)
      panel.updateDiagram(snapshot)
      panel
    }.also { lazyPanel ->
      lazyPanel.isEnabled = false
      table.tree.selectionModel.addTreeSelectionListener(Listener(lazyPanel))
      Disposer.register(this, lazyPanel)
    }).setText(profilerMessage("hprof.tab.retained.objects")))

    tabs.addTab(TabInfo(LazyPanel(project, profilerMessage("hprof.action.open.retained.objects"), isAutoloadEnable = autoload) { val indicator = this
      indicator.isIndeterminate = false
      // Runs the retained-size computation over the whole snapshot, with the same disposal and
      // cancel checks, before the Retained panel is built.
      snapshot.doCalculateRetainedSize(
        OnePercentProgressIndicator(indicator) { progress, _ ->
          if (Disposer.isDisposed(this@ObjectViewPanel)) throw ProcessCanceledException()
          progress.checkCanceled()
        },
      )
      this@ObjectViewPanel.cancelIfDisposed()

      ReverseReferencePanel.Retained(view, snapshot, getSelectedValue(), this@ObjectViewPanel)
    }.also { lazyPanel ->
      lazyPanel.isEnabled = false
      table.tree.selectionModel.addTreeSelectionListener(Listener(lazyPanel))
      Disposer.register(this, lazyPanel)
    }).setText(profilerMessage("hprof.tab.retained.dominators")))

    return tabs
  }

  override fun getTabName() = tabName

  // The panel itself serves as the center component.
  override fun createCenterComponent(): JComponent {
    return this
  }

  // Lets a loader turn disposal into the standard cancellation exception.
  private fun Disposable.cancelIfDisposed() {
    if (Disposer.isDisposed(this)) throw ProcessCanceledException()
  }

  // Closing the tab disposes this panel and, through Disposer, every lazy tab registered under it.
  override fun onClose() {
    Disposer.dispose(this)
  }

  override fun dispose() {
    removeAll()
  }

  override fun uiDataSnapshot(sink: DataSink) {
    sink[PlatformDataKeys.COPY_PROVIDER] = object : TextCopyProvider() {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

      override fun getTextLinesToCopy(): Collection<String>? {
        // Returns null, so nothing is copied, when there is no selection or the node has no
        // fragments.
        val path = table.tree.selectionPath ?: return null
        val value = path.lastPathComponent
        val fragments = value.createTextFragments()
          .takeUnless { it.isEmpty() }
          ?: return null

        return listOf(buildString {
          append(fragments.joinToString("") { it.text })

          // The address is appended only when it is not already part of the shown text
          if (!Registry.`is`("idea.profiler.hprof.show.objectAddress", false)) {
            // When the address registry flag is off, this appends the id in hex. An id of 255
            // gives " 0xff".
            when (val wrappedValue = value.tryUnwrapOrSelf()) {
              is MuiInstance -> append(" 0x${java.lang.Long.toHexString(wrappedValue.id)}")
              is MuiType -> append(" 0x${java.lang.Long.toHexString(wrappedValue.id)}")
            }
          }
        })
      }
    }
  }

  // One listener per lazy tab. Each selection change clears the tab and enables it only for an
  // instance. It reloads at once only when autoload is on.
  private class Listener(val lazyPanel: LazyPanel<*>) : TreeSelectionListener {
    override fun valueChanged(e: TreeSelectionEvent?) {
      val value = e?.path
        ?.lastPathComponent
        ?.tryUnwrapOrSelf()
        ?.let { getMuiInstanceOrNull(it) }

      lazyPanel.clear()
      lazyPanel.isEnabled = value != null
      if (lazyPanel.isAutoloadEnable) {
        lazyPanel.loadLater(false)
      }
    }
  }

  // A model row carrying link text and the action to run. The active flag starts true.
  internal class MyLink(val text: String, val action: () -> Unit) {
    var active: Boolean = true
  }

  // Exposes the tree's empty text, because the table's own empty text is cleared in init.
  val emptyText: StatusText
    get() = table.tree.emptyText
}
