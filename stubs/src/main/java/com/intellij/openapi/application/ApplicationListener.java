// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application;

/** Hears of the application's read and write actions. */
public interface ApplicationListener extends java.util.EventListener {
  default void writeActionStarted(Object action) {
  }
}
