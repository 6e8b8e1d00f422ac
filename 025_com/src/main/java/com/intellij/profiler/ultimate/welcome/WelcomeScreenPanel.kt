/*
 * Builds the profiler welcome screen: a splitter with live Java processes on one side and recently
 * opened profiler snapshots on the other. While the panel is displayable, a pooled Alarm collects
 * Java processes and CPU load off the UI thread. It then pushes them into MyProcessModel on the
 * event thread, which reports only pid-level additions and removals to the tree. The snapshot list
 * is rebuilt from the project's profile history at construction, when shown, and through the
 * trees' onUpdate callbacks. A shared hover listener selects the row under the mouse, so click
 * handlers and context actions that read the selection act on the hovered row.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.ultimate.JavaTargetProcess
import com.intellij.ui.ColorUtil
import com.intellij.ui.ComponentUtil
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBTreeTable
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Color
import javax.swing.JTable
import com.intellij.icons.AllIcons
import com.intellij.ide.actions.RevealFileAction
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.impl.ActionButton.HIDE_DROPDOWN_ICON
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.openapi.util.text.StringUtil
import com.intellij.profiler.actions.ImportProfilerResultAction.Companion.chooseProfilerSnapshot
import com.intellij.profiler.actions.ImportProfilerResultAction.Companion.importProfilerDump
import com.intellij.profiler.api.ProfileHistoryConfiguration
import com.intellij.profiler.api.ProfilerDumpDescriptor
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor
import com.intellij.profiler.statistics.SnapshotImportEventData
import com.intellij.profiler.statistics.SnapshotImportOrigin.OPEN_FILE
import com.intellij.profiler.statistics.SnapshotImportOrigin.RECENT
import com.intellij.profiler.statistics.SnapshotImportSource
import com.intellij.profiler.ui.treetable.DefaultTreeTableCellRenderer
import com.intellij.profiler.ui.treetable.MouseAwareTreeCellRendererPanel
import com.intellij.profiler.ultimate.getAllJavaProcesses
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory.createScrollPane
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.SimpleTextAttributes.LINK_PLAIN_ATTRIBUTES
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBPanelWithEmptyText
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.ui.components.panels.NonOpaquePanel
import com.intellij.ui.hover.HoverListener
import com.intellij.ui.render.RenderingUtil
import com.intellij.ui.tree.BaseTreeModel
import com.intellij.ui.treeStructure.Tree
import com.intellij.ui.treeStructure.treetable.TreeTableModel
import com.intellij.util.Alarm
import com.intellij.util.text.DateFormatUtil
import com.intellij.util.ui.JBUI.Borders.empty
import com.intellij.util.ui.components.BorderLayoutPanel
import com.intellij.util.ui.tree.TreeUtil.getPathForLocation
import org.jetbrains.annotations.Nls
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Font
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.io.File
import java.nio.file.Files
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
import javax.swing.tree.TreePath

// Hover background at half its alpha, used to mark IDE-related processes
private val highlightColor = JBColor.lazy {
  val color = JBUI.CurrentTheme.Table.Hover.background(true)
  ColorUtil.toAlpha(color, (color.alpha * 0.5).toInt())
}

/**
 * Picks the row colour in priority order. An unselected IDE-related process gets highlightColor
 * when the highlightIdeProcesses option is on. A selected row gets the full hover background, and
 * everything else gets the tree background. So a selected IDE process shows the plain hover
 * colour, not the half-alpha one, and a null process is never highlighted.
 */
internal fun getBackgroundColor(process: MyProcess?, isSelected: Boolean): Color =
  if (!isSelected && process != null && CommonProfilerUISettings.getInstance().state.processOptions.highlightIdeProcesses && (process.isCurrentProcess || process.isStartedFromCurrentProcess)) {
    highlightColor
  }
  else if (isSelected) {
    JBUI.CurrentTheme.Table.Hover.background(true)
  }
  else {
    UIUtil.getTreeBackground()
  }

/**
 * Maps a table row back to its tree node by asking the enclosing JBTreeTable's tree for the same
 * row index, relying on both halves having identical rows. Returns null when the table is not
 * inside a JBTreeTable, the row has no path, or the node is not a MyProcess.
 */
internal fun getProcessForRow(table: JTable, row: Int): MyProcess? {
  val treeTable = ComponentUtil.getParentOfType(JBTreeTable::class.java, table)
  val tree = treeTable?.tree
  val path = tree?.getPathForRow(row)
  return (if (treeTable == null || tree == null || path == null) null else path.lastPathComponent) as? MyProcess
}

/**
 * Compared exactly and case-sensitively against JavaTargetProcess.fullName, so Windows executables
 * are listed both with and without the .exe suffix.
 */
private val ideProcessList = setOf(
  "jetbrains-toolbox",
  "jetbrains-toolbox.exe",
  "idea",
  "idea.exe",
  "idea64.exe",
  "org.jetbrains.kotlin.daemon.KotlinCompileDaemon",
  "org.jetbrains.jps.cmdline.Launcher",
  "org.jetbrains.idea.maven.server.RemoteMavenServer36",
  "org.gradle.launcher.daemon.bootstrap.GradleDaemon"
)

/**
 * Plain set lookup with no suffix or case handling; the result is passed into MyProcess by
 * WrapAsMyProcess.
 */
internal val JavaTargetProcess.isIdeProcess: Boolean get() = fullName in ideProcessList

/**
 * The panel is the Disposable parent of its update Alarm, so disposing the panel also disposes the
 * polling.
 */
class WelcomeScreenPanel(val project: Project) : BorderLayoutPanel(), Disposable {

