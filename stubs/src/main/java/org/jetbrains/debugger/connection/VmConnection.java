// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger.connection;

import com.intellij.util.io.socketConnection.ConnectionState;
import com.intellij.util.io.socketConnection.ConnectionStatus;
import org.jetbrains.debugger.Vm;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** The connection to a debugged virtual machine: its state, told to its listeners as it changes. */
public abstract class VmConnection<T extends Vm> {
  private volatile ConnectionState myState = new ConnectionState(ConnectionStatus.NOT_CONNECTED);
  private volatile T myVm;
  private final List<Function<ConnectionState, ?>> myListeners = new ArrayList<>();

  public ConnectionState getState() {
    return myState;
  }

  public T getVm() {
    return myVm;
  }

  protected void setVm(T vm) {
    myVm = vm;
  }

  public void stateChanged(Function<ConnectionState, ?> listener) {
    myListeners.add(listener);
  }

  public void setState(ConnectionStatus status, String message) {
    myState = new ConnectionState(status, message == null ? status.getStatusText() : message);
    for (Function<ConnectionState, ?> listener : new ArrayList<>(myListeners)) listener.apply(myState);
  }

  /** Detaches from the virtual machine and closes the connection. */
  public org.jetbrains.concurrency.Promise<?> detachAndClose() {
    setState(ConnectionStatus.DETACHED, null);
    return org.jetbrains.concurrency.Promises.resolvedPromise();
  }
}
