// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.progress;

/**
 * Here cancel does nothing and isCanceled stays false, so checkCanceled never throws, unlike
 * platform indicators.
 */
public interface ProgressIndicator {
  default void start() {
  }

  default void stop() {
  }

  default com.intellij.openapi.application.ModalityState getModalityState() {
    return com.intellij.openapi.application.ModalityState.NON_MODAL;
  }

  default void setIndeterminate(boolean indeterminate) {
  }

  default void setFraction(double fraction) {
  }

  default void setText(String text) {
  }

  default void checkCanceled() {
    if (isCanceled()) throw new ProcessCanceledException();
  }

  default void cancel() {
  }

  default boolean isCanceled() {
    return false;
  }

  default String getText() {
    return null;
  }

  default void setText2(String text) {
  }

  default String getText2() {
    return null;
  }

  default double getFraction() {
    return 0;
  }

  default boolean isIndeterminate() {
    return false;
  }

  default void pushState() {
  }

  default void popState() {
  }

  default boolean isRunning() {
    return false;
  }
}