    /**
     * Both trees get runSnapshotListUpdate as onUpdate, so code inside them can ask the panel to
     * reload the snapshot history.
     */
    private val processTree = MyProcessesTree(::runSnapshotListUpdate)
    private val snapshotList = MySnapshotTree(project, ::runSnapshotListUpdate)
    /**
     * One listener instance serves both trees and the snapshot popup menu, so its enabled flag is
     * shared between them.
     */
    internal val mouseMotionListener = MyComponentHoverListener()

    /**
     * Runs process polling on a pooled thread; passing this as parent ties the alarm's lifetime to
     * the panel.
     */
    private val alarm = Alarm(Alarm.ThreadToUse.POOLED_THREAD, this)
    /**
     * Set to null after the first sampling failure. This disables CPU sampling for the rest of the
     * panel's life, and later updates report an empty CPU map.
     */
    private var cpuLoadHelper: CpuLoadHelper? = CpuLoadHelper()

    /**
     * initComponents must come first, because it wraps snapshotList in the scroll pane that
     * runSnapshotListUpdate looks up with !!. The hover listener is attached afterwards to the
     * finished components.
     */
    init {
        initComponents()
        mouseMotionListener.addTo(processTree, this)
        mouseMotionListener.addTo(snapshotList, this)
        // Lets the hover listener freeze the selection while the snapshot context menu is open, so
        // menu actions read the row that was under the mouse when it opened.
        snapshotList.menu.component.addPopupMenuListener(mouseMotionListener)
    }

    /**
     * Refreshes history and starts polling each time the panel becomes displayable. removeNotify
     * stops it, so polling only runs while the panel is in a shown hierarchy, which
     * runProcessListUpdate asserts.
     */
    override fun addNotify() {
        super.addNotify()

        runSnapshotListUpdate()
        scheduleProcessListUpdate()
    }

    /**
     * Cancels before super.removeNotify so no new tick starts after the panel stops being
     * displayable.
     */
    override fun removeNotify() {
        cancelProcessListUpdate()
        super.removeNotify()
    }

    /**
     * Starts a self-rescheduling chain. The first tick runs at delay 0, and each tick queues the
     * next one UPDATE_TIME later before doing its work, so a tick that throws still leaves its
     * successor queued. The assertion expects this tick to be the only active request, so calling
     * this again without cancelProcessListUpdate would start a second chain that breaks that
     * expectation.
     */
    fun scheduleProcessListUpdate() {
        alarm.addRequest(object : Runnable {
            override fun run() {
                assert(alarm.activeRequestCount == 1) { "Try add request into non empty queue" }
                alarm.addRequest(this, UPDATE_TIME)
                runProcessListUpdate()
            }
        }, 0)
    }

    /**
     * Drops the pending tick; because ticks only reschedule themselves while running, this ends
     * the chain.
     */
    fun cancelProcessListUpdate() {
        alarm.cancelAllRequests()
    }

    /**
     * Runs on the alarm's pooled thread: processes and CPU data are gathered here, and Swing
     * components are only touched inside invokeLater.
     */
    private fun runProcessListUpdate() {
        assert(isShowing) { "Panel must be visible to update. Parent = $parent" }

        // The current pid and the set of all descendant pids mark processes started by this IDE;
        // both are narrowed to Int to match MyProcess pids.
        val current = ProcessHandle.current().pid().toInt()
        val children = ProcessHandle.current().descendants().map(ProcessHandlePid).collect(Collectors.toSet())

        // Deduplicates with the given key, orders with SortByPid, then wraps each as MyProcess
        // with its descendant and current flags. It is a var because the development-tools filter
        // below may replace it.
        var attaches = getAllJavaProcesses(null).asSequence()
            .distinctBy(WelcomeScreenPanelRunProcessListUpdateAttachesClosure)
            .sortedWith(SortByPid())
            .map(WrapAsMyProcess(children, current))
            .toList()

        // CPU load is sampled for every collected pid before the development-tools filter, so the
        // map can hold entries for hidden processes; those are never looked up. Once the helper is
        // null, the safe call yields an empty map without sampling.
        val cpuLoad = try {
            cpuLoadHelper?.run(attaches.map { it.pid }.toHashSet(), 500) ?: emptyMap()
        }
        catch (e: Throwable) {
            Logger.getInstance(WelcomeScreenPanel::class.java).error(e)
            cpuLoadHelper = null
            ApplicationManager.getApplication().invokeLater {
                processTree.removeCpuColumn()
            }
            null
        }

        // Filtering happens on each tick, so toggling the option takes effect on the next update.
        if (CommonProfilerUISettings.getInstance().state.processOptions.filterDevelopmentTools) {
            attaches = attaches.filterNot { it.isDevelopmentTool }
        }

        // All model and component changes happen on the event thread. locals is assigned first, so
        // its tree events fire before the CPU map changes. The root is then expanded, and the tree
        // table is hidden when there are no processes, leaving the containing panel's not-found
        // text in view.
        ApplicationManager.getApplication().invokeLater {
            val model = processTree.model as MyProcessModel
            model.locals = attaches
            model.cpus = cpuLoad ?: emptyMap()
            processTree.tree.expandPath(TreePath(model.root))
            processTree.isVisible = model.locals.isNotEmpty()
            processTree.repaint()
        }
    }

