/*
 * Reports, as application usage metrics, only those profiler UI settings whose current value
 * differs from a freshly built default settings object. getMetrics reads the stored state and
 * builds a default state. It compares them setting by setting and adds one metric event with the
 * current value for each difference. All events are registered on one event log group, declared as
 * properties at the end of the class, and getGroup hands that same group to the statistics
 * framework. Settings left at their defaults produce nothing, so an untouched setup yields an
 * empty set.
 */
package com.intellij.profiler.statistics

import com.intellij.internal.statistic.beans.MetricEvent
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.VarargEventId
import com.intellij.internal.statistic.service.fus.collectors.ApplicationUsagesCollector
import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.CommonProfilerUiOptions
import com.intellij.profiler.ui.threadview.ThreadIdMetric

class ProfilerSettingsStatisticsCollector : ApplicationUsagesCollector() {
  /**
   * Must return the same group instance that every event below was registered on, or the reported
   * metrics would not belong to the declared group.
   */
  override fun getGroup(): EventLogGroup {
    return GROUP
  }

  override fun getMetrics(): Set<MetricEvent> {
    // A hash set keeps no order; each setting adds at most one event per call.
    val result = hashSetOf<MetricEvent>()
    // The live, persisted state of the application-wide settings service; this is the side whose
    // values get reported.
    val settings = CommonProfilerUISettings.getInstance().state
    // A new instance that is never registered, so its state carries only constructor defaults and
    // serves as the baseline for every comparison below.
    val defaults = CommonProfilerUISettings().state

    // tabs
    settings.tabNameFormat
      .takeIf { settings.tabNameFormat != defaults.tabNameFormat }
      ?.let {
        // takeIf yields the current value only when it differs from the default and null
        // otherwise, so ?.let skips the add. For example, a format equal to the default reports
        // nothing. The same pattern repeats for each setting below.
        result.add(tabNameFormatEvent.metric(tabNameFormatField.with(it)))
      }
    // call tree
    settings.callTreeState.hideLessOnePercents
      .takeIf { settings.callTreeState.hideLessOnePercents != defaults.callTreeState.hideLessOnePercents }
      ?.let {
        // Boolean settings all share the EventFields.Enabled field and report the current value.
        // For example, with a default of true and the user turning it off, the event carries
        // enabled=false.
        result.add(hideLessOnePercentsEvent.metric(EventFields.Enabled with it))
      }
    settings.callTreeState.showCalleesList
      .takeIf { settings.callTreeState.showCalleesList != defaults.callTreeState.showCalleesList }
      ?.let {
        result.add(showCalleesListEvent.metric(EventFields.Enabled with it))
      }
    settings.callTreeState.showPercentsOfRoot
      .takeIf { settings.callTreeState.showPercentsOfRoot != defaults.callTreeState.showPercentsOfRoot }
      ?.let {
        result.add(showPercentsOfRootEvent.metric(EventFields.Enabled with it))
      }
    // flame graph
    settings.flameGraphState.icicleGraph
      .takeIf { settings.flameGraphState.icicleGraph != defaults.flameGraphState.icicleGraph }
      ?.let {
        result.add(icicleGraphEvent.metric(EventFields.Enabled with it))
      }
    settings.flameGraphState.stickyText
      .takeIf { settings.flameGraphState.stickyText != defaults.flameGraphState.stickyText }
      ?.let {
        result.add(stickyTextEvent.metric(EventFields.Enabled with it))
      }
    settings.flameGraphState.filterSlider
      .takeIf { settings.flameGraphState.filterSlider != defaults.flameGraphState.filterSlider }
      ?.let {
        result.add(filterSliderEvent.metric(EventFields.Enabled with it))
      }
    settings.flameGraphState.focusOnSearch
      .takeIf { settings.flameGraphState.focusOnSearch != defaults.flameGraphState.focusOnSearch }
      ?.let {
        result.add(focusOnSearchEvent.metric(EventFields.Enabled with it))
      }
    settings.flameGraphState.navigateWithSingleClick
      .takeIf { settings.flameGraphState.navigateWithSingleClick != defaults.flameGraphState.navigateWithSingleClick }
      ?.let {
        result.add(navigateWithSingleClick.metric(EventFields.Enabled with it))
      }
    // timeline
    settings.timelineState.dragToChangeZoom
      .takeIf { settings.timelineState.dragToChangeZoom != defaults.timelineState.dragToChangeZoom }
      ?.let {
        result.add(dragToChangeZoomEvent.metric(EventFields.Enabled with it))
      }
    // process tree
    settings.processOptions.filterDevelopmentTools
      .takeIf { settings.processOptions.filterDevelopmentTools != defaults.processOptions.filterDevelopmentTools }
      ?.let {
        result.add(filterDevelopmentToolsEvent.metric(EventFields.Enabled with it))
      }
    settings.processOptions.highlightIdeProcesses
      .takeIf { settings.processOptions.highlightIdeProcesses != defaults.processOptions.highlightIdeProcesses }
      ?.let {
        result.add(highlightIdeProcessesEvent.metric(EventFields.Enabled with it))
      }
    // threads
    settings.threadListOptions.show
      .takeIf { settings.threadListOptions.show != defaults.threadListOptions.show }
      ?.let {
        result.add(showThreadList.metric(EventFields.Enabled with it))
      }
    settings.threadListOptions.sortByName
      .takeIf { settings.threadListOptions.sortByName != defaults.threadListOptions.sortByName }
      ?.let {
        result.add(sortThreadsByNameEvent.metric(EventFields.Enabled with it))
      }
    settings.threadListOptions.keepSimilarThreadsClose
      .takeIf { settings.threadListOptions.keepSimilarThreadsClose != defaults.threadListOptions.keepSimilarThreadsClose }
      ?.let {
        result.add(keepSimilarThreadsCloseEvent.metric(EventFields.Enabled with it))
      }
    (settings.threadListOptions.showMetrics[ThreadIdMetric.persistentName] == true)
      .takeIf { (settings.threadListOptions.showMetrics[ThreadIdMetric.persistentName] == true) != (defaults.threadListOptions.showMetrics[ThreadIdMetric.persistentName] == true) }
      ?.let {
        // A missing map entry counts as false through the == true check on both sides. So if the
        // key is absent in the defaults and true in the settings, the values differ and the event
        // reports true. If the key is absent or false on both sides, nothing is reported.
        result.add(showThreadIdEvent.metric(EventFields.Enabled with it))
      }
    // run toolbar widget
    settings.runToolbarWidgetOptions.show
      .takeIf { settings.runToolbarWidgetOptions.show != defaults.runToolbarWidgetOptions.show }
      ?.let {
        result.add(showRunWidget.metric(EventFields.Enabled with it))
      }
    // profiling during debug
    settings.profileDuringDebugOptions.enableRunToCursor
      .takeIf { settings.profileDuringDebugOptions.enableRunToCursor != defaults.profileDuringDebugOptions.enableRunToCursor }
      ?.let {
        result.add(profileDuringRunToCursor.metric(EventFields.Enabled with it))
      }

    // May be empty when every compared setting still matches its default.
    return result
  }

