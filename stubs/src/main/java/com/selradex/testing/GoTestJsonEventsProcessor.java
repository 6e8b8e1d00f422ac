// Stand-in for the host platform: only what the parts call.
package com.selradex.testing;

import jetbrains.buildServer.messages.serviceMessages.ServiceMessage;
import jetbrains.buildServer.messages.serviceMessages.ServiceMessageVisitor;

/**
 * Reads the go tool's JSON test events ("go test -json") and hands the service messages they make to a callback. The Go
 * plug-in that holds it is not here: the stand-in makes no messages of its own.
 */
public class GoTestJsonEventsProcessor {
  public interface MessageProcessor {
    boolean process(ServiceMessage message, OutputType outputType, ServiceMessageVisitor visitor);
  }

  private final MessageProcessor myProcessor;

  public GoTestJsonEventsProcessor(String defaultImportPath, MessageProcessor processor, boolean handleSplitLines,
                                   boolean restoreTrimmedSpaces) {
    myProcessor = processor;
  }

  public boolean processLine(String line, OutputType outputType, ServiceMessageVisitor visitor) {
    return false;
  }

  public Double getTotalTimeSeconds() {
    return null;
  }

  public void clearState() {
  }
}