    /**
     * Replaces the whole model with a fresh MySnapshotModel built from current history rather than
     * diffing it, so the tree selection is reset on every call.
     */
    private fun runSnapshotListUpdate() {
        val history = ProfileHistoryConfiguration.getInstance(project).history()
        snapshotList.model = MySnapshotModel(history)

        //hide header and actions if list is empty
        val centerPanel = ComponentUtil.getScrollPane(snapshotList)!!
        // The !! above needs snapshotList to be wrapped by createDumpHistoryPanel already. Its
        // parent is that BorderLayoutPanel, whose header and open-button bar are hidden when
        // history is empty, so only the tree's empty-text hints remain.
        val rightPanel = centerPanel.parent
        assert(rightPanel.layout is BorderLayout)
        rightPanel.components.forEach { if (it != centerPanel) it.isVisible = !snapshotList.isEmpty }
    }

    /**
     * Puts the process panel first and the history panel second in a OnePixelSplitter, then fills
     * history. It must run after both trees exist and before any other snapshot refresh, since
     * createDumpHistoryPanel creates the scroll pane that runSnapshotListUpdate needs.
     */
    private fun initComponents() {
        addToCenter(
            OnePixelSplitter().also {
                it.firstComponent = createApplicationProcessPanel().also { p -> p.isFocusable = true }
                it.secondComponent = createDumpHistoryPanel().also { p -> p.isFocusable = true }
            }
        )

        border = empty()
        runSnapshotListUpdate()
    }

    /**
     * The tree table starts hidden, so until an update finds processes the panel shows its
     * not-found text and a configure link.
     */
    private fun createApplicationProcessPanel() =
        JBPanelWithEmptyText(BorderLayout()).apply {
            emptyText.appendText(profilerMessage("ui.profiler.welcome.screen.processes.notfound"))
            // The link only acts when the event source is a MouseEvent, using its position to show
            // the settings group as a popup at the click point; any other source is ignored.
            emptyText.appendSecondaryText(profilerMessage("ui.profiler.welcome.screen.processes.configure"), LINK_PLAIN_ATTRIBUTES, ActionListener {
                ((it.source as? MouseEvent) ?: return@ActionListener).let { me ->
                    ActionManager.getInstance().createActionPopupMenu("ProfilerHomeTabSettings", processTree.settings).component.show(me.source as Component, me.x, me.y)
                }
            })

            isOpaque = true
            // Lazy colour so the background follows the editor pane colour across theme changes.
            background = JBColor.lazy(EditorPaneBackground)
            add(processTree, BorderLayout.CENTER)

            processTree.isVisible = false
        }

    /**
     * History side of the splitter; its background is read from the process table on every call,
     * so both halves match even after a theme change.
     */
    private fun createDumpHistoryPanel() =
        object : BorderLayoutPanel() {
            override fun getBackground() = processTree.table.background
        }.apply {
            addToTop(MyHeader(profilerMessage("ui.profiler.welcome.screen.snapshots")))
            addToCenter(
                createScrollPane(snapshotList).apply {
                    border = empty()
                }
            )

            // Bottom bar holding the open-snapshot button, which logs the click before running the
            // file chooser and import.
            addToBottom(
                NonOpaquePanel(HorizontalLayout(INDENT / 2),
                               JButton(profilerMessage("ui.profiler.welcome.screen.snapshots.open")).apply {
                                   toolTipText = profilerMessage("ui.profiler.welcome.screen.snapshots.hint3")
                                   isOpaque = false

                                   addActionListener(object: ActionListener {
                                       override fun actionPerformed(it: ActionEvent?) {
                                           ProfilerUsageTriggerCollector.logWelcomePanelInteraction(project, WelcomePanelActionFusDescriptor.OPEN_SNAPSHOT_BUTTON)
                                           browseAndOpenSnapshot(project)
                                       }
                                   })
                               })
                    .apply {
                        border = empty(INDENT, INDENT / 2, INDENT / 2, INDENT)
                    })
        }

    /**
     * Cancelling here covers disposal while the panel is still displayable, when removeNotify has
     * not run.
     */
    override fun dispose() {
        alarm.cancelAllRequests()
    }

