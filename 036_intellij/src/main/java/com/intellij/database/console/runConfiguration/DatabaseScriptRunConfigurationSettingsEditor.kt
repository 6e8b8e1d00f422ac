/*
 * Provides the settings form for a database script run configuration, where the user picks target
 * data sources or namespaces and supplies SQL either as inline text or as a list of local files.
 * The form and the options are kept in step by resetEditorFrom and applyEditorTo, and the current
 * mode is read from the radio buttons. Any change to the file table or the target list triggers
 * updateLanguage and analyse. analyse schedules a delayed background run of performAnalysis, which
 * parses each listed file in the SQL dialect of each target and caches the problems it finds per
 * file and language. The status column renders those cached results, and disposal cancels any
 * pending analysis.
 */
package com.intellij.database.console.runConfiguration

import com.intellij.database.DatabaseBundle
import com.intellij.database.Dbms
import com.intellij.database.actions.DatabaseViewActions
import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicMateNamespace
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.basic.BasicNamespaceOwner
import com.intellij.database.model.basic.BasicRoot
import com.intellij.database.psi.DbPresentation
import com.intellij.database.psi.DbPsiFacade
import com.intellij.database.util.DbImplUtil
import com.intellij.database.util.DbSqlUtil
import com.intellij.database.util.ObjectPath
import com.intellij.database.view.DatabaseDialogsHelper
import com.intellij.icons.AllIcons
import com.intellij.lang.Language
import com.intellij.lang.LanguageUtil
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.fileChooser.FileChooserFactory
import com.intellij.openapi.fileTypes.UnknownFileType
import com.intellij.openapi.options.SettingsEditor
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.Ref
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.newvfs.NewVirtualFileSystem
import com.intellij.openapi.vfs.newvfs.VfsImplUtil
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.util.elementType
import com.intellij.sql.SqlFileType
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.psi.IsExternal
import com.intellij.sql.psi.SqlPsiFacade
import com.intellij.sql.psi.SqlUseDatabaseStatement
import com.intellij.ui.AnActionButton
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.CollectionListModel
import com.intellij.ui.ColorUtil
import com.intellij.ui.ColoredListCellRenderer
import com.intellij.ui.ColoredTableCellRenderer
import com.intellij.ui.ColoredTreeCellRenderer
import com.intellij.ui.EditorTextField
import com.intellij.ui.FilteringTree
import com.intellij.ui.GuiUtils
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.ToolbarDecorator
import com.intellij.ui.UserActivityProviderComponent
import com.intellij.ui.components.JBList
import com.intellij.ui.components.JBRadioButton
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.ui.layout.panel
import com.intellij.ui.table.TableView
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.EventDispatcher
import com.intellij.util.IconUtil
import com.intellij.util.concurrency.AppExecutorUtil
import com.intellij.util.containers.ConcurrentFactoryMap
import com.intellij.util.containers.JBIterable
import com.intellij.util.text.nullize
import com.intellij.util.ui.ColumnInfo
import com.intellij.util.ui.ListTableModel
import com.intellij.util.ui.LocalPathCellEditor
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.CardLayout
import java.awt.Dimension
import java.awt.GradientPaint
import java.awt.Graphics2D
import java.awt.LayoutManager
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import javax.swing.CellRendererPane
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.event.ChangeEvent
import javax.swing.event.ChangeListener
import javax.swing.event.ListDataEvent
import javax.swing.event.ListDataListener
import javax.swing.event.TableModelEvent
import javax.swing.event.TableModelListener
import javax.swing.table.TableCellEditor
import javax.swing.table.TableCellRenderer
import javax.swing.tree.DefaultMutableTreeNode
import java.util.ArrayList

/**
 * Most fields are assigned in the init block below, so that block must build the panels and models
 * before any listener can call selectMode, analyse or updateLanguage.
 */
