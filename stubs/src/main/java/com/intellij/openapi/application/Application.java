// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application;

import host.Registry;

public interface Application extends com.intellij.openapi.components.ComponentManager {
  default <T> T getService(Class<T> serviceClass) {
    return Registry.service(serviceClass);
  }

  default <T> T runReadAction(com.intellij.openapi.util.Computable<T> computation) {
    return computation.compute();
  }

  default boolean isUnitTestMode() {
    return false;
  }

  default void invokeAndWait(Runnable runnable) {
    runnable.run();
  }

  default void invokeLater(Runnable runnable) {
    runnable.run();
  }

  default void runWriteAction(Runnable action) {
    action.run();
  }

  default void runReadAction(Runnable action) {
    action.run();
  }

  default void invokeLater(Runnable runnable, ModalityState state) {
    runnable.run();
  }

  default void assertWriteAccessAllowed() {
  }

  default boolean isHeadlessEnvironment() {
    return false;
  }

  default void assertIsDispatchThread() {
  }

  default boolean isDispatchThread() {
    return true;
  }

  default com.intellij.util.messages.MessageBus getMessageBus() {
    return new com.intellij.util.messages.MessageBus();
  }

  default void invokeLater(Runnable runnable, com.intellij.openapi.util.Condition<?> expired) {
    runnable.run();
  }

  default void invokeLater(Runnable runnable, com.intellij.openapi.application.ModalityState state, com.intellij.openapi.util.Condition<?> expired) {
    runnable.run();
  }

  default java.util.concurrent.Future<?> executeOnPooledThread(Runnable action) {
    return java.util.concurrent.CompletableFuture.runAsync(action);
  }

  default void assertReadAccessAllowed() {
  }
}
