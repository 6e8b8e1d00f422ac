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

  /** Internal mode, which the host turns on with the system property idea.is.internal. */
  default boolean isInternal() {
    return Boolean.getBoolean("idea.is.internal");
  }

  default boolean isEAP() {
    return false;
  }

  /** Unit-test mode, which the host's test framework turns on with the system property idea.is.unit.test. */
  default boolean isUnitTestMode() {
    return Boolean.getBoolean("idea.is.unit.test");
  }

  default void invokeAndWait(Runnable runnable) {
    runnable.run();
  }

  default void invokeAndWait(Runnable runnable, ModalityState state) {
    invokeAndWait(runnable);
  }

  /** The condition that the application is disposed, for work to be dropped then. */
  default com.intellij.openapi.util.Condition<?> getDisposed() {
    return o -> isDisposed();
  }

  /** Posted to the Swing event thread, as the host does: it runs there after what is already queued. */
  default void invokeLater(Runnable runnable) {
    javax.swing.SwingUtilities.invokeLater(runnable);
  }

  default void invokeLaterOnWriteThread(Runnable runnable) {
    runnable.run();
  }

  default void invokeLaterOnWriteThread(Runnable runnable, ModalityState state) {
    runnable.run();
  }

  default <T> T runWriteAction(com.intellij.openapi.util.Computable<T> computation) {
    return computation.compute();
  }

  default void runWriteAction(Runnable action) {
    action.run();
  }

  default <T, E extends Throwable> T runReadAction(com.intellij.openapi.util.ThrowableComputable<T, E> computation) throws E {
    return computation.compute();
  }

  default void runReadAction(Runnable action) {
    action.run();
  }

  default void invokeLater(Runnable runnable, ModalityState state) {
    invokeLater(runnable);
  }

  default void assertWriteAccessAllowed() {
  }

  /**
   * Truthful, as the host is: without a display the licence check (PluginVerifier) prints its refusal and shuts the
   * host down, instead of a dialog that fails and lets the caller go on. Keep it so: the licence check stays in
   * force, and a class whose creation runs it is left out of the descriptors (see README, "Licence check").
   */
  default boolean isHeadlessEnvironment() {
    return java.awt.GraphicsEnvironment.isHeadless();
  }

  default void assertIsDispatchThread() {
  }

  /** Truthful, as the host is: only the event thread is the dispatch thread. */
  default boolean isDispatchThread() {
    return javax.swing.SwingUtilities.isEventDispatchThread();
  }

  /** The application's one bus: what is published on it reaches the handlers subscribed to it. */
  default com.intellij.util.messages.MessageBus getMessageBus() {
    return Bus.APPLICATION;
  }

  final class Bus {
    static final com.intellij.util.messages.MessageBus APPLICATION = new com.intellij.util.messages.MessageBus();

    private Bus() {
    }
  }

  default void invokeLater(Runnable runnable, com.intellij.openapi.util.Condition<?> expired) {
    invokeLater(runnable);
  }

  default void invokeLater(Runnable runnable, com.intellij.openapi.application.ModalityState state, com.intellij.openapi.util.Condition<?> expired) {
    invokeLater(runnable);
  }

  default java.util.concurrent.Future<?> executeOnPooledThread(Runnable action) {
    return com.intellij.util.concurrency.AppExecutorUtil.getAppExecutorService().submit(action);
  }

  default <T> java.util.concurrent.Future<T> executeOnPooledThread(java.util.concurrent.Callable<T> action) {
    return com.intellij.util.concurrency.AppExecutorUtil.getAppExecutorService().submit(action);
  }

  default void assertReadAccessAllowed() {
  }

  default boolean isWriteThread() {
    return false;
  }

  default boolean isReadAccessAllowed() {
    return false;
  }

  default void assertIsNonDispatchThread() {
  }

  /** The service where it was created (or registered) already; the stand-in's services are made on first use. */
  default <T> T getServiceIfCreated(Class<T> serviceClass) {
    return getService(serviceClass);
  }

  /** Adds a listener of the read and write actions until the disposable goes (the stand-in runs no write actions, so it hears none). */
  default void addApplicationListener(ApplicationListener listener, com.intellij.openapi.Disposable parent) {
  }

  default void invokeLaterOnWriteThread(Runnable runnable, com.intellij.openapi.application.ModalityState state, com.intellij.openapi.util.Condition<?> expired) {
    runnable.run();
  }
}
