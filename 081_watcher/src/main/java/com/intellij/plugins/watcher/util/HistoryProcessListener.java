package com.intellij.plugins.watcher.util;

import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Records the text that a process printed, so that it can be shown again in a console opened after
 * the process ended.
 */
public class HistoryProcessListener implements ProcessListener {
  private final List<Pair<String, Key>> myHistory = new CopyOnWriteArrayList<>();

  @Override
  public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
    myHistory.add(Pair.create(event.getText(), outputType));
  }

  /**
   * Replays the recorded text, in order and with its output types, into the handler.
   */
  public void apply(@NotNull ProcessHandler handler) {
    for (Pair<String, Key> pair : myHistory) {
      handler.notifyTextAvailable(pair.first, pair.second);
    }
  }
}
