/*
 * Stores the filter groups as persistent XML state and keeps them compiled into regex lists used
 * for filtering.
 */
package com.intellij.profiler.settings

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.profiler.api.NameBasedFilterProvider
import org.jdom.Element
import java.util.regex.Pattern

abstract class CallTreeFilterRuleManager : PersistentStateComponent<Element> {

  /**
   * Inner class that reads the outer rules; it compiles them when created and again on
   * recompile(), putting patterns prefixed with '+' (prefix stripped) into exclusions and all
   * others into filters.
   */
  @Suppress("CanBePrimaryConstructorProperty")
  inner class Compiled(
    val filters: MutableList<Pattern> = mutableListOf(),
    val exclusions: MutableList<Pattern> = mutableListOf()
  ) {
    init {
      recompile()
    }

    fun recompile() {
      filters.clear()
      exclusions.clear()
      rules.flatMap(CallTreeFilterRule::rules).forEach { rule ->
        if (rule.startsWith('+')) exclusions += NameBasedFilterProvider.compile(rule.substring(1))
        else filters += NameBasedFilterProvider.compile(rule)
      }
    }
  }

  /**
   * Built lazily, so the first access compiles the rules present by then; later changes to rules
   * need recompile().
   */
  val cache by lazy { Compiled() }

  var rules : ArrayList<CallTreeFilterRule> = ArrayList()

  override fun getState(): Element {
    val el = Element(name)
    for (group in rules) {
      el.addContent(Element("group").setAttribute("name", group.groupName).apply {
        group.rules.forEach { rule ->
          addContent(Element("item").addContent(rule))
        }
      })
    }
    return el;
  }

  /**
   * Each child element is a group named by its name attribute, and each of its child elements
   * gives one rule from its first content node.
   */
  override fun loadState(state: Element) {
    rules.clear()
    for (element in state.children.filterIsInstance<Element>()) {
      val groupName = element.getAttribute("name").value
      val jr = CallTreeFilterRule(groupName)
      for (rule in element.children.filterIsInstance<Element>()) {
        jr.rules.add(rule.getContent(0).value)
      }
      rules.add(jr)
    }
  }

  override fun noStateLoaded() {
    rules.addAll(defaultRules)
  }

  abstract val defaultRules: List<CallTreeFilterRule>

  abstract val name: String
}