    /**
     * Drives hover for both lists. The row under the mouse becomes the selection and gets a
     * tooltip and hand cursor, and leaving clears them. OnClick and the context actions read the
     * selection, so this is what makes clicks act on the hovered row. While a popup menu is open
     * the listener is disabled, so the selection stays on the row the menu was opened for.
     */
    inner class MyComponentHoverListener: HoverListener(), PopupMenuListener {
        private var isEnabled = true

        override fun mouseEntered(component: Component, x: Int, y: Int) = mouseMoved(component, x, y)

        /**
         * When disabled, only tooltips are cleared so none pop up over the open menu; the
         * selection is left untouched.
         */
        override fun mouseMoved(component: Component, x: Int, y: Int) {
            if (!isEnabled) {
                if (component == snapshotList) (component as MySnapshotTree).toolTipText = null

                if (component == processTree) {
                    processTree.tree.toolTipText = null
                    processTree.table.toolTipText = null
                }
                return
            }

            if (component == snapshotList) {
                val path = getPathForLocation(snapshotList, x, y)
                if (null != path) {
                    snapshotList.selectionPath = path
                    (component as MySnapshotTree).toolTipText = snapshotList.getTooltipText(path)

                    updateCursor(component, Cursor.getPredefinedCursor(Cursor.HAND_CURSOR))
                } else
                    mouseExited(component)
            }

            if (component == processTree) {
                // The listener sits on the JBTreeTable, so the point is converted into the tree's
                // coordinate space before looking up the row.
                val convertPoint = SwingUtilities.convertPoint(processTree, x, y, processTree.tree)
                val path = getPathForLocation(processTree.tree, convertPoint.x, convertPoint.y)
                if (null != path) {
                    processTree.tree.selectionPath = path
                    // The same tooltip goes on both halves so it appears whichever half the mouse
                    // is over.
                    processTree.tree.toolTipText = processTree.getToolTipText(path)
                    processTree.table.toolTipText = processTree.getToolTipText(path)

                    updateCursor(component, Cursor.getPredefinedCursor(Cursor.HAND_CURSOR))
                } else
                    mouseExited(component)
            }
        }

        /**
         * Skipped while disabled, so moving off a list into the popup menu keeps the selection
         * that the menu actions will use.
         */
        override fun mouseExited(component: Component) {
            if (!isEnabled) return

            if (component == snapshotList) {
                snapshotList.clearSelection()
                (component as MySnapshotTree).toolTipText = null

                updateCursor(component, Cursor.getDefaultCursor())
            }

            if (component == processTree) {
                processTree.tree.clearSelection()
                processTree.tree.toolTipText = null
                processTree.table.toolTipText = null

                updateCursor(component, Cursor.getDefaultCursor())
            }
        }

        /**
         * Changes the cursor only when it differs, and never on an empty Tree such as an empty
         * snapshot list. processTree is a JBTreeTable, not a Tree, so the empty check never
         * applies to it.
         */
        private fun updateCursor(component: Component, cursor: Cursor) {
            if (component.cursor != cursor &&
                (component !is Tree || !component.isEmpty)
            )
                component.cursor = cursor
        }

        override fun popupMenuWillBecomeVisible(e: PopupMenuEvent?) {
            isEnabled = false
        }

        override fun popupMenuWillBecomeInvisible(e: PopupMenuEvent?) {
            isEnabled = true
        }

        /**
         * Hiding and cancelling both re-enable the listener, so hover resumes however the menu
         * closes.
         */
        override fun popupMenuCanceled(e: PopupMenuEvent?) {
            isEnabled = true
        }
    }

    private open class MyHeader(@Nls text: String): JBLabel(text) {
        /**
         * JLabel's constructor reaches this through updateUI, and every look-and-feel change calls
         * it again. The bold font is stored as a FontUIResource, which a new UI may replace, so it
         * is derived again here along with the indent and height.
         */
        override fun setUI(ui: LabelUI?) {
            super.setUI(ui)
            font?.let { f ->
                font = FontUIResource(font.deriveFont(Font.BOLD))
            }
            border = empty(0, INDENT)
            // Keeps whatever width the layout prefers and only pins the height.
            preferredSize = Dimension(preferredSize.width, HEADER_HEIGHT)
        }
    }

