/*
 * Builds the JFR recording view: a sampling call tree with two extra tabs, a thread timeline and
 * an events browser. Sampling events from every parsed JfrEvents feed the call tree. Timeline
 * events are regrouped per thread and ordered by CPU activity, then drawn with CPU-load and
 * heap-usage charts. In the events browser, selecting an event type lists its items with their
 * shared attributes as columns, and selecting a row fills the properties and stack trace tabs. The
 * raw StreamModel is queried for the chart series, the event-type tree and the filtered event
 * rows.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.execution.ui.layout.impl.JBRunnerTabs
import com.intellij.ide.CommonActionsManager
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionToolbarPosition
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.StringUtil
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.CallTreeBuildingData
import com.intellij.profiler.api.MultipleCallTreesProfilerData
import com.intellij.profiler.api.SamplingProfilerData
import com.intellij.profiler.commonProfilerMessage
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.CantBeParsedCall
import com.intellij.profiler.model.NativeCall
import com.intellij.profiler.model.ThreadInfo
import com.intellij.profiler.statistics.FusAwareSpeedSearchListener
import com.intellij.profiler.statistics.FusAwareTreeExpansionListener
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ui.BACKGROUND
import com.intellij.profiler.ui.CommonProfilerTabNameWithId
import com.intellij.profiler.ui.LabeledComboBox
import com.intellij.profiler.ui.MainCallTreeDataComponent
import com.intellij.profiler.ui.TabHolder
import com.intellij.profiler.ui.threadview.ThreadInfoRenderer
import com.intellij.profiler.ui.threadview.UIVisibleThreadInfo
import com.intellij.profiler.ui.threadview.asUIThread
import com.intellij.profiler.ui.timeline.ChartController
import com.intellij.profiler.ui.timeline.DefaultNode
import com.intellij.profiler.ui.timeline.TimelineChartLabeler
import com.intellij.profiler.ui.timeline.TimelinePanel
import com.intellij.profiler.ultimate.JavaCallStackElementRenderer
import com.intellij.profiler.ultimate.jfr.JFRMethodCall
import com.intellij.profiler.ultimate.jfr.events.JfrEvents
import com.intellij.profiler.ultimate.jfr.events.JfrSamplingEvents
import com.intellij.profiler.ultimate.jfr.events.JfrThreadTimelineData
import com.intellij.profiler.ultimate.jfr.events.JfrTimelineEvents
import com.intellij.profiler.ultimate.jfr.fetch.attribute
import com.intellij.profiler.ultimate.jfr.fetch.fetch
import com.intellij.profiler.ultimate.jfr.jmc.EventTypeFolderNode
import com.intellij.profiler.ultimate.jfr.jmc.StreamModel
import com.intellij.profiler.ultimate.jfr.metadata.CustomJfrAttributes
import com.intellij.profiler.ultimate.jfr.metadata.CustomJfrFilters
import com.intellij.profiler.ultimate.model.BaseJavaMethodCall
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.ui.ProjectCodeAwareJavaCallStackElementRenderer
import com.intellij.ui.CollectionListModel
import com.intellij.ui.ColorUtil
import com.intellij.ui.ComponentUtil
import com.intellij.ui.JBColor
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.ScrollableContentBorder
import com.intellij.ui.Side
import com.intellij.ui.ToolbarDecorator
import com.intellij.ui.TreeSpeedSearch
import com.intellij.ui.charts.Coordinates
import com.intellij.ui.charts.XYLineDataset
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.table.TableView
import com.intellij.ui.tabs.TabInfo
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.ColumnInfo
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.ListTableModel
import com.intellij.util.ui.components.BorderLayoutPanel
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap
import java.awt.Color
import java.text.NumberFormat
import java.util.function.ToIntFunction
import javax.swing.JComponent
import javax.swing.JScrollPane
import javax.swing.ListSelectionModel
import javax.swing.event.ListSelectionEvent
import javax.swing.table.TableCellRenderer
import javax.swing.tree.TreeSelectionModel
import kotlin.math.max
import org.openjdk.jmc.common.IMCFrame
import org.openjdk.jmc.common.item.IAttribute
import org.openjdk.jmc.common.item.IItem
import org.openjdk.jmc.common.item.IItemFilter
import org.openjdk.jmc.common.item.IMemberAccessor
import org.openjdk.jmc.common.item.IType
import org.openjdk.jmc.common.item.ItemFilters
import org.openjdk.jmc.common.unit.UnitLookup
import org.openjdk.jmc.common.util.TypeHandling
import org.openjdk.jmc.flightrecorder.JfrAttributes
import org.openjdk.jmc.flightrecorder.jdk.JdkAttributes
import org.openjdk.jmc.flightrecorder.jdk.JdkFilters

/**
 * Returns the call tree component, not a new container; the timeline and events tabs are attached
 * to it. The three UI parts are linked only through the listeners set up here, so selection
 * changes flow from the type tree to the events table, and from the table to the details tabs.
 */
