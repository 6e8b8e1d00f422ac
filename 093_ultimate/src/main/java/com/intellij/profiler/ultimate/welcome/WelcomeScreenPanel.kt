/*
 * Builds a profiler home panel split in two: a tree-table of local Java processes with their CPU
 * load, and a list of recent profiler snapshots. The process list is polled every UPDATE_TIME ms
 * on a pooled alarm while the panel is shown. Each poll gathers data off the EDT and hands it to
 * MyProcessModel through invokeLater. Snapshots come from ProfileHistoryConfiguration and can be
 * opened by click, context menu, drag and drop or a file chooser. One hover listener is shared by
 * both views: it selects the row under the mouse, sets tooltips and the hand cursor, and pauses
 * while a popup menu is open.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.icons.AllIcons
import com.intellij.ide.actions.RevealFileAction
import com.intellij.ide.dnd.FileCopyPasteUtil
import com.intellij.ide.ui.laf.darcula.DarculaTableHeaderUI
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.openapi.util.text.StringUtil
import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.actions.ImportProfilerResultAction
import com.intellij.profiler.api.ProfileHistoryConfiguration
import com.intellij.profiler.api.ProfilerDumpDescriptor
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.statistics.SnapshotImportEventData
import com.intellij.profiler.statistics.SnapshotImportOrigin
import com.intellij.profiler.statistics.SnapshotImportSource
import com.intellij.profiler.ui.applyDefaultBackground
import com.intellij.profiler.ui.treetable.DefaultTreeTableCellRenderer
import com.intellij.profiler.ui.treetable.MouseAwareTreeCellRendererPanel
import com.intellij.profiler.ultimate.JavaTargetProcess
import com.intellij.profiler.ultimate.getAllJavaProcesses
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.settings.JVMProfilerConfigurable
import com.intellij.profiler.ultimate.snapshots.SnapshotFolder
import com.intellij.ui.ComponentUtil
import com.intellij.ui.JBColor
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.ScrollableContentBorder
import com.intellij.ui.Side
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBPanelWithEmptyText
import com.intellij.ui.components.JBTreeTable
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.ui.components.panels.NonOpaquePanel
import com.intellij.ui.hover.HoverListener
import com.intellij.ui.render.RenderingUtil
import com.intellij.ui.tree.BaseTreeModel
import com.intellij.ui.treeStructure.Tree
import com.intellij.ui.treeStructure.treetable.TreeTableModel
import com.intellij.util.Alarm
import com.intellij.util.text.DateFormatUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.components.BorderLayoutPanel
import com.intellij.util.ui.tree.TreeUtil

import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Font
import java.awt.dnd.DnDConstants
import java.awt.dnd.DropTarget
import java.awt.dnd.DropTargetAdapter
import java.awt.dnd.DropTargetDragEvent
import java.awt.dnd.DropTargetDropEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.io.File
import java.nio.file.Files
import java.util.function.Supplier
import java.util.stream.Collectors

import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.JViewport
import javax.swing.SwingConstants
import javax.swing.SwingUtilities
import javax.swing.event.PopupMenuEvent
import javax.swing.event.PopupMenuListener
import javax.swing.plaf.FontUIResource
import javax.swing.plaf.LabelUI
import javax.swing.plaf.TreeUI
import javax.swing.plaf.basic.BasicTableHeaderUI
import javax.swing.plaf.basic.BasicTreeUI
import javax.swing.table.JTableHeader
import javax.swing.table.TableCellRenderer
import javax.swing.tree.TreePath

import org.jetbrains.annotations.Nls

/**
 * A Disposable panel that owns the polling alarm. addNotify starts both list refreshes, and
 * removeNotify or dispose cancels the pending poll.
 */
class WelcomeScreenPanel(val project: Project) : BorderLayoutPanel(), Disposable {

  /**
   * Describes the process columns. MyProcessModel indexes values() by column number, so
   * declaration order is column order. The table part of the tree-table is addressed with ordinal
   * - 1 elsewhere, because the first column is drawn by the tree.
   */
  enum class MyColumns {
    DISPLAY_NAME {
      override fun getColumnClass() = TreeTableModel::class.java
      override fun getColumnName(): String = profilerMessage("ui.profiler.welcome.screen.processes.application")
      // The name column returns no value; the tree cell renderer draws it.
      override fun getValue(node: Any?, model: MyProcessModel): Any? = null
    },
    PROCESS_ID {
      override fun getColumnClass() = Int::class.java
      override fun getColumnName(): String = profilerMessage("ui.profiler.welcome.screen.processes.pid")
      override fun getValue(node: Any?, model: MyProcessModel): Any? {
        return when (node) {
          is MyProcess -> node.process.processInfo.pid
          else -> null
        }
      }
    },
    PROCESS_LOAD {
      override fun getColumnClass() = Int::class.java
      override fun getColumnName(): String = profilerMessage("ui.profiler.welcome.screen.processes.cpu")
      override fun getHorizontalAlignment(): Int = SwingConstants.RIGHT
      override fun getValue(node: Any?, model: MyProcessModel): Any? {
        return when (node) {
          is MyProcess -> model.cpus[node.pid]?.let { (it * 100).toInt() }
          else -> null
        }
      }
    };

    open fun getColumnClass(): Class<*> = String::class.java
    open fun getColumnName(): String = ""
    open fun getHorizontalAlignment(): Int = SwingConstants.LEFT

    abstract fun getValue(node: Any?, model: MyProcessModel): Any?

