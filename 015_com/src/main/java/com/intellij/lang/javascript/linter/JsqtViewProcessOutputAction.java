/*
 * When invoked, shows in an error dialog what a process run produced. Everything it shows is
 * captured at construction: an optional message, an optional command line and the process output.
 * The title serves as both the action's text and its family name.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Shows what a failed tool run printed: its command line, output and errors. */
public class JsqtViewProcessOutputAction implements IntentionAction {
  private final @NotNull String myTitle;
  private final @Nullable GeneralCommandLine myCommandLine;
  private final @Nullable String myMessage;
  private final @NotNull ProcessOutput myOutput;

  public JsqtViewProcessOutputAction(@NotNull String title, @Nullable Icon icon, @Nullable GeneralCommandLine commandLine,
                                     @Nullable String message, @NotNull ProcessOutput output) {
    myTitle = title;
    myCommandLine = commandLine;
    myMessage = message;
    myOutput = output;
  }

  @Override
  public @NotNull String getText() {
    return myTitle;
  }

  @Override
  public @NotNull String getFamilyName() {
    return myTitle;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) {
    StringBuilder text = new StringBuilder();
    // Each optional part gets its own line and is left out when it is null.
    if (myMessage != null) text.append(myMessage).append('\n');
    if (myCommandLine != null) text.append(myCommandLine.getCommandLineString()).append('\n');
    // Stdout and stderr are joined with no separator between them. For example, message "failed",
    // command "eslint a.js", stdout "x\n" and stderr "y" give "failed\neslint a.js\nx\ny".
    text.append(myOutput.getStdout()).append(myOutput.getStderr());
    Messages.showErrorDialog(project, text.toString(), myTitle);
  }

  @Override
  public boolean startInWriteAction() {
    // Invoking it only shows a dialog, so it needs no write action.
    return false;
  }
}
