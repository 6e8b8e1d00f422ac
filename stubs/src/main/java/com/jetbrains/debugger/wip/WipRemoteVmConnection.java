// Stand-in for the host platform: only what the parts call.
package com.jetbrains.debugger.wip;

import org.jetbrains.debugger.Vm;
import org.jetbrains.debugger.connection.RemoteVmConnection;

/** A connection over the Chrome debugging protocol to a Node.js process. */
public class WipRemoteVmConnection extends RemoteVmConnection<Vm> {
}
