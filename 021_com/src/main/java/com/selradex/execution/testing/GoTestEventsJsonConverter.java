/*
 * Turns go test JSON output into IDE test tree events. Each output line goes to a
 * GoTestJsonEventsProcessor, which calls back into the superclass's service-message parser. Before
 * the first forwarded message, it announces a manual duration strategy. When testing finishes, it
 * takes the processor's total time as the root duration. A one-off message bus subscription,
 * matched to this run's console properties, applies that duration and then disconnects.
 */
package com.selradex.execution.testing;

import com.selradex.GoOsManager;
import com.selradex.testing.GoTestJsonEventsProcessor;
import com.selradex.testing.OutputType;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.sm.runner.OutputToGeneralTestEventsConverter;
import com.intellij.execution.testframework.sm.runner.SMTRunnerEventsAdapter;
import com.intellij.execution.testframework.sm.runner.SMTRunnerEventsListener;
import com.intellij.execution.testframework.sm.runner.SMTestProxy;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.util.messages.MessageBusConnection;

import java.text.ParseException;
import java.util.concurrent.atomic.AtomicBoolean;

import jetbrains.buildServer.messages.serviceMessages.ServiceMessageVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTestEventsJsonConverter extends OutputToGeneralTestEventsConverter implements GoTestEventsConverterBase {
  private final GoTestJsonEventsProcessor myEventsProcessor;

  public GoTestEventsJsonConverter(@NotNull String frameworkName, @NotNull String defaultImportPath,
                                   @NotNull TestConsoleProperties consoleProperties) {
    super(frameworkName, consoleProperties);
    // on Windows with PTY enabled, spaces trimmed from test output are restored
    boolean restoreTrimmedSpaces = GoOsManager.isWindows() &&
                                   Registry.is("go.run.processes.with.pty");
    // Shared by the callback so the duration-strategy message is sent at most once, before the
    // first real message.
    AtomicBoolean durationStrategySet = new AtomicBoolean(false);
    // Callback through which the processor hands back each service message with its output type;
    // the two booleans after it come from the registry.
    myEventsProcessor = new GoTestJsonEventsProcessor(defaultImportPath, (message, outputType, visitor) -> {
      try {
        if (!durationStrategySet.getAndSet(true)) {
          super.processServiceMessages("##teamcity[enteredTheMatrix durationStrategy='manual']", ProcessOutputTypes.STDOUT, visitor);
        }
        // The processor's OutputType is mapped back to a process output Key before the superclass
        // parses the message.
        return super.processServiceMessages(message.asString(), convert(outputType), visitor);
      } catch (ParseException e) {
        // The callback cannot throw checked exceptions, so parse failures are rethrown unchecked.
        throw new RuntimeException(e);
      }
    }, Registry.is("go.testing.handle.split.lines"), restoreTrimmedSpaces);

    // Tying the connection to consoleProperties as parent disposable also ends the subscription
    // when those properties are disposed.
    MessageBusConnection connection = consoleProperties.getProject().getMessageBus().connect(consoleProperties);
    connection.subscribe(SMTRunnerEventsListener.TEST_STATUS, new SMTRunnerEventsAdapter() {
      @Override
      public void onBeforeTestingFinished(@NotNull SMTestProxy.SMRootTestProxy testsRoot) {
        // The project bus carries events from every test run, so roots from other consoles are
        // ignored.
        if (testsRoot.getTestConsoleProperties() != consoleProperties) {
          return;
        }
        Double totalTimeSeconds = myEventsProcessor.getTotalTimeSeconds();
        if (totalTimeSeconds != null) {
          // Seconds are converted to milliseconds and truncated, e.g. 1.2345 s becomes 1234 ms.
          testsRoot.setDuration((long)(totalTimeSeconds * 1000));
        }
        // Disconnecting after this run's finish event means the listener fires only once.
        connection.disconnect();
      }
    });
  }

  /**
   * Output does not go straight to the superclass but through the JSON processor, which emits
   * service messages through the callback.
   */
  @Override
  public boolean processServiceMessages(@NotNull String text, Key outputType, ServiceMessageVisitor visitor) {
    return myEventsProcessor.processLine(text, convert(outputType), visitor);
  }

  /**
   * Processor state is cleared before the superclass finishes testing.
   */
  @Override
  public synchronized void finishTesting() {
    myEventsProcessor.clearState();
    super.finishTesting();
  }

  /**
   * STDERR and SYSTEM map across; anything else, including null, becomes STDOUT.
   */
  @NotNull
  private static Key convert(@Nullable OutputType type) {
    if (type == OutputType.STDERR) return ProcessOutputTypes.STDERR;
    if (type == OutputType.SYSTEM) return ProcessOutputTypes.SYSTEM;
    return ProcessOutputTypes.STDOUT;
  }

  /**
   * Inverse mapping; an unknown or null key falls back to STDOUT.
   */
  @NotNull
  private static OutputType convert(@Nullable Key type) {
    if (type == ProcessOutputTypes.STDERR) return OutputType.STDERR;
    if (type == ProcessOutputTypes.SYSTEM) return OutputType.SYSTEM;
    return OutputType.STDOUT;
  }
}
