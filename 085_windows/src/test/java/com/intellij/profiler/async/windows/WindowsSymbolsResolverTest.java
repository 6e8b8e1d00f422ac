package com.intellij.profiler.async.windows;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertThrows;

class WindowsSymbolsResolverTest {
  @Test
  void failedLoadIsRetriedOnTheNextCall() {
    String missing = System.getProperty("java.io.tmpdir") + "/no-such-jniSymbolsResolver.dll";
    assertThrows(UnsatisfiedLinkError.class, () -> WindowsSymbolsResolver.getInstance(missing));
    // no instance was cached by the failure, so the second call loads again and fails again
    assertThrows(UnsatisfiedLinkError.class, () -> WindowsSymbolsResolver.getInstance(missing));
  }
}
