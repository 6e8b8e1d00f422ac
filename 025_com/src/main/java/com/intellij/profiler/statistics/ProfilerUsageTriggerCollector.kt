/*
 * Records profiler usage statistics in the "profiler.usage" event log group. The companion
 * registers the group's fields and events once, and its log functions turn profiler activity into
 * logged events: recording and attaching, snapshots, tab, event and diff navigation, run to
 * cursor, errors, and widget and welcome panel actions. String fields whose allowed values come
 * from installed extensions are checked by the nested CustomValidationRule classes, matched
 * through their RULE_ID. Each rule accepts built-in values, returns THIRD_PARTY for values from
 * plugins not safe to report, and rejects everything else. One shared set of repetitive snapshot
 * actions logs each such action once, until a non-repetitive action or a navigation event
 * (snapshot open, tab, event, diff, diff type change) clears it.
 */
package com.intellij.profiler.statistics

import com.intellij.execution.impl.statistics.RunConfigurationTypeUsagesCollector
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.FeatureUsageData
import com.intellij.internal.statistic.eventLog.events.EnumEventField
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventPair
import com.intellij.internal.statistic.eventLog.events.FusInputEvent
import com.intellij.internal.statistic.eventLog.events.PrimitiveEventField
import com.intellij.internal.statistic.eventLog.validator.ValidationResultType
import com.intellij.internal.statistic.eventLog.validator.rules.EventContext
import com.intellij.internal.statistic.eventLog.validator.rules.impl.CustomValidationRule
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.internal.statistic.utils.PluginInfo
import com.intellij.internal.statistic.utils.getPluginInfo
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.api.profilerDumpParserProviders
import com.intellij.profiler.api.configurations.ProfilerConfigurationType
import com.intellij.profiler.ui.CommonProfilerTabNameWithId
import com.intellij.profiler.ui.ProfilerTabComponentNameWithId
import com.intellij.profiler.ui.SELECTED_TAB_COMPONENT_ID
import com.intellij.profiler.ui.diff.DifferentialFlameGraphType
import com.intellij.util.system.CpuArch
import java.util.EnumSet

/**
 * The statistics framework reaches this collector only through getGroup. All logging goes through
 * companion functions, so callers never need an instance.
 */
class ProfilerUsageTriggerCollector : CounterUsagesCollector() {

  /**
   * Checks the profiler configuration type ids of profilerConfigurationTypeField, which is shared
   * by the start, attach, snapshot.generated and configurations.changed events.
   */
  class ProfilerConfigurationTypeValidator : CustomValidationRule() {

    companion object {
      const val RULE_ID = "profiler_configuration_type"
    }

    /**
     * The framework picks this rule for fields declared with RULE_ID. A null ruleId never matches,
     * because RULE_ID is a non-null constant.
     */
    override fun acceptRuleId(ruleId: String?): Boolean = RULE_ID == ruleId

    override fun doValidate(data: String, context: EventContext): ValidationResultType {
      // These two legacy ids are accepted without any lookup, so they pass even when no
      // configuration type with that id is registered.
      if (data == "legacy.dtrace" || data == "legacy.perf") {
        return ValidationResultType.ACCEPTED
      }
      // Searches the currently available extension points by id and returns REJECTED when none
      // matches. If several share an id, the first one found decides.
      val profilerConfigurationType = ProfilerConfigurationType.availableEPs().find { it.id == data } ?:
      return ValidationResultType.REJECTED

      // Whether the plugin owning the type's class may be reported decides the result: ACCEPTED if
      // it may, THIRD_PARTY if it may not.
      return if (getPluginInfo(profilerConfigurationType.javaClass).isSafeToReport()) ValidationResultType.ACCEPTED
      else ValidationResultType.THIRD_PARTY
    }
  }

  /**
   * Checks the snapshot_type field of snapshot.open against the names of the dump parser
   * providers.
   */
  class SnapshotTypeValidator : CustomValidationRule() {

    companion object {
      const val RULE_ID = "profiler_snapshot_type"
    }

    override fun acceptRuleId(ruleId: String?): Boolean = RULE_ID == ruleId

    override fun doValidate(data: String, context: EventContext): ValidationResultType {
      // These two hprof names are accepted without consulting the providers.
      if (data == "hprof.readOnly" || data == "hprof.readWrite") {
        return ValidationResultType.ACCEPTED
      }
      // Matches on provider name; when two providers share a name, the first one found decides.
      val snapshotType = profilerDumpParserProviders.find { it.name == data } ?:
      return ValidationResultType.REJECTED

      return if (getPluginInfo(snapshotType.javaClass).isSafeToReport()) ValidationResultType.ACCEPTED
      else ValidationResultType.THIRD_PARTY
    }
  }

