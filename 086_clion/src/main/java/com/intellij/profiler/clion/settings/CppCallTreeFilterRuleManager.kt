/*
 * An application-level settings service that keeps the call tree filter rules for C++ profiling.
 * They are stored in cppRuleManager.xml under the same name, and four default rules cover the std,
 * Boost, Catch and Google Test namespaces.
 */
package com.intellij.profiler.clion.settings

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.profiler.settings.CallTreeFilterRule
import com.intellij.profiler.settings.CallTreeFilterRuleManager

@State(
  name = CppCallTreeFilterRuleManager.CLION_RULE_MANAGER,
  storages = [Storage(CppCallTreeFilterRuleManager.CLION_RULE_MANAGER + ".xml", roamingType = RoamingType.DISABLED)],
)
class CppCallTreeFilterRuleManager : CallTreeFilterRuleManager() {

  override val name: String get() = CLION_RULE_MANAGER

  override val defaultRules: List<CallTreeFilterRule> get() = DEFAULT_RULES

  companion object {
    const val CLION_RULE_MANAGER = "cppRuleManager"

    fun getInstance(): CppCallTreeFilterRuleManager =
      ApplicationManager.getApplication().getService(CppCallTreeFilterRuleManager::class.java)

    /**
     * Each rule pairs a display name with one vararg argument spread from a one-element array, for
     * example "std::*" for the symbols in namespace std.
     */
    val DEFAULT_RULES = listOf(
      CallTreeFilterRule("std", *arrayOf("std::*")),
      CallTreeFilterRule("Boost", *arrayOf("boost::*")),
      CallTreeFilterRule("Catch", *arrayOf("Catch::*")),
      CallTreeFilterRule("Google Test", *arrayOf("testing::*")),
    )
  }
}
