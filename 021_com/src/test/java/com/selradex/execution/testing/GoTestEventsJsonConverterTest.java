/*
 * Tests that GoTestEventsJsonConverter reports the JSON event lines of one failed package run as
 * handled and a plain text line as not handled. It then checks that when onBeforeTestingFinished
 * is published on the project's test-status topic, the root test proxy takes the package's elapsed
 * time as its duration.
 */
package com.selradex.execution.testing;

import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.sm.runner.SMTRunnerEventsListener;
import com.intellij.execution.testframework.sm.runner.SMTestProxy;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The converter of `go test -json` output: each event line is read as test events, other lines are plain output. */
class GoTestEventsJsonConverterTest {
  @Test
  void eventLinesAreTestEventsAndThePackagesTimeIsTheRunsTime() throws Exception {
    // Unlike the other tests, load failures are not asserted here.
    Launcher.load();
    TestConsoleProperties properties = new TestConsoleProperties(Registry.project());
    // The converter is built for the package whose events follow; every event carries that same
    // Package value.
    GoTestEventsJsonConverter converter = new GoTestEventsJsonConverter("gotest", "example.com/shop", properties);
    String[] events = {
      "{\"Action\":\"run\",\"Package\":\"example.com/shop\",\"Test\":\"TestCart\"}",
      "{\"Action\":\"output\",\"Package\":\"example.com/shop\",\"Test\":\"TestCart\",\"Output\":\"=== RUN   TestCart\\n\"}",
      "{\"Action\":\"fail\",\"Package\":\"example.com/shop\",\"Test\":\"TestCart\",\"Elapsed\":0.25}",
      "{\"Action\":\"output\",\"Package\":\"example.com/shop\",\"Output\":\"FAIL\\n\"}",
      "{\"Action\":\"fail\",\"Package\":\"example.com/shop\",\"Elapsed\":1.5}"};
    // Each JSON line, the test's run, output and fail and the package's output and fail, returns
    // true as consumed.
    for (String event : events) assertTrue(converter.processServiceMessages(event, ProcessOutputTypes.STDOUT, null), event);
    // A line that is not JSON, such as a module download notice, returns false and stays plain
    // output.
    assertFalse(converter.processServiceMessages("go: downloading example.com/util v1.0.0", ProcessOutputTypes.STDOUT, null));

    SMTestProxy.SMRootTestProxy root = new SMTestProxy.SMRootTestProxy();
    root.setTestConsoleProperties(properties);
    Registry.project().getMessageBus().syncPublisher(SMTRunnerEventsListener.TEST_STATUS).onBeforeTestingFinished(root);
    // The package's fail event has Elapsed 1.5 seconds, which becomes 1500 ms on the root; the
    // test's 0.25 seconds is not used.
    assertEquals(1500L, root.getDuration());
    // Disposes the console properties created for this test.
    properties.dispose();
  }
}