fun createJFRDumpView(
  project: Project,
  parent: Disposable,
  allEvents: StreamModel,
  parsedEvents: List<JfrEvents>,
): JComponent {
  // Sampling groups of all parsed JfrEvents are merged into one list, so each group becomes one
  // call tree in the profiler data.
  val samplingEvents = parsedEvents.flatMap { it.samplingEvents }
  val data: SamplingProfilerData = createProfilerData(project, samplingEvents)

  val callTreePanel = MainCallTreeDataComponent(project, data, parent)
  val eventTypesTreeModel = EventTypesTreeModel(allEvents.typeTree)
  val fieldColumn = FieldColumn(profilerMessage("jfr.ui.column.field"))
  val valueColumn = ValueColumn(profilerMessage("jfr.ui.column.value"))

  // Each row pairs an attribute with the value read from the selected event; the model is replaced
  // on every row selection.
  val eventProperties = TableView<Pair<IAttribute<*>, Any?>>().apply {
    background = BACKGROUND
  }
  val eventStackTrace = JfrStackFramesList(project, JFREventsTabNameWithId)
  val eventsListPanel = TableView<IItem>().apply {
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION)
    setMaxItemsForSizeCalculation(100)
    background = BACKGROUND
  }

  EventsTableSpeedSearch(eventsListPanel).let {
    it.setupListeners()

    // Valid only after the table exists; each new selection rebuilds both detail panes from the
    // selected item.
    eventsListPanel.selectionModel.addListSelectionListener { event: ListSelectionEvent ->
      if (event.valueIsAdjusting) return@addListSelectionListener
      val item: IItem? = eventsListPanel.selectedObject as IItem?
      if (item != null) {
        // The event type and stack trace attributes are dropped here because the stack trace has
        // its own tab.
        val attributes = item.type.attributes
        @Suppress("UNCHECKED_CAST")
        val properties: List<Pair<IAttribute<*>, Any?>> =
          filterMetaAttributes(attributes).map {
            it to (it.getAccessor(item.type) as IMemberAccessor<Any, Any>).getMember(item)
          }

        // The accessor is null when the event type has no stack trace attribute, and the member
        // can be null too; either way the frame list below ends up empty.
        @Suppress("UNCHECKED_CAST")
        val stackTrace = JfrAttributes.EVENT_STACKTRACE
          .getAccessor(item.type as IType<IItem>)
          ?.getMember(item)

        val frames: List<IMCFrame> =
          stackTrace?.frames ?: listOf()
        eventProperties.setModelAndUpdateColumns(ListTableModel(arrayOf(fieldColumn, valueColumn), properties))
        eventStackTrace.model =
          CollectionListModel(frames.map {
            toCallStackElement(it)
          })
      }
      else {
        // With no row selected, both panes are reset to empty models instead of keeping the
        // previous event's data.
        eventProperties.setModelAndUpdateColumns(ListTableModel(arrayOf(fieldColumn, valueColumn), emptyList<Pair<IAttribute<*>, Any?>>()))
        eventStackTrace.model = CollectionListModel<BaseCallStackElement>()
      }
    }
  }

  val eventsCountExceededLimitComponent = EventsCountExceededLimitComponent()

  val eventTypesTree = Tree(eventTypesTreeModel)

  TreeSpeedSearch.installOn(eventTypesTree, true) {
    EventTypeCellRenderer.nodeName(it.lastPathComponent)
  }.also {
    it.addChangeListener(FusAwareSpeedSearchListener(project, JFREventsTabNameWithId))
  }

  eventTypesTree.apply {
    cellRenderer = EventTypeCellRenderer()
    selectionModel.selectionMode = TreeSelectionModel.SINGLE_TREE_SELECTION
    background = BACKGROUND
    // Each selected node, folder or leaf, is expanded to the leaf event types beneath it, so
    // selecting a folder shows the events of every type it contains.
    addTreeSelectionListener { selectionEvent ->
      val selectedTypes = eventTypesTree.getSelectedNodes(Any::class.java, null)
        .flatMap { node ->
          (eventTypesTreeModel.getLeafs(node) as List<EventTypeFolderNode.EventTypeNode>).map { it.getType() }
        }

      // Only items whose type identifier is among the selected types pass the filter; the per-type
      // item collections are flattened into one row list.
      val filteredEvents = allEvents.items
        .apply(getFilter(selectedTypes))
        .flatMap { it.toList() }

      // Columns are the attributes shared by every selected type, e.g. types with {start,
      // duration, thread} and {start, thread, gcId} give {start, thread}; with nothing selected
      // there are no columns.
      val commonAttributes: List<IAttribute<*>> =
        if (selectedTypes.isEmpty()) mutableListOf()
        else {
          selectedTypes.map { it.attributes.toSet() }.reduce { acc: Set<IAttribute<*>>, it -> acc.intersect(it) }
            .let { filterMetaAttributes(it).toMutableList() }
            .apply {
              // When a folder is selected, rows can have different types, so the event type
              // attribute that filterMetaAttributes removed is added back as a column.
              if (eventTypesTree.getSelectedNodes(Any::class.java, null).any { it is EventTypeFolderNode }) {
                add(JfrAttributes.EVENT_TYPE)
              }
            }
        }

      val columns: Array<out ColumnInfo<IItem, *>> = commonAttributes.map { createColumnInfo(it) }.toTypedArray()
      // Columns and rows are replaced together, so the header always matches the current type
      // selection.
      eventsListPanel.setModelAndUpdateColumns(ListTableModel(columns, filteredEvents, -1))
      eventsCountExceededLimitComponent.updateForSelection(selectionEvent)
    }
    addTreeExpansionListener(FusAwareTreeExpansionListener(project, JFREventsTabNameWithId))
  }

  val tabs = JBRunnerTabs(project, parent).also {
    it.addTab(TabInfo(JBScrollPane(eventProperties)).apply {
      setText(profilerMessage("jfr.ui.tab.properties"))
    })
    it.addTab(TabInfo(JBScrollPane(eventStackTrace)).apply {
      setText(profilerMessage("jfr.ui.tab.stack.trace"))
    })
  }

  // Vertical split with 90% of the height for the event table and the rest for the properties and
  // stack trace tabs.
  val rightComponent = OnePixelSplitter(true, 0.9F).apply {
    firstComponent = eventsCountExceededLimitComponent.wrap(JBScrollPane(eventsListPanel))
    secondComponent = tabs
  }

  val actionsManager = CommonActionsManager.getInstance()
  val expander = EventTypesTreeExpander(eventTypesTree)
  // The type tree takes the first 20% of the width; its toolbar has expand-all and collapse-all
  // actions driven by EventTypesTreeExpander.
  val mainPanel = JfrEventsPanel(false, 0.2F).apply {
    firstComponent = ToolbarDecorator
      .createDecorator(eventTypesTree)
      .addExtraAction(actionsManager.createExpandAllAction(expander, eventTypesTree))
      .addExtraAction(actionsManager.createCollapseAllAction(expander, eventTypesTree))
      .setToolbarPosition(ActionToolbarPosition.TOP)
      .setPanelBorder(JBUI.Borders.empty())
      .createPanel()
    secondComponent = rightComponent
  }

  // Every scroll pane inside the decorated tree panel gets a top-side scroll border.
  ComponentUtil.findComponentsOfType(mainPanel.firstComponent, JScrollPane::class.java).forEach {
    ScrollableContentBorder.setup(it, Side.TOP)
  }


  // Timeline events of all parsed JfrEvents are merged before they are split into the CPU and
  // memory groups.
  val timelineEvents = parsedEvents.flatMap { it.timelineEvents }
  val timelineTab = createCPUTimelineTab(allEvents, timelineEvents, project)

  // The timeline tab is added first, then the events browser tab.
  callTreePanel.addTab(TabHolder(timelineTab, CommonProfilerTabNameWithId.TIMELINE))
  callTreePanel.addTab(TabHolder(TabInfo(mainPanel), JFREventsTabNameWithId))

  return callTreePanel
}

