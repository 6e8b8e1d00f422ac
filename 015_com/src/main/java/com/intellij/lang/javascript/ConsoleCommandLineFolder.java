package com.intellij.lang.javascript;

import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.ui.ConsoleView;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/** Shows a long command line in the console as its short form ("npm run build"): the tool's name and the placeholders. */
public class ConsoleCommandLineFolder {
  private final List<String> myParts = new ArrayList<>();

  public ConsoleCommandLineFolder(@NotNull String toolName) {
    myParts.add(toolName);
  }

  /** A folder whose short form is made of placeholders only. */
  public ConsoleCommandLineFolder() {
  }

  /** The command line's last parameter joins the short form. */
  public void addLastParameterFrom(@NotNull com.intellij.execution.configurations.GeneralCommandLine commandLine) {
    List<String> parameters = commandLine.getParametersList().getList();
    if (!parameters.isEmpty()) myParts.add(parameters.get(parameters.size() - 1));
  }

  public void addPlaceholderText(@NotNull String text) {
    myParts.add(text);
  }

  public void addPlaceholderTexts(@NotNull List<String> texts) {
    myParts.addAll(texts);
  }

  public void addPlaceholderTexts(@NotNull String... texts) {
    addPlaceholderTexts(List.of(texts));
  }

  /** The short form. */
  public @NotNull String getFoldedText() {
    return String.join(" ", myParts);
  }

  /** The console shows the short form as the process starts. */
  public void foldCommandLine(@NotNull ConsoleView consoleView, @NotNull ProcessHandler processHandler) {
    String folded = getFoldedText();
    processHandler.addProcessListener(new ProcessAdapter() {
      @Override
      public void startNotified(@NotNull ProcessEvent event) {
        processHandler.notifyTextAvailable(folded + "\n", ProcessOutputTypes.SYSTEM);
        processHandler.removeProcessListener(this);
      }
    });
  }
}
