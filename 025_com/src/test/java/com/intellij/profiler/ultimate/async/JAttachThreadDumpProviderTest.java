/*
 * Loads the host, picks the registered ThreadDumpProvider that is a JAttachThreadDumpProvider, and
 * has it dump the test JVM's own threads by its pid. The dump must be non-null and must name the
 * "main" thread.
 */
package com.intellij.profiler.ultimate.async;

import com.intellij.execution.impl.ThreadDumpProvider;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The registered thread-dump provider dumps a JVM's threads with the jattach bundled in the part's jar. */
class JAttachThreadDumpProviderTest {
  @Test
  void dumpsAJvmsThreadsWithTheBundledJattach() throws Exception {
    Launcher.load();
    List<ThreadDumpProvider> providers = Registry.extensions(ThreadDumpProvider.class.getName());
    ThreadDumpProvider provider = providers.stream().filter(p -> p instanceof JAttachThreadDumpProvider).findFirst().orElseThrow();
    assertTrue(provider.isAvailable());
    // The provider takes the target process id as a decimal string.
    String dump = provider.dumpThreads(String.valueOf(ProcessHandle.current().pid()));
    assertTrue(dump != null && dump.contains("\"main\""), dump);
  }
}