class DatabaseScriptRunConfigurationSettingsEditor(val project: Project, factory: () -> DatabaseScriptRunConfiguration) :
  SettingsEditor<DatabaseScriptRunConfiguration>(ScriptRunConfigurationFactory(factory)) {

  private val mainPanel: JPanel
  @Volatile
  private var disposed = false

  internal val textRadioButton: JBRadioButton
  internal val filesRadioButton: JBRadioButton
  internal val textPanel: JPanel
  private val textField: EditorTextField
  internal val filesPanel: JPanel
  /**
   * Two columns over the list of path strings: the first shows and edits the path, and the second
   * looks up the path's analysis result for the status icon.
   */
  private val filesModel = ListTableModel<String>(object : ColumnInfo<String, String>("") {
    private val rr = FileRenderer()
    override fun valueOf(item: String): String = item
    override fun getRenderer(o: String?): TableCellRenderer = rr
    override fun isCellEditable(item: String?): Boolean = true
    override fun getEditor(item: String?): TableCellEditor = LocalPathCellEditor(project)
  }, object : ColumnInfo<String, FileAnalysisResult>("") {
    private val rr = StatusRenderer()
    // analysisResult creates an entry through its factory on first lookup, so a row whose path has
    // not been analysed yet still yields a result object.
    override fun valueOf(item: String): FileAnalysisResult = analysisResult[item]!!
    override fun getRenderer(o: String?): TableCellRenderer = rr
  })
  private val targetsModel = CollectionListModel<TargetItem>()
  val validationParent: CellRendererPane
  /**
   * Cached analysis per file path, filled by performAnalysis on a background thread and read by
   * the renderers on the UI thread, hence the concurrent map.
   */
  private val analysisResult: MutableMap<String, FileAnalysisResult> = ConcurrentFactoryMap.createMap(NewFileAnalysisResult)
  /**
   * Holds the latest scheduled analysis together with its progress indicator; swapping it with
   * getAndSet lets each new request cancel the one it replaces.
   */
  private val analysisFuture = AtomicReference<Pair<Future<*>, ProgressIndicator>?>()
  internal val LRU_KEY = "RunConfigurationTargetLRU"

  /**
   * Only two modes exist, so any state other than the files button being selected counts as TEXT.
   */
  private val selectedMode: DatabaseScriptRunConfigurationOptions.Mode get() = if (filesRadioButton.isSelected) {
    DatabaseScriptRunConfigurationOptions.Mode.FILE
  }
  else {
    DatabaseScriptRunConfigurationOptions.Mode.TEXT
  }

  /**
   * Keeps both radio buttons and both content panels in agreement with a single mode, so exactly
   * one of the two panels is visible.
   */
  private fun selectMode(newType: DatabaseScriptRunConfigurationOptions.Mode) {
    textRadioButton.isSelected = newType == DatabaseScriptRunConfigurationOptions.Mode.TEXT
    filesRadioButton.isSelected = newType == DatabaseScriptRunConfigurationOptions.Mode.FILE
    textPanel.isVisible = newType == DatabaseScriptRunConfigurationOptions.Mode.TEXT
    filesPanel.isVisible = newType == DatabaseScriptRunConfigurationOptions.Mode.FILE
  }

  override fun createEditor(): JComponent {
    return mainPanel
  }

  /**
   * Assigning filesModel.items and replacing the targets both fire the model listeners, which in
   * turn re-run updateLanguage and analyse for the loaded options.
   */
  override fun resetEditorFrom(s: DatabaseScriptRunConfiguration) {
    val options = s.options
    selectMode(options.mode)
    textField.text = options.text ?: ""
    filesModel.items = options.files
    val storage = DataSourceStorage.getProjectStorage(project)
    // Each stored target is resolved against the project's data source storage; a target whose id
    // is unknown keeps its id but has no data source.
    targetsModel.replaceAll(options.targets.map { TargetItem(storage, it) })
  }

  /**
   * The editor's SQL dialect follows only the first target; with no targets, or a first target
   * without a data source, it falls back to Dbms.UNKNOWN.
   */
  private val dbms: Dbms get() = targetsModel.items.firstOrNull()?.ds?.dbms ?: Dbms.UNKNOWN

  /**
   * Builds a tree popup of data sources and namespaces for picking new targets, with filterDbms
   * deciding which kinds of data source are offered first.
   */
  private fun prepareAddTargetAction(a: AnActionButton) {
    val tree = MyTree(project, filterDbms)
    val action = AddSelectedTargets(this, tree)
    // The reference is created empty because the mouse and key handlers need the popup before it
    // is built; it is filled in as soon as createPopup returns.
    val popup = AtomicReference<JBPopup?>(null)
    tree.tree.addMouseListener(DoubleClickClosesPopup(popup))
    popup.set(JBPopupFactory.getInstance()
                .createComponentPopupBuilder(tree.panel, tree.tree)
                .setResizable(true)
                .setRequestFocus(true)
                .setMinSize(Dimension(100, 100))
                .setCancelOnWindowDeactivation(true)
                .setCancelOnClickOutside(true)
                .setKeyEventHandler(EnterClosesPopup(popup))
                .addListener(AddOnPopupOk(action))
                .createPopup())
    // The popup is anchored at the add button's preferred popup point.
    popup.get()!!.show(a.preferredPopupPoint!!)
  }

  /**
   * Collects the database kinds already in use: the targets' kinds plus, in FILE mode, the kind
   * inferred from each listed file's language. Files that cannot be found, have no language, or
   * map to UNKNOWN add nothing.
   */
  private val filterDbms: Set<Dbms>
    get() = (targetsModel.items.asSequence().mapNotNull(TargetDbms) + when (selectedMode) {
      DatabaseScriptRunConfigurationOptions.Mode.FILE -> filesModel.items.asSequence()
        .mapNotNull {
          val file = LocalFileSystem.getInstance().findFileByPath(it) ?: return@mapNotNull null
          val language = LanguageUtil.getLanguageForPsi(project, file) ?: return@mapNotNull null
          val dbms = DbSqlUtil.getDbms(language) ?: return@mapNotNull null
          if (dbms != Dbms.UNKNOWN) dbms else null
        }
      DatabaseScriptRunConfigurationOptions.Mode.TEXT -> emptySequence()
    }).toSet()

  /**
   * ds is null when the stored id matches no data source; dsId keeps the raw id so the target
   * survives a round trip even then.
   */
  class TargetItem(val ds: LocalDataSource?, val dsId: String, val path: ObjectPath?) {
    constructor(storage: DataSourceStorage, t: DatabaseScriptRunConfigurationOptions.Target) : this(
      storage.getDataSourceById(t.dataSourceId),
      t.dataSourceId ?: "",
      t.namespace?.let { ObjectPath.deserialize(it) })

    // Converts the target back to its stored form, serializing the path or leaving it null.
    fun prepareTarget(): DatabaseScriptRunConfigurationOptions.Target {
      return DatabaseScriptRunConfigurationOptions.Target(dsId, path?.serialize())
    }

    override fun toString(): String {
      // Falls back to the raw id when the data source is missing; for example a target with id
      // "x1" and no path prints as "x1/".
      return "${ds?.name ?: dsId}/${path?.toString() ?: ""}"
    }
  }

  /**
   * Adding to the model also fires the list listener, and the picked targets are recorded in the
   * recent-targets list under LRU_KEY.
   */
  internal fun addTargets(items: List<TargetItem>) {
    targetsModel.add(items)
    // Each recent entry is the data source id, followed by "/" and the serialized path when a path
    // exists.
    DatabaseViewActions.addToLRUNames(project, 5, LRU_KEY, items.map { "${it.dsId}${it.path?.let { p -> "/${p.serialize()}" } ?: ""}" })
    analyse()
  }

  /**
   * Filterable tree rooted at the project's DataSourceStorage; getChildren expands storage into
   * data sources, and data sources and elements into their namespaces.
   */
  internal class MyTree(project: Project, val dbmses: Set<Dbms>) : FilteringTree<DefaultMutableTreeNode, Any>(project, Tree(), DefaultMutableTreeNode(DataSourceStorage.getProjectStorage(project))) {

    val panel: JPanel = JPanel(BorderLayout())

    /**
     * When true, data sources are narrowed to dbmses and namespaces to the introspection scope;
     * the toolbar toggle flips it and rebuilds the tree.
     */
    var filtered = true

    /**
     * Re-reads the structure from getChildren, so it must run again whenever filtered changes.
     */
    protected fun rebuildTree() {
      searchModel.updateStructure()
    }

    init {
      tree.setCellRenderer(object : ColoredTreeCellRenderer() {
        override fun customizeCellRenderer(tree: JTree, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean) {
          val node = (value as? DefaultMutableTreeNode)?.userObject
          append(this@MyTree.getText(node) ?: "")
          icon = when (node) {
            is LocalDataSource -> node.icon
            is BasicElement -> DbPresentation.getIcon(node as DasObject)
            else -> null
          }
        }
      })
      // The invisible root is the storage node, so the first visible level is the data sources.
      tree.visibleRowCount = 10
      tree.isRootVisible = false

      val toolbarToggle: AnAction = object : ToggleAction(TreeFilterName, AllIcons.General.Filter), DumbAware {
        override fun isSelected(e: AnActionEvent): Boolean = filtered

        override fun setSelected(e: AnActionEvent, state: Boolean) {
          filtered = state
          rebuildTree()
        }

        init {
          // Binds the action's mnemonic, if any, as a shortcut that works while the tree has
          // focus.
          ActionUtil.getMnemonicAsShortcut(this)?.let { shorcut -> this.registerCustomShortcutSet(shorcut, tree) }
        }
      }

      val toolbar: ActionToolbar = ActionManager.getInstance().createActionToolbar(
        "toolbar", DefaultActionGroup(toolbarToggle), true).also {
        it.targetComponent = tree
        it.setReservePlaceAutoPopupIcon(false)
      }
      panel.add(ScrollPaneFactory.createScrollPane(tree), BorderLayout.CENTER)
      panel.add(JPanel(BorderLayout()).also {
        it.add(installSearchField(), BorderLayout.CENTER)
        it.add(toolbar.component, BorderLayout.EAST)
      }, BorderLayout.NORTH)

      // Fills the tree once the filter toggle and layout are ready.
      rebuildTree()
    }

    override fun getNodeClass(): Class<out DefaultMutableTreeNode> = DefaultMutableTreeNode::class.java
    override fun createNode(obj: Any): DefaultMutableTreeNode = DefaultMutableTreeNode(obj)

    /**
     * Only namespaces appear below a data source or element; any other object type is a leaf.
     */
    override fun getChildren(obj: Any): Iterable<Any> =
      when (obj) {
        is DataSourceStorage -> filterIfNeeded(obj.dataSources)
        is LocalDataSource -> (obj.model as? BasicModel)?.root?.children?.let { applyFilter(it, obj) } ?: emptyList()
        is BasicElement -> applyFilter(obj.children, getDataSource(obj))
        else -> emptyList()
      }

    /**
     * Walks up from the element's cached tree node through its ancestors and returns the first
     * node that yields a data source, which is needed to find the right introspection scope.
     */
    private fun getDataSource(obj: Any): LocalDataSource? {
      return generateSequence(searchModel.getCachedNode(obj), ParentTreeNode)
        .mapNotNull(NodeDataSource).firstOrNull() as LocalDataSource?
    }

    /**
     * Keeps only BasicNamespace children, and when filtering is on also drops those outside the
     * data source's introspection scope.
     */
    private fun applyFilter(elements: JBIterable<out BasicElement>, ds: LocalDataSource?): JBIterable<BasicNamespace> {
      val namespaces = elements.filter(BasicNamespace::class.java)
      return when {
        !filtered -> namespaces
        else -> {
          val scope = DbImplUtil.getIntrospectionScope(ds)
          namespaces.filter(IntrospectedNamespaceFilter(scope))
        }
      }
    }

    private fun filterIfNeeded(dataSources: List<LocalDataSource>): List<LocalDataSource> {
      // When filtering applies, only data sources of the wanted kinds are kept, but if that leaves
      // none the full list is shown. For example, with dbmses {POSTGRES} and only MySQL sources
      // present, every source is still listed.
      return (if (filtered && dbmses.isNotEmpty()) dataSources else null)?.filter { dbmses.contains(it.dbms) }?.takeIf { it.isNotEmpty() } ?: dataSources
    }

    @NlsSafe
    override fun getText(obj: Any?): String? =
      when (obj) {
        is LocalDataSource -> obj.name
        is BasicElement -> obj.name
        else -> null
      }
  }

  /**
   * Swaps in a new document parsed in the first target's dialect, keeping the current text; it
   * returns early when the document already has that language or when no document can be obtained.
   */
  private fun updateLanguage() {
    val language = DbSqlUtil.getLanguage(dbms)
    val file = PsiDocumentManager.getInstance(project).getPsiFile(textField.document)
    if (file?.language == language) return
    val psiFile = PsiFileFactory.getInstance(project).createFileFromText("a.sql", language, textField.text)
    val document = PsiDocumentManager.getInstance(project).getDocument(psiFile) ?: return
    textField.setNewDocumentAndFileType(SqlFileType.INSTANCE, document)
  }

  /**
   * Writes only the active mode's content: TEXT clears the files list, and FILE sets text to null.
   * Text that is blank becomes null through nullize.
   */
  override fun applyEditorTo(s: DatabaseScriptRunConfiguration) {
    val options = s.options
    options.mode = selectedMode
    options.targets = targetsModel.items.map { it.prepareTarget() }
    when (options.mode) {
      DatabaseScriptRunConfigurationOptions.Mode.TEXT -> {
        options.text = textField.text.nullize(true)
        options.files = mutableListOf()
      }
      DatabaseScriptRunConfigurationOptions.Mode.FILE -> {
        options.files = filesModel.items.toMutableList()
        options.text = null
      }
    }
  }

  init {
    // The text panel is an ActivePanel so that edits in the embedded editor are reported as user
    // activity.
    textPanel = ActivePanel(CardLayout())
    filesPanel = JPanel(VerticalLayout(4))
    textRadioButton = JBRadioButton(DatabaseBundle.message("DatabaseScriptRunConfigurationSettingsEditor.Text"), true).also {
      it.addActionListener { selectMode(selectedMode) }
    }
    filesRadioButton = JBRadioButton(DatabaseBundle.message("DatabaseScriptRunConfigurationSettingsEditor.Files"), false).also {
      it.addActionListener { selectMode(selectedMode) }
    }
    // Starts in the UNKNOWN dialect; updateLanguage switches it once targets are known.
    textField = DatabaseDialogsHelper.createLanguageEditorArea(project, Dbms.UNKNOWN, null, null, "", false)
    textField.setPlaceholder(DatabaseBundle.message("DatabaseScriptRunConfigurationSettingsEditor.Text.emptyText"))
    textField.addSettingsProvider(LineNumbersShown)

    textPanel.add(textField)
    textPanel.isVisible = false
    // Each document change is reported through the panel's change listeners.
    textField.addDocumentListener(object : DocumentListener {
      override fun documentChanged(event: DocumentEvent) {
        (textPanel as ActivePanel).fire(ChangeEvent(textField))
      }
    })

    val filesList = TableView(filesModel)
    filesList.emptyText.text = DatabaseBundle.message("DatabaseScriptRunConfigurationSettingsEditor.Files.emptyText")
    filesList.visibleRowCount = 5
    filesList.tableHeader = null
    filesList.setShowGrid(false)
    // Caps the status column at one and a half error-icon widths; with a 16-pixel icon that is 24
    // pixels.
    filesList.columnModel.getColumn(1).maxWidth = AllIcons.General.Error.iconWidth * 3 / 2
    // Allows the animated "analysing" icon to keep animating inside the table renderer.
    UIUtil.putClientProperty(filesList, AnimatedIcon.ANIMATION_IN_RENDERER_ALLOWED, true)
    val panel = ToolbarDecorator.createDecorator(filesList).also {
      it.setAddAction {
        // Opens the file chooser near the first listed file: its parent folder if the file exists,
        // or otherwise the result of the cached-path lookup. With no files listed, the chooser
        // opens with no preselection.
        val anyFile = filesModel.items.firstOrNull()?.let { path ->
          val fs = LocalFileSystem.getInstance()
          fs.findFileByPath(path)?.parent ?: VfsImplUtil.findCachedFileByPath(fs as NewVirtualFileSystem, path).let { p -> p.first ?: p.second }
        }
        val fileChooserDescriptor = FileChooserDescriptorFactory.createMultipleFilesNoJarsDescriptor()
        val dialog = FileChooserFactory.getInstance().createFileChooser(fileChooserDescriptor, project, filesList)
        val files = dialog.choose(project, *(if (anyFile != null) arrayOf(anyFile) else arrayOf()))
        // Each added row fires the table listener, and so starts a new analysis.
        for (it in files) filesModel.addRow(it.path)
      }
    }.createPanel()
    filesPanel.add(panel, "CENTER")
    filesPanel.isVisible = false
    validationParent = CellRendererPane()

    // Any edit, insertion or removal in the files table restarts analysis.
    filesModel.addTableModelListener(object : TableModelListener {
      override fun tableChanged(e: TableModelEvent?) {
        analyse()
      }
    })
    // All three kinds of target list change can alter the dialect and the set of languages to
    // check, so each one refreshes both.
    targetsModel.addListDataListener(object : ListDataListener {
      override fun contentsChanged(e: ListDataEvent?) {
        updateLanguage()
        analyse()
      }

      override fun intervalRemoved(e: ListDataEvent?) {
        updateLanguage()
        analyse()
      }

      override fun intervalAdded(e: ListDataEvent?) {
        updateLanguage()
        analyse()
      }
    })

    val targetsList = JBList(targetsModel)
    targetsList.visibleRowCount = 3
    targetsList.emptyText.text = DatabaseBundle.message("DatabaseScriptRunConfigurationSettingsEditor.Targets.emptyText")
    targetsList.cellRenderer = TargetRenderer()
    val targetsDecorator = ToolbarDecorator.createDecorator(targetsList)
    targetsDecorator.setAddAction(ButtonRunnable(::prepareAddTargetAction))
    targetsDecorator.addExtraAction(RecentTargetsButton(DatabaseBundle.message("DatabaseScriptRunConfigurationSetingsEditor.button.recent"), AllIcons.Vcs.History, this))

    mainPanel = panel {
      row(init = TargetsLabelRow)
      row {
        targetsDecorator.createPanel().invoke(growX)
        largeGapAfter()
      }
      row(init = ModeRow(this@DatabaseScriptRunConfigurationSettingsEditor, targetsDecorator))
      row(init = ModeContentRow(this@DatabaseScriptRunConfigurationSettingsEditor, targetsDecorator))
    }

    // The text button starts selected, so this first call schedules nothing and only clears any
    // previous task.
    analyse()
  }

  override fun disposeEditor() {
    super.disposeEditor()
    // The flag is set before cancelling so that a concurrent analyse call cannot schedule new work
    // afterwards.
    disposed = true
    val andSet = analysisFuture.getAndSet(null)
    if (andSet != null) cancel(andSet)
  }

  private fun cancel(task: Pair<Future<*>, ProgressIndicator>) {
    // Cancelling the future stops a run that has not started yet, and cancelling the indicator
    // makes a run already inside performAnalysis stop at its next check.
    task.first.cancel(true)
    task.second.cancel()
  }

  /**
   * Panel that relays ChangeEvents passed to fire to every listener registered through
   * UserActivityProviderComponent.
   */
  open class ActivePanel(layout: LayoutManager) : JPanel(layout), UserActivityProviderComponent {
    private val dispatcher: EventDispatcher<ChangeListener> = EventDispatcher.create(ChangeListener::class.java)
    fun fire(event: ChangeEvent) {
      dispatcher.multicaster.stateChanged(event)
    }
    override fun addChangeListener(changeListener: ChangeListener) =
      dispatcher.addListener(changeListener)
    override fun removeChangeListener(changeListener: ChangeListener) =
      dispatcher.removeListener(changeListener)
  }

  /**
   * Debounces analysis: in FILE mode the work is scheduled 100 ms ahead under its own progress
   * indicator, and whatever was scheduled before is cancelled. In TEXT mode the slot is cleared
   * and any pending task is cancelled.
   */
  private fun analyse() {
    if (disposed) return
    val executor = AppExecutorUtil.getAppScheduledExecutorService()
    val task: Pair<Future<*>, ProgressIndicator>? = when (selectedMode) {
      DatabaseScriptRunConfigurationOptions.Mode.FILE -> {
        val progress = EmptyProgressIndicator()
        Pair(executor.schedule({
                                 ProgressManager.getInstance().executeProcessUnderProgress(
                                   FunctionRunnable(
                                     PerformAnalysis(this)), progress)
                               }, 100, TimeUnit.MILLISECONDS), progress)
      }
      DatabaseScriptRunConfigurationOptions.Mode.TEXT -> null
    }
    val andSet = analysisFuture.getAndSet(task)
    if (andSet != null) cancel(andSet)
  }

  /**
   * Runs on the executor thread. Locking analysisFuture serializes runs, so a newer run waits for
   * an older one to finish or notice its cancellation.
   */
  internal fun performAnalysis() {
    synchronized(analysisFuture) {
      val progress = ProgressManager.getGlobalProgressIndicator()
      if (progress != null && progress.isCanceled) return
      // Copies the models before working, so later edits on the UI thread do not change the lists
      // being iterated.
      val paths = ArrayList(filesModel.items)
      val targets = ArrayList(targetsModel.items)
      try {
        val languages = targets.mapNotNullTo(HashSet<Language>(), { DbSqlUtil.findLanguage(it.ds) })
        for (path in paths) {
          val ar = analysisResult[path]!!
          // A file that already has results for every target language needs no spinner.
          if (languages.all { ar.perLanguage.containsKey(it.id) }) continue
          ar.computing = true
        }
        // drop results of files that are no longer listed
        analysisResult.keys.removeIf(UnlistedPathFilter(paths))
        // Shows the spinners and the removal of dropped rows before the slow parsing begins.
        repaintTable()
        for (path in paths) {
          // Checked between files so that a cancelled run stops promptly, leaving the remaining
          // files to the finally block.
          if (progress != null && progress.isCanceled) return
          val ar = analysisResult[path]!!
          val file = LocalFileSystem.getInstance().findFileByPath(path)
          ar.exists = file != null && file.exists()
          if (ar.exists) {
            for (language in languages) {
              if (ar.perLanguage.containsKey(language.id)) continue
              // Results are cached per language id, so only languages not yet analysed for this
              // file are parsed again.
              ar.perLanguage[language.id] = analyse(project, file!!, language)
            }
          }
          ar.computing = false
        }
      }
      finally {
        // Ensures no row is left showing the spinner if the loop returns early or throws.
        for (path in paths) analysisResult[path]!!.computing = false
        repaintTable()
      }
    }

  }

  private fun repaintTable() {
    // The caller is a background thread, so the repaint is posted to the UI thread with the
    // modality state of the files panel.
    GuiUtils.invokeLaterIfNeeded({filesPanel.repaint()}, ModalityState.stateForComponent(filesPanel))
  }

  /**
   * Kinds of problems found in a script; the format method turns an example text and a count into
   * one tooltip line.
   */
  enum class ProblemType {
    SWITCH_SCHEMA {
      // For example, a count of 3 with example "USE foo" gives "Contains 3 schema switches,
      // e.g.:<br>USE foo".
      override fun format(r: Pair<String, Ref<Int>>) = "Contains ${r.second.get()} schema switches, e.g.:<br>${r.first}"
    },
    SWITCH_DATABASE {
      override fun format(r: Pair<String, Ref<Int>>) = "Contains ${r.second.get()} database switches, e.g.:<br>${r.first}"
    },
    EXTERNAL_STATEMENT {
      override fun format(r: Pair<String, Ref<Int>>) = "Contains ${r.second.get()} non-SQL statements, e.g.:<br>${r.first}"
    },
    SYNTAX_ERRORS {
      override fun format(r: Pair<String, Ref<Int>>) = "Contains ${r.second.get()} syntax errors, e.g.:<br>${r.first}"
    };

    abstract fun format(r: Pair<String, Ref<Int>>): String
  }

  inner class StatusRenderer : ColoredTableCellRenderer() {

    init {
      isTransparentIconBackground = true
    }

    /**
     * While a file is being analysed the cell shows a spinner. Otherwise it merges the stored
     * results of every current target language, and a warning icon appears if any problem kind was
     * found.
     */
    override fun customizeCellRenderer(table: JTable, value: Any?, selected: Boolean, hasFocus: Boolean, row: Int, column: Int) {
      if (value !is FileAnalysisResult) return
      val ar = value
      when {
        ar.computing -> {
          icon = AnimatedIcon.Default.INSTANCE
          toolTipText = DatabaseBundle.message("DatabaseScriptRunConfigurationSettingsEditor.analyzing")
        }
        else -> {
          val languages1 = targetsModel.items.asSequence().mapNotNull(TargetLanguage).toSet()
          val res = java.util.EnumMap<ProblemType, Pair<String, Ref<Int>>>(ProblemType::class.java)
          // Merging into an EnumMap means a later language's entry for the same problem kind
          // replaces an earlier one, and the tooltip lists the kinds in declaration order.
          for (language in languages1) (ar.perLanguage[language.id])?.let { res += it }
          if (res.isNotEmpty()) {
            icon = AllIcons.General.Warning
            toolTipText = res.entries.joinToString("<br>", transform = ProblemSummaryText)
          }
          else {
            icon = AllIcons.General.InspectionsOK
            toolTipText = DatabaseBundle.message("DatabaseScriptRunConfigurationSettingsEditor.no.problems.found")
          }
        }
      }
    }
  }

  inner class FileRenderer : ColoredTableCellRenderer() {

    init {
      isTransparentIconBackground = true
    }

    /**
     * Shows an existing file as a gray parent folder followed by its name, with paths under the
     * project base shortened to "...". A path that does not resolve is shown in error style with
     * the unknown-type icon.
     */
    override fun customizeCellRenderer(table: JTable, value: Any?, selected: Boolean, hasFocus: Boolean, row: Int, column: Int) {
      if (value !is String) return
      val file = LocalFileSystem.getInstance().findFileByPath(value)
      if (file != null) {
        icon = IconUtil.getIcon(file, 2, project)
        val parent = file.parent
        if (parent != null) {
          var path = parent.path
          val projectPath = project.basePath
          if (projectPath != null && path.startsWith(projectPath)) {
            // For example, with base "/p" and parent "/p/sql", the folder is shown as ".../sql/".
            path = "..." + path.substring(projectPath.length)
          }
          val presentablePath = FileUtil.toSystemDependentName("$path/")
          append(presentablePath, SimpleTextAttributes.GRAY_ATTRIBUTES)
        }
        append(file.name, SimpleTextAttributes.REGULAR_ATTRIBUTES)
      }
      else {
        icon = UnknownFileType.INSTANCE.icon
        append(value, SimpleTextAttributes.ERROR_ATTRIBUTES)
      }
    }

    /**
     * When the text is wider than the cell, the text is shifted left by the overflow so that the
     * file name at the end stays visible. A gradient then fades the clipped left edge over a width
     * equal to the row height. For example, a cell 200 wide with text needing 260 paints the text
     * 60 pixels to the left.
     */
    override fun doPaintText(g_: Graphics2D, textStart: Int, focusAroundIcon: Boolean): Int {
      val ps = preferredSize
      val s = size
      val offset = s.width - ps.width
      if (offset < 0) {
        val rs = size
        val g = g_.create() as Graphics2D
        try {
          g.clipRect(textStart, 0, rs.width - textStart, rs.height)
          val res = super.doPaintText(g, textStart + offset, focusAroundIcon)
          g.paint = GradientPaint(textStart + 0f, 0f, background, textStart + rs.height + 0f, 0f, ColorUtil.toAlpha(background, 0))
          g.fillRect(textStart, 0, rs.height, rs.height)
          return res
        }
        finally {
          g.dispose()
        }
      }
      return super.doPaintText(g_, textStart, focusAroundIcon)
    }
  }

  /**
   * Renders a target as the data source name (or a missing marker), " / ", the namespace path,
   * and, when the dialect has a search-path kind the path does not already reach, the namespace
   * currently selected beneath it.
   */
  inner class TargetRenderer : ColoredListCellRenderer<TargetItem>() {
    override fun customizeCellRenderer(list: JList<out TargetItem>, value: TargetItem?, index: Int, selected: Boolean, hasFocus: Boolean) {
      val ds = value?.ds
      icon = ds?.icon ?: Dbms.UNKNOWN.icon
      if (ds != null) append(ds.name, SimpleTextAttributes.REGULAR_ATTRIBUTES)
      else append(DatabaseBundle.message("DatabaseScriptRunConfigurationSettingsEditor.Targets.missing"), SimpleTextAttributes.ERROR_ATTRIBUTES)
      append(" / ", SimpleTextAttributes.GRAYED_ATTRIBUTES)
      val spKind = ds?.let(DbImplUtil::getDatabaseDialect)?.searchPathObjectKind
      val dbDs = DbPsiFacade.getInstance(project).findDataSource(value?.dsId)
      val path = value?.path
      if (path != null) {
        append(path.displayName, SimpleTextAttributes.REGULAR_ATTRIBUTES)
        // The check uses the path's reduction with KindLevelReached against the search-path kind.
        if (spKind != null && !path.reduce(false, KindLevelReached(spKind))!!) {
          appendCurrentNamespace(dbDs?.let { DbSqlUtil.findElement(it, path) }?.delegate as? BasicNamespaceOwner, spKind)
        }
      } else if (spKind != null) {
        appendCurrentNamespace((ds?.model as? BasicModel)?.root as? BasicNamespaceOwner, spKind)
      }
    }

    /**
     * Recursively appends the chain of current namespaces below parent, stopping at the
     * search-path kind or when a namespace owns no further namespaces. If no current namespace is
     * found, an error marker is shown instead.
     */
    private fun appendCurrentNamespace(parent: BasicNamespaceOwner?, spKind: ObjectKind) {
      val cur = parent?.namespaces?.find(CurrentNamespaceFilter) as BasicMateNamespace?
      if (parent != null && parent !is BasicRoot) append(".", SimpleTextAttributes.GRAYED_ITALIC_ATTRIBUTES)
      if (cur == null) {
        append(DatabaseBundle.message("DatabaseScriptRunConfigurationSettingsEditor.unknown.target"), SimpleTextAttributes.ERROR_ATTRIBUTES)
      }
      else {
        append(cur.name, SimpleTextAttributes.GRAYED_ITALIC_ATTRIBUTES)
        if (cur.kind != spKind && cur is BasicNamespaceOwner) appendCurrentNamespace(cur, spKind)
      }
    }
  }

  /**
   * Collects the problems of one file in one language into a fresh map of problem type to an
   * example text and a count.
   */
  private fun analyse(project: Project, file: VirtualFile, language: Language): Map<ProblemType, Pair<String, Ref<Int>>> {
    val res = HashMap<ProblemType, Pair<String, Ref<Int>>>()
    analyse(project, file, language, ProblemCounter(res))
    return res
  }

  /**
   * Parses the file as a script model and reports each database or schema switch, external
   * statement and syntax error it finds to the consumer. The example text is supplied lazily.
   */
  private fun analyse(project: Project, file: VirtualFile, language: Language, consumer: (ProblemType, () -> String) -> Unit) {
    val forced = LanguageUtil.getLanguageForPsi(project, file) as? SqlLanguageDialect
    // If the file's own SQL dialect has the same database kind as the target language, the file's
    // dialect is used for parsing; otherwise the target language is used.
    val parserLanguage = if (language is SqlLanguageDialect && forced?.dbms == language.dbms) forced else language
    val model = SqlPsiFacade.getInstance(project).createScriptModel(file, parserLanguage)
    try {
      for (element in model.everything()) {
        when {
          element is SqlUseDatabaseStatement -> {
            val kind = element.useReferences.firstOrNull()?.referenceElementType?.targetKind
            // A USE statement whose first reference targets a database counts as a database
            // switch; anything else, including a statement with no reference, counts as a schema
            // switch.
            consumer(if (kind == ObjectKind.DATABASE) ProblemType.SWITCH_DATABASE else ProblemType.SWITCH_SCHEMA,
                     SwitchStatementText(element))
          }
          element is IsExternal || element.elementType is IsExternal -> consumer(ProblemType.EXTERNAL_STATEMENT, ExternalStatementText(element))
          element is PsiErrorElement -> consumer(ProblemType.SYNTAX_ERRORS, SyntaxErrorText(element))
        }
      }
    }
    finally {
      // The script model is disposed even when iteration throws or is cancelled.
      Disposer.dispose(model)
    }
  }
}