/**
 * Frames of type JIT-compiled, interpreted or inlined become Java method calls, with a signature
 * only when the frame has a formal descriptor. Every other frame type is parsed as a native call;
 * if that returns null, the raw method name is kept as an unparsed call.
 */
private fun toCallStackElement(frame: IMCFrame): BaseCallStackElement {

  return when (frame.type) {
    IMCFrame.Type.JIT_COMPILED, IMCFrame.Type.INTERPRETED, IMCFrame.Type.INLINED ->
      JFRMethodCall(frame, frame.method.formalDescriptor?.let { BaseJavaMethodCall.signatureFromDescriptor(it) })

    else ->
      NativeCall.read(frame.method.methodName) ?: CantBeParsedCall(frame.method.methodName)
  }
}

/**
 * With a project, the renderer can tell project code from other code by package; without one, the
 * shared default Java renderer is used. One CallTreeBuildingData is created per sampling group,
 * named and identified by that group, and all of them share the same renderer.
 */
fun createProfilerData(
  project: Project?,
  samplingEventTypes: List<JfrSamplingEvents>,
): SamplingProfilerData {
  val stackElementRenderer =
    if (project != null) ProjectCodeAwareJavaCallStackElementRenderer(ProjectCodeDetectorByPackage.getInstance(project))
    else JavaCallStackElementRenderer.INSTANCE
  return MultipleCallTreesProfilerData(samplingEventTypes.map {
    CallTreeBuildingData(
      readableStateName = it.group.groupName,
      renderer = stackElementRenderer,
      builder = it.sampling,
      id = it.group.id
    )
  })
}

