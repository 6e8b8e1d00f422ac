/*
 * Builds the viewer for a JFR recording: a call tree component with one call tree per sampling
 * event type, plus a thread timeline tab and an event browser tab. In the event browser, selecting
 * a type in the left tree fills the events table, and selecting a row there feeds the properties
 * table and stack trace list below it. The timeline merges each sampling type's per-thread
 * timestamps into one event stream per thread and pairs it with a JVM CPU load chart. Small
 * helpers at the end build columns, value strings and type filters for the event classes.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.execution.ui.layout.impl.JBRunnerTabs
import com.intellij.ide.CommonActionsManager
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionToolbarPosition
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.profiler.api.CallTreeBuildingData
import com.intellij.profiler.api.MultipleCallTreesProfilerData
import com.intellij.profiler.api.SamplingProfilerData
import com.intellij.profiler.model.ThreadInfo
import com.intellij.profiler.statistics.FusAwareSpeedSearchListener
import com.intellij.profiler.statistics.FusAwareTreeExpansionListener
import com.intellij.profiler.ui.CommonProfilerTabNameWithId
import com.intellij.profiler.ui.MainCallTreeDataComponent
import com.intellij.profiler.ui.TabHolder
import com.intellij.profiler.ui.threadview.ThreadInfoRenderer
import com.intellij.profiler.ui.threadview.ThreadList
import com.intellij.profiler.ui.threadview.UIVisibleThreadInfo
import com.intellij.profiler.ui.threadview.asUIThread
import com.intellij.profiler.ui.timeline.ChartController
import com.intellij.profiler.ui.timeline.TimelineChartLabeler
import com.intellij.profiler.ui.timeline.TimelinePanel
import com.intellij.profiler.ultimate.JavaCallStackElementRenderer
import com.intellij.profiler.ultimate.jfr.events.JfrSamplingEventType
import com.intellij.profiler.ultimate.jfr.jmc.StreamModel
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.ToolbarDecorator
import com.intellij.ui.TreeSpeedSearch
import com.intellij.ui.charts.Coordinates
import com.intellij.ui.components.JBList
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.table.TableView
import com.intellij.ui.tabs.TabInfo
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.JBUI
import java.text.NumberFormat
import java.util.TreeMap
import javax.swing.JComponent
import javax.swing.ListSelectionModel
import javax.swing.tree.TreeSelectionModel
import org.jetbrains.annotations.Nls
import org.openjdk.jmc.common.item.IAttribute
import org.openjdk.jmc.common.item.IItem
import org.openjdk.jmc.common.item.IItemFilter
import org.openjdk.jmc.common.item.IType
import org.openjdk.jmc.common.item.ItemFilters
import org.openjdk.jmc.common.unit.IQuantity
import org.openjdk.jmc.common.unit.UnitLookup
import org.openjdk.jmc.common.util.TypeHandling
import org.openjdk.jmc.flightrecorder.JfrAttributes
import org.openjdk.jmc.flightrecorder.jdk.JdkAttributes
import org.openjdk.jmc.flightrecorder.jdk.JdkFilters

internal fun createJFRDumpView(
  project: Project,
  parent: Disposable,
  allEvents: StreamModel,
  samplingEventTypes: List<JfrSamplingEventType>,
): JComponent {
  // The returned component is this call tree panel, and the timeline and events tabs are added to
  // it only at the end of the function.
  val callTreePanel = MainCallTreeDataComponent(project, createProfilerData(samplingEventTypes), parent)
  val typeTree = allEvents.typeTree

  val eventTypesTreeModel = EventTypesTreeModel(typeTree)
  val fieldColumn = FieldColumn(profilerMessage("jfr.ui.column.field"))
  val valueColumn = ValueColumn(profilerMessage("jfr.ui.column.value"))
  val eventProperties = TableView<FieldView>()
  val eventStackTrace = JBList<StackTraceElement>().apply { cellRenderer = EventStackTraceFrameRenderer() }

  val eventsList = TableView<IItem>().apply {
    selectionMode = ListSelectionModel.SINGLE_SELECTION
    // Caps how many rows the table measures when sizing its columns at 100, so very large event
    // lists do not make column sizing scan every row.
    val maxColumnCountAvailable = 100
    maxItemsForSizeCalculation = maxColumnCountAvailable

    // The speed search object is not kept in a variable; it is built with the table as both
    // arguments.
    EventsListPanelSpeedSearch(this, this)

    // The listener is given the properties table, both of its columns and the stack trace list, so
    // a row selection here is what drives the two lower tabs.
    selectionModel.addListSelectionListener(EventSelectionListener(this,
                                                                                            eventProperties,
                                                                                            fieldColumn,
                                                                                            valueColumn,
                                                                                            eventStackTrace))
  }


  // One instance is shared: the tree selection listener receives it, and it wraps the events
  // list's scroll pane when the right-hand splitter is built.
  val eventsCountExceededLimitComponent = EventsCountExceededLimitComponent()

  val tree = Tree(eventTypesTreeModel).apply {
    TreeSpeedSearch(this, EventTypeNodeNameConvertor, true).addChangeListener(FusAwareSpeedSearchListener(project, JFREventsTabNameWithId))
    cellRenderer = EventTypeCellRenderer()
    selectionModel.selectionMode = TreeSelectionModel.SINGLE_TREE_SELECTION
    // Receives the full stream model together with the events table and the limit component, so
    // choosing a type in this single-selection tree is what repopulates the table.
    addTreeSelectionListener(
      EventTypeSelectionListener(this, project, eventTypesTreeModel, allEvents, eventsList, eventsCountExceededLimitComponent))
    addTreeExpansionListener(FusAwareTreeExpansionListener(project, JFREventsTabNameWithId))
  }

  val eventInfoPanel = JBRunnerTabs(project, parent).apply {
    addTab(TabInfo(JBScrollPane(eventProperties)).setText(profilerMessage("jfr.ui.tab.properties")))
    addTab(TabInfo(JBScrollPane(eventStackTrace)).setText(profilerMessage("jfr.ui.tab.stack.trace")))
  }


  // Vertical split that gives the events table 90% of the height and the properties and stack
  // trace tabs the remaining 10%.
  val rightComponent = OnePixelSplitter(true, 0.9f).also {
    it.firstComponent = eventsCountExceededLimitComponent.wrap(JBScrollPane(eventsList))
    it.secondComponent = eventInfoPanel
  }

  val actionManager = CommonActionsManager.getInstance()
  val treeExpander = EventTypesTreeExpander(tree, tree)
  val actionGroup = DefaultActionGroup(actionManager.createExpandAllAction(treeExpander, tree),
                                       actionManager.createCollapseAllAction(treeExpander, tree))

  val jfrView = JfrEventsPanel(false, 0.2f).apply {
    // The type tree gets a top toolbar with only the expand-all and collapse-all actions, and no
    // panel border.
    firstComponent = ToolbarDecorator.createDecorator(tree)
      .setActionGroup(actionGroup)
      .setToolbarPosition(ActionToolbarPosition.TOP)
      .setPanelBorder(JBUI.Borders.empty())
      .createPanel()

    secondComponent = rightComponent
  }

  // The timeline tab is added before the events tab, so it comes first among the added tabs.
  callTreePanel.addTab(TabHolder(createCPUTimelineTab(allEvents, samplingEventTypes, project), CommonProfilerTabNameWithId.TIMELINE))
  callTreePanel.addTab(TabHolder(TabInfo(jfrView), JFREventsTabNameWithId))

  return callTreePanel
}

fun createProfilerData(samplingEventTypes: List<JfrSamplingEventType>): SamplingProfilerData =
  MultipleCallTreesProfilerData(samplingEventTypes.map {
    CallTreeBuildingData(it.group.groupName, JavaCallStackElementRenderer.INSTANCE, it.sampling, it.group.id)
  })

private fun createCPUTimelineTab(events: StreamModel,
                                 samplingEventTypes: List<JfrSamplingEventType>,
                                 project: Project): TabInfo {
  // This one model is used both for the per-group event colors in the timeline renderer and by the
  // filter actions in the side component.
  val model = JFRTimelineEventsModel()

  val unmerged = LinkedHashMap<ThreadInfo, MutableList<Sequence<JFRTimelineEvent>>>()
  val thread2events = TreeMap<ThreadInfo, Iterable<JFRTimelineEvent>>(ThreadList.comparator)
  for (type in samplingEventTypes) {
    for ((thread, timelineRepository) in type.timelineRepository) {
      // A thread reported by several sampling types collects one lazy sequence per type. Each
      // stored timestamp is an offset from the repository pivot, so v = 5 with pivot = 1000 yields
      // an event at 1005.
      unmerged.computeIfAbsent(thread, NewTimelineEventSequences)
        .add(timelineRepository.timestamps.asSequence().map { (v, t) -> JFRTimelineEvent(v + timelineRepository.pivot, t, type.group) })
    }
  }
  // Each thread's sequences are concatenated lazily by type, not merged by time. The TreeMap
  // orders the threads with ThreadList.comparator.
  unmerged.mapValuesTo(thread2events) { (_, threadEvents) -> threadEvents.asSequence().flatten().asIterable() }

  val cpuUserLoad= mutableListOf<Coordinates<Long, Double>>()
  val cpuSystemLoad = mutableListOf<Coordinates<Long, Double>>()
  // Every iterable of CPU load items is checked for all three accessors first. If any accessor is
  // missing, warnNull is called with its name and that whole iterable is skipped.
  events.items.apply(JdkFilters.CPU_LOAD).forEach {
    val timestampAccessor = JfrAttributes.START_TIME.getAccessor(it.type)
    val userCpuAccessor = JdkAttributes.JVM_USER.getAccessor(it.type)
    val systemCpuAccessor = JdkAttributes.JVM_SYSTEM.getAccessor(it.type)
    val warnNull = JFRDumpViewCreateCPUTimelineTabClosure4x1
    if (timestampAccessor == null) {
      warnNull("timestampAccessor")
      return@forEach
    }
    if (userCpuAccessor == null) {
      warnNull("userCpuAccessor")
      return@forEach
    }
    if (systemCpuAccessor == null) {
      warnNull("systemCpuAccessor")
      return@forEach
    }
    it.forEach { item ->
      val timestampMs = (timestampAccessor.getMember(item) as IQuantity).clampedLongValueIn(UnitLookup.EPOCH_MS)
      // Load is read as a fraction, for example 0.25 for 25%.
      cpuUserLoad.add(Coordinates.of(timestampMs, (userCpuAccessor.getMember(item) as IQuantity).doubleValueIn(UnitLookup.PERCENT_UNITY)))
      cpuSystemLoad.add(Coordinates.of(timestampMs, (systemCpuAccessor.getMember(item) as IQuantity).doubleValueIn(UnitLookup.PERCENT_UNITY)))
    }
  }


  // mapKeys keeps the TreeMap's thread order, which reorder then uses as the order within each
  // group.
  val uiThread2events = reorder(thread2events.mapKeys { it.key.asUIThread() })

  // Only the user CPU load series is passed to the chart controller.
  val timelineModel = JFRThreadTimelineModel(model, uiThread2events, createCpuUserLoadChartController(cpuUserLoad))

  val timelinePanel = TimelinePanel(timelineModel, JFRTimelineEventUIContentProvider(project)).apply {
    timelineRenderer = ThreadInfoRenderer(uiThread2events.keys).timelineCellRenderer { event -> model.getColor(event.group) }
    isRootVisible = false
    isRootHandlesVisible = false
    chart.setSlidersEnabled(true)
  }

  return TabInfo(timelinePanel).
    setSideComponent(JFREventTimelineFilterActions(model, thread2events).component)
}

// Groups threads whose names share the same letters and orders the groups by their top thread.
private fun reorder(map: Map<UIVisibleThreadInfo, Iterable<JFRTimelineEvent>>): Map<UIVisibleThreadInfo, Iterable<JFRTimelineEvent>> {
  val onlyLetters = JFRDumpViewReorderClosure
  val eventsCountComparator = JFRDumpViewReorderEventsCountComparatorClosure
  // Each group is keyed by its own largest entry under the events-count comparator. The groups are
  // then sorted in that comparator's ascending order of those top entries.
  val topThread2SimilarThreads = map.entries.groupBy { onlyLetters(it.key.threadInfo.name) }
    .mapKeys { topSimilar -> topSimilar.value.maxWith(eventsCountComparator) }
    .entries
    .sortedWith { a, b -> eventsCountComparator.compare(a.key, b.key) }

  // Groups are flattened in their sorted order, and associate builds an insertion-ordered map.
  // Within a group, threads keep the order they had in the input map.
  return topThread2SimilarThreads.flatMap { it.value }.associate { (thread, events) -> thread to events }
}

internal fun createColumnInfo(attribute: IAttribute<*>): AttributeColumnInfo =
  AttributeColumnInfo(attribute, attribute.name)

private fun createCpuUserLoadChartController(cpuUserLoad: Iterable<Coordinates<Long, Double>>) = ChartController(cpuUserLoad,
                                                                                                                CpuUserLoadDatasetStyle,
                                                                                                                object : TimelineChartLabeler {
  override val showPinpointToNearestCoordinate: Boolean = true

  override fun createLabel(coordinates: Coordinates<Long, Double>): @Nls String? {
    val y = coordinates.y.toDouble()
    // Values outside 0.0..1.0 get no label. Inside that range the fraction is formatted as a
    // locale percent, for example 0.25 shows as "25%".
    return if (y !in 0.0..1.0) null
    else profilerMessage("jfr.ui.timeline.cpu.load.label",  NumberFormat.getPercentInstance().format(coordinates.y.toDouble()))
  }
})

/**
 * Produces the literal text "null" when TypeHandling returns null for the value.
 */
@Suppress("HardCodedStringLiteral")
@NlsSafe
internal fun getTypeHandlingValueString(value: Any?) =
  TypeHandling.getValueString(value) ?: "null"

/**
 * Drops the event type and stack trace attributes, which are shown elsewhere, and keeps all others
 * in their original order.
 */
internal fun Collection<IAttribute<*>>.filterMetaAttributes(): List<IAttribute<*>> =
  filter { it != JfrAttributes.EVENT_TYPE && it != JfrAttributes.EVENT_STACKTRACE }

/**
 * Matches items whose type identifier is in the given list. Repeated types collapse into one set
 * entry.
 */
internal fun getFilter(eventTypes: List<IType<IItem>>): IItemFilter =
  ItemFilters.type(eventTypes.map { it.identifier }.toSet())
