/*
 * Shows sampling profiler data in three tabs (a flame graph, a call tree and a methods list) and
 * lets the user switch between the profiler data's trees with a combo box. Each tree gets an
 * EventState. It builds its call tree model once on a pooled thread and then fills the tabs on the
 * event thread. EventStatesSynchronizer holds the selected state, which every combo box reads and
 * writes. Switching state takes the old state's components out of the tabs and puts in the new
 * state's. createSubComponent nests a new instance under this one, and only such nested instances
 * can offer a folded-recursion view.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.ex.AnActionListener
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.util.Disposer
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.CallTreeBuildingData
import com.intellij.profiler.api.DiffProfilerData
import com.intellij.profiler.api.LazyCallTreeModelProviderImpl
import com.intellij.profiler.api.SamplingProfilerData
import com.intellij.profiler.api.SingleCallTreeProfilerData
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.FoldedRecursionModel
import com.intellij.profiler.model.foldRecursionForNode
import com.intellij.profiler.model.NoThreadInfoInProfilerData
import com.intellij.profiler.model.RichCallTreeModel
import com.intellij.profiler.model.ThreadInfo
import com.intellij.profiler.model.noThreadInfoInThreadList
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.statistics.FusAwareCommonProfilerActionsListener
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor
import com.intellij.profiler.ui.callusage.CallTreeComponent
import com.intellij.profiler.ui.callusage.FlameGraphComponent
import com.intellij.profiler.ui.diff.CompareSnapshotsActionGroup
import com.intellij.profiler.ui.flamegraph.FlameGraphPanel
import com.intellij.profiler.ui.threadview.ThreadList
import com.intellij.profiler.ui.threadview.UIVisibleThreadInfo
import com.intellij.profiler.ui.threadview.createSyncedThreadLists
import com.intellij.profiler.ui.threadview.wrap
import com.intellij.ui.CollectionComboBoxModel
import com.intellij.ui.ColoredListCellRenderer
import com.intellij.ui.JBSplitter
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBPanelWithEmptyText
import com.intellij.ui.tabs.TabInfo
import com.intellij.ui.tabs.TabsListener
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.components.BorderLayoutPanel
import com.intellij.util.ui.tree.TreeUtil
import java.awt.BorderLayout
import java.awt.CardLayout
import java.awt.event.ActionListener
import java.util.EnumMap
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel

class MainCallTreeDataComponent(
  override val project: Project,
  internal val profilerData: SamplingProfilerData,
  parent: Disposable,
  rootTabsManager: ProfilerTabsManager? = null,
  private val collapseRecursionByDefault: Boolean = false) : BorderLayoutPanel(), Disposable, ProfilerTabsManager, DataProvider {

  val isDiff = profilerData is DiffProfilerData

  /**
   * True when this instance was created by createSubComponent, which passes the creating component
   * as parent.
   */
  override val isSubComponent = parent is MainCallTreeDataComponent

  /**
   * With no trees, a single EMPTY placeholder is used, so first() below cannot throw and the tabs
   * still get a state.
   */
  private val allTrees = profilerData.trees.ifEmpty { listOf(CallTreeBuildingData.EMPTY) }
  private val initialTree = allTrees.first()

  override val callStackElementRenderer: BaseCallStackElementRenderer
    get() = currentTree.renderer

  override val metric: ValueMetric
    get() = currentTree.metric

  override val richCallModel: Map<ThreadInfo, RichCallTreeModel<BaseCallStackElement>>
    get() = currentState.getRichCallModel()

  /**
   * Reads rootTabsManager at call time. For a root instance that property falls back to this, so
   * the result is false. A component made by createSubComponent gets its creator as
   * rootTabsManager, so the result is true.
   */
  private fun subTreeComponent() = rootTabsManager != this

  private var currentTree = initialTree
  private val allStates = allTrees.map { tree ->
    EventState(tree)
  }
  /**
   * Selecting here starts the asynchronous build for the first tree. The tab fields declared
   * further down are touched only inside invokeLater blocks, so they run later on the event
   * thread.
   */
  private val initialState = allStates.first { it.tree === initialTree }.apply { select() }
  /**
   * Always the state that the combo boxes last selected, not a separate copy.
   */
  private val currentState
    get() = statesSynchronizer.sharedState

  /**
   * The event combo box is shown only when there can be several trees. A single-tree source, a
   * diff wrapping a single-tree source, or the EMPTY placeholder all give false.
   */
  private val controllerRequired = profilerData !is SingleCallTreeProfilerData &&
                                   (profilerData !is DiffProfilerData || profilerData.delegate !is SingleCallTreeProfilerData) &&
                                   initialTree != CallTreeBuildingData.EMPTY

  /**
   * Must be initialised before the tab holders below, because withToolbar reads it through its
   * default argument when they are built.
   */
  private val statesSynchronizer = EventStatesSynchronizer(allStates, initialState)

  private val flameGraphTab = TabHolder(withToolbar(TabInfo(JBPanelWithEmptyText(BorderLayout()))),
                                        CommonProfilerTabNameWithId.getFlameGraph(isSubComponent))
  private val callTreeTab = TabHolder(withToolbar(TabInfo(JBPanelWithEmptyText(BorderLayout()))),
                                      CommonProfilerTabNameWithId.getCallTree(isSubComponent))
  private val methodsListTab = TabHolder(withToolbar(TabInfo(JBPanelWithEmptyText(BorderLayout()))),
                                         CommonProfilerTabNameWithId.getMethodList(isSubComponent))

  /**
   * The three fixed tabs whose empty text and content EventState rewrites on each build or switch.
   */
  private val mainTabs = listOf(flameGraphTab.tab, callTreeTab.tab, methodsListTab.tab)

  /**
   * Maps each tab to its identifier for usage logging. addTab(TabHolder) adds entries, and tabs
   * missing from the map are not logged when selected.
   */
  private val tabsWithIdentifier = mutableMapOf(
    flameGraphTab.tab to flameGraphTab.data,
    callTreeTab.tab to callTreeTab.data,
    methodsListTab.tab to methodsListTab.data,
  )

  /**
   * Updated by the selection listener below and passed along when a thread selection is logged.
   */
  internal var currentTabInfo: ProfilerTabComponentNameWithId = flameGraphTab.data
    private set

  /**
   * Used for extra tabs opened through addTab. The caller passes a synchronizer holding only the
   * current state, so that combo box is disabled and just names the current event.
   */
  private fun withControllerIfNeeded(tabInfo: TabInfo, statesSynchronizer: EventStatesSynchronizer = this.statesSynchronizer): TabInfo {
    if (controllerRequired) return tabInfo.setSideComponent(statesSynchronizer.createCombobox())
    return tabInfo
  }

  /**
   * The toolbar holds the event combo box when controllerRequired, and the compare-snapshots
   * action group only on a root, non-diff component. If neither applies, the tab is returned
   * unchanged.
   */
  private fun withToolbar(tabInfo: TabInfo, statesSynchronizer: EventStatesSynchronizer = this.statesSynchronizer): TabInfo {
    val diffButtonRequired = !isSubComponent && !isDiff
    if (!controllerRequired && !diffButtonRequired) {
      return tabInfo
    }
    val toolbarComponent = BorderLayoutPanel().apply {
      val controllerPanel = BorderLayoutPanel().also { panel ->
        if (controllerRequired) {
          panel.addToRight(statesSynchronizer.createCombobox())
        }
        if (diffButtonRequired) {
          val diffButtonActionGroup = DefaultActionGroup()
          diffButtonActionGroup.add(CompareSnapshotsActionGroup(project, this@MainCallTreeDataComponent))
          // The toolbar's target is this component, so the actions in the group can reach it
          // through getData.
          val actionToolbar = ActionManager.getInstance().createActionToolbar("ProfilerCallTreeBasedComponent",
                                                                              diffButtonActionGroup, true)
          actionToolbar.targetComponent = this@MainCallTreeDataComponent
          panel.addToLeft(actionToolbar.component)
        }
      }
      addToRight(controllerPanel)
    }
    return tabInfo.setSideComponent(toolbarComponent)
  }

  private val tabsPanel = JBRunnerClosableTabs(project, parent).apply {
    addListener(object : TabsListener {
      // Starts at -1 and is set on every selection change. The first change, where oldSelection is
      // null, only records the time and logs nothing.
      var currentTabOpenedTimeMs: Long = -1L

      override fun selectionChanged(oldSelection: TabInfo?, newSelection: TabInfo?) {
        // Logs how long the previous tab stayed open, e.g. a switch 4000 ms after the last one
        // logs 4000. Tabs without an identifier reset the timer without logging.
        if (oldSelection != null && newSelection != null) {
          tabsWithIdentifier[newSelection]?.let { currentTabId ->
            currentTabInfo = currentTabId
            ProfilerUsageTriggerCollector.logTabOpened(this@MainCallTreeDataComponent.project, currentTabId,
                                                       System.currentTimeMillis() - currentTabOpenedTimeMs)
          }
        }
        currentTabOpenedTimeMs = System.currentTimeMillis()
      }
    })
  }

  /**
   * Null means this is the root, so tabs are managed here.
   */
  override val rootTabsManager: ProfilerTabsManager = rootTabsManager ?: this

  /**
   * Guards the one-time registration of the splitter proportion listener, which setMainTabsUI may
   * reach many times across states.
   */
  private var proportionsSynchronizingListenerAdded = false

  init {
    tabsPanel.addTab(flameGraphTab.tab)
    tabsPanel.addTab(callTreeTab.tab)
    tabsPanel.addTab(methodsListTab.tab)
    add(tabsPanel)
    // Nested components open on the call tree tab instead of the flame graph.
    if (subTreeComponent()) {
      tabsPanel.select(callTreeTab.tab, true)
    }
    // Disposing parent disposes this. The message bus connection also follows parent, so the
    // action listener is dropped with it.
    Disposer.register(parent, this)
    ApplicationManager.getApplication().messageBus.connect(parent)
      .subscribe(AnActionListener.TOPIC, FusAwareCommonProfilerActionsListener(this))
  }

  /**
   * The new tree copies name, renderer and metric from the current tree, but builds its model
   * lazily from dataBuilder. Passing this as parent and as root tabs manager makes the new
   * instance a sub-component and a sub-tree component.
   */
  override fun createSubComponent(collapseRecursionByDefault: Boolean,
                                  dataBuilder: () -> Map<ThreadInfo, RichCallTreeModel<BaseCallStackElement>>): ProfilerTabsManager {
    val tree = CallTreeBuildingData(
      readableStateName = currentTree.readableStateName,
      renderer = currentTree.renderer,
      metric = currentTree.metric,
      callTreeModelProvider = LazyCallTreeModelProviderImpl(dataBuilder)
    )
    return MainCallTreeDataComponent(
      project = project,
      profilerData = profilerData.createSubTreeProfilerData(tree),
      parent = this,
      rootTabsManager = this,
      collapseRecursionByDefault = collapseRecursionByDefault
    )
  }

  /**
   * With openTree, the tab gets a controller tied to a synchronizer holding only the current
   * state. Closable tabs delegate selection to addClosableTab; other tabs are selected here if
   * asked.
   */
  override fun addTab(tab: TabInfo, isClosable: Boolean, select: Boolean, openTree: Boolean) {
    var tabProbablyWithController = tab
    if (openTree) {
      tabProbablyWithController = withControllerIfNeeded(tab,
                                                         EventStatesSynchronizer(listOf(currentState), currentState))
    }
    if (isClosable) {
      tabsPanel.addClosableTab(tabProbablyWithController, select)
    }
    else {
      tabsPanel.addTab(tabProbablyWithController)
      if (select) {
        tabsPanel.select(tabProbablyWithController, true)
      }
    }
  }

  /**
   * Registering the identifier first lets the selection listener log this tab when addTab selects
   * it.
   */
  override fun addTab(tabHolder: TabHolder, isClosable: Boolean, select: Boolean, openTree: Boolean) {
    tabsWithIdentifier[tabHolder.tab] = tabHolder.data
    addTab(tabHolder.tab, isClosable, select, openTree)
  }

  /**
   * One per tree. It owns the folded and unfolded flame graph and call tree views, the methods
   * list, the build state and the model maps that the outer properties read through currentState.
   */
  private inner class EventState(val tree: CallTreeBuildingData) {

    private val metric = tree.metric

    /**
     * Filled once by the background build. It maps each thread to its full model, while
     * foldedRichModel holds the recursion-folded variant.
     */
    private var baseRichModel: Map<ThreadInfo, RichCallTreeModel<BaseCallStackElement>> = emptyMap()
    private var foldedRichModel: Map<ThreadInfo, FoldedRecursionModel<BaseCallStackElement>> = emptyMap()

    /**
     * Both folding variants are created up front and kept as cards, so toggling the check box only
     * flips which card is visible.
     */
    private val flameGraphMap = EnumMap<FoldingState, FlameGraphComponent>(FoldingState::class.java).apply {
      put(FoldingState.FOLDED, FlameGraphComponent(project, this@MainCallTreeDataComponent, metric))
      put(FoldingState.UNFOLDED, FlameGraphComponent(project, this@MainCallTreeDataComponent, metric))
    }
    private val callTreeMap = EnumMap<FoldingState, CallTreeComponent>(FoldingState::class.java).apply {
      put(FoldingState.FOLDED, CallTreeComponent(this@MainCallTreeDataComponent))
      put(FoldingState.UNFOLDED, CallTreeComponent(this@MainCallTreeDataComponent))
    }
    private val methodsListComp = MainMethodsListComponent(this@MainCallTreeDataComponent, metric)

    fun getFlameGraphPanel(): FlameGraphPanel<CallTreeNode<BaseCallStackElement>> = flameGraphMap.getValue(foldingState).flameGraphPanel
    val calleesList = methodsListComp.calleesList
    fun getCallTree(): Tree = callTreeMap.getValue(foldingState).treeTable.tree

    /**
     * Returns the map that matches the current check box state, so callers such as richCallModel
     * and the methods list follow the folding choice.
     */
    fun getRichCallModel(): Map<ThreadInfo, RichCallTreeModel<BaseCallStackElement>> = if (foldingState == FoldingState.FOLDED) {
      foldedRichModel.mapValues { it.value.model }
    } else {
      baseRichModel
    }

    /**
     * One check box above the flame graph and one above the call tree. The listener keeps both
     * showing the same value.
     */
    private val checkBoxes = listOf(JBCheckBox(), JBCheckBox())
    private var foldingState = FoldingState.UNFOLDED
    /**
     * Remembers the user's last folding choice, starting from collapseRecursionByDefault, so it is
     * applied again when another thread is selected.
     */
    private var lastManualUpdatedState = collapseRecursionByDefault
    private val flameGraphWrapper = createWrapper(checkBoxes[0], flameGraphMap)
    private val callTreeWrapper = createWrapper(checkBoxes[1], callTreeMap)
    /**
     * Cancelled when the outer component is disposed, via the registration in init.
     */
    private val asyncModelProgressIndicator = EmptyProgressIndicator()
    /**
     * A click records the choice, mirrors it to the other check box and switches both card panels
     * to the chosen variant.
     */
    private val myCheckBoxListener = ActionListener { event ->
      val selected = (event.source as JBCheckBox).isSelected
      lastManualUpdatedState = selected
      checkBoxes.forEach { it.isSelected = selected }
      foldingState = if (selected) FoldingState.FOLDED else FoldingState.UNFOLDED
      updateUIWhenCheckBoxChanged(foldingState)
    }

    init {
      Disposer.register(this@MainCallTreeDataComponent, Disposable { asyncModelProgressIndicator.cancel() })
      for (checkBox in checkBoxes) {
        checkBox.isSelected = lastManualUpdatedState
        checkBox.addActionListener(myCheckBoxListener)
      }
    }

    private var eventLastOpenedTimestamp = System.currentTimeMillis()

    /**
     * Moves NOT_STARTED to IN_PROGRESS, then to FINISHED_NORMALLY or FINISHED_WITH_ERROR. select()
     * uses it to decide whether to build, wait or show results.
     */
    private var dataBuildingState = DataBuildingState.NOT_STARTED

    private val eventNameForLogs = "event '${tree.readableStateName}'"

    private val callTreeName = if (isDiff) profilerMessage("ui.diff.call.tree.build.name") else profilerMessage(
      "ui.call.tree.build.name")

    private val loadingMsg = profilerMessage("ui.build.call.tree.model", callTreeName)
    private val errorMsg = profilerMessage("ui.cant.build.call.tree.model", callTreeName)

    /**
     * Three synced lists, one per main tab, built on first use from the thread keys of the model.
     * Picking a thread in one list reaches onThreadSelected.
     */
    private val syncedThreadPanels: List<ThreadList> by lazy {
      createSyncedThreadLists(3, getRichCallModel().keys) { thread -> onThreadSelected(thread) }
    }


    /**
     * Called with the previous state on a combo box switch. It logs how long that state was open
     * (when the tree has an id), takes its components out of the tabs, then starts the build or
     * shows the progress, result or error UI for this state.
     */
    fun select(oldState: EventState? = null) {
      val now = System.currentTimeMillis()
      if (oldState != null && tree.id != null) {
        ProfilerUsageTriggerCollector.logEventOpened(project, tree.id, now - oldState.eventLastOpenedTimestamp)
      }
      eventLastOpenedTimestamp = now
      oldState?.resetComponents()
      when (dataBuildingState) {
        DataBuildingState.NOT_STARTED -> {
          setDataAsyncOnce { indicator -> tree.callTreeModelProvider.buildCallTreeModel(indicator) }
        }
        DataBuildingState.IN_PROGRESS -> {
          setProgressUI()
        }
        DataBuildingState.FINISHED_NORMALLY -> {
          setMainTabsUI()
        }
        DataBuildingState.FINISHED_WITH_ERROR -> {
          setErrorUI()
        }
      }
      currentTree = tree
    }

    /**
     * Runs at most once per state, which require enforces. The model is built off the event
     * thread. Tabs are filled later only if this state is still current, since another event may
     * have been selected meanwhile.
     */
    private fun setDataAsyncOnce(dataProducer: (indicator: ProgressIndicator) -> Map<ThreadInfo, RichCallTreeModel<BaseCallStackElement>>) {
      require(dataBuildingState == DataBuildingState.NOT_STARTED)
      this.dataBuildingState = DataBuildingState.IN_PROGRESS
      val indicator = asyncModelProgressIndicator
      ApplicationManager.getApplication().executeOnPooledThread(Runnable {
        setProgressUI()
        try {
          val model = dataProducer(indicator)
          baseRichModel = model
          // For each thread, recursion is folded starting at the first child of the root. Threads
          // whose root has no children get no folded entry, so they later show no folding check
          // box.
          foldedRichModel = model.mapNotNull { (thread, richModel) ->
            richModel.callTree.children.firstOrNull()?.let { richModel.foldRecursionForNode(it) }?.let { thread to it }
          }.toMap()
          dataBuildingState = DataBuildingState.FINISHED_NORMALLY
          ApplicationManager.getApplication().invokeLater {
            if (currentState === this) {
              setMainTabsUI()
            }
          }
        }
        catch (e: Exception) {
          // Any exception from the producer, cancellation included, ends in the error state with
          // the error text in all three tabs.
          LOG.warn("Cannot build call tree model for $eventNameForLogs", e)
          dataBuildingState = DataBuildingState.FINISHED_WITH_ERROR
          setErrorUI()
        }
      })
    }

    private fun setProgressUI() {
      ApplicationManager.getApplication().invokeLater {
        for (tabInfo in mainTabs) {
          (tabInfo.component as JBPanelWithEmptyText).emptyText.setText(loadingMsg)
        }
      }
    }

    private fun setErrorUI() {
      ApplicationManager.getApplication().invokeLater {
        for (tabInfo in mainTabs) {
          (tabInfo.component as JBPanelWithEmptyText).emptyText.setText(errorMsg)
        }
      }
    }

    /**
     * The card names are FoldingState names, e.g. "FOLDED", which showContent uses to pick the
     * card.
     */
    private fun createWrapper(checkBox: JBCheckBox, components: Map<FoldingState, JComponent>) =
      BorderLayoutPanel().apply {
        addToTop(checkBox)
        val wrapper = JPanel(CardLayout()).apply {
          components.forEach { (key, component) -> add(key.toString(), component) }
        }
        addToCenter(wrapper)
      }

    /**
     * Finds the CardLayout panel that createWrapper put in the center. Other components, such as
     * the check box, are skipped by the filter.
     */
    private fun showContent(wrapper: BorderLayoutPanel, foldingState: FoldingState) {
      val content = wrapper.components.filterIsInstance<JPanel>().firstOrNull { it.layout is CardLayout }!!
      (content.layout as CardLayout).show(content, foldingState.toString())
    }

    /**
     * Keeps keyboard focus going to the visible variant when a tab is selected.
     */
    private fun updateUIWhenCheckBoxChanged(newFoldingState: FoldingState) {
      showContent(flameGraphWrapper, newFoldingState)
      showContent(callTreeWrapper, newFoldingState)
      flameGraphTab.tab.preferredFocusableComponent = flameGraphMap.getValue(newFoldingState).flameGraphPanel
      callTreeTab.tab.preferredFocusableComponent = callTreeMap.getValue(newFoldingState).treeTable
      methodsListTab.tab.preferredFocusableComponent = methodsListComp
    }

    /**
     * Diff data shows no thread list, so the component goes in unwrapped.
     */
    private fun wrapIfNeeded(threadList: ThreadList, component: JComponent) =
      if (isDiff) component else threadList.wrap(component)

    /**
     * Three outcomes: no data gives an empty-text message; data without thread info shows the
     * views directly for the placeholder thread; otherwise each view is wrapped with its thread
     * list and the first listed thread is selected. setComponent adds each component to a tab at
     * most once until resetComponents runs.
     */
    private fun setMainTabsUI() {
      val foldedRichCallModel = baseRichModel
      if (foldedRichCallModel.isEmpty()) {
        for (mainTabInfo in mainTabs) {
          (mainTabInfo.component as JBPanelWithEmptyText).emptyText.setText(
            profilerMessage("ui.no.sampling.data"))
        }
      }
      else if (getRichCallModel().keys.noThreadInfoInThreadList()) {
        setComponent(flameGraphTab.tab, flameGraphWrapper)
        setComponent(callTreeTab.tab, callTreeWrapper)
        setComponent(methodsListTab.tab, methodsListComp)
        // Passing true as the default-call flag keeps this automatic selection out of the usage
        // log.
        onThreadSelected(NoThreadInfoInProfilerData, true)
      }
      else {
        syncedThreadPanels.also { syncedThreadPanels ->
          setComponent(flameGraphTab.tab,
                       wrapIfNeeded(syncedThreadPanels[0], flameGraphWrapper))
          setComponent(callTreeTab.tab,
                       wrapIfNeeded(syncedThreadPanels[1], callTreeWrapper))
          setComponent(methodsListTab.tab,
                       wrapIfNeeded(syncedThreadPanels[2], methodsListComp))

          if (!proportionsSynchronizingListenerAdded) {
            proportionsSynchronizingListenerAdded = true
            // keeps the thread list splitters of the main tabs at the same proportion
            tabsPanel.addListener(object : TabsListener {
              override fun selectionChanged(oldSelection: TabInfo?, newSelection: TabInfo?) {
                // Only acts when both tabs hold a splitter, i.e. thread-list wrapped content.
                // Otherwise it returns.
                val oldSplitter = oldSelection?.component?.components?.filterIsInstance<JBSplitter>()?.firstOrNull() ?: return
                val newSplitter = newSelection?.component?.components?.filterIsInstance<JBSplitter>()?.firstOrNull() ?: return
                newSplitter.proportion = oldSplitter.proportion
              }
            })
          }

          // This branch runs only for a non-empty model with thread info, so the first list has at
          // least one element to start with.
          onThreadSelected((syncedThreadPanels[0].list.model.getElementAt(0) as UIVisibleThreadInfo).threadInfo, true)
        }
      }

      // Components were added to already-visible panels, so layout and painting are forced here.
      for (tabInfo in mainTabs) {
        tabInfo.revalidate()
      }
      tabsPanel.updateUI()
      this@MainCallTreeDataComponent.revalidate()
      this@MainCallTreeDataComponent.repaint()
    }

    /**
     * Fills the unfolded views and, when a folded model exists in a sub-tree component, the folded
     * ones with a check box labelled by the recursion count. foldingState must be set before the
     * methods list reads getRichCallModel, or it would show the wrong variant.
     */
    private fun onThreadSelected(thread: ThreadInfo, defaultCall: Boolean = false) {
      if (!defaultCall) {
        logThreadSelected(thread)
      }
      val foldedModel = foldedRichModel[thread]
      // the folded variant is offered only in sub-tree components
      val twoVariants = subTreeComponent() && foldedModel != null
      if (twoVariants) {
        val recursionCount = foldedModel!!.recursionCount
        updateFlameGraphAndCallTree(FoldingState.FOLDED, foldedModel.model)
        checkBoxes.forEach { it.text = collapseRecursionCallsActionText(recursionCount) }
      }
      checkBoxes.forEach { it.isVisible = twoVariants }
      updateFlameGraphAndCallTree(FoldingState.UNFOLDED, baseRichModel[thread])
      // Folded only if the user last chose folding and this thread offers it. A thread without a
      // folded model always falls back to unfolded.
      foldingState = if (lastManualUpdatedState && twoVariants) FoldingState.FOLDED else FoldingState.UNFOLDED
      updateUIWhenCheckBoxChanged(foldingState)
      methodsListComp.model = getRichCallModel()[thread]
    }

    private fun logThreadSelected(thread: ThreadInfo) {
      ProfilerUsageTriggerCollector.logSnapshotInteraction(project, getSelectThreadActionDescriptor(thread), currentTabInfo)
    }

    private fun updateFlameGraphAndCallTree(state: FoldingState, model: RichCallTreeModel<BaseCallStackElement>?) {
      flameGraphMap.getValue(state).model = model?.callTree
      callTreeMap.getValue(state).model = model
    }

    /**
     * Takes this state's components out of their tabs and forgets them, so the next setMainTabsUI
     * for this state adds them again.
     */
    private fun resetComponents() {
      tabComponents.forEach { (tabInfo, component) ->
        tabInfo.component.run {
          remove(component)
          revalidate()
          repaint()
        }
      }
      tabComponents.clear()
    }

    private val tabComponents = LinkedHashMap<TabInfo, JComponent>()

    /**
     * computeIfAbsent keeps a second call for the same tab from adding a duplicate component.
     */
    fun setComponent(tabInfo: TabInfo, component: JComponent) {
      tabComponents.computeIfAbsent(tabInfo) { tab ->
        tab.component.add(component)
        component
      }
    }

  }

  /**
   * Exposes this component as the tabs manager to actions whose target is this component, such as
   * the compare-snapshots toolbar.
   */
  override fun getData(dataId: String): Any? {
    if (ProfilerTabsManager.KEY.`is`(dataId)) {
      return this
    }
    return null
  }

  /**
   * Switches to the methods list tab and focuses the element in the current state's callees list.
   */
  fun createFocusInMethodsListAction(elementSupplier: (AnActionEvent) -> BaseCallStackElement?): FocusInActionBase<BaseCallStackElement> =
    object : FocusInActionBase<BaseCallStackElement>(elementSupplier, CommonProfilerTabNameWithId.METHOD_LIST) {
      override fun doFocus(element: BaseCallStackElement) {
        tabsPanel.select(methodsListTab.tab, true)
        currentState.calleesList.focusOn(element)
      }
    }

  fun createFocusInCallTreeAction(elementSupplier: (AnActionEvent) -> CallTreeNode<BaseCallStackElement>?): FocusInActionBase<CallTreeNode<BaseCallStackElement>> =
    object : FocusInActionBase<CallTreeNode<BaseCallStackElement>>(elementSupplier, CommonProfilerTabNameWithId.CALL_TREE) {
      override fun doFocus(element: CallTreeNode<BaseCallStackElement>) {
        tabsPanel.select(callTreeTab.tab, true)
        val callTree = currentState.getCallTree()
        // Searches the visible call tree for the node. When it is absent, first throws, and
        // actionPerformed turns that into a warning balloon.
        val path = TreeUtil.treePathTraverser(callTree).first { TreeUtil.getUserObject(it.lastPathComponent) == element }
        TreeUtil.selectPath(callTree, path)
      }
    }

  fun createFocusInFlameChartAction(elementSupplier: (AnActionEvent) -> CallTreeNode<BaseCallStackElement>?): FocusInActionBase<CallTreeNode<BaseCallStackElement>> =
    object : FocusInActionBase<CallTreeNode<BaseCallStackElement>>(elementSupplier, CommonProfilerTabNameWithId.FLAME_GRAPH) {
      override fun doFocus(element: CallTreeNode<BaseCallStackElement>) {
        tabsPanel.select(flameGraphTab.tab, true)
        // Selects the node by its bounds in the flame graph of the current folding variant.
        currentState.getFlameGraphPanel().let { it.selectNode(it.getNodeBounds(element)) }
      }
    }

  /**
   * Shared flow for focus actions: log a usage event for the known tabs, resolve the element from
   * the event, then focus it. Any failure while focusing is reported as a warning balloon instead
   * of being thrown.
   */
  abstract class FocusInActionBase<FocusElement>(
    private val elementSupplier: (AnActionEvent) -> FocusElement?, private val componentNameWithId: ProfilerTabComponentNameWithId) : AnAction(
    profilerMessage("ui.focus.action", componentNameWithId.title)) {

    override fun actionPerformed(e: AnActionEvent) {
      val snapshotActionFusDescriptor: SnapshotActionFusDescriptor? = when (componentNameWithId) {
        CommonProfilerTabNameWithId.FLAME_GRAPH -> SnapshotActionFusDescriptor.PROFILER_FOCUS_IN_FG
        CommonProfilerTabNameWithId.CALL_TREE -> SnapshotActionFusDescriptor.PROFILER_FOCUS_IN_CT
        CommonProfilerTabNameWithId.METHOD_LIST -> SnapshotActionFusDescriptor.PROFILER_FOCUS_IN_ML
        else -> null
      }
      if (snapshotActionFusDescriptor != null) {
        ProfilerUsageTriggerCollector.logSnapshotInteraction(snapshotActionFusDescriptor, e)
      }

      // A missing element skips focusing; the usage event above is still logged.
      val element = elementSupplier(e) ?: return
      try {
        doFocus(element)
      }
      catch (ex: Exception) {
        e.project?.let {
          ProfilerToolWindowManager.getInstance(it).showWarningBalloon(profilerMessage("ui.focus.error", componentNameWithId.title))
        }
      }
    }

    abstract fun doFocus(element: FocusElement)

    override fun update(e: AnActionEvent) {
      val presentation = e.presentation
      // The action is shown and enabled only when the supplier finds an element for this event.
      presentation.isEnabledAndVisible = elementSupplier(e) != null
    }
  }

  override fun dispose() {
    // Detaches this panel from its Swing container, if it has one, when disposed.
    parent?.remove(this)
  }

  /**
   * Shared selection for a group of combo boxes. Each box reads its selected item from
   * sharedState, so all boxes made by one synchronizer show the same event.
   */
  private class EventStatesSynchronizer(
    val states: List<EventState>,
    initialState: EventState) {

    var sharedState = initialState

    private inner class SelectCallTreeComboBox : ComboBox<EventState>() {
      init {
        model = CollectionComboBoxModel(states)
        renderer = MyRenderer()
        // With a single state there is nothing to switch, so the box is shown disabled.
        isEnabled = states.size > 1
        putClientProperty("JComponent.compactHeight", true)
      }

      /**
       * Swing calls this on user selection; the override forwards the choice so the state switch
       * happens here.
       */
      override fun setSelectedItem(anObject: Any?) {
        super.setSelectedItem(anObject)
        itemSelected(anObject as EventState)
      }

      private fun itemSelected(item: EventState) {
        // Re-selecting the current state does nothing, so no timing is logged and no components
        // are reset.
        if (item == sharedState) {
          return
        }
        val oldState = sharedState
        // sharedState is updated before select runs, so the check in setDataAsyncOnce sees the new
        // state as current.
        sharedState = item
        item.select(oldState)
      }

      override fun getSelectedItem() = sharedState
    }

    /**
     * Each call creates a new box bound to the same sharedState, which lets every tab's toolbar
     * carry its own controller.
     */
    fun createCombobox(): JComponent {
      val comboBox = SelectCallTreeComboBox()
      val label = JLabel(profilerMessage("ui.select.event.combobox.label")).apply {
        font = comboBox.font
        labelFor = comboBox
      }
      val result = BorderLayoutPanel().apply {
        addToCenter(label)
        addToRight(comboBox)
      }
      return BorderLayoutPanel().apply { addToRight(result) }
    }

  }


  /**
   * Shows each state by its tree's readable name.
   */
  private class MyRenderer : ColoredListCellRenderer<EventState>() {
    override fun customizeCellRenderer(list: JList<out EventState>,
                                       value: EventState,
                                       index: Int,
                                       selected: Boolean,
                                       hasFocus: Boolean) {
      append(value.tree.readableStateName)
    }
  }


  private enum class DataBuildingState {
    NOT_STARTED, IN_PROGRESS, FINISHED_NORMALLY, FINISHED_WITH_ERROR
  }

  private enum class FoldingState {
    FOLDED, UNFOLDED
  }

  companion object {
    private val LOG = logger<MainCallTreeDataComponent>()
  }

}