  /**
   * Checks the snapshot_import_source field of snapshot.open. This rule never returns THIRD_PARTY,
   * only ACCEPTED or REJECTED.
   */
  class SnapshotImportSourceValidator : CustomValidationRule() {

    companion object {
      const val RULE_ID = "snapshot_import_source_validator"
      /**
       * Built once, when the companion is initialized: External's name plus the names contributed
       * by every applicable allowed-list extension. The list is never recomputed, so names from
       * extensions that become applicable later are not included.
       */
      private val allowedNonActionPlaceNames = mutableListOf<String>()
        .apply { add(SnapshotImportSource.External.name) }
        .also { result -> ProfilerStatisticsAllowedList.withApplicableExtensions { it.forEach { list -> result.addAll(list.getAllowedNonActionPlaceNames()) } } }
    }

    override fun acceptRuleId(ruleId: String?): Boolean = RULE_ID == ruleId

    /**
     * A value passes if it is a common action place or one of the collected names; anything else
     * is rejected.
     */
    override fun doValidate(data: String, context: EventContext) =
      if (ActionPlaces.isCommonPlace(data) || data in allowedNonActionPlaceNames) {
        ValidationResultType.ACCEPTED
      }
      else {
        ValidationResultType.REJECTED
      }
  }

  /**
   * Checks tab_component_id, a field shared by the tab.open and snapshot.action.invoked events.
   */
  class ProfilerTabIdValidator : CustomValidationRule() {

    companion object {
      const val RULE_ID = "profiler_tab_id_validator"
    }

    override fun acceptRuleId(ruleId: String?): Boolean = RULE_ID == ruleId

    override fun doValidate(data: String, context: EventContext): ValidationResultType {
      // Ids of built-in tabs are accepted without consulting extensions.
      if (isCommon(data)) {
        return ValidationResultType.ACCEPTED
      }
      // Otherwise the extension that claims the id decides: a reportable plugin gives ACCEPTED,
      // any other gives THIRD_PARTY, and no extension gives REJECTED.
      val pluginInfo = findPlugin(data)
      return if (pluginInfo != null) {
        if (pluginInfo.isSafeToReport()) ValidationResultType.ACCEPTED else ValidationResultType.THIRD_PARTY
      } else {
        ValidationResultType.REJECTED
      }
    }

    /**
     * Rebuilds the list of built-in ids on every call and scans it linearly.
     */
    private fun isCommon(tabId: String) = tabId in CommonProfilerTabNameWithId.values().map { it.id }

    /**
     * A non-null extension found for the tab id is mapped to the plugin info of its class. A null
     * result stays null, which doValidate turns into REJECTED.
     */
    private fun findPlugin(tabId: String):PluginInfo? = ProfilerStatisticsAllowedList.withApplicableExtensions(AllowedListWithTabId(tabId))?.let { getPluginInfo(it.javaClass) }
  }

  /**
   * Checks the "name" field of event.open. Unlike the tab rule it has no built-in ids, so every
   * accepted id must be claimed by an extension.
   */
  class ProfilerEventIdValidator : CustomValidationRule() {
    companion object {
      const val RULE_ID = "profiler_event_id_validator"
    }

    override fun acceptRuleId(ruleId: String?): Boolean = RULE_ID == ruleId

    override fun doValidate(data: String, context: EventContext): ValidationResultType {
      val pluginInfo = findPlugin(data)
      return if (pluginInfo != null) {
        if (pluginInfo.isSafeToReport()) ValidationResultType.ACCEPTED else ValidationResultType.THIRD_PARTY
      } else {
        ValidationResultType.REJECTED
      }
    }

    private fun findPlugin(eventId: String): PluginInfo? {
      return ProfilerStatisticsAllowedList.withApplicableExtensions(AllowedListWithEventId(eventId))?.let { getPluginInfo(it.javaClass) }
    }
  }

  /**
   * Returns the companion's GROUP, the same object every event below was registered in.
   */
  override fun getGroup(): EventLogGroup = GROUP

  /**
   * Classifies the process a profiler attaches to by its relation to the IDE process.
   */
  private enum class ProcessToAttachType {
    IDE, IDE_DESCENDANT, EXTERNAL;

    companion object {
      /**
       * A null pid gives EXTERNAL. The IDE's own pid gives IDE, and any process in its descendant
       * tree gives IDE_DESCENDANT. Example: if the IDE (pid 100) started 200, which started 300,
       * then ofPid(300) is IDE_DESCENDANT.
       */
      fun ofPid(pid: Long? = null): ProcessToAttachType {
        if (pid == null) return EXTERNAL
        val current = ProcessHandle.current()
        return when {
          current.pid() == pid -> IDE
          // descendants() reflects the process tree at the moment of the call, so a child that has
          // already exited is classified as EXTERNAL.
          current.descendants().anyMatch(ProcessWithPid(pid)) -> IDE_DESCENDANT
          else -> EXTERNAL
        }
      }
    }
  }