    companion object {
      // Matches against the localized header text and returns the first hit, or null when the name
      // is null or unknown.
      fun findColumnByName(name: String?): MyColumns? = values().find { it.getColumnName() == name }
    }
  }

  /**
   * Has a single LocalProcessesRoot whose children are locals; every other node is a leaf. Column
   * queries are delegated to MyColumns by index.
   */
  class MyProcessModel : BaseTreeModel<Any>(), TreeTableModel {
    private val localProcessRoot = LocalProcessesRoot()
    override fun getRoot(): Any = localProcessRoot

    override fun getChildren(parent: Any?): List<Any> {
      return when (parent) {
        localProcessRoot -> locals
        else -> emptyList()
      }
    }

    /**
     * Intentionally empty; the model keeps no reference to the tree.
     */
    override fun setTree(tree: JTree?) {
    }

    /**
     * Raw setter with no tree events. The runProcessListUpdate path assigns it right after locals,
     * and the new values are read on the following repaint.
     */
    var cpus: Map<Int, Double?> = emptyMap()

    // only processes that appeared or disappeared are reported to the tree
    var locals: List<MyProcess> = emptyList()
      set(value) {
        // Diff by pid. With old pids [1,2,3] and new [2,3,4], the kept set is {2,3}, setDel is {1}
        // and setAdd is {4}.
        val prev = field.associateBy { it.pid }
        val next = value.associateBy { it.pid }
        val set = prev.keys.intersect(next.keys)
        val setDel = prev.keys.subtract(set)
        val setAdd = next.keys.subtract(set)
        // When the pid sets match, the new list is dropped and the old MyProcess objects stay in
        // place, including their flags.
        if (setDel.isEmpty() && setAdd.isEmpty()) return

        val delIds = field.filter { it.pid in setDel }
        // Removal indices are positions in the old list and insertion indices are positions in the
        // new one. In the example above this gives delIdx [0] and addIdx [2].
        val delIdx = delIds.map { field.indexOf(it) }.toIntArray()
        val addIds = value.filter { it.pid in setAdd }
        val addIdx = addIds.map { value.indexOf(it) }.toIntArray()
        // The field is replaced before the events fire, so listeners that query getChildren
        // already see the new list.
        field = value

        val path = TreePath(root)
        treeNodesRemoved(path, delIdx, delIds.toTypedArray())
        treeNodesInserted(path, addIdx, addIds.toTypedArray())
      }

    override fun getColumnClass(column: Int): Class<*> = MyColumns.values()[column].getColumnClass()
    override fun getColumnCount(): Int = MyColumns.values().size
    override fun getColumnName(column: Int): String = MyColumns.values()[column].getColumnName()
    override fun getValueAt(node: Any?, column: Int): Any? = MyColumns.values()[column].getValue(node, this)
    override fun isCellEditable(node: Any?, column: Int): Boolean = false
    /**
     * Cells are never editable, so this is not expected to be reached; it throws if called.
     */
    override fun setValueAt(aValue: Any?, node: Any?, column: Int) = throw IllegalStateException("Not implemented")
  }

  /**
   * The process tree-table. Hover selection, the click-triggered popup and the data snapshot work
   * together so that actions run on the row under the mouse.
   */
  inner class MyProcessesTree(val onUpdate: () -> Unit) :
    JBTreeTable(MyProcessModel()),
    UiDataProvider {

    /**
     * The settings group appears in the name-column header toolbar and in the empty-text link of
     * the process panel.
     */
    val settings: DefaultActionGroup = createProcessColumnAction()
    private val actions = DefaultActionGroup()

    init {
      table.emptyText.text = ""
      // The CPU column sits at table index ordinal - 1 because the name column belongs to the
      // tree.
      table.columnModel.getColumn(MyColumns.PROCESS_LOAD.ordinal - 1).cellRenderer = PercentageRender()
      tree.emptyText.clear()
      tree.expandableItemsHandler.isEnabled = false
      applyDefaultBackground()
      tree.cellRenderer = ProcessRowRenderer(tree)
      tree.rowHeight = ROW_HEIGHT
      // Selection follows the hover, so the selection background is painted in the hover color.
      UIUtil.putClientProperty(table, RenderingUtil.CUSTOM_SELECTION_BACKGROUND, Supplier { getHoverColor() })
      // The filter below replaces OnClick's default of a left-button single click. A single press
      // of any button on a row therefore opens the action popup.
      val select = OnClick<MyProcess>(this) { _, event ->
        val popup = ActionManager.getInstance().createActionPopupMenu("ProfilerHomeTabTreePopup", actions).component
        // Registers the hover listener on the popup so that hovering, and its selection changes,
        // pause while the menu is open.
        popup.addPopupMenuListener(mouseMotionListener)
        popup.show(event.component, event.x, event.y)
      }
      select.eventFilter = { it.clickCount == 1 }

      DefaultTreeTableCellRenderer.install(this) { delegate ->
        TableCellRenderer { table, value, isSelected, hasFocus, row, column ->
          delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column).also {
            (it as? JComponent)?.let { component ->
              component.border = JBUI.Borders.emptyLeft(INDENT)
              // Colors each table cell by the process in that row, so every row matches its tree
              // cell.
              component.background = getBackgroundColor(getProcessForRow(table, row), isSelected)
              component.foreground = UIUtil.getTreeForeground()
            }
          }
        }
      }

      // The header must be customized before its name column header is replaced. updateUI repeats
      // the replacement after look-and-feel changes.
      customizeTableHeader(table.tableHeader)
      updateDisplayNameTableHeader()
      // Borders and root handles are set per UI instance, so they are reapplied whenever a
      // BasicTreeUI is installed.
      tree.addPropertyChangeListener { event ->
        if ("UI" == event.propertyName && event.newValue is BasicTreeUI) {
          updateBorders(event.newValue as TreeUI)
        }
      }
      updateBorders(tree.ui)
      initActions()
    }

