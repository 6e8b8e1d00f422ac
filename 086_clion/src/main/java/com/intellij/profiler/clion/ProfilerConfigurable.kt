/*
 * Builds one profiler settings page out of a child page for each usable profiler backend, plus a
 * shared call-tree filter editor. The children are DTrace first, then perf, each added only when
 * some registered run checker reports it usable. createComponent puts each child in its own titled
 * group and the filter editor below them. isModified, apply and reset go to every child and then
 * to the filter editor, so the page saves and reverts as one unit. The child list is filled once
 * at construction, so a later change in which profilers are usable does not reach an existing
 * instance.
 */
package com.intellij.profiler.clion

import com.intellij.openapi.options.CompositeConfigurable
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.profiler.clion.dtrace.DTraceProfilerSettings
import com.intellij.profiler.clion.perf.PerfProfilerSettings
import com.intellij.profiler.clion.settings.CppCallTreeFilterRuleManager
import com.intellij.profiler.settings.CallTreeFilterPatternComponent
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.panel

import javax.swing.JComponent

class ProfilerConfigurable : CompositeConfigurable<Configurable>(), SearchableConfigurable {
  /**
   * Filled only in init; its order sets both the group order on screen and the order of apply and
   * reset calls.
   */
  private val configurables: MutableList<Configurable> = mutableListOf()

  init {
    if (ProfilerRunChecker.isDTraceProfilerCanBeUsed) {
      val dTraceSettings = DTraceProfilerSettings.getInstance().state
      configurables.add(DTraceProfilerConfigurable(dTraceSettings))
    }
    if (ProfilerRunChecker.isPerfProfilerCanBeUsed) {
      val perfSettings = PerfProfilerSettings.instance.state
      configurables.add(PerfProfilerConfigurable(perfSettings))
    }
  }

  override fun createComponent(): JComponent {
    return panel {
      for (configurable in configurables) {
        group(configurable.displayName) {
          row {
            val component = configurable.createComponent()
            // The !! throws if a child returns null from createComponent.
            cell(component!!)
                .align(AlignX.FILL)
          }
        }
      }

      row {
        cell(filterCallsComponent.createComponent())
            .comment(profilerMessage("profiler.filter.calls.hint"))
            .align(AlignX.FILL)
      }.topGap(TopGap.MEDIUM)
    }
  }

  override fun isModified(): Boolean {
    return configurables.any { it.isModified } || filterCallsComponent.isModified()
  }

  override fun apply() {
    configurables.forEach { it.apply() }
    filterCallsComponent.apply()
  }

  override fun reset() {
    configurables.forEach { it.reset() }
    filterCallsComponent.reset()
  }

  override fun getDisplayName(): String = profilerMessage("profiler.configurable.name")

  /**
   * Returns the list built in init, so the base class sees exactly the children shown in the
   * panel.
   */
  override fun createConfigurables(): List<Configurable> = configurables

  /**
   * Edits the rules of the C++ call-tree filter rule manager; it is always handled after the
   * children in isModified, apply and reset.
   */
  private val filterCallsComponent = CallTreeFilterPatternComponent(CppCallTreeFilterRuleManager.getInstance())

  override fun getId(): String = "dynamic.analysis.tools.profiler"

  override fun getHelpTopic(): String = "procedures.profiler"
}
