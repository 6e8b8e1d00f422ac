// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine.requests;

/** A requestor told of the located events (breakpoints, method exits) of its requests. */
public interface LocatableEventRequestor extends com.intellij.debugger.requests.Requestor {
  /** How the program is suspended for the event (a DebuggerSettings policy name; none given here). */
  default String getSuspendPolicy() {
    return null;
  }

  /** Handles the event; true: the program stays suspended. */
  default boolean processLocatableEvent(com.intellij.debugger.engine.events.SuspendContextCommandImpl action, com.sun.jdi.event.LocatableEvent event)
    throws EventProcessingException {
    return false;
  }

  class EventProcessingException extends Exception {
  }
}