    /**
     * super.updateUI can reset the row height and the custom header, so both are restored here.
     */
    override fun updateUI() {
      super.updateUI()
      tree.rowHeight = ROW_HEIGHT
      updateDisplayNameTableHeader()
    }

    /**
     * A row counts as selected when it is the table's selected row. Nodes that are not MyProcess
     * are passed to getBackgroundColor as null.
     */
    fun getPathBackground(path: TreePath, row: Int): Color {
      val componentParent = path.lastPathComponent as? MyProcess
      return getBackgroundColor(componentParent, table.selectedRow == row)
    }

    /**
     * Publishes the selected MyProcess, which is the hovered row, as SELECTED_ITEM. getJavaProcess
     * reads it back for the popup actions.
     */
    override fun uiDataSnapshot(sink: DataSink) {
      val path = tree.selectionPath
      val node = path?.lastPathComponent
      sink[PlatformDataKeys.SELECTED_ITEM] = node as? MyProcess
    }

    /**
     * Called on the EDT after CPU sampling fails; the remaining columns are then re-proportioned.
     */
    fun removeCpuColumn() {
      val column = table.columnModel.getColumn(MyColumns.PROCESS_LOAD.ordinal - 1)
      if (column != null) {
        table.removeColumn(column)
        setColumnProportion(.05f)
      }
    }

    /**
     * Returns null when nothing is selected or the selection is not a process row.
     */
    fun getJavaProcess(e: AnActionEvent) = (e.getData(PlatformDataKeys.SELECTED_ITEM) as? MyProcess)?.process

    /**
     * Builds the popup content once: attach actions, snapshot and thread-dump actions, then the
     * live CPU and memory tab.
     */
    private fun initActions() {
      actions.add(AttachGroup(GetSelectedJavaProcess(this)))
      actions.addSeparator()
      actions.add(CaptureSelectedProcessMemorySnapshot(this, this@WelcomeScreenPanel))
      actions.add(DumpSelectedProcessThreads(this, this@WelcomeScreenPanel))
      actions.addSeparator()
      actions.add(ShowCpuAndMemory())
    }

    @Nls
    fun getToolTipText(path: TreePath?): String? {
      // Returns null for a missing path or a non-process node. Otherwise it shows the command line
      // and, when present and non-empty, the JVM arguments.
      val row = path ?: return null
      val node = row.lastPathComponent ?: return null
      val process = (node as? MyProcess)?.process ?: return null
      val builder = HtmlBuilder()
      builder.append(HtmlChunk.div("white-space: nowrap").children(
        HtmlChunk.span("font-weight: bold").addText("Command line: "),
        HtmlChunk.span().addText(StringUtil.shortenTextWithEllipsis(getExecuteCommand(process), 106, 51))
      ))
      process.jvmArgs?.let {
        if (it.isNotEmpty()) {
          builder.append(HtmlChunk.div("white-space: nowrap").children(
            HtmlChunk.span("font-weight: bold").addText("JVM arguments: "),
            HtmlChunk.span().addText(StringUtil.shortenTextWithEllipsis(it, 106, 51))
          ))
        }
      }
      return builder.wrapWithHtmlBody().toString()
    }

    /**
     * Only Basic tree UIs get the left indent and hidden root handles; other UIs are left
     * untouched.
     */
    private fun updateBorders(ui: TreeUI) = when (ui) {
      is BasicTreeUI -> {
        tree.border = JBUI.Borders.emptyLeft(INDENT)
        tree.showsRootHandles = false
      }
      else -> Unit
    }

    /**
     * Forces the basic header UI and a bold, indented renderer. If a look-and-feel change installs
     * the Darcula header UI again, it is swapped back and the height is fixed once more.
     */
    private fun customizeTableHeader(panel: JTableHeader?) = panel?.let { header ->
      header.setDefaultRenderer(BoldIndentedHeaderRenderer())
      updateHeaderPreferredSizeHeight(header)
      header.setUI(BasicTableHeaderUI())
      header.addPropertyChangeListener {
        if ("UI" == it.propertyName && it.newValue is DarculaTableHeaderUI) {
          header.setUI(BasicTableHeaderUI())
          updateHeaderPreferredSizeHeight(header)
        }
      }
    }

    private fun updateDisplayNameTableHeader() {
      replaceTableHeader(ComponentUtil.getScrollPane(tree)?.columnHeader, tree, MyColumns.DISPLAY_NAME.getColumnName(), settings)
    }

    /**
     * Replaces the scroll pane's column header view with a bold label, followed by a toolbar for
     * the given actions that targets the tree. It returns null when there is no viewport or the
     * viewport has no view.
     */
    private fun replaceTableHeader(panel: JViewport?, target: JComponent, @Nls column: String, vararg actions: AnAction): Component? = panel?.let { viewPort ->
      viewPort.view?.let { view ->
        val headerLabel = BoldHeaderLabel(column)
        val headerPanel = FixedHeightHeaderPanel()
        headerPanel.layout = HorizontalLayout(INDENT / 2)
        headerPanel.border = JBUI.Borders.emptyLeft(INDENT)
        headerPanel.add(headerLabel)
        if (actions.isNotEmpty()) {
          val group = DefaultActionGroup()
          actions.forEach { group.add(it) }
          val toolbar = ActionManager.getInstance().createActionToolbar("ProcessView", group, true).apply {
            targetComponent = target
          }
          headerPanel.add(toolbar.component.apply { isOpaque = false })
        }
        // Pins the header height to HEADER_HEIGHT before the old view is removed and the new panel
        // added.
        updateHeaderPreferredSizeHeight(viewPort)
        viewPort.isOpaque = false
        viewPort.removeAll()
        viewPort.add(headerPanel)
      }
    }

