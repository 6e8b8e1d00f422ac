/*
 * Watches batches of virtual-file events and offers to turn on module integration. It acts when an
 * event's file is accepted by VgoUtil.isGoModFile, still exists, the integrator still wants to
 * offer integration, and the file belongs to this project. The prompt text comes from
 * VgoIntegrator and is shown through the application's later queue. Stopping the advertiser also
 * hides the integrator's notifications.
 */
package com.selradex.vgo.configuration;

import com.selradex.tools.GoExternalToolAdvertiserBase;
import com.selradex.vgo.VgoUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VgoAdvertiser extends GoExternalToolAdvertiserBase {
  @NotNull private final VgoIntegrator myIntegrator;

  public VgoAdvertiser(@NotNull Project project, @NotNull VgoIntegrator integrator) {
    super(project);
    myIntegrator = integrator;
  }

  public void after(@NotNull List<? extends VFileEvent> events) {
    for (VFileEvent event : events) {
      // Throws if the surrounding work was cancelled, so a long batch can be dropped between
      // events.
      ProgressManager.checkCanceled();
      VirtualFile file = event.getFile();
      if (VgoUtil.isGoModFile(file) && file.exists() && myIntegrator.shouldTryToEnableIntegration() && isFromMyProject(file)) {
        String reason = VgoIntegrator.createCanEnableIntegrationReason(file);
        // The prompt runs later on the application queue rather than inside the event callback.
        ApplicationManager.getApplication().invokeLater(() -> myIntegrator.askToEnableIntegrationManually(reason));
        // Only the first matching file in a batch triggers a prompt.
        break;
      }
    }
  }

  @Override
  public void stop() {
    super.stop();
    myIntegrator.hideNotifications();
  }
}
