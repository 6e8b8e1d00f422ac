/*
 * Offers a Go attach debugger for local processes that the gops tool reports as Go programs. On
 * the first query for a given attach context, it runs gops once and records the process IDs it
 * lists. Every later query with that context only checks the recorded list. If gops cannot be
 * found in the Go path, a notification offering to download it is shown and no process gets a
 * debugger.
 */
package com.selradex.dlv.attach;

import com.selradex.actions.tool.GoDownloadableFileAction;
import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdkUtil;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.util.ExecUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.SmartList;
import com.intellij.xdebugger.attach.LocalAttachHost;
import com.intellij.xdebugger.attach.XAttachDebugger;
import com.intellij.xdebugger.attach.XAttachDebuggerProvider;
import com.intellij.xdebugger.attach.XAttachHost;
import com.intellij.xdebugger.attach.XAttachPresentationGroup;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class GoLocalAttachDebuggerProvider implements XAttachDebuggerProvider {
  private static final Logger LOG = Logger.getInstance(GoLocalAttachDebuggerProvider.class);
  /**
   * Marks a context holder whose process list has already been refreshed, so gops runs once per
   * holder rather than once per listed process.
   */
  private static final Key<Boolean> REFRESHED_KEY = Key.create("go.attach.processes.refreshed");

  @NonNls private static final String GOPS_EXECUTABLE = "gops";
  @NonNls static final String GOPS_PACKAGE = "github.com/google/gops";

  /**
   * Process IDs from the most recent gops run; this is shared instance state, replaced each time a
   * new context triggers a refresh.
   */
  private final List<Integer> myPids = new SmartList<>();

  @Override
  public boolean isAttachHostApplicable(@NotNull XAttachHost attachHost) {
    return attachHost instanceof LocalAttachHost;
  }

  @NotNull
  @Override
  public List<XAttachDebugger> getAvailableDebuggers(@NotNull Project project,
                                                     @NotNull XAttachHost hostInfo,
                                                     @NotNull ProcessInfo process,
                                                     @NotNull UserDataHolder contextHolder) {
    // The first call for a new context holder sets the flag and refreshes the list before
    // answering.
    if (contextHolder.getUserData(REFRESHED_KEY) == null) {
      contextHolder.putUserData(REFRESHED_KEY, true);
      updateProcesses(project);
    }
    // Only processes whose PID gops reported are offered the Go debugger; all others get an empty
    // list.
    return myPids.contains((int)process.getPid())
           ? Collections.singletonList(new GoLocalAttachDebuggerRunner())
           : Collections.emptyList();
  }

  private void updateProcesses(@NotNull Project project) {
    try {
      // The list is cleared first, so a missing gops or a failed run leaves it empty rather than
      // holding stale PIDs.
      myPids.clear();
      VirtualFile gops = GoSdkUtil.findExecutableInGoPath(GOPS_EXECUTABLE, project, null);
      if (gops == null) {
        GoDownloadableFileAction.showDownloadToolNotification(project, null,
                                                              GoBundle.message("go.debugger.cannot.retrieve.go.processes"),
                                                              GOPS_EXECUTABLE, GOPS_PACKAGE);
        return;
      }

      ProcessOutput output = ExecUtil.execAndGetOutput(new GeneralCommandLine(gops.getPath()));
      // Each stdout line contributes the run of digits at its start, for example "4821 1 myserver"
      // yields 4821. A line starting with any other character adds nothing.
      for (String s : output.getStdoutLines()) {
        String pidStr = "";
        for (int i = 0; i < s.length(); ++i) {
          char c = s.charAt(i);
          if (Character.isDigit(c)) {
            pidStr += c;
          }
          else {
            break;
          }
        }
        if (!pidStr.isEmpty()) {
          // The string holds only digits, so the fallback of -1 applies only when the number is
          // too large for an int.
          myPids.add(StringUtil.parseInt(pidStr, -1));
        }
      }
    } catch (ExecutionException e) {
      // A failed gops run is only logged, and the process list stays empty.
      LOG.warn("Could not obtain list of Go processes", e);
    }
  }

  @NotNull
  @Override
  public XAttachPresentationGroup<ProcessInfo> getPresentationGroup() {
    return GoLocalAttachGroup.INSTANCE;
  }
}