    /**
     * A popup group shown as a "more" icon without a dropdown arrow. It holds two display toggles,
     * the profiler settings dialog and the snapshot folder chooser, each logging its use.
     */
    private fun createProcessColumnAction(): DefaultActionGroup {
      val panel = this@WelcomeScreenPanel
      return DefaultActionGroup().apply {
        isPopup = true
        templatePresentation.icon = AllIcons.Actions.More
        templatePresentation.putClientProperty(ActionUtil.HIDE_DROPDOWN_ICON, true)
        add(ShowDevelopmentToolsToggle(panel, profilerMessage("ui.profiler.welcome.screen.actions.show.filterDevelopmentTools")))
        add(HighlightIdeProcessesToggle(panel, profilerMessage("ui.profiler.welcome.screen.actions.show.highlightIdeProcesses")))
        addSeparator()
        add(DumbAwareAction.create(profilerMessage("ui.profiler.welcome.screen.processes.edit")) {
          ProfilerUsageTriggerCollector.logWelcomePanelInteraction(panel.project, ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor.EDIT_CONFIGURATIONS)
          ShowSettingsUtil.getInstance().showSettingsDialog(it.project, JVMProfilerConfigurable::class.java)
        }.apply {
          templatePresentation.icon = AllIcons.General.Settings
        })
        add(SnapshotFolder.createChooseFolderAction { project ->
          ProfilerUsageTriggerCollector.logWelcomePanelInteraction(project, ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor.CHANGE_SNAPSHOT_FOLDER)
        })
      }
    }

    /**
     * If the executable is named exactly "java", the full command line is shown. Otherwise, with
     * blank args and a known canonical path, only that path is shown; in every other case the
     * result is name, a space, then args.
     */
    @NlsSafe
    private fun getExecuteCommand(javaProcess: JavaTargetProcess): String {
      return if (javaProcess.processInfo.executableName == "java") {
        javaProcess.commandLine
      }
      else {
        val args = javaProcess.processInfo.args
        if (args.isBlank() && javaProcess.processInfo.executableCannonicalPath.isPresent) {
          javaProcess.processInfo.executableCannonicalPath.get()
        }
        else javaProcess.processInfo.executableName + " " + javaProcess.processInfo.args
      }
    }

    /**
     * Runs its block with the event; getProcess gives the selected JavaTargetProcess or null.
     */
    private abstract inner class ProcessAction(@Nls title: String, val block: ProcessAction.(AnActionEvent) -> Unit) : DumbAwareAction(title) {
      fun getProcess(e: AnActionEvent) = this@MyProcessesTree.getJavaProcess(e)
      override fun actionPerformed(e: AnActionEvent) = block(e)
    }

