/*
 * An immutable value holding four independent state flags. Nothing checks their combination, so an
 * event can, for example, report both running and disconnected. The two-argument constructor sets
 * the before-disconnect and process-killed flags to false.
 */
package com.intellij.javaee.serverInstances;

/** A server state change: running, disconnected, about to disconnect or its process killed. */
public class DefaultJ2EEServerEvent implements J2EEServerEvent {
  private final boolean myRunning;
  private final boolean myDisconnected;
  private final boolean myBeforeDisconnect;
  private final boolean myProcessKilled;

  public DefaultJ2EEServerEvent(boolean running, boolean disconnected, boolean beforeDisconnect, boolean processKilled) {
    myRunning = running;
    myDisconnected = disconnected;
    myBeforeDisconnect = beforeDisconnect;
    myProcessKilled = processKilled;
  }

  /**
   * For example, new DefaultJ2EEServerEvent(true, false) reports running, not disconnected, and
   * neither of the two other states.
   */
  public DefaultJ2EEServerEvent(boolean running, boolean disconnected) {
    this(running, disconnected, false, false);
  }

  @Override
  public boolean isStateRunning() {
    return myRunning;
  }

  @Override
  public boolean isStateDisconnected() {
    return myDisconnected;
  }

  @Override
  public boolean isStateBeforeDisconnect() {
    return myBeforeDisconnect;
  }

  @Override
  public boolean isStateProcessKilled() {
    return myProcessKilled;
  }
}
