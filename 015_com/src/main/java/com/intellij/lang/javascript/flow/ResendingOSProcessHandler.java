package com.intellij.lang.javascript.flow;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessListener;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A process handler that keeps the output it printed and gives it again to each listener added later, until told to stop. */
public class ResendingOSProcessHandler extends OSProcessHandler {
  private final List<Pair<String, Key<?>>> myOutput = new ArrayList<>();
  private boolean myStopAfterNextListener;
  private boolean myStopped;

  public ResendingOSProcessHandler(@NotNull GeneralCommandLine commandLine) throws ExecutionException {
    super(commandLine);
  }

  @Override
  public void notifyTextAvailable(String text, Key outputType) {
    synchronized (myOutput) {
      if (!myStopped) myOutput.add(Pair.create(text, outputType));
    }
    super.notifyTextAvailable(text, outputType);
  }

  @Override
  public void addProcessListener(ProcessListener listener) {
    List<Pair<String, Key<?>>> output;
    synchronized (myOutput) {
      output = new ArrayList<>(myOutput);
      if (myStopAfterNextListener) {
        myStopped = true;
        myOutput.clear();
      }
    }
    for (Pair<String, Key<?>> text : output) listener.onTextAvailable(new ProcessEvent(this, text.first), text.second);
    super.addProcessListener(listener);
  }

  /** The next listener added gets the kept output; after it, nothing more is kept. */
  public void stopAfterNextListenerAdded() {
    synchronized (myOutput) {
      myStopAfterNextListener = true;
    }
  }
}