  /**
   * A field holding a dump name. A null value writes nothing, so the event is logged without this
   * field.
   */
  private object AnonymizedDumpIdField : PrimitiveEventField<String?>() {
    override val name: String = "anonymous_dump_id"
    override fun addData(fuData: FeatureUsageData, value: String?) {
      if (value != null) {
        // The dump name goes through addAnonymizedId instead of being written as plain data.
        fuData.addAnonymizedId(value)
      }
    }
    /**
     * The value recorded for this field must match the hash pattern.
     */
    override val validationRule: List<String>
      get() = listOf("{regexp#hash}")

  }

  /**
   * Snapshot UI actions. actionId is the string that gets logged; isRepetitive marks actions that
   * processRepetitive logs only once until its storage is cleared.
   */
  enum class SnapshotActionFusDescriptor(val actionId: String, val isRepetitive: Boolean = false) {
    PROFILER_JUMP_TO_SOURCE("JumpToSource"),
    PROFILER_FOCUS_IN_FG("FocusInFlameGraph"),
    PROFILER_FOCUS_IN_CT("FocusInCallTree"),
    PROFILER_FOCUS_IN_ML("FocusInMethodList"),
    PROFILER_MERGED_CALLEES("MethodMergedCallees"),
    PROFILER_BACK_TRACES("MethodBackTraces"),
    PROFILER_COPY_FRAME("CopyFrame"),
    PROFILER_COPY_STACK_TO_FRAME("CopyStackUpToFrame"),
    PROFILER_TREE_EXPAND("ExpandTree", isRepetitive = true),
    PROFILER_TREE_COLLAPSE("CollapseTree", isRepetitive = true),
    PROFILER_TREE_EXPAND_ALL("ExpandAll", isRepetitive = true),
    PROFILER_TREE_COLLAPSE_ALL("CollapseAll", isRepetitive = true),
    PROFILER_PRESENTATION_SETTINGS("PresentationSettings"),
    PROFILER_COMPARE_WITH_BASELINE("CompareWithBaseline"),
    PROFILER_CREATE_DIFF("CreateDiff"),
    PROFILER_CONTEXT_MENU("ContextMenu"),
    PROFILER_SPEED_SEARCH("SpeedSearch", isRepetitive = true),
    PROFILER_RECURSION_CHECKBOX("RecursionCheckbox"),

    FG_DRAG("Drag", isRepetitive = true),
    FG_SCROLL("Scroll", isRepetitive = true),
    FG_MANUAL_ZOOM("Zoom", isRepetitive = true),
    FG_FOCUS_ON_NODE("FocusOnNode"),
    FG_ZOOM_IN("ZoomIn"),
    FG_ZOOM_OUT("ZoomOut"),
    FG_ZOOM_RESET("ResetZoom"),
    FG_ICICLE_GRAPH("IcicleGraph"),
    FG_STICKY_TEXT("StickyText"),
    FG_NODES_FILTER("NodesFilter"),
    FG_CAPTURE_IMAGE("CaptureImage"),
    FG_COPY_IMAGE("CopyImage"),
    FG_SAVE_IMAGE("SaveImage"),
    FG_SEARCH_TOOLBAR("SearchToolbar"),
    
    DIFF_FG_SELECT_TYPE("SelectDiffFlameGraphType"),

    CT_SHOW_PERCENT_OF_TOTAL("ShowPercentOfTotal"),
    CT_SHOW_PERCENT_OF_PARENT("ShowPercentOfParent"),
    CT_FILTER_CALLS("FilterCalls"),
    CT_HIDE_CALLS_LESS_PERCENT("HideCallsLessPercent"),
    CT_SHOW_CALLEE_LIST("ShowCalleeList"),
    CT_FOCUS_ON_SUBTREE("FocusOnSubtree"),
    CT_EXCLUDE_SUBTREE("ExcludeSubtree"),
    CT_FOCUS_ON_CALL("FocusOnCall"),
    CT_EXCLUDE_CALL("ExcludeCall"),
    CT_RECURSION_COLLAPSE("RecursionCollapse"),

    TL_SHOW_CHART("ShowChart"),
    /**
     * TL_ZOOM_IN and TL_ZOOM_OUT log the same action ids as FG_ZOOM_IN and FG_ZOOM_OUT. When
     * present, only tab_component_id tells them apart, while the dedup storage still treats them
     * as separate constants.
     */
    TL_ZOOM_IN("ZoomIn"),
    TL_ZOOM_OUT("ZoomOut"),
    TL_ZOOM_RESET("ZoomReset"),
    TL_ZOOM_BY_SELECTION("ZoomBySelectionWithoutModifier"),
    TL_FILTER_EVENTS("FilterEvents"),

