package com.intellij.profiler.api.configurations

import com.intellij.util.xmlb.XmlSerializer
import org.jdom.Element

/**
 * A configuration type whose state is stored as the options of its bean: reading fills a fresh template state.
 */
abstract class ProfilerConfigurationTypeBase<State : ProfilerConfigurationStateBase> : ProfilerConfigurationType<State> {
  override fun readState(element: Element): State = templateState.also { XmlSerializer.deserializeInto(it, element) }

  override fun writeState(state: State): Element? = XmlSerializer.serialize(state)
}