    /**
     * Process list as a JBTreeTable: the tree half shows DISPLAY_NAME and the table half the
     * remaining MyColumns. Table column indices are therefore the ordinal minus one; for example,
     * PROCESS_LOAD (ordinal 2) is table column 1.
     */
    internal inner class MyProcessesTree(val onUpdate: () -> Unit) : JBTreeTable(MyProcessModel()) {
        /**
         * settings is the popup group shown in the tree-half header toolbar and opened by the
         * empty-text configure link; actions collects the per-process actions filled by
         * initActions.
         */
        val settings: DefaultActionGroup
        internal val actions: DefaultActionGroup

        init {
            settings = createProcessColumnAction()
            actions = DefaultActionGroup()

            table.emptyText.text = "" //do not show message from base implementation

            // Installs the percentage renderer on the CPU column, found by ordinal minus one.
            table.columnModel.getColumn(MyColumns.PROCESS_LOAD.ordinal - 1)!!.run {
                cellRenderer = PercentageRender()
            }

            // Clears the tree's empty text and turns off expandable items, so truncated names are
            // not shown expanded on hover.
            tree.emptyText.clear()
            tree.expandableItemsHandler.isEnabled = false
            tree.cellRenderer = ProcessRowRenderer(this@MyProcessesTree, tree)
            tree.rowHeight = ROW_HEIGHT

            // Selected table rows are painted with ProcessRowHoverBackground instead of the
            // default selection colour.
            UIUtil.putClientProperty(table, RenderingUtil.CUSTOM_SELECTION_BACKGROUND, ProcessRowHoverBackground)
            // OnClick registers itself on both halves during construction, so the instance need
            // not be kept; eventFilter decides which presses reach ShowProcessPopupMenu.
            OnClick(this@MyProcessesTree, ShowProcessPopupMenu(this@MyProcessesTree)).apply {
                eventFilter = WelcomeScreenPanelMyProcessesTreeClosure4x1
            }

            DefaultTreeTableCellRenderer.install(this@MyProcessesTree, WelcomeScreenPanelMyProcessesTreeClosure5)
            customizeTableHeader(table.tableHeader)

            //use titled header for tree panel
            replaceTableHeader(ComponentUtil.getScrollPane(tree)?.columnHeader, tree, MyColumns.DISPLAY_NAME.columnName, settings)

            tree.addPropertyChangeListener(WelcomeScreenPanelMyProcessesTreeClosure6(this@MyProcessesTree))
            updateBorders(tree.ui)

            // Runs last, once settings and actions both exist.
            initActions()
        }


        /**
         * Uses the table half's selected row, not the tree's selection, to decide whether the row
         * gets the selected colour.
         */
        override fun getPathBackground(path: TreePath, row: Int): Color {
            return getBackgroundColor((path.lastPathComponent as? MyProcess), table.selectedRow == row)
        }

        /**
         * Removes the CPU column from the table view only, since the model still reports it, and
         * then changes the column proportion. It is reached from the sampling-failure path, which
         * runs once because the helper is nulled there.
         */
        fun removeCpuColumn() {
            table.columnModel.getColumn(MyColumns.PROCESS_LOAD.ordinal - 1)?.apply {
                table.removeColumn(this)

                setColumnProportion(0.05f)
            }
        }

        /**
         * The order defines the menu layout: attach group, separator, memory snapshot and thread
         * dump, separator, then the CPU and memory view.
         */
        private fun initActions() {
            actions.add(AttachGroup(GetSelectedJavaProcess(this)))
            actions.addSeparator()

            actions.add(CaptureSelectedProcessMemorySnapshot(this))
            actions.add(DumpSelectedProcessThreads(this))

            actions.addSeparator()
            actions.add(ShowCpuAndMemory())
        }

        @Nls
        fun getToolTipText(path: TreePath?): String? {
            val process = (path?.lastPathComponent as? MyProcess)?.process ?: return null

            val tooltip = HtmlBuilder().append(
                HtmlChunk.div("white-space: nowrap").children(
                HtmlChunk.span("font-weight: bold").addText("Command line: "),
                HtmlChunk.span().addText(StringUtil.shortenTextWithEllipsis(process.getExecuteCommand(), 106, 51)))
            )

            if (!process.jvmArgs.isNullOrEmpty())
                tooltip.append(
                    HtmlChunk.div("white-space: nowrap").children(
                    HtmlChunk.span("font-weight: bold").addText("JVM arguments: "),
                    HtmlChunk.span().addText(StringUtil.shortenTextWithEllipsis(process.jvmArgs, 106, 51)))
                )

            return tooltip.wrapWithHtmlBody().toString()
        }

        @NlsSafe
        private fun JavaTargetProcess.getExecuteCommand(): String {
            return when {
                processInfo.executableName == "java" ->
                    commandLine
                processInfo.args.isBlank() -> {
                    val executableCannonicalPath = processInfo.executableCannonicalPath
                    if (executableCannonicalPath.isPresent) executableCannonicalPath.get()
                    else "${processInfo.executableName} ${processInfo.args}"
                }
                else ->
                    "${processInfo.executableName} ${processInfo.args}"
            }
        }

        /**
         * Only for BasicTreeUI-based UIs: adds the left indent and hides root handles; other UIs
         * keep their defaults.
         */
        internal fun updateBorders(ui: TreeUI) {
            if (ui is BasicTreeUI) {
                tree.border = JBUI.Borders.emptyLeft(INDENT)
                tree.showsRootHandles = false
            }
        }

        /**
         * Bold indented renderer, a height pinned to HEADER_HEIGHT and a basic header UI; does
         * nothing when the header is null.
         */
        private fun customizeTableHeader(header: JTableHeader?) =
            header?.run {
                defaultRenderer = BoldIndentedHeaderRenderer()
                preferredSize = Dimension(preferredSize.width, HEADER_HEIGHT)
                ui = BasicTableHeaderUI()

                addPropertyChangeListener(WelcomeScreenPanelMyProcessesTreeCustomizeTableHeaderInlinedLetLambda1(this))
            }

        /**
         * Replaces the tree half's column header with a bold title and, if any actions are given,
         * a toolbar of them. This only happens when the viewport currently holds a JTableHeader;
         * otherwise, or with no viewport, it returns null and changes nothing. The toolbar targets
         * the tree, so its actions get their data context from it.
         */
        private fun replaceTableHeader(viewport: JViewport?, target: JComponent, @Nls column: String, vararg actions: AnAction) = viewport?.view?.let { header ->
            if (header is JTableHeader) {
                target.run {
                    JBLabel(column).apply {
                        font = font.deriveFont(Font.BOLD)
                    }.let { title ->
                        NonOpaquePanel().apply {
                            layout = HorizontalLayout(INDENT / 2)
                            border = JBUI.Borders.emptyLeft(INDENT)

                            add(title)

                            if (actions.isNotEmpty()) {
                                DefaultActionGroup().also { group ->
                                    actions.forEach {
                                        group.add(it)
                                    }
                                }.let { group ->
                                    ActionManager.getInstance().createActionToolbar("ProcessView", group, true).apply {
                                        setTargetComponent(target)
                                    }
                                }.let { toolBar ->
                                    toolBar.component.let { toolbarComponent ->
                                        toolbarComponent.isOpaque = false
                                        add(toolbarComponent)
                                    }
                                }
                            }
                        }
                    }.let {
                        // Height is pinned to HEADER_HEIGHT and the viewport made transparent
                        // before its old header is removed and the new panel added.
                        viewport.preferredSize = Dimension(viewport.preferredSize.width, HEADER_HEIGHT)
                        viewport.isOpaque = false
                        viewport.removeAll()
                        viewport.add(it)
                    }
                }
            }
            else null
        }

        /**
         * Popup group shown as a "more" icon with the dropdown arrow hidden. It holds the two
         * display toggles, a separator, then configuration editing and the snapshot-folder action.
         */
        private fun createProcessColumnAction(): DefaultActionGroup {
            return DefaultActionGroup().apply {
                isPopup = true
                templatePresentation.icon = AllIcons.Actions.More
                templatePresentation.putClientProperty(HIDE_DROPDOWN_ICON, true)

                add(ShowDevelopmentToolsToggle(profilerMessage("ui.profiler.welcome.screen.actions.show.filterDevelopmentTools"), this@MyProcessesTree))
                add(HighlightIdeProcessesToggle(profilerMessage("ui.profiler.welcome.screen.actions.show.highlightIdeProcesses"), this@MyProcessesTree))
                addSeparator()
                add(DumbAwareAction.create(profilerMessage("ui.profiler.welcome.screen.processes.edit"), EditProfilerConfigurations(this@MyProcessesTree)).apply {
                    templatePresentation.icon = AllIcons.General.Settings
                })
                add(DumbAwareAction.create(profilerMessage("ui.profiler.welcome.screen.snapshots.setFolder"), ChangeSnapshotFolder))
            }
        }

        /**
         * Base for process actions. getProcess returns the process under the tree selection, or
         * null when nothing or a non-process node is selected; since hovering sets the selection,
         * that is normally the hovered row.
         */
        abstract inner class ProcessAction(@Nls title: String, val block: ProcessAction.(AnActionEvent) -> Unit)
            : DumbAwareAction(title) {

            fun getProcess(): JavaTargetProcess? {
                val selectedPath = tree.selectionPath
                val selectedProcess = (selectedPath?.lastPathComponent as? MyProcess) ?: return null

                return selectedProcess.process
            }

            /**
             * Runs the block with this action as receiver, so the block can call getProcess.
             */
            override fun actionPerformed(e: AnActionEvent) {
                block.invoke(this, e)
            }

        }

        inner class ShowCpuAndMemory() : ProcessAction(profilerMessage("ui.profiler.welcome.screen.processes.cpuandmemory"), OpenCpuAndMemoryTab(this@MyProcessesTree))

    }