/**
 * Everything not of the MEMORY kind goes to the CPU panel, and MEMORY events go to the heap panel.
 * Both panels share one JFRTimelineEventsModel, which supplies event colors. A combo box in the
 * side component switches between the two groups, and the CPU group is shown first.
 */
private fun createCPUTimelineTab(events: StreamModel, timelineEventTypes: List<JfrTimelineEvents>, project: Project): TabInfo {
  val model = JFRTimelineEventsModel()
  val (cpuEventTypes, memoryEventTypes) =  timelineEventTypes.partition { it.timelineEventKind != JfrTimelineEventKind.MEMORY }
  val cpuTimelinePanel = createTimelinePanel(project, model, cpuEventTypes, createCpuUserLoadChartController(events))
  val memoryTimelinePanel = createTimelinePanel(project, model, memoryEventTypes, createHeapUsageChartController(events))
  val timelinePanel = TimelineGroupCardPanel(cpuTimelinePanel, memoryTimelinePanel)

  val tabInfo = TabInfo(timelinePanel)
  timelinePanel.select(JfrTimelineEventGroup.CPU, true)
  // Time at which the current group was shown; used to report how long a group stayed open before
  // the user switched away.
  var currentGroupOpened = System.currentTimeMillis()
  return tabInfo.setSideComponent(BorderLayoutPanel().addToRight(
    LabeledComboBox<JfrTimelineEventGroup>(
      timelineEventTypes.map { it.timelineEventKind }.mapTo(LinkedHashSet()) { it.group }.toList(),
      commonProfilerMessage("ui.select.event.combobox.label"),
      renderer = { append(it.groupName) },
      keyGetter = { timelinePanel.key },
      keySetter = { newKey ->
        if (timelinePanel.key != newKey) {
          // Only a real change is logged, with the time spent in the previous group, e.g. opened
          // at 1000 ms and switched at 4000 ms logs 3000 ms; the selection itself is applied in
          // every case.
          val newGroupOpened = System.currentTimeMillis()
          ProfilerUsageTriggerCollector.logTimelineGroupOpened(project,
                                                               newKey.name,
                                                               newGroupOpened - currentGroupOpened)
          currentGroupOpened = newGroupOpened
        }

        timelinePanel.select(newKey, true)
      })
  ))
}

