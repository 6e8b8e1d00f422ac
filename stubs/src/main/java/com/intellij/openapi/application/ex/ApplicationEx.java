// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application.ex;

/** The application, with the host's own checks. */
public interface ApplicationEx extends com.intellij.openapi.application.Application {
  /** Asserts that slow work may run on this thread (the stand-in allows it on every thread). */
  default void assertTimeConsuming() {
  }
}
