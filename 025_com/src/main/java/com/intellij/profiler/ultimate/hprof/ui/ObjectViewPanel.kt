/*
 * Shows heap snapshot objects in a tree-table and, beside it, a set of tabs that load details
 * about the selected instance on demand. Rows hold instances, types or clickable MyLink entries,
 * and each row's text is built once per value and cached. The renderer, speed search and copy
 * action all use that same cached text. Results come in through addResults. Each detail tab is a
 * LazyPanel with its own selection Listener, and the panel stays disabled until the selection
 * resolves to an instance. The panel is registered under the view for disposal, and the lazy
 * panels are registered under the panel, so closing the tab tears them all down.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.ide.TextCopyProvider
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.ValueKey
import com.intellij.openapi.util.registry.Registry
import com.intellij.profiler.ui.JBRunnerClosableTabs
import com.intellij.profiler.ui.treetable.MouseAwareTreeCellRendererPanel
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.api.MuiSnapshot
import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.profiler.ultimate.hprof.ui.ReverseReferencePanel.Dominators
import com.intellij.profiler.ultimate.hprof.ui.ReverseReferencePanel.ShortestPaths
import com.intellij.profiler.ultimate.hprof.ui.ReverseReferencePanel.Simple
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.TreeSpeedSearch
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBTreeTable
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.ui.speedSearch.SpeedSearchUtil
import com.intellij.ui.tabs.TabInfo
import com.intellij.ui.tree.ui.DefaultTreeUI
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.containers.Convertor
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.StatusText
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.components.BorderLayoutPanel

import java.awt.Component
import java.awt.event.MouseEvent

import javax.swing.JComponent
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.SwingConstants
import javax.swing.event.TreeSelectionEvent
import javax.swing.event.TreeSelectionListener
import javax.swing.table.DefaultTableCellRenderer
import javax.swing.tree.TreePath

import org.jetbrains.annotations.Nls

class ObjectViewPanel<T : MuiType, I : MuiInstance>(
    internal val project: Project,
    internal val view: MemoryViewTopLevelComponent,
    @Nls override val tabName: String,
    val objects: List<*>,
    val snapshot: MuiSnapshot<T, I>,
    classToObject: (MuiType) -> List<MuiInstance> = ObjectViewPanelClosure
) : BorderLayoutPanel(), MemoryViewComponentTab.Closable, Disposable, DataProvider {

    /**
     * Sentinel cache key standing in for a null row value, so every null value shares one cached
     * fragment list.
     */
    val Null = Any()
    /**
     * Cached text fragments keyed by the unwrapped row value, with weakly held keys so entries can
     * go once nothing else references the value.
     */
    private val cache: MutableMap<Any, List<TextFragment>> = ContainerUtil.createWeakMap()
    private val table = JBTreeTable(ObjectTreeTableModel(snapshot, objects, classToObject))
    val emptyText: StatusText
        get() = table.tree.emptyText

    /**
     * A link row placed in the tree. `active` becomes false on its first click, and from then on
     * it renders greyed and is no longer highlighted.
     */
    class MyLink(@Nls val text: String, val action: () -> Unit) {
        var active = true
    }

    /**
     * Emptiness is checked before adding, so only the first batch added to an empty model expands
     * the root and selects row 0. For example, adding 50 items to an empty model selects the first
     * one, and a second batch of 50 leaves the user's selection alone.
     */
    fun addResults(list: List<Any>) {
        val model = table.model as ObjectTreeTableModel
        val isEmptyModel = model.size == 0
        model.addAll(list)
        if (isEmptyModel) {
            table.tree.expandPath(TreePath(model.root))
            table.tree.setSelectionRow(0)
        }
    }

    /**
     * removeTrailingLink runs first, so whatever its predicate drops from the end is replaced by
     * the new link instead of piling up.
     */
    fun addTrailingLink(@Nls text: String, action: () -> Unit) {
        removeTrailingLink()
        addResults(listOf(MyLink(text, action)))
    }

    fun removeTrailingLink() {
        val model = table.model as ObjectTreeTableModel
        model.removeLastIf(ObjectViewPanelRemoveTrailingLinkClosure)
    }

    fun count() = (table.model as ObjectTreeTableModel).size
    fun elements(): Iterator<Any> = ObjectViewElementsIterator(table.model as ObjectTreeTableModel)

    /**
     * Unwraps Wrapper rows so a wrapper and its raw value share one cache entry, and maps null to
     * the Null sentinel. The two-argument overload builds the fragments only on a cache miss.
     */
    private fun createTextFragments(value: Any?): List<TextFragment> {
        val key = if (value is ObjectTreeTableModel.Wrapper) value.value else value
        val v = key ?: Null
        return cache.computeIfAbsent(v) { createTextFragments(v, snapshot) }
    }

    /**
     * Null when nothing is selected or the selected row does not resolve to an instance. The lazy
     * loaders read it when they run, not when the selection changes.
     */
    internal val selectedValue: MuiInstance?
        get() = table.tree.selectionPath?.lastPathComponent?.tryUnwrapOrSelf()?.getMuiInstanceOrNull()

    override fun createCenterComponent(): JComponent = this

    /**
     * Builds five detail tabs, shown in the order they are added here. Each tab goes through the
     * same steps: it is created with the snapshot's autoload flag, starts disabled, gets a
     * selection Listener, is registered under this panel for disposal, and is then added as a tab.
     */
    override fun createRightComponent(): JComponent {
        val tabs = JBRunnerClosableTabs(project, view)
        val autoload = snapshot.isAutoload

        @Suppress("DuplicatedCode")
        val shortestPathPanel = LazyPanel(project,
            profilerMessage("hprof.action.open.shortest.paths"),
            isAutoloadEnableState = autoload,
        ) { indicator ->
            (snapshot.getShortestPaths(selectedValue!!.id, indicator).run {
                // Checked after the snapshot query returns, so a result that arrives after the tab
                // closed ends as a cancellation and no panel is built on a disposed parent.
                cancelIfDisposed(this@ObjectViewPanel)
                ShortestPaths(view, snapshot, this@run, this@ObjectViewPanel)
            })
        }
        // Disabled until a selection of an instance enables it through its Listener.
        shortestPathPanel.isEnabled = false
        table.tree.selectionModel.addTreeSelectionListener(Listener(shortestPathPanel))
        // Registered under this panel so it is disposed when the tab closes or the memory view goes away.
        Disposer.register(this, shortestPathPanel)
        tabs.addTab(TabInfo(shortestPathPanel).setText(profilerMessage("hprof.tab.shortest.paths")))

        @Suppress("DuplicatedCode")
        val referencesPanel = LazyPanel(project,
            profilerMessage("hprof.action.open.references"),
            isAutoloadEnableState = autoload,
        ) { indicator ->
            (selectedValue?.run {
                snapshot.getReverseReferences(this.id, 1000, indicator).run {
                    cancelIfDisposed(this@ObjectViewPanel)
                    Simple(view, snapshot, selectedValue, this@ObjectViewPanel)
                }
            } ?: error("selected null value"))
        }
        referencesPanel.isEnabled = false
        table.tree.selectionModel.addTreeSelectionListener(Listener(referencesPanel))
        Disposer.register(this, referencesPanel)
        tabs.addTab(TabInfo(referencesPanel).setText(profilerMessage("hprof.tab.references")))

        @Suppress("DuplicatedCode")
        val dominatorsPanel = LazyPanel(project,
            profilerMessage("hprof.action.open.dominators"),
            isAutoloadEnableState = autoload,
        ) { indicator ->
            (selectedValue?.run {
                snapshot.getDominator(this.id, indicator).run {
                    cancelIfDisposed(this@ObjectViewPanel)
                    Dominators(view, snapshot, selectedValue, this@ObjectViewPanel)
                }
            } ?: error("selected null value"))
        }
        dominatorsPanel.isEnabled = false
        table.tree.selectionModel.addTreeSelectionListener(Listener(dominatorsPanel))
        Disposer.register(this, dominatorsPanel)
        tabs.addTab(TabInfo(dominatorsPanel).setText(profilerMessage("hprof.tab.dominators")))


        // The retained-objects loader is given this panel, so it can reach the current selection
        // when it runs.
        val retainedObjects = LazyPanel(project,
            profilerMessage("hprof.action.open.retained.objects"),
            isAutoloadEnableState = autoload,
            loader = RetainedObjectsSunburstLoader(this)
        )
        retainedObjects.isEnabled = false
        table.tree.selectionModel.addTreeSelectionListener(Listener(retainedObjects))
        Disposer.register(this, retainedObjects)
        tabs.addTab(TabInfo(retainedObjects).setText(profilerMessage("hprof.tab.retained.objects")))

        val retainedDominators = LazyPanel(project,
            profilerMessage("hprof.action.open.retained.objects"),
            isAutoloadEnableState = autoload,
            loader = ObjectViewPanelCreateRightComponentClosure9(this)
        )
        retainedDominators.isEnabled = false
        table.tree.selectionModel.addTreeSelectionListener(Listener(retainedDominators))
        Disposer.register(this, retainedDominators)
        tabs.addTab(TabInfo(retainedDominators).setText(profilerMessage("hprof.tab.retained.dominators")))
        return tabs
    }

    /**
     * ProcessCanceledException is the platform's cancellation signal, so the loading machinery
     * treats it as cancellation and does not report it as an error.
     */
    internal fun cancelIfDisposed(disposable: Disposable) {
        if (Disposer.isDisposed(disposable))
            throw ProcessCanceledException()
    }

    /**
     * Disposing this panel also disposes the five lazy panels registered under it in
     * createRightComponent.
     */
    override fun onClose() {
        Disposer.dispose(this)
    }

    /**
     * Only removes the child components. The lazy panels are disposed through their own
     * registration.
     */
    override fun dispose() {
        removeAll()
    }

    /**
     * Answers only the copy-provider key and returns null for every other data id.
     */
    override fun getData(dataId: String): Any? = ValueKey.match(dataId)
        .ifEq(PlatformDataKeys.COPY_PROVIDER)
        .then(object : TextCopyProvider() {
            override fun getTextLinesToCopy(): Collection<String>? {
                val selectionPath = table.tree.selectionPath
                if (selectionPath != null) {
                    val value = selectionPath.lastPathComponent
                    val fragments = createTextFragments(value)
                    // A row with no text copies nothing.
                    if (fragments.isEmpty()) {
                        return null
                    }
                    val data = StringBuilder()
                    data.append(fragments.map { it.text }.joinToString(""))

                    // When the registry flag is off, instances and types get their id in hex
                    // appended. For example, text "Foo" with id 255 is copied as "Foo 0xff".
                    if (!Registry.`is`("idea.profiler.hprof.show.objectAddress", false)) {
                        when (val v = value?.tryUnwrapOrSelf()) {
                            is MuiInstance -> data.append(" 0x${java.lang.Long.toHexString(v.id)}")
                            is MuiType -> data.append(" 0x${java.lang.Long.toHexString(v.id)}")
                        }
                    }
                    return listOf(data.toString())
                }
                return null
            }
        }).orNull()

    /**
     * There is one listener per lazy panel, and each one only resets and re-enables its own panel.
     */
    private class Listener(
        val lazyPanel: LazyPanel<*>
    ) : TreeSelectionListener {
        override fun valueChanged(e: TreeSelectionEvent?) {
            // A null event or a null path leaves value null, which disables the panel.
            val value = e?.takeIf { e.path != null }?.let {
                it.path.lastPathComponent?.tryUnwrapOrSelf()?.getMuiInstanceOrNull()
            }
            // The panel is cleared on every selection change so an old result never shows for the
            // new row. It reloads straight away only when autoload is enabled.
            lazyPanel.clear()
            lazyPanel.isEnabled = value != null
            if (lazyPanel.isAutoloadEnable) {
                lazyPanel.loadLater(false)
            }
        }
    }

    init {
        // Sets the numeric column to the width of "999,999,999,999" divided by half the view
        // width, clamped to 0.1..0.4. For example, 120 px over a 1000 px view gives 120/500 =
        // 0.24. A view of width 0 gives Infinity, which the clamp turns into 0.4. This is computed
        // once, at construction.
        val coloringTableCellRendererComponent = {
            val columnPreferredWidth = view.getFontMetrics(view.font).stringWidth("999,999,999,999")
            (columnPreferredWidth / (view.width / 2.0f)).coerceAtMost(0.4f).coerceAtLeast(0.1f)
        }
        table.columnProportion = coloringTableCellRendererComponent()
        table.tree.putClientProperty(DefaultTreeUI.LARGE_MODEL_ALLOWED, java.lang.Boolean.TRUE)
        table.tree.isLargeModel = true
        // The table half takes no focus, so keyboard focus and navigation stay on the tree.
        table.table.isFocusable = false
        table.table.emptyText.clear()
        // A single renderer component is reused for every row, which is why each call first resets
        // the colored text, the link text and the background.
        table.tree.cellRenderer = object : MouseAwareTreeCellRendererPanel(table.tree) {
            private val coloredComponent = SimpleColoredComponent()
            private val actionLink = ActionLink()
            override val highlightables = arrayOf(actionLink)

            init {
                setLayout(HorizontalLayout(0))
                add(coloredComponent)
                add(actionLink)
            }

            override fun getTreeCellRendererComponent(
                tree: JTree?,
                value: Any?,
                selected: Boolean,
                expanded: Boolean,
                leaf: Boolean,
                row: Int,
                hasFocus: Boolean
            ): Component {
                coloredComponent.clear()
                actionLink.text = ""
                background = UIUtil.getTableBackground(selected, hasFocus)
                val selectedAndFocused = selected && table.hasFocus()
                // Link rows are drawn through actionLink. An inactive link is greyed unless its
                // row is selected while the table has focus, a selected and focused row uses the
                // table foreground, and any other row uses the theme link colour.
                if (value is ObjectTreeTableModel.Wrapper && value.value is MyLink) {
                    val link = value.value as MyLink
                    actionLink.text = link.text
                    actionLink.foreground = when {
                        !link.active && !selectedAndFocused -> UIUtil.getLabelDisabledForeground()
                        selectedAndFocused -> UIUtil.getTableForeground(selected, hasFocus)
                        else -> JBUI.CurrentTheme.Link.Foreground.ENABLED
                    }
                    val model = actionLink.model
                    // Rollover is shown only when the mouse-highlighted component is this link and
                    // the highlighted row is this row.
                    model.isRollover = this.highlightedComponent == actionLink && this.highlightedRow == row
                } else try {
                    // For other rows, a selected row in a focused table recolours each fragment
                    // with the selection foreground but keeps the fragment's font style.
                    createTextFragments(value).forEach { fr ->
                        val fg = UIUtil.getTreeSelectionForeground(selectedAndFocused)
                        coloredComponent.append(
                            fr.text, if (selectedAndFocused)
                                SimpleTextAttributes(fr.attributes.style, fg)
                            else
                                fr.attributes
                        )
                    }
                    // Speed search highlighting is applied after all the text has been appended,
                    // so it can mark matches across fragments.
                    SpeedSearchUtil.applySpeedSearchHighlighting(table.tree, coloredComponent, false, selected)
                } catch (e: Exception) {
                    //ignore
                }
                return this
            }

            // Only active links highlight, so a link that has already been used no longer shows
            // hover feedback.
            override fun isHighlightEnabled(row: Int, value: Any?): Boolean {
                return value is ObjectTreeTableModel.Wrapper && value.value is MyLink && (value.value as MyLink).active
            }

            // Assumes the click landed on a highlighted link row, since it casts highlightedValue
            // straight to a Wrapper holding a MyLink.
            override fun mouseClicked(event: MouseEvent?) {
                val wrapper = highlightedValue as ObjectTreeTableModel.Wrapper
                val link = wrapper.value as MyLink
                val wasActive = link.active
                assert(wasActive) {
                    "Disabled link clicked"
                }
                // The link is marked inactive before its action runs, so it already renders
                // disabled while the action works.
                link.active = false
                link.action()
            }
        }

        // Long cells are right-aligned. Negative values show a not-available message in inactive
        // colour, and other values use grouped digits, for example 1234567 becomes "1,234,567" in
        // an English locale.
        table.table.setDefaultRenderer(Long::class.java, object : DefaultTableCellRenderer() {
            init {
                horizontalAlignment = SwingConstants.RIGHT
            }

            override fun getTableCellRendererComponent(table: JTable?, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component {
                val component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column)
                // Background and foreground follow the whole tree-table's focus, not the cell's
                // own focus flag.
                component.background = UIUtil.getTableBackground(isSelected, this@ObjectViewPanel.table.hasFocus())
                component.foreground =
                    if (value is Long && value < 0) UIUtil.getInactiveTextColor() else UIUtil.getTableForeground(isSelected, this@ObjectViewPanel.table.hasFocus())
                return component
            }

            override fun setValue(value: Any?) {
                text = (value as? Long)?.let {
                    if (it < 0) {
                        profilerMessage("hprof.object.view.na")
                    } else {
                        "%,d".format(it)
                    }
                } ?: ""
            }
        })

        // Speed search matches the same joined fragment text that the renderer draws.
        TreeSpeedSearch(table.tree, Convertor { path: TreePath -> createTextFragments(path.lastPathComponent).map { it.text }.joinToString("") })

        installActions(table.tree, view, snapshot, ObjectViewPanelClosure5)

        addToCenter(table)

        // Ties this panel's lifetime to the view, so disposing the view disposes the panel and its
        // lazy tabs.
        Disposer.register(view, this)
    }
}