/**
 * Gives one point per CPU load event: x is the start time in epoch milliseconds, and y is the JVM
 * user load as a fraction where 1.0 means 100%. Points keep the order in which fetch delivers
 * them.
 */
private fun getCpuUserLoad(events: StreamModel): List<Coordinates<Long, Double>> {
  val cpuUserLoad = mutableListOf<Coordinates<Long, Double>>()
  events.fetch(JdkFilters.CPU_LOAD,
        attribute(JfrAttributes.START_TIME) { it.clampedLongValueIn(UnitLookup.EPOCH_MS) },
        attribute(JdkAttributes.JVM_USER) { it.doubleValueIn(UnitLookup.PERCENT_UNITY) }) { timestamp, cpuLoad ->
    cpuUserLoad.add(Coordinates.of(timestamp, cpuLoad))
  }
  return cpuUserLoad
}

/**
 * Builds heap usage as a fraction of one denominator, maxHeapSize, which is returned with the
 * points so labels can turn fractions back into bytes. Three event sources are read in a fixed
 * order, and each one can set or raise the denominator used by later points.
 */
private fun getHeapSummary(events: StreamModel): Pair<Long, List<Coordinates<Long, Double>>> {
  val heapUsage = mutableListOf<Coordinates<Long, Double>>()

  var maxHeapSize = -1L
  events.fetch(CustomJfrFilters.GC_HEAP_MEMORY_USAGE,
        attribute(CustomJfrAttributes.GC_HEAP_MEMORY_USAGE_MAX) { it.clampedLongValueIn(UnitLookup.BYTE) },
        attribute(CustomJfrAttributes.GC_HEAP_MEMORY_USAGE_USED) { it.clampedLongValueIn(UnitLookup.BYTE) },
        attribute(JfrAttributes.START_TIME) { it.clampedLongValueIn(UnitLookup.EPOCH_MS) }) { maxSize, usedSize, timeStamp ->
    if (maxHeapSize < 0) maxHeapSize = maxSize
    heapUsage.add(Coordinates.of(timeStamp, usedSize.toDouble() / maxHeapSize))
  }

  events.fetch(JdkFilters.HEAP_SUMMARY_AFTER_GC,
        attribute(JdkAttributes.GC_HEAPSPACE_RESERVED) { it.clampedLongValueIn(UnitLookup.BYTE) },
        attribute(JdkAttributes.GC_HEAPSPACE_COMMITTED) { it.clampedLongValueIn(UnitLookup.BYTE) },
        attribute(JdkAttributes.HEAP_USED) { it.clampedLongValueIn(UnitLookup.BYTE) },
        attribute(JfrAttributes.START_TIME) { it.clampedLongValueIn(UnitLookup.EPOCH_MS) }) { reservedSize, committedSize, usedSize, timeStamp ->
    if (reservedSize == 0L) {
      // With no reserved size, the denominator grows to the largest committed size seen, e.g. 128
      // MiB used of 512 MiB committed gives 0.25. Earlier points keep the ratio computed when they
      // were added.
      maxHeapSize = max(maxHeapSize, committedSize)
      heapUsage.add(Coordinates.of(timeStamp, usedSize.toDouble() / maxHeapSize))
    }
    else {
      // With a reserved size, the denominator is set only if no earlier event set it, using the
      // larger of committed and reserved.
      if (maxHeapSize < 0) maxHeapSize = max(committedSize, reservedSize)
      heapUsage.add(Coordinates.of(timeStamp, usedSize.toDouble() / maxHeapSize))
    }
  }

  // G1 summaries carry only a used size, so they are added only when an earlier source produced a
  // positive denominator.
  if (maxHeapSize > 0) {
    events.fetch(CustomJfrFilters.G1_HEAP_SUMMARY,
          attribute(CustomJfrAttributes.G1_USED_SIZE) { it.clampedLongValueIn(UnitLookup.BYTE) },
          attribute(JfrAttributes.START_TIME) { it.clampedLongValueIn(UnitLookup.EPOCH_MS) }) { usedSize, timeStamp ->
      heapUsage.add(Coordinates.of(timeStamp, usedSize.toDouble() / maxHeapSize))
    }
  }

  // The three sources are appended one after another, so the points are sorted by timestamp to
  // form one time-ordered series.
  if (heapUsage.size > 1) {
    heapUsage.sortWith(object : Comparator<Coordinates<Long, Double>> {
      override fun compare(o1: Coordinates<Long, Double>?, o2: Coordinates<Long, Double>?): Int =
        compareValues(o1!!.x, o2!!.x)
    })
  }

  return maxHeapSize to heapUsage
}