    /**
     * Tree model with a single root whose children are locals. cpus is keyed by pid and only read
     * by MyColumns.PROCESS_LOAD when cells are rendered.
     */
    internal class MyProcessModel : BaseTreeModel<Any>(), TreeTableModel {
        var cpus: Map<Int, Double> = emptyMap()
        var locals: List<MyProcess> = emptyList()
            // only processes added or removed by pid are reported to the tree
            set(value) {
                val oldPid = field.associateBy { it.pid }
                val newPid = value.associateBy { it.pid }

                val oldPidIds = oldPid.keys
                val newPidIds = newPid.keys

                val common = oldPidIds intersect newPidIds

                val old = oldPidIds subtract common
                val new = newPidIds subtract common

                if (old.isNotEmpty() || new.isNotEmpty()) {
                    val oldProcess = field.filter { old.contains(it.pid) }.toTypedArray()
                    val childIndices = IntArray(oldProcess.size) { field.indexOf(oldProcess[it]) }

                    val newProcess = value.filter { new.contains(it.pid) }.toTypedArray()
                    val newChildIndices = IntArray(newProcess.size) { value.indexOf(newProcess[it]) }

                    field = value

                    TreePath(root).run {
                        treeNodesRemoved(this, childIndices, oldProcess)
                        treeNodesInserted(this, newChildIndices, newProcess)
                    }
                }
            }

        private val localProcessRoot = LocalProcessesRoot()

        override fun getRoot(): Any = localProcessRoot

        /**
         * Only the root has children; process nodes are leaves.
         */
        override fun getChildren(parent: Any?): List<Any> = if (parent == localProcessRoot) locals else emptyList()

        /**
         * The model column index is the MyColumns ordinal; class, name and value are all looked up
         * in values() the same way.
         */
        override fun getColumnClass(column: Int) = MyColumns.values()[column].columnClass

        @NlsContexts.ColumnName
        override fun getColumnName(column: Int) = MyColumns.values()[column].columnName

        override fun isCellEditable(node: Any?, column: Int) = false

        /**
         * Cells are never editable, so this is not expected to be called; it throws if it is.
         */
        override fun setValueAt(aValue: Any?, node: Any?, column: Int) {
            throw IllegalStateException("Not implemented")
        }

        /**
         * The model keeps no reference to the tree.
         */
        override fun setTree(tree: JTree?) {}

        override fun getColumnCount() = MyColumns.values().size

        override fun getValueAt(node: Any?, column: Int) = MyColumns.values()[column].getValue(node, this)

    }

    /**
     * Columns in display order; the ordinal is the model column index, and the tree half renders
     * DISPLAY_NAME.
     */
    internal enum class MyColumns {
        DISPLAY_NAME {
            override fun getColumnClass() = TreeTableModel::class.java

            @NlsContexts.ColumnName
            override fun getColumnName() = profilerMessage("ui.profiler.welcome.screen.processes.application")

            // No value, because the tree half renders this column from the node itself.
            override fun getValue(node: Any?, model: MyProcessModel) = null
        },
        PROCESS_ID {
            override fun getColumnClass() = Integer.TYPE

            @NlsContexts.ColumnName
            override fun getColumnName() = profilerMessage("ui.profiler.welcome.screen.processes.pid")

            // null for any node that is not a MyProcess.
            override fun getValue(node: Any?, model: MyProcessModel) = (node as? MyProcess)?.let { it.process.processInfo.pid }
        },
        PROCESS_LOAD {
            override fun getColumnClass() = Integer.TYPE

            @NlsContexts.ColumnName
            override fun getColumnName() = profilerMessage("ui.profiler.welcome.screen.processes.cpu")

            override fun getHorizontalAlignment() = SwingConstants.RIGHT

            // Multiplies the sampled value by 100 and truncates, so 0.237 becomes 23. Returns null
            // when the node is not a process or has no sample, for example after CPU sampling was
            // disabled.
            override fun getValue(node: Any?, model: MyProcessModel): Any? {
                if (node is MyProcess)
                    model.cpus[node.pid]?.run {
                    return (this * 100).toInt()
                }

                return null
            }
        };

        abstract fun getValue(node: Any?, model: MyProcessModel): Any?

