package com.intellij.profiler.ultimate.async;

import com.intellij.execution.impl.ThreadDumpProvider;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The registered thread-dump provider dumps a JVM's threads with the bundled jattach: this build bundles none, so it is not offered. */
class JAttachThreadDumpProviderTest {
  @Test
  void notAvailableWithoutTheBundledJattach() throws Exception {
    Launcher.load();
    List<ThreadDumpProvider> providers = Registry.extensions(ThreadDumpProvider.class.getName());
    ThreadDumpProvider provider = providers.stream().filter(p -> p instanceof JAttachThreadDumpProvider).findFirst().orElseThrow();
    assertNull(JAttachThreadDumpProviderTest.class.getResource("/binaries/linux/jattach"));
    assertFalse(provider.isAvailable());
  }
}