/**
 * Light events are held in eager per-thread lists, while heavy events keep their call tree nodes
 * and are keyed by the UI thread objects. The renderer marks those heavy-keyed threads and colors
 * each event through the shared model by its kind. The root row is hidden, and each node's text is
 * its thread name, or empty when the node has no thread data.
 */
private fun createTimelinePanel(project: Project, model: JFRTimelineEventsModel, eventTypes: List<JfrTimelineEvents>, vararg charts: ChartController) : TimelinePanel<DefaultNode<UIVisibleThreadInfo>, JFRTimelineEvent> {
  val (lightIntervals, heavyIntervals) = combine(eventTypes)
  val timelineModel = JFRThreadTimelineModel(lightIntervals, heavyIntervals, *charts)
  val treeComponent = TimelinePanel(timelineModel,
                                    JFRTimelineEventUIContentProvider(project), project).apply {
    timelineRenderer = ThreadInfoRenderer(heavyIntervals.keys).timelineCellRenderer({ it.treeComponent },
                                                                                    { model.getColor(it.kind) })
    isRootVisible = false
    isRootHandlesVisible = false
    chart.setSlidersEnabled(true)
    setStringConverter { node: DefaultNode<UIVisibleThreadInfo> -> node.data?.threadInfo?.name ?: "" }
  }
  return treeComponent
}

/**
 * Gathers each thread's timeline data from all event types, keeping first-seen thread order, then
 * applies reorder. Every sample is widened by half the sampling interval on each side and placed
 * at pivot plus start. Both returned maps are built from the same reordered data and therefore
 * share its thread order.
 */
private fun combine(
  timelineEventTypes: List<JfrTimelineEvents>): Pair<Map<ThreadInfo, Iterable<LightJfrTimelineEvent>>, Map<UIVisibleThreadInfo, Iterable<HeavyJfrTimelineEvent>>> {
  val rearranged = linkedMapOf<ThreadInfo, MutableList<JfrThreadTimelineData>>()
  var totalSize = 0
  timelineEventTypes.forEach { type ->
    type.timelineRepository.forEach { (thread, events) ->
      totalSize += events.timestamps.size
      // A thread that appears in several event types keeps one entry, holding a list with each
      // type's data.
      rearranged.computeIfAbsent(thread) { arrayListOf() }.add(events)
    }
  }
  val reordered = reorder(rearranged)

  val lightIntervals: Map<ThreadInfo, Iterable<LightJfrTimelineEvent>> = reordered.mapValues { (_, events) ->
    arrayListOf<LightJfrTimelineEvent>().also { lightJfrTimelineEvents ->
      events.forEach { timelineData ->
        val storage = timelineData.timestamps
        // Example: start 100, no end, interval 10 gives actualStart 95 and length 10; with end 130
        // the length is 40. Integer division means an interval of 7 widens each side by 3.
        for (i in storage.timestampStarts.indices) {
          val node = storage.infos[i] as CallTreeNode<BaseCallStackElement>
          val interval = (storage.eventInterval(node) as Number).toInt()
            val actualStart = storage.timestampStarts.getInt(i) - interval / 2;
            val actualEnd = (storage.timestampEnds?.getInt(i) ?: storage.timestampStarts.getInt(i)) + interval / 2;

            lightJfrTimelineEvents.add(
            LightJfrTimelineEvent.fromKind(
              timelineData.kind,
              timelineData.pivot + actualStart,
              actualEnd - actualStart));
        }
      }
    }
  };
  // The heavy series is a lazy sequence, so the intervals are recomputed on every iteration
  // instead of being stored; each event keeps its call tree node.
  val heavyIntervals: Map<UIVisibleThreadInfo, Iterable<HeavyJfrTimelineEvent>> = reordered.mapKeys { (thread, _) ->
    thread.asUIThread()
  }.mapValues { (_, events) ->
    sequence {
      events.forEach { timelineData ->
        val storage = timelineData.timestamps
        for (i in storage.timestampStarts.indices) {
          val node = storage.infos[i] as CallTreeNode<BaseCallStackElement>
          val interval = (storage.eventInterval(node) as Number).toInt()
            val actualStart = storage.timestampStarts.getInt(i) - interval / 2;
            val actualEnd = (storage.timestampEnds?.getInt(i) ?: storage.timestampStarts.getInt(i)) + interval / 2;

            yield(HeavyJfrTimelineEvent(timelineData.pivot + actualStart,
                                     node,
                                     timelineData.kind,
                        actualEnd - actualStart))
        }
      }
    }.asIterable()
  }
  return lightIntervals to heavyIntervals
}