        open fun getColumnClass(): Class<*> = String::class.java

        @NlsContexts.ColumnName
        open fun getColumnName(): String = ""

        open fun getHorizontalAlignment(): Int = SwingConstants.LEFT

        companion object {
            /**
             * Matches against the localized column name, so callers must pass the displayed text;
             * returns the first match or null.
             */
            fun findColumnByName(name: String?) = values().find {
                it.columnName == name
            }
        }
    }

    /**
     * Snapshot history list with a hidden root. Each row renders a name and a close icon, a press
     * on the selected row imports that snapshot, and MyMenu supplies the context menu.
     */
    internal class MySnapshotTree(val project: Project, val onUpdate: () -> Unit)
        : Tree(MySnapshotModel()) {

        val menu: MyMenu = MyMenu()

        init {
            isRootVisible = false
            rowHeight = ROW_HEIGHT

            // Renderer that also handles mouse presses; the close label is its only highlightable,
            // so the panel tracks when that icon is under the mouse.
            cellRenderer = object : MouseAwareTreeCellRendererPanel(this@MySnapshotTree) {
                val close = JBLabel(AllIcons.Actions.Close)
                val description = JBLabel()
                val highlighters = arrayOf<JComponent>(close)

                init {
                    layout = HorizontalLayout(5)
                    isUpdateCursor = false
                    add(description)
                    add(close)
                    close.toolTipText = profilerMessage("ui.profiler.welcome.screen.tooltips.close")
                }

                override fun getTreeCellRendererComponent(tree: JTree, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int,
                    hasFocus: Boolean): Component {
                    // Greys out the name when the snapshot file no longer exists; values that are
                    // not descriptors stay enabled.
                    description.isEnabled = (value as? ProfilerDumpDescriptor)?.file?.exists() != false
                    description.text = ""
                    toolTipText = null

                    // The close icon only appears on the selected row, which the hover listener
                    // keeps on the row under the mouse, and switches to the darker icon while
                    // hovered.
                    close.isVisible = selected
                    close.icon = if (highlightedComponent != close) AllIcons.Actions.Close else AllIcons.Actions.CloseDarkGrey

                    if (value is ProfilerDumpDescriptor)
                        description.text = value.name

                    return this
                }

                // A left press on the close icon removes that file from history, rebuilds the list
                // through onUpdate and consumes the event; presses elsewhere are ignored here.
                override fun mousePressed(event: MouseEvent) {
                    if (event.button == MouseEvent.BUTTON1 && highlightedComponent == close) {
                        highlightedValue?.let {
                            ProfilerUsageTriggerCollector.logWelcomePanelInteraction(project, WelcomePanelActionFusDescriptor.HIDE_RECENT_CLICK)
                            ProfileHistoryConfiguration.getInstance(project).remove((it as ProfilerDumpDescriptor).file)

                            onUpdate()
                            event.consume()
                        }
                    }
                }

                override fun getHighlightables() = highlighters
            }

            // Imports only when the file still exists; rows for missing files do nothing on click
            // but can still be removed from history.
            OnClick(this@MySnapshotTree) { desc: ProfilerDumpDescriptor, _ ->
                if (desc.file.exists()) {
                    ProfilerUsageTriggerCollector.logWelcomePanelInteraction(project, WelcomePanelActionFusDescriptor.OPEN_RECENT_CLICK)
                    importProfilerDump(
                        project, desc,
                        importOrigin = SnapshotImportEventData(RECENT, WelcomePanelSnapshotSource)
                    )
                }
            }

            // Context-menu handling through MyMenu.
            addMouseListener(menu)

            emptyText.appendLine(profilerMessage("ui.profiler.welcome.screen.snapshots.hint"))
            emptyText.appendLine(profilerMessage("ui.profiler.welcome.screen.snapshots.hint2"))
            // The third hint line is a link that logs the interaction and opens the same chooser
            // as the open button.
            emptyText.appendLine(profilerMessage("ui.profiler.welcome.screen.snapshots.hint3"), SimpleTextAttributes.LINK_PLAIN_ATTRIBUTES, ActionListener {
                ProfilerUsageTriggerCollector.logWelcomePanelInteraction(project, WelcomePanelActionFusDescriptor.OPEN_SNAPSHOT_HINT)
                browseAndOpenSnapshot(project)
            })

            UIUtil.putClientProperty(this@MySnapshotTree, RenderingUtil.CUSTOM_SELECTION_BACKGROUND, SnapshotRowHoverBackground)
        }

        @Nls
        fun getTooltipText(path: TreePath?): String? {
            if (null == path)
                return null
            val p = cellRenderer as MouseAwareTreeCellRendererPanel

            when {
                p.highlightedComponent != null ->
                    return p.run { if (highlightedRow != getRowForPath(path)) null else highlightedComponent?.toolTipText }
                else -> {
                    return (path.lastPathComponent as? ProfilerDumpDescriptor)?.run {
                        HtmlBuilder().apply {
                            append(HtmlChunk.div().addText(file.parent.toString()))

                            if (file.exists()) {
                                append(HtmlChunk.div().addText(DateFormatUtil.formatPrettyDateTime(file.lastModified())))
                                append(HtmlChunk.div().addText(profilerMessage("ui.profiler.welcome.screen.tooltips.size", StringUtil.formatFileSize(
                                    Files.size(file.toPath())))))
                            }
                        }.toString()
                    }
                }
            }
        }

        /**
         * Runs on every look-and-feel change, so the left indent and hidden root handles survive
         * theme switches for BasicTreeUI-based UIs.
         */
        override fun updateUI() {
            super.updateUI()

            if (ui is BasicTreeUI) {
                border = JBUI.Borders.emptyLeft(INDENT)
                showsRootHandles = false
            }
        }

        /**
         * Context menu for snapshot rows, built once. The panel registers the hover listener on
         * its component, which pauses hover selection while the menu is open.
         */
        inner class MyMenu : PopupHandler() {
            private val contextActions = DefaultActionGroup()
            val component = ActionManager.getInstance().createActionPopupMenu("ProfilerHomeTabSnapshotPopup", contextActions).component

            init {
                contextActions.add(OpenSnapshotAction())
                contextActions.add(RevealSnapshotAction())
                contextActions.addSeparator()
                contextActions.add(RemoveFromHistoryAction())
            }

            /**
             * Shows the tree's single menu instance at the click point.
             */
            override fun invokePopup(comp: Component?, x: Int, y: Int) {
                menu.component.show(comp, x, y)
            }
        }

        /**
         * Base for snapshot context actions: the target is the selected descriptor, and getFile
         * only returns a file that still exists.
         */
        abstract inner class SnapshotAction(@Nls title: String, val block: SnapshotAction.(AnActionEvent) -> Unit)
            : DumbAwareAction(title) {

            fun getDescriptor(): ProfilerDumpDescriptor? {
                val selectedPath = selectionPath
                return selectedPath?.lastPathComponent as? ProfilerDumpDescriptor
            }

            fun getFile() = getDescriptor()?.file?.takeIf(File::exists)

            override fun actionPerformed(e: AnActionEvent) {
                block.invoke(this, e)
            }

            /**
             * Enabled only when the selected snapshot file exists.
             */
            override fun update(e: AnActionEvent) {
                e.presentation.isEnabled = getFile() != null
            }
        }

        inner class OpenSnapshotAction() : SnapshotAction(profilerMessage("ui.profiler.welcome.screen.snapshots.menu.open.action"), OpenRecentSnapshot(this@MySnapshotTree))

        inner class RevealSnapshotAction()
            : SnapshotAction(RevealFileAction.getActionName(), RevealSnapshotFile(this@MySnapshotTree))

        inner class RemoveFromHistoryAction()
            : SnapshotAction(profilerMessage("ui.profiler.welcome.screen.snapshots.menu.hide.action"), RemoveSnapshotFromHistory(this@MySnapshotTree)) {

            /**
             * Always enabled, so entries for deleted files can still be removed from history.
             */
            override fun update(e: AnActionEvent) {
                e.presentation.isEnabled = true
            }
        }

    }

