// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.impl.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.xdebugger.attach.XAttachHost;
import com.intellij.xdebugger.attach.XAttachHostProvider;

import javax.swing.Icon;
import java.util.List;
import java.util.function.Supplier;

/** The action that lists the processes of the attach hosts with what the given providers can attach to each; the stand-in shows no list. */
public class AttachToProcessActionBase extends AnAction {
  public AttachToProcessActionBase(String text, String description, Icon icon, Supplier<? extends List<?>> attachProviders, String popupTitle) {
    super(text, description, icon);
  }

  protected List<XAttachHostProvider<XAttachHost>> getAvailableHosts() {
    return List.of();
  }
}