    THREAD_LIST_SORT_BY_NAME("ThreadList.SortByName"),
    THREAD_LIST_SORT_BY_METRIC("ThreadList.SortByMetric"),
    THREAD_LIST_SHOW("ThreadList.Show"),
    THREAD_LIST_SHOW_ID("ThreadList.ShowIds"),
    THREAD_LIST_KEEP_SIMILAR_CLOSE("ThreadList.KeepSimilarThreadsClose"),
    THREAD_LIST_ATM("ThreadList.AllThreadsMergedSelected"),
    THREAD_LIST_CUSTOM_THREAD("ThreadList.CustomThreadSelected"),
    THREAD_LIST_SPEED_SEARCH("ThreadList.SpeedSearch", isRepetitive = true)
    ;

    /**
     * Supplies the allowed values of action_id. Shared ids such as "ZoomIn" appear twice in the
     * returned list.
     */
    companion object { fun allIds() = SnapshotActionFusDescriptor.values().map { it.actionId } }
  }

  /**
   * Welcome panel actions; each actionId is logged as home_action_id.
   */
  enum class WelcomePanelActionFusDescriptor(val actionId: String) {
    SHOW_DEV_TOOLS("ProcessesList.ShowDevTools"),
    HIGHLIGHT_IDE_PROCESSES("ProcessesList.HighlightIdeProcesses"),
    EDIT_CONFIGURATIONS("ProcessesList.EditConfigurations"),
    CHANGE_SNAPSHOT_FOLDER("ProcessesList.SnapshotFolder"),
    
    CPU_MEMORY_LIVE_CHARTS("Process.LiveCharts"),
    ATTACH_PROFILER("Process.AttachProfiler"),
    CAPTURE_MEMORY_SNAPSHOT("Process.MemorySnapshot"),
    THREAD_DUMP("Process.ThreadDump"),
    
    OPEN_RECENT_CONTEXT("RecentSnapshots.Open.Context"),
    OPEN_RECENT_CLICK("RecentSnapshots.Open.Click"),
    REVEAL_RECENT("RecentSnapshots.Reveal"),
    HIDE_RECENT_CONTEXT("RecentSnapshots.Hide.Context"),
    HIDE_RECENT_CLICK("RecentSnapshots.Hide.Click"),
    
    OPEN_SNAPSHOT_BUTTON("OpenSnapshot.Button"),
    OPEN_SNAPSHOT_HINT("OpenSnapshot.Hint"),
    ;

    /**
     * Returns the actionIds, not the enum constant names, because those are the values that get
     * logged.
     */
    companion object { fun names() = WelcomePanelActionFusDescriptor.values().map { it.actionId } }
  }

  /**
   * The kind of edit reported by configurations.changed, logged through
   * EditConfigurationsKindName.
   */
  enum class EditConfigurationsKind {
    ADD, COPY, REMOVE, CHANGE
  }

  /** Why the snapshot folder could not be used. */
  enum class BadSnapshotFolderState {
    NOT_EXIST, NOT_A_DIRECTORY, NOT_WRITABLE
  }

  /** What was done in the run console's profiler widget. */
  enum class RunWidgetActionFusDescriptor {
    WIDGET_SHOW, WIDGET_HIDE, WIDGET_EXPAND_OPTIONS, WIDGET_START_RECORDING, WIDGET_STOP_RECORDING, WIDGET_SHOW_RESULTS,
    WIDGET_CAPTURE_MEMORY_SNAPSHOT
  }

  /** The run the profiler widget was shown for: a plain run or a run with a profiler. */
  enum class RunWidgetOrigin {
    RUN, PROFILE
  }