    /**
     * Opens a live CPU and memory tab named by pid and short name, such as "1234 MyApp". Nothing
     * happens when no process is selected, and it relies on the event having a project.
     */
    private inner class ShowCpuAndMemory : ProcessAction(profilerMessage("ui.profiler.welcome.screen.processes.cpuandmemory"), {
      ProfilerUsageTriggerCollector.logWelcomePanelInteraction(project, ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor.CPU_MEMORY_LIVE_CHARTS)
      getProcess(it)?.let { targetProcess ->
        val page = CpuAndMemoryTab(targetProcess, targetProcess.shortName)
        page.isFocusable = true
        val tabName = "${targetProcess.pid} ${targetProcess.shortName}"
        ProfilerToolWindowManager.getInstance(it.project!!).addTab(page, tabName)
      }
    })
  }

  /**
   * The model itself is the root, and its children are the history entries in the order given;
   * every other node has no children.
   */
  private class MySnapshotModel(val history: List<ProfilerDumpDescriptor> = listOf()) : BaseTreeModel<Any>() {
    override fun getRoot() = this

    override fun getChildren(parent: Any?): List<Any> {
      return when (parent) {
        root -> history
        else -> listOf()
      }
    }
  }

  /**
   * The recent-snapshot list. Clicks open a snapshot, the context menu offers open, reveal and
   * hide, and onUpdate rebuilds the list after a change.
   */
  class MySnapshotTree(val project: Project, val onUpdate: () -> Unit) : Tree(MySnapshotModel()), UiDataProvider {
    private inner class OpenSnapshotAction: SnapshotAction(profilerMessage("ui.profiler.welcome.screen.snapshots.menu.open.action"), { desc ->
      ProfilerUsageTriggerCollector.logWelcomePanelInteraction(project, ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor.OPEN_RECENT_CONTEXT)
      /**
       * Opens the selected descriptor as a recent snapshot; a null descriptor does nothing.
       */
      desc?.let { ImportProfilerResultAction.importProfilerDump(project, it, null, SnapshotImportEventData(SnapshotImportOrigin.RECENT, WelcomePanelSnapshotSource)) }
    })

    /**
     * Removes the file from the project's history, then calls onUpdate so the list is rebuilt.
     */
    private inner class RemoveFromHistoryAction : SnapshotAction(profilerMessage("ui.profiler.welcome.screen.snapshots.menu.hide.action"), { desc ->
      ProfilerUsageTriggerCollector.logWelcomePanelInteraction(project, ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor.HIDE_RECENT_CONTEXT)
      desc?.file?.let { ProfileHistoryConfiguration.getInstance(project).remove(it) }
      onUpdate()
    }) {
      // Always enabled, unlike the base rule; the block itself does nothing to the history when
      // there is no file.
      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = true
      }
    }

    private inner class RevealSnapshotAction : SnapshotAction(RevealFileAction.getActionName(), { desc ->
      ProfilerUsageTriggerCollector.logWelcomePanelInteraction(project, ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor.REVEAL_RECENT)

      desc?.file?.let {
        com.intellij.profiler.RevealSnapshotAction.openFile(it)
      }
    })

    /**
     * Enabled only when the selected item is a descriptor with a non-null file. The update runs on
     * a background thread and only reads the data context.
     */
    private abstract inner class SnapshotAction(@Nls title: String, val block: SnapshotAction.(ProfilerDumpDescriptor?) -> Unit) : DumbAwareAction(title) {
      override fun actionPerformed(e: AnActionEvent) = block(getDescriptor(e))
      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = getDescriptor(e)?.file != null
      }
      override fun getActionUpdateThread() = ActionUpdateThread.BGT
      fun getDescriptor(e: AnActionEvent) = e.getData(PlatformCoreDataKeys.SELECTED_ITEM) as? ProfilerDumpDescriptor
    }

    /**
     * Shows the same popup component for every trigger. Its actions read the selected item, which
     * the hover listener has already set to the row under the mouse.
     */
    inner class MyMenu() : PopupHandler() {
      override fun invokePopup(comp: Component?, x: Int, y: Int) {
        menu.component.show(comp, x, y)
      }

      private val contextActions = DefaultActionGroup()
      /**
       * contextActions is declared above this line, so it exists when the popup is created; the
       * actions are added in init below.
       */
      val component = ActionManager.getInstance().createActionPopupMenu("ProfilerHomeTabSnapshotPopup", contextActions).component
      init {
        contextActions.add(OpenSnapshotAction())
        contextActions.add(RevealSnapshotAction())
        contextActions.addSeparator()
        contextActions.add(RemoveFromHistoryAction())
      }
    }

    /**
     * Public so that the outer panel can hang the hover listener on its popup.
     */
    val menu = MyMenu()

    init {
      isRootVisible = false
      rowHeight = ROW_HEIGHT
      cellRenderer = SnapshotRowRenderer(this)
      // Keeps OnClick's default filter of a left-button single click, and imports only snapshots
      // whose file still exists.
      OnClick<ProfilerDumpDescriptor>(this) { item, event ->
        if (item.file.exists()) {
          ProfilerUsageTriggerCollector.logWelcomePanelInteraction(project, ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor.OPEN_RECENT_CLICK)
          ImportProfilerResultAction.importProfilerDump(project, item, null, SnapshotImportEventData(SnapshotImportOrigin.RECENT, WelcomePanelSnapshotSource))
        }
      }
      addMouseListener(menu)
      emptyText.appendLine(profilerMessage("ui.profiler.welcome.screen.snapshots.hint"))
      emptyText.appendLine(profilerMessage("ui.profiler.welcome.screen.snapshots.hint2"))
      // The third hint line is a link that opens the file chooser.
      emptyText.appendLine(profilerMessage("ui.profiler.welcome.screen.snapshots.hint3"),
                           SimpleTextAttributes.LINK_PLAIN_ATTRIBUTES
      ) {
        ProfilerUsageTriggerCollector.logWelcomePanelInteraction(project, ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor.OPEN_SNAPSHOT_HINT)
        browseAndOpenSnapshot(project)
      }
      UIUtil.putClientProperty(this, RenderingUtil.CUSTOM_SELECTION_BACKGROUND, Supplier { getHoverColor() })
      // Files dropped on the list are imported as opened files.
      dropTarget = DropTarget(this, DnDConstants.ACTION_COPY, SnapshotDropTarget(project))
    }

    /**
     * If the renderer has a highlighted subcomponent, its tooltip wins, but only on its own row;
     * other rows get null. Otherwise the tooltip shows the parent folder, plus the date and size
     * when the file exists.
     */
    @Nls
    fun getTooltipText(path: TreePath?): String? {
      if (path == null) {
        return null
      }
      // Assumes the renderer installed in init is a MouseAwareTreeCellRendererPanel; the cast
      // throws otherwise.
      val cellRenderer = cellRenderer as MouseAwareTreeCellRendererPanel
      if (cellRenderer.highlightedComponent != null) {
        if (cellRenderer.highlightedRow != getRowForPath(path)) {
          return null
        }
        return cellRenderer.highlightedComponent?.toolTipText
      }
      val row = path.lastPathComponent
      return (row as? ProfilerDumpDescriptor)?.let {
        val builder = HtmlBuilder()
        builder.append(HtmlChunk.div().addText(it.file.parent.toString()))
        if (it.file.exists()) {
          builder.append(HtmlChunk.div().addText(DateFormatUtil.formatPrettyDateTime(it.file.lastModified())))
          builder.append(HtmlChunk.div().addText(profilerMessage("ui.profiler.welcome.screen.tooltips.size", StringUtil.formatFileSize(Files.size(it.file.toPath())))))
        }
        return builder.toString()
      }
    }

    /**
     * Restores the indent, hidden root handles and row height that super.updateUI may reset.
     */
    override fun updateUI() {
      super.updateUI()
      val treeUI = ui
      when (treeUI) {
        is BasicTreeUI -> {
          border = JBUI.Borders.emptyLeft(INDENT)
          showsRootHandles = false
        }
        else -> Unit
      }
      rowHeight = ROW_HEIGHT
    }

    /**
     * Any selected node is published, and SnapshotAction filters it down to descriptors.
     */
    override fun uiDataSnapshot(sink: DataSink) {
      sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectionPath?.lastPathComponent
    }
  }

  /**
   * Registers itself on the component as soon as it is built; a tree-table registers on both its
   * tree and its table. Any other component type fails with an error.
   */
  private open class OnClick<T>(val component: Component, val action: (T, MouseEvent) -> Unit) : MouseAdapter() {
    var eventFilter: (MouseEvent) -> Boolean = {
      SwingUtilities.isLeftMouseButton(it) && it.clickCount == 1
    }
    private val tree: JTree = when (component) {
      is JTree -> {
        component.addMouseListener(this)
        component
      }
      is JBTreeTable -> {
        component.tree.addMouseListener(this)
        component.table.addMouseListener(this)
        component.tree
      }
      else -> error("unsupported component")
    }

    /**
     * Acts on the current selection, which the hover listener keeps on the row under the mouse,
     * rather than looking up the click location.
     */
    override fun mousePressed(e: MouseEvent) {
      if (!eventFilter(e)) return
      val path = tree.selectionPath ?: return
      (if (checkBounds(e, path)) path else null)?.let {
        val item = it.lastPathComponent ?: return
        @Suppress("UNCHECKED_CAST")
        action(item as T, e)
      }
    }

    /**
     * Checks only the vertical extent. For bounds with y=48 and height=24, clicks with y from 48
     * to 72 inclusive pass.
     */
    private fun checkBounds(e: MouseEvent, path: TreePath): Boolean {
      val bounds = tree.getPathBounds(path) ?: return false
      return bounds.y <= e.y && e.y <= (bounds.y + bounds.height)
    }
  }

  /**
   * Accepts a copy drag only while a file list flavor is offered. The drag-over and action-change
   * events reuse the same check.
   */
  private class SnapshotDropTarget(val project: Project) : DropTargetAdapter() {
    override fun dragEnter(e: DropTargetDragEvent) {
      if (FileCopyPasteUtil.isFileListFlavorAvailable(e.currentDataFlavors)) {
        e.acceptDrag(DnDConstants.ACTION_COPY)
      }
      else {
        e.rejectDrag()
      }
    }

    override fun dragOver(dtde: DropTargetDragEvent) = dragEnter(dtde)

    override fun dropActionChanged(dtde: DropTargetDragEvent) = dragEnter(dtde)

    /**
     * The drop is accepted before the files are read. Each file is imported separately, and an
     * empty or null list reports failure.
     */
    override fun drop(e: DropTargetDropEvent) {
      e.acceptDrop(DnDConstants.ACTION_COPY)
      val paths = FileCopyPasteUtil.getFiles(e.transferable)
      if (!paths.isNullOrEmpty()) {
        for (path in paths) {
          importProfilerDump(project, path.toFile())
        }
        e.dropComplete(true)
      }
      else {
        e.dropComplete(false)
      }
    }
  }

  /**
   * Shared by both views. Moving over a row selects it, sets its tooltip and shows the hand
   * cursor; leaving the rows clears all three.
   */
  inner class MyComponentHoverListener : HoverListener(), PopupMenuListener {
    override fun mouseEntered(component: Component, x: Int, y: Int) = mouseMoved(component, x, y)

    /**
     * False while a registered popup menu is open, which freezes the selection the popup's actions
     * depend on.
     */
    private var isEnabled = true

    override fun mouseMoved(component: Component, x: Int, y: Int) {
      // While a popup is open, tooltips are cleared but the selection is kept.
      if (!isEnabled) {
        if (component === snapshotList) {
          snapshotList.toolTipText = null
        }
        if (component === processTree) {
          processTree.tree.toolTipText = null
          processTree.table.toolTipText = null
        }
        return
      }
      if (component === snapshotList) {
        TreeUtil.getPathForLocation(snapshotList, x, y)?.let {
          snapshotList.selectionPath = it
          snapshotList.toolTipText = snapshotList.getTooltipText(it)
          updateCursor(component, Cursor.getPredefinedCursor(Cursor.HAND_CURSOR))
        } ?: mouseExited(component)
      }
      if (component === processTree) {
        // Hover coordinates are in the tree-table's space, so they are converted to the inner
        // tree's coordinates before the row lookup.
        SwingUtilities.convertPoint(processTree, x, y, processTree.tree).also { point ->
          TreeUtil.getPathForLocation(processTree.tree, point.x, point.y)?.let { path ->
            processTree.tree.selectionPath = path
            processTree.tree.toolTipText = processTree.getToolTipText(path)
            processTree.table.toolTipText = processTree.getToolTipText(path)
            updateCursor(component, Cursor.getPredefinedCursor(Cursor.HAND_CURSOR))
          } ?: mouseExited(component)
        }
      }
    }

    override fun mouseExited(component: Component) {
      if (!isEnabled) return
      if (component === snapshotList) {
        snapshotList.clearSelection()
        snapshotList.toolTipText = null
        updateCursor(component, Cursor.getDefaultCursor())
      }
      if (component === processTree) {
        processTree.tree.clearSelection()
        processTree.tree.toolTipText = null
        processTree.table.toolTipText = null
        updateCursor(component, Cursor.getDefaultCursor())
      }
    }

    private fun updateCursor(component: Component, cursor: Cursor) {
      // Skips cursor changes that would have no effect, and keeps the default cursor on an empty
      // tree.
      if ((component.cursor == cursor) || (component is Tree && component.isEmpty)) return
      component.cursor = cursor
    }

    override fun popupMenuWillBecomeVisible(e: PopupMenuEvent?) {
      isEnabled = false
    }

    override fun popupMenuWillBecomeInvisible(e: PopupMenuEvent?) {
      isEnabled = true
    }

    override fun popupMenuCanceled(e: PopupMenuEvent?) {
      isEnabled = true
    }
  }

  /**
   * Both callbacks rebuild the snapshot list.
   */
  private val processTree: MyProcessesTree = MyProcessesTree { runSnapshotListUpdate() }
  private val snapshotList: MySnapshotTree = MySnapshotTree(project) { runSnapshotListUpdate() }

  /**
   * Runs on a pooled thread and is disposed with this panel.
   */
  private val alarm = Alarm(Alarm.ThreadToUse.POOLED_THREAD, this)

  /**
   * Set to null after its first failure, so CPU sampling is never tried again and loads stay
   * empty.
   */
  private var cpuLoadHelper: CpuLoadHelper? = CpuLoadHelper()

  private val mouseMotionListener: MyComponentHoverListener = MyComponentHoverListener()

  /**
   * Components must exist before the hover listener is attached to them and to the snapshot popup.
   */
  init {
    initComponents()
    mouseMotionListener.addTo(processTree, this)
    mouseMotionListener.addTo(snapshotList, this)
    snapshotList.menu.component.addPopupMenuListener(mouseMotionListener)
  }

  /**
   * Each time the panel is shown, the snapshot list is refreshed and process polling restarts
   * right away.
   */
  override fun addNotify() {
    super.addNotify()
    runSnapshotListUpdate()
    scheduleProcessListUpdate()
  }

  /**
   * Stops polling when the panel is hidden; runProcessListUpdate asserts that the panel is
   * showing.
   */
  override fun removeNotify() {
    cancelProcessListUpdate()
    super.removeNotify()
  }

  // the request reschedules itself, so the queue holds only the running one
  internal fun scheduleProcessListUpdate() {
    alarm.addRequest(object : Runnable {
      override fun run() {
        assert(alarm.activeRequestCount == 1) { "Try add request into non empty queue" }
        // The next run is queued before this one does its work, so an exception during the update
        // does not stop the polling.
        alarm.addRequest(this, UPDATE_TIME)
        runProcessListUpdate()
      }
    }, 0)
  }

  internal fun cancelProcessListUpdate() {
    alarm.cancelAllRequests()
  }

  /**
   * Runs on the alarm's pooled thread. The current process's pid and its descendants are flagged
   * on each MyProcess, and the list is deduplicated and sorted by pid so the model's diff sees a
   * stable order.
   */
  internal fun runProcessListUpdate() {
    assert(isShowing) { "Panel must be visible to update. Parent = $parent" }
    val handle = ProcessHandle.current()
    val pid = handle.pid().toInt()
    val descendants = handle.descendants().map { it.pid().toInt() }.collect(Collectors.toSet())
    val visibleProcesses = getAllJavaProcesses(null).distinctBy { it.pid }.sortedBy { it.pid }.map {
      MyProcess(it, descendants.contains(it.pid), pid == it.pid, it.isIdeProcess())
    }

    val loads = try {
      // With no helper left, the loads are an empty map.
      cpuLoadHelper?.run(visibleProcesses.map { it.pid }.toHashSet(), 500) ?: mapOf()
    }
    catch (e: Throwable) {
      // A sampling failure is logged, disables future sampling and removes the CPU column on the
      // EDT; loads then become null.
      Logger.getInstance(WelcomeScreenPanel::class.java).error(e)
      cpuLoadHelper = null
      ApplicationManager.getApplication().invokeLater {
        processTree.removeCpuColumn()
      }

      null
    }
    val hideDevelopmentTools = CommonProfilerUISettings.getInstance().state.processOptions.filterDevelopmentTools
    // The development-tools setting is read on every poll, so toggling it takes effect on the next
    // poll.
    val filteredProcesses = if (hideDevelopmentTools) visibleProcesses.filterNot { it.isDevelopmentTool } else visibleProcesses
    // Model changes happen on the EDT. locals is assigned first so that its diff fires tree events
    // before the CPU values change.
    ApplicationManager.getApplication().invokeLater {
      val model = processTree.model as MyProcessModel
      model.locals = filteredProcesses
      model.cpus = loads ?: mapOf()
      // The root is expanded on each update so that newly inserted children are shown.
      processTree.tree.expandPath(TreePath(model.root))
      // Hiding the empty tree lets the parent panel show its "not found" text and configure link.
      processTree.isVisible = model.locals.isNotEmpty()
      processTree.repaint()
    }
  }

  /**
   * Rebuilds the model from the current history. The snapshotList must already sit in a scroll
   * pane whose parent uses BorderLayout, so this only works after createDumpHistoryPanel.
   */
  private fun runSnapshotListUpdate() {
    val history = ProfileHistoryConfiguration.getInstance(project).history()
    snapshotList.model = MySnapshotModel(history)
    val centerPanel = ComponentUtil.getScrollPane(snapshotList)!!
    val rightPanel = centerPanel.parent
    assert(rightPanel.layout is BorderLayout)
    // The header and the open button beside the scroll pane are hidden while the list is empty,
    // leaving only the list's hint text.
    rightPanel.components.forEach {
      if (it !== centerPanel) {
        it.isVisible = !snapshotList.isEmpty
      }
    }
  }

  override fun dispose() {
    alarm.cancelAllRequests()
  }

  /**
   * Puts the process panel and the snapshot panel side by side in a one-pixel splitter, then loads
   * the snapshot list for the first time.
   */
  private fun initComponents() {
    addToCenter(OnePixelSplitter().apply {
      firstComponent = createApplicationProcessPanel().apply {
        isFocusable = true
      }
      secondComponent = createDumpHistoryPanel().apply {
        isFocusable = true
      }
    })
    border = JBUI.Borders.empty()
    runSnapshotListUpdate()
  }

  /**
   * The process tree starts hidden, so the empty text with its settings link is shown until a poll
   * finds processes.
   */
  private fun createApplicationProcessPanel(): JComponent {
    return JBPanelWithEmptyText(BorderLayout()).apply {
      emptyText.appendText(profilerMessage("ui.profiler.welcome.screen.processes.notfound"))
      emptyText.appendSecondaryText(profilerMessage("ui.profiler.welcome.screen.processes.configure"),
                                    SimpleTextAttributes.LINK_PLAIN_ATTRIBUTES) {
        val event = it.source as? MouseEvent ?: return@appendSecondaryText
        // The link opens the same settings group as the header toolbar, placed at the click point.
        val popup = ActionManager.getInstance().createActionPopupMenu("ProfilerHomeTabSettings", processTree.settings).component
        popup.show(event.source as Component, event.x, event.y)
      }
      isOpaque = true
      background = JBColor.lazy { JBUI.CurrentTheme.ToolWindow.background() }
      add(processTree, BorderLayout.CENTER)
      processTree.isVisible = false
    }

  }

  private fun createDumpHistoryPanel(): JComponent {
    val panel = object : BorderLayoutPanel() {
      // The snapshot panel follows the process table's background so that both halves match.
      override fun getBackground(): Color = processTree.table.background
    }
    panel.addToTop(NonOpaquePanel(MyHeader(profilerMessage("ui.profiler.welcome.screen.snapshots"))).apply {
      border = JBUI.Borders.emptyLeft(LEFT_INDENT)
    })
    panel.addToCenter(ScrollPaneFactory.createScrollPane(snapshotList).also { ScrollableContentBorder.setup(it, Side.TOP) })
    panel.dropTarget = DropTarget(this, DnDConstants.ACTION_COPY, SnapshotDropTarget(project))
    // The bottom button opens the file chooser, as the list's hint link does.
    panel.addToBottom(NonOpaquePanel(HorizontalLayout(INDENT / 2), JButton(profilerMessage("ui.profiler.welcome.screen.snapshots.open")).apply {
      toolTipText = profilerMessage("ui.profiler.welcome.screen.snapshots.hint3")
      isOpaque = false
      addActionListener {
        ProfilerUsageTriggerCollector.logWelcomePanelInteraction(project, ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor.OPEN_SNAPSHOT_BUTTON)
        browseAndOpenSnapshot(project)
      }
    }).apply {
      border = JBUI.Borders.empty(INDENT, INDENT / 2, INDENT / 2, INDENT)
    })
    return panel
  }

  /**
   * Font and border are reapplied on every setUI, because a look-and-feel change replaces them.
   */
  private open class MyHeader(@Nls text: String) : JBLabel(text) {
    override fun setUI(ui: LabelUI?) {
      super.setUI(ui)
      font?.let {
        font = FontUIResource(font.deriveFont(Font.BOLD))
      }
      border = JBUI.Borders.empty(0, INDENT)
      updateHeaderPreferredSizeHeight(this)
    }
  }

  object WelcomePanelSnapshotSource : SnapshotImportSource("welcome_panel")

  companion object {
    /**
     * The sizes are getters, so JBUI.scale is applied on every read and they follow the current UI
     * scale.
     */
    val INDENT: Int get() = JBUI.scale(10)
    private val ROW_HEIGHT: Int get() = JBUI.scale(24)
    internal val HEADER_HEIGHT: Int get() = JBUI.scale(30)
    val LEFT_INDENT: Int get() = JBUI.scale(8)
    internal const val UPDATE_TIME = 1000

    /**
     * A cancelled chooser returns null and nothing is imported.
     */
    private fun browseAndOpenSnapshot(project: Project) {
      ImportProfilerResultAction.chooseProfilerSnapshot(project)?.let {
        importProfilerDump(project, File(it.path))
      }
    }

    private fun importProfilerDump(project: Project, file: File) {
      ImportProfilerResultAction.importProfilerDump(project, file, null, null, null,
                                                    SnapshotImportEventData(SnapshotImportOrigin.OPEN_FILE, WelcomePanelSnapshotSource)
      )
    }

    /**
     * The preferred size is cleared first so that the getter reports the component's natural
     * width; the height is then fixed to HEADER_HEIGHT.
     */
    private fun updateHeaderPreferredSizeHeight(component: JComponent) {
      component.preferredSize = null
      component.preferredSize = Dimension(component.preferredSize.width, HEADER_HEIGHT)
    }
  }
}