    /**
     * The root is the model object itself, and only it has children: the history list in its given
     * order. The default empty list lets MySnapshotTree be built before any history is read.
     */
    private class MySnapshotModel(val history: List<ProfilerDumpDescriptor> = emptyList()) : BaseTreeModel<Any>() {

        override fun getRoot() = this

        override fun getChildren(parent: Any?): List<Any> {
            return if (parent === root) history else emptyList()
        }
    }

    companion object {
        /**
         * Alarm delay between process list updates, in milliseconds.
         */
        private const val UPDATE_TIME = 1000

        /**
         * Getters rather than stored values, so each use applies the current UI scale.
         */
        val INDENT get() = JBUI.scale(10)

        private val ROW_HEIGHT get() = JBUI.scale(25)

        private val HEADER_HEIGHT get() = JBUI.scale(30)

        /**
         * Returns quietly when the chooser is cancelled; otherwise it imports with the OPEN_FILE
         * origin, so statistics can tell it apart from RECENT imports.
         */
        private fun browseAndOpenSnapshot(project: Project) {
            val file = chooseProfilerSnapshot(project) ?: return
            importProfilerDump(project, File(file.path),
                               importOrigin = SnapshotImportEventData(OPEN_FILE, WelcomePanelSnapshotSource))
        }
    }

    /**
     * Import source reported with both kinds of import started from this panel, chooser and recent
     * list.
     */
    object WelcomePanelSnapshotSource : SnapshotImportSource("welcome_panel")

    /**
     * Click adapter that registers itself on construction. It listens on a JTree directly, on both
     * the tree and the table of a JBTreeTable, and throws for any other component. It acts on the
     * tree's current selection, not on the clicked point.
     */
    internal open class OnClick<T>(val component: Component, val action: (T, MouseEvent) -> Unit) : MouseAdapter() {
        private val tree: JTree = findTreeAndInitListeners()
        var eventFilter: (MouseEvent) -> Boolean = WelcomeScreenPanelOnClickEventFilterClosure

        private fun findTreeAndInitListeners() =
            when (component) {
                is JTree -> component.also { component.addMouseListener(this) }
                is JBTreeTable -> component.tree.also {
                    component.tree.addMouseListener(this)
                    component.table.addMouseListener(this)
                }
                else -> throw IllegalStateException("unsupported component")
            }

        /**
         * Runs the action only when the press passes eventFilter and its y lies within the
         * selected row's bounds, inclusive. x is ignored, so a press anywhere along that row
         * counts. For example, bounds y=50 and height=25 accept presses at y 50 through 75.
         */
        override fun mousePressed(e: MouseEvent) {
            if (!(eventFilter.invoke(e))) return

            tree.selectionPath?.let {
                val bounds = tree.getPathBounds(it)
                if (bounds != null && bounds.y <= e.y && e.y <= (bounds.y + bounds.height)) {
                    (it.lastPathComponent as T?)?.let { selected ->
                        action.invoke(selected, e)
                    }
                }
            }
        }
    }

}