// Groups threads whose names share the same letters and orders groups and threads by their CPU event count, busiest first
private fun reorder(map: MutableMap<ThreadInfo, MutableList<JfrThreadTimelineData>>): Map<ThreadInfo, List<JfrThreadTimelineData>> {
  // Counts are computed once per thread while the comparator runs, because groupBy, maxWith and
  // the sorts compare the same entries many times.
  val cache = Object2IntOpenHashMap<ThreadInfo>(map.size)
  // Ascending by CPU event count; reversed where the busiest threads must come first.
  val eventsCountComparator = Comparator<Map.Entry<ThreadInfo, List<JfrThreadTimelineData>>> { entry1, entry2 ->
    reorderCpuEventsCount(entry1, cache).compareTo(reorderCpuEventsCount(entry2, cache))
  }

  // Threads whose names reduce to the same letters share a group, e.g. pool-1-thread-3 and
  // pool-2-thread-7; each group is keyed by its busiest entry.
  val topThreads = map.entries.groupBy { reorderOnlyLetters(it.key.name) }.values.associateBy { threadsAndEvents ->
    threadsAndEvents.maxWith(eventsCountComparator)
  }
  // Groups are ordered by the count of their busiest thread, highest first, through the swapped
  // comparator arguments.
  val topThread2SimilarThreads = topThreads.entries.sortedWith { (topThread1, _), (topThread2, _) ->
    eventsCountComparator.compare(topThread2, topThread1)
  }
  cache.clear()
  // The caller's map is emptied here, so it holds nothing once reorder returns.
  map.clear()

  return LinkedHashMap<ThreadInfo, MutableList<JfrThreadTimelineData>>().also { rearranged ->
    topThread2SimilarThreads.forEach { (_, threadsAndEvents) ->
      val threadsGroup = threadsAndEvents.sortedWith(eventsCountComparator.reversed())
      threadsGroup.forEach { (thread, events) ->
        events.sortByDescending { it.kind }
        rearranged[thread] = events
      }
    }
  }
}

/**
 * The column reads the attribute through the accessor of each row's own type, so it works for rows
 * of different event types that share the attribute. A null row yields a null value.
 */
private fun createColumnInfo(attribute: IAttribute<*>): ColumnInfo<IItem, Any?> {
  return object : ColumnInfo<IItem, Any?>(attribute.name) {
    @Suppress("UNCHECKED_CAST")
    override fun valueOf(item: IItem?): Any? =
      if (item == null) null
      else (attribute.getAccessor(item.type) as IMemberAccessor<Any, Any>).getMember(item)

    /**
     * Comparable values are compared directly; any other value is compared by its TypeHandling
     * string form.
     */
    override fun getComparator(): Comparator<IItem> {
      return compareBy {
        valueOf(it).let { value ->
          value as? Comparable<*> ?: value.getTypeHandlingValueString()
        }
      }
    }

    /**
     * A new renderer instance is returned for each call.
     */
    override fun getRenderer(item: IItem?): TableCellRenderer {
      return HighlightingValueCellRenderer()
    }
  }
}

