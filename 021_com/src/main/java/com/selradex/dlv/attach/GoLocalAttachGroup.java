/*
 * Controls how the Go attach group and its processes appear in the attach list. It is a single
 * shared instance with order 0, the Go icon, and a localized group name. A process shows its
 * arguments, or its full command line when there are none. A process with PID 1 is shown with a
 * message naming the gops package instead. The per-process icon and text methods simply reuse the
 * item versions.
 */
package com.selradex.dlv.attach;

import com.selradex.GoIcons;
import com.selradex.i18n.GoBundle;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.xdebugger.attach.XAttachProcessPresentationGroup;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class GoLocalAttachGroup implements XAttachProcessPresentationGroup {
  public static final GoLocalAttachGroup INSTANCE = new GoLocalAttachGroup();

  private GoLocalAttachGroup() {}

  @Override
  public int getOrder() {
    return 0;
  }

  @NotNull
  @Override
  public String getGroupName() {
    return GoBundle.message("go.debugger.local.attach.group.name");
  }

  @NotNull
  @Override
  public Icon getItemIcon(@NotNull Project project, @NotNull ProcessInfo info, @NotNull UserDataHolder dataHolder) {
    return GoIcons.ICON;
  }

  @NotNull
  @Override
  public String getItemDisplayText(@NotNull Project project, @NotNull ProcessInfo info, @NotNull UserDataHolder dataHolder) {
    // PID 1 is shown with the install-gops message naming the gops package. Any other process
    // shows its arguments, or its full command line if the arguments are empty.
    return info.getPid() == 1
           ? GoBundle.message("go.debugger.install.gops.to.attach.to.go.processes", GoLocalAttachDebuggerProvider.GOPS_PACKAGE)
           : info.getArgs().isEmpty() ? info.getCommandLine() : info.getArgs();
  }

  @NotNull
  @Override
  public Icon getProcessIcon(@NotNull Project project, @NotNull ProcessInfo info, @NotNull UserDataHolder dataHolder) {
    // Process icon and text delegate to the item methods, so both views of a process always match.
    return getItemIcon(project, info, dataHolder);
  }

  @NotNull
  @Override
  public String getProcessDisplayText(@NotNull Project project, @NotNull ProcessInfo info, @NotNull UserDataHolder dataHolder) {
    return getItemDisplayText(project, info, dataHolder);
  }
}