  companion object {
    /**
     * The group id and version 7 identify this collector's events in the event log.
     */
    private val GROUP = EventLogGroup(
      "profiler.usage",
      7,
    )

    /**
     * One field instance shared by four events, so all of them go through
     * ProfilerConfigurationTypeValidator.
     */
    private val profilerConfigurationTypeField = EventFields.StringValidatedByCustomRule("profiler_configuration_type", ProfilerConfigurationTypeValidator.RULE_ID)

    private val processToAttachTypeField = EnumEventField("process_type", ProcessToAttachType::class.java, ProcessToAttachTypeName)

    /**
     * Snapshot sizes are logged as rounded values, not exact byte counts; used by three snapshot
     * events.
     */
    private val snapshotSizeBytesField = EventFields.RoundedLong("snapshot_size_bytes")

    private val loadTimeMsField = EventFields.Long("load_time_ms")

    private val snapshotTypeField = EventFields.StringValidatedByCustomRule("snapshot_type", SnapshotTypeValidator.RULE_ID)

    /**
     * Enum field for where a snapshot import came from, converted to text by
     * SnapshotImportOriginName.
     */
    private val snapshotImportOriginField = EnumEventField("snapshot_import_origin", SnapshotImportOrigin::class.java, SnapshotImportOriginName)

    /**
     * Receives eventData.source.name from logSnapshotOpened.
     */
    private val snapshotImportSourceField = EventFields.StringValidatedByCustomRule("snapshot_import_source", SnapshotImportSourceValidator.RULE_ID)

    /**
     * Shared by tab.open and snapshot.action.invoked, so both go through ProfilerTabIdValidator.
     */
    private val componentIdField = EventFields.StringValidatedByCustomRule("tab_component_id", ProfilerTabIdValidator.RULE_ID)

    private val timeSpentOnPreviousTabMsField = EventFields.Long("prev_tab_time_ms")

    /**
     * Although the key is "name", this field carries the event id checked by
     * ProfilerEventIdValidator.
     */
    private val eventIdField = EventFields.StringValidatedByCustomRule("name", ProfilerEventIdValidator.RULE_ID)

    private val timeSpentOnPreviousEventMsField = EventFields.Long("prev_event_time_ms")

    private val diffCalculationTimeMsField = EventFields.Long("diff_calc_time_ms")

    private val editConfigurationsKindField = EnumEventField("kind", EditConfigurationsKind::class.java, EditConfigurationsKindName)

    /**
     * Only ids listed by SnapshotActionFusDescriptor are allowed here.
     */
    private val actionDescriptorField = EventFields.String("action_id", SnapshotActionFusDescriptor.allIds())

    /**
     * Logs a class, not a string; see logDiffFlameGraphTypeChanged.
     */
    private val diffFlameGraphTypeField = EventFields.Class("diff_flame_graph_type")

    private val homeActionDescriptorField = EventFields.String("home_action_id", WelcomePanelActionFusDescriptor.names())

    /**
     * Pairs the profiler configuration type with the run configuration type id field defined by
     * the run configuration usage collector.
     */
    private val recordingStart = GROUP.registerEvent("start", profilerConfigurationTypeField, RunConfigurationTypeUsagesCollector.ID_FIELD)

    private val profilerAttach = GROUP.registerEvent("attach", profilerConfigurationTypeField, processToAttachTypeField)

    private val snapshotGenerated = GROUP.registerEvent("snapshot.generated", snapshotSizeBytesField, loadTimeMsField, profilerConfigurationTypeField)

    /**
     * A vararg event, so logSnapshotOpened passes each value as a named EventPair instead of
     * relying on argument position.
     */
    private val snapshotOpened = GROUP.registerVarargEvent("snapshot.open", snapshotTypeField, snapshotSizeBytesField, loadTimeMsField, snapshotImportOriginField, snapshotImportSourceField)

    private val tabOpened = GROUP.registerEvent("tab.open", AnonymizedDumpIdField, componentIdField, timeSpentOnPreviousTabMsField)

    private val eventOpened = GROUP.registerEvent("event.open", AnonymizedDumpIdField, eventIdField, timeSpentOnPreviousEventMsField)

    /**
     * The group value may only be CPU or MEMORY, and the event reuses the prev_event_time_ms
     * field.
     */
    private val timelineGroupOpened = GROUP.registerEvent("timeline.group.open", EventFields.String("group", listOf("CPU", "MEMORY")), timeSpentOnPreviousEventMsField)

    private val diffCreated = GROUP.registerEvent("diff.created", diffCalculationTimeMsField)

    private val diffFlameGraphTypeChanged = GROUP.registerEvent("diff.flamegraph.type.changed", diffFlameGraphTypeField)

    private val configurationsChanged = GROUP.registerEvent("configurations.changed", editConfigurationsKindField, profilerConfigurationTypeField)

    /**
     * A vararg event because its fields are optional: basicDataForSnapshotInteraction adds only
     * what is known, and only one overload adds the input event.
     */
    private val snapshotInteraction = GROUP.registerVarargEvent("snapshot.action.invoked", actionDescriptorField,
                                                                componentIdField, AnonymizedDumpIdField, EventFields.Enabled, EventFields.InputEvent)

    /**
     * A vararg event so that Enabled is sent only when a toggle state is given.
     */
    private val homeActionInvoke = GROUP.registerVarargEvent("home.action.invoked", homeActionDescriptorField, EventFields.Enabled)

    @JvmStatic
    fun logRecordingStarted(project: Project?, profilerConfigurationTypeId: String, runConfigurationTypeId: String) {
      // Arguments follow the order the fields were registered in.
      recordingStart.log(project, profilerConfigurationTypeId, runConfigurationTypeId)
    }

    @Deprecated("Use logRecordingStarted instead", ReplaceWith("logRecordingStarted(project, profilerConfigurationType, runConfigurationType)",
                                                                "com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.Companion.logRecordingStarted"))
    @JvmStatic
    fun reportStart(project: Project?, profilerConfigurationType: String, runConfigurationType: String) {
      // Only forwards to logRecordingStarted.
      logRecordingStarted(project, profilerConfigurationType, runConfigurationType)
    }

    @JvmStatic
    fun logProfilerAttach(project: Project?, profilerConfigurationTypeId: String, pid: Long? = null) {
      // ofPid walks the process tree on the calling thread. Leaving out pid reports the process as
      // EXTERNAL.
      profilerAttach.log(project, profilerConfigurationTypeId, ProcessToAttachType.ofPid(pid))
    }

    @JvmStatic
    fun logSnapshotGenerated(project: Project?, snapshotSize: Long, loadTimeMs: Long, profilerConfigurationTypeId: String) {
      // Arguments follow the registered field order: size, then time, then configuration type.
      snapshotGenerated.log(project, snapshotSize, loadTimeMs, profilerConfigurationTypeId)
    }

    @JvmStatic
    fun logSnapshotOpened(project: Project?, snapshotType: String, snapshotSize: Long, loadTimeMs: Long, eventData: SnapshotImportEventData) {
      // Clears the storage before logging, so a repetitive action already logged for the previous
      // snapshot is logged again for the newly opened one.
      repetitiveInteractionsStorage.clear()
      snapshotOpened.log(project, EventPair(snapshotTypeField, snapshotType),
                         EventPair(snapshotSizeBytesField, snapshotSize),
                         EventPair(loadTimeMsField, loadTimeMs),
                         EventPair(snapshotImportOriginField, eventData.origin),
                         EventPair(snapshotImportSourceField, eventData.source.name),)
    }

    @JvmStatic
    fun logTabOpened(project: Project?, tabNameWithId: ProfilerTabComponentNameWithId, timeSpentOnPreviousTab: Long) {
      // Switching tabs resets the repetitive-action dedup.
      repetitiveInteractionsStorage.clear()
      // The dump name is computed only when there is a project. With a null project the anonymized
      // id is null and the field is left out.
      tabOpened.log(project, project?.let { tabNameWithId.getDumpName(it) }, tabNameWithId.id, timeSpentOnPreviousTab)
    }

    @JvmStatic
    fun logEventOpened(project: Project?, eventId: String, timeSpentOnPreviousEventMs: Long) {
      repetitiveInteractionsStorage.clear()
      // The dump id is the tool window's current tab display name, not getDumpName. It is null
      // when there is no project or no current tab.
      eventOpened.log(project, project?.let { ProfilerToolWindowManager.getInstance(it).currentTab?.displayName }, eventId, timeSpentOnPreviousEventMs)
    }

    @JvmStatic
    fun logTimelineGroupOpened(project: Project?, groupName: String, timeSpentOnPreviousGroupMs: Long) {
      // Unlike the neighbouring log functions, this one leaves the repetitive-action storage
      // untouched.
      timelineGroupOpened.log(project, groupName, timeSpentOnPreviousGroupMs)
    }

    @JvmStatic
    fun logDiffCreated(project: Project?, diffCalculationTimeMs: Long) {
      // Creating a diff resets the repetitive-action dedup.
      repetitiveInteractionsStorage.clear()
      diffCreated.log(project, diffCalculationTimeMs)
    }

    /**
     * Each run-to-cursor event with no fields is logged once per call.
     */
    private val runToCursorEnabled = GROUP.registerEvent("run.to.cursor.enabled")

    private val runToCursorDisabled = GROUP.registerEvent("run.to.cursor.disabled")

    /**
     * jdk_arch records the CpuArch constant's name.
     */
    private val runToCursorAutoDisabled = GROUP.registerEvent("run.to.cursor.auto.disabled", EventFields.Enum("jdk_arch", CpuArch::class.java) { it.name })

    private val runToCursorPaused = GROUP.registerEvent("run.to.cursor.paused")

    private val runToCursorSnapshotGenerated = GROUP.registerEvent("run.to.cursor.snapshot.generated", snapshotSizeBytesField, loadTimeMsField)

    /** The user turned profiling on run to cursor on. */
    fun logProfileDuringRunToCursor(project: Project?) = runToCursorEnabled.log(project)

    /**
     * Logged when profiling during run to cursor is turned off.
     */
    fun logDisableProfilingDuringRunToCursor(project: Project?) = runToCursorDisabled.log(project)

    /** Profiling on run to cursor was turned off for a run, its JDK's architecture being unsupported or unknown. */
    fun logAutoDisableProfileDuringRunToCursor(project: Project?, jdkArch: CpuArch) = runToCursorAutoDisabled.log(project, jdkArch)

    /** The program paused after a run to cursor with profiling on. */
    fun logProfilingDuringRunToCursorPaused(project: Project?) = runToCursorPaused.log(project)

    /**
     * Unlike snapshot.generated, this event carries no profiler configuration type.
     */
    fun logProfileDuringRunToCursorSnapshotGenerated(project: Project?, snapshotSize: Long, loadTimeMs: Long) =
      runToCursorSnapshotGenerated.log(project, snapshotSize, loadTimeMs)

    fun logDiffFlameGraphTypeChanged(project: Project?, flameGraphType: DifferentialFlameGraphType) {
      // Changing the diff type resets the repetitive-action dedup.
      repetitiveInteractionsStorage.clear()
      // Logs the runtime class of the type object, so each DifferentialFlameGraphType
      // implementation shows up as a separate value.
      diffFlameGraphTypeChanged.log(project, flameGraphType.javaClass)
    }

    /**
     * Allowed dump_state values are the enum constant names.
     */
    private val errorDumpStateField = EventFields.String("dump_state", StatisticsProfilerErrorDumpState.values().map { it.name })

    /**
     * Each reason's shortName is an allowed value; logProfilerError and logProfilerRecover send
     * several of them joined by commas.
     */
    private val errorReasonsField = EventFields.String("reasons", StatisticsProfilerErrorReason.values().map { it.shortName })

    private val runningModeField = EventFields.String("running_mode", StatisticsProfilerRunningMode.values().map { it.name })

    private val profilerError = GROUP.registerEvent("profiler.error", errorDumpStateField, errorReasonsField, runningModeField)

    /**
     * folder_state records a BadSnapshotFolderState constant name.
     */
    private val badSnapshotFolder = GROUP.registerEvent("bad.snapshot.folder",
                                                         EventFields.String("folder_state", BadSnapshotFolderState.values().map { it.name }))

    private val profilerRecover = GROUP.registerEvent("profiler.recover", errorDumpStateField, errorReasonsField, runningModeField)

    /**
     * Both values are enum constant names: the widget action and the kind of run.
     */
    private val runWidgetInteraction = GROUP.registerEvent("run.widget.action.invoked",
                                                           EventFields.String("widget_action", RunWidgetActionFusDescriptor.values().map { it.name }),
                                                           EventFields.String("widget_origin", RunWidgetOrigin.values().map { it.name }))

    /**
     * A vararg event with no fields, logged with only the project.
     */
    private val unhandledConnectionReset = GROUP.registerVarargEvent("run.widget.connection.reset")

    /**
     * capture_origin records a CaptureMemorySnapshotOrigin constant name.
     */
    private val memorySnapshotGenerated = GROUP.registerEvent("memory.snapshot.generated", snapshotSizeBytesField,
                                                              EventFields.String("capture_origin", CaptureMemorySnapshotOrigin.values().map { it.name }))

    /** A memory snapshot captured from the welcome screen or a process's CPU and memory tab. */
    @JvmStatic
    fun logMemorySnapshotGenerated(project: Project?, snapshotSize: Long, origin: CaptureMemorySnapshotOrigin) {
      memorySnapshotGenerated.log(project, snapshotSize, origin.name)
    }

    /** An action in the run console's profiler widget. */
    fun logRunWidgetInteraction(project: Project?, actionDescriptor: RunWidgetActionFusDescriptor, origin: RunWidgetOrigin) {
      runWidgetInteraction.log(project, actionDescriptor.name, origin.name)
    }

    /** The widget's live charts lost their JMX connection with no notice of it. */
    fun logUnhandledConnectionReset(project: Project?) {
      unhandledConnectionReset.log(project)
    }

    /** A snapshot was written to a temporary folder, as the chosen snapshot folder could not be used. */
    fun logBadSnapshotFolder(project: Project?, folderState: BadSnapshotFolderState) {
      badSnapshotFolder.log(project, folderState.name)
    }

    /** A profiling session that ended with no data, with the dump's state and the reasons found. */
    fun logProfilerError(project: Project?, dumpState: StatisticsProfilerErrorDumpState,
                         reasons: EnumSet<StatisticsProfilerErrorReason>, mode: StatisticsProfilerRunningMode) {
      // EnumSet iterates in declaration order, so the joined reasons always come out in the same
      // order no matter how the set was filled.
      profilerError.log(project, dumpState.name, reasons.joinToString(",") { it.shortName }, mode.name)
    }

    /** A profiling session that recovered from such an error. */
    fun logProfilerRecover(project: Project?, dumpState: StatisticsProfilerErrorDumpState,
                           reasons: EnumSet<StatisticsProfilerErrorReason>, mode: StatisticsProfilerRunningMode) {
      // Same field encoding as logProfilerError, logged under the recover event.
      profilerRecover.log(project, dumpState.name, reasons.joinToString(",") { it.shortName }, mode.name)
    }

    /**
     * Takes no project, so this event is logged without one.
     */
    fun logConfigurationsChanged(kind: EditConfigurationsKind, profilerConfigurationTypeId: String) {
      configurationsChanged.log(kind, profilerConfigurationTypeId)
    }
    
    /**
     * For callers without an action event: no input event is added, and the tab id is passed in
     * directly.
     */
    fun logSnapshotInteraction(project: Project?, actionDescriptor: SnapshotActionFusDescriptor, tabComponentId: ProfilerTabComponentNameWithId, toggleStateOrNull: Boolean? = null) {
      // Returns early when this repetitive action was already logged since the last clear.
      if (!processRepetitive(actionDescriptor)) return
      val basicData = basicDataForSnapshotInteraction(project, actionDescriptor, tabComponentId, toggleStateOrNull)
      snapshotInteraction.log(project, basicData)
    }

    fun logSnapshotInteraction(actionDescriptor: SnapshotActionFusDescriptor, actionEvent: AnActionEvent, toggleStateOrNull: Boolean? = null) {
      if (!processRepetitive(actionDescriptor)) return
      // Reads the tab id from the action's data context. When it is absent, both the tab id and
      // the dump id are left out.
      val tabComponentId = actionEvent.getData(SELECTED_TAB_COMPONENT_ID)
      val project = actionEvent.project
      val basicData = basicDataForSnapshotInteraction(project, actionDescriptor, tabComponentId, toggleStateOrNull)
      // Adds the input event derived from the action event, the only difference from the other
      // overload.
      basicData.add(EventFields.InputEvent.with(FusInputEvent.from(actionEvent)))
      snapshotInteraction.log(project, basicData)
    }

    // A repetitive action is reported only once until the storage gets cleared by another event
    private fun processRepetitive(actionDescriptor: SnapshotActionFusDescriptor): Boolean {
      // Set.add returns false when the action is already present. Example: Expand, Expand,
      // JumpToSource, Expand logs Expand, JumpToSource, Expand, because the non-repetitive action
      // clears the set.
      if (actionDescriptor.isRepetitive) {
        return repetitiveInteractionsStorage.add(actionDescriptor)
      }
      // Every non-repetitive action is logged and also resets the dedup, so later repetitive
      // actions count again.
      repetitiveInteractionsStorage.clear()
      return true
    }

    private fun basicDataForSnapshotInteraction(project: Project?,
                                                actionDescriptor: SnapshotActionFusDescriptor,
                                                tabComponentId: ProfilerTabComponentNameWithId? = null,
                                                toggleStateOrNull: Boolean? = null): MutableList<EventPair<*>> {
      // The action id is always present; every other pair is optional.
      val basicData = mutableListOf<EventPair<*>>(
        actionDescriptorField.with(actionDescriptor.actionId)
      )
      // Without a tab id, neither the component id nor the dump id is added.
      tabComponentId?.let {
        basicData.add(componentIdField.with(it.id))
        // getDumpName needs a project, so the dump id is left out when there is none.
        if (project != null) {
          basicData.add(AnonymizedDumpIdField.with(it.getDumpName(project)))
        }
      }
      // Enabled is added only for toggle actions, which pass a state.
      toggleStateOrNull?.let { basicData.add(EventFields.Enabled.with(it)) }
      return basicData
    }

    /**
     * No dedup applies here: every call is logged.
     */
    fun logWelcomePanelInteraction(project: Project?, actionDescriptor: WelcomePanelActionFusDescriptor, toggleStateOrNull: Boolean? = null) {
      val basicData = mutableListOf<EventPair<*>>(
        homeActionDescriptorField.with(actionDescriptor.actionId)
      )
      toggleStateOrNull?.let { basicData.add(EventFields.Enabled.with(it)) }
      homeActionInvoke.log(project, basicData)
    }

    /**
     * A single set shared by every project and both snapshot logging overloads. It is declared
     * last, but only functions read it, and those run after the companion has finished
     * initializing.
     */
    private val repetitiveInteractionsStorage = mutableSetOf<SnapshotActionFusDescriptor>()
  }
}