/**
 * The series comes from getCpuUserLoad. Labels appear only for y within 0..1 and use the default
 * locale's percent format, e.g. 0.42 is shown as 42%.
 */
private fun createCpuUserLoadChartController(events: StreamModel): ChartController {
  val labeler = object : TimelineChartLabeler {
    override val showPinpointToNearestCoordinate: Boolean = true

    override fun createLabel(coordinates: Coordinates<Long, Double>): String? {
      if (coordinates.y !in 0.0..1.0) return null
      return profilerMessage("jfr.ui.timeline.cpu.load.label", NumberFormat.getPercentInstance().format(coordinates.y))
    }
  }
  val customize = { ds: XYLineDataset<Long, Double> ->
    ds.lineColor = Color(98, 150, 85)
    ds.fillColor = ColorUtil.withAlpha(ds.lineColor as Color, 0.3)
  }
  return ChartController(getCpuUserLoad(events), customize, labeler)
}

/**
 * The series and its denominator come from one getHeapSummary call. Labels turn the fraction back
 * into an approximate used size, e.g. 0.25 of 1 GiB is shown with 256 MiB used, next to the max
 * size.
 */
private fun createHeapUsageChartController(events: StreamModel): ChartController {
  val customize = { ds: XYLineDataset<Long, Double> ->
    ds.lineColor = JBColor(0x75C4FC, 0x637B9F)
    ds.fillColor = ColorUtil.withAlpha(ds.lineColor as Color, 0.3)
  }
  val (maxSize, coordinates) = getHeapSummary(events)
  val labeler = object : TimelineChartLabeler {
    override val showPinpointToNearestCoordinate: Boolean = true

    override fun createLabel(coordinates: Coordinates<Long, Double>): String? {
      if (coordinates.y !in 0.0..1.0) return null
      // the y value is the used share of the max heap size
      val usedSizeApprox = (coordinates.y * maxSize).toLong()
      return profilerMessage("jfr.ui.timeline.used.heap.size",
                             StringUtil.formatFileSize(usedSizeApprox),
                             StringUtil.formatFileSize(maxSize))
    }
  }
  return ChartController(coordinates, customize, labeler)
}

@NlsSafe
internal fun Any?.getTypeHandlingValueString(): String {
  return TypeHandling.getValueString(this) ?: "null"
}

/**
 * Removes the event type and stack trace attributes, which are shown separately: the stack trace
 * in its own tab, and the event type only as an extra column for folder selections.
 */
private fun filterMetaAttributes(attributes: Collection<IAttribute<*>>): List<IAttribute<*>> =
  attributes.filter { it != JfrAttributes.EVENT_TYPE && it != JfrAttributes.EVENT_STACKTRACE }

/**
 * Duplicate type identifiers collapse into a set; the filter accepts items of any type in that
 * set.
 */
private fun getFilter(eventTypes: List<IType<IItem>>): IItemFilter {
  val filters = eventTypes.map { it.identifier }.toSet()
  return ItemFilters.type(filters)
}


/**
 * Keeps only letters, so numbered threads share a key, e.g. worker-12 becomes worker.
 */
private fun reorderOnlyLetters(text: String) = text.filter { Character.isLetter(it) }

// CPU event count of a thread, ignoring sleeping events; cached per thread
private fun reorderCpuEventsCount(entry: Map.Entry<ThreadInfo, List<JfrThreadTimelineData>>,
                                  cache: Object2IntOpenHashMap<ThreadInfo>): Int =
  cache.computeIfAbsent(entry.key, ToIntFunction<ThreadInfo> { _ ->
    entry.value.sumOf { if (it.kind != JfrTimelineEventKind.CPU_SLEEPING) it.timestamps.size else 0 }
  })
