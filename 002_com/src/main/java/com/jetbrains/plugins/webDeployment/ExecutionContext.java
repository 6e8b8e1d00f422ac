/*
 * Declares the services that deployment operations call while they run. These cover access to the
 * publish configuration, byte and named-counter progress tracking, console and balloon output, and
 * the overwrite prompt. They also expose server-side and permission-error flags, cancellability,
 * the revision tracker, per-file progress and the overwrite strategy.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.NlsContexts;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;

import java.io.IOException;

import org.apache.commons.vfs2.FileObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.PropertyKey;

public interface ExecutionContext extends ExecutionContextBase {
  PublishConfig getConfig();

  void incBytesTransmitted(long diff);
  /**
   * The counter argument is a message key in the WDBundle resource bundle, not free text.
   */
  void incCounter(@PropertyKey(resourceBundle = "messages.WDBundle") String counter);
  void console(String message, ConsoleViewContentType type);
  boolean isMultipleOperations();
  void showBalloon(@NlsContexts.NotificationContent final String text, final MessageType messageType);
  /**
   * The original file may be null, while the file to upload is required; the call may throw
   * IOException.
   */
  boolean promptForOverwrite(@Nullable final FileObject original, @NotNull final FileObject toUpload) throws IOException;

  boolean isServerSideModification();
  boolean isTolerateSetPermissionsErrors();

  /**
   * Callers must handle a null project.
   */
  @Nullable Project getProject();

  boolean isCancellable();

  DeploymentRevisionTracker getRevisionTracker();

  void setCurrentFileFraction(double fraction);

  void setIgnoreOverwritingStrategy(@NotNull IgnoreOverwritingStrategy ignoreOverwritingStrategy);
}
