// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger.connection;

import com.intellij.util.io.socketConnection.ConnectionStatus;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;
import org.jetbrains.debugger.Vm;

import java.net.InetSocketAddress;

/** A connection to a virtual machine over a socket. */
public abstract class RemoteVmConnection<T extends Vm> extends VmConnection<T> {
  private InetSocketAddress myAddress;

  /** Opens the connection; the stand-in host connects nowhere, so it gives the virtual machine set so far. */
  public Promise<T> open(InetSocketAddress address) {
    myAddress = address;
    setState(ConnectionStatus.WAITING_FOR_CONNECTION, null);
    return Promises.resolvedPromise(getVm());
  }

  public InetSocketAddress getAddress() {
    return myAddress;
  }
}
