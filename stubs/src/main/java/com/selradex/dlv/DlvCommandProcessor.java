// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv;

import com.selradex.dlv.protocol.DlvRequest;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/** Sends requests to the delve server and gives their results; the stand-in host has no delve connection, so none is answered. */
public class DlvCommandProcessor {
  public <T> Promise<T> send(DlvRequest<T> request) {
    return Promises.rejectedPromise("no delve connection");
  }
}