  /**
   * Holds the group id and version for the event log. The properties below are initialized at
   * construction in declaration order, so this group exists before any registerVarargEvent call
   * uses it, and all of them are ready before getMetrics can run.
   */
  private val GROUP = EventLogGroup("profiler.settings", 10)
  /**
   * An enum field named "value" that carries the chosen TabNameFormat constant.
   */
  private val tabNameFormatField = EventFields.Enum<CommonProfilerUiOptions.TabNameFormat>("value")
  /**
   * The only event built on the enum field; every other event uses EventFields.Enabled.
   */
  private val tabNameFormatEvent: VarargEventId = GROUP.registerVarargEvent("tabNameFormat", tabNameFormatField)
  private val hideLessOnePercentsEvent = GROUP.registerVarargEvent("hideLessOnePercents", EventFields.Enabled)
  private val showCalleesListEvent = GROUP.registerVarargEvent("showCalleesList", EventFields.Enabled)
  private val showPercentsOfRootEvent = GROUP.registerVarargEvent("showPercentsOfRoot", EventFields.Enabled)
  private val icicleGraphEvent = GROUP.registerVarargEvent("icicleGraph", EventFields.Enabled)
  private val stickyTextEvent = GROUP.registerVarargEvent("stickyText", EventFields.Enabled)
  private val filterSliderEvent = GROUP.registerVarargEvent("filterSlider", EventFields.Enabled)
  private val focusOnSearchEvent = GROUP.registerVarargEvent("focusOnSearch", EventFields.Enabled)
  private val dragToChangeZoomEvent = GROUP.registerVarargEvent("dragToChangeZoom", EventFields.Enabled)
  private val filterDevelopmentToolsEvent = GROUP.registerVarargEvent("filterDevelopmentTools", EventFields.Enabled)
  private val highlightIdeProcessesEvent = GROUP.registerVarargEvent("highlightIdeProcesses", EventFields.Enabled)
  private val showThreadList = GROUP.registerVarargEvent("showThreadList", EventFields.Enabled)
  private val sortThreadsByNameEvent = GROUP.registerVarargEvent("sortThreadsByName", EventFields.Enabled)
  private val keepSimilarThreadsCloseEvent = GROUP.registerVarargEvent("keepSimilarThreadsClose", EventFields.Enabled)
  private val showThreadIdEvent = GROUP.registerVarargEvent("showThreadId", EventFields.Enabled)
  /**
   * Reported under the id "navigateWithSingleClick", the same as the property name.
   */
  private val navigateWithSingleClick = GROUP.registerVarargEvent("navigateWithSingleClick", EventFields.Enabled)
  /**
   * The logged event id is "showPerformanceRunWidget", which differs from the property name, so
   * searches in the event log must use the string id.
   */
  private val showRunWidget = GROUP.registerVarargEvent("showPerformanceRunWidget", EventFields.Enabled)
  /**
   * Tracks the run-to-cursor option of the profile-during-debug settings, reported under the id
   * "profileDuringRunToCursor".
   */
  private val profileDuringRunToCursor = GROUP.registerVarargEvent("profileDuringRunToCursor", EventFields.Enabled)
}
