/*
 * Defines an action that offers profiler attach targets through the debugger's attach-to-process
 * machinery. It passes the profiler provider lookup, the localized name, description and popup
 * title to the base class, and stays available during indexing.
 */
package com.intellij.profiler.actions

import com.intellij.openapi.project.DumbAware
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.api.XLocalAttachProfilerProvider
import com.intellij.xdebugger.attach.XAttachHost
import com.intellij.xdebugger.attach.XAttachHostProvider
import com.intellij.xdebugger.impl.actions.AttachToProcessActionBase

class AttachProfilerToProcessAction : AttachToProcessActionBase(
  profilerMessage("attach.profiler.action"),
  profilerMessage("attach.profiler.action.description"),
  null,
  XLocalAttachProfilerProvider::getAttachProfilerProviders,
  profilerMessage("attach.profiler.action.popup.title")),
                                      DumbAware {
  /**
   * Supplies no extra attach hosts, leaving the candidate processes to the provider lookup passed
   * to the base constructor.
   */
  override fun getAvailableHosts(): List<XAttachHostProvider<XAttachHost>> {
    return emptyList()
  }
}
