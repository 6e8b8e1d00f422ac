/*
 * Single-method callback receiving an owner id and a referenced id.
 */
package com.intellij.profiler.ultimate.hprof.visitors;

@FunctionalInterface
public interface ReferenceConsumer {
  void consume(int ownerId, int referenceId);
}
