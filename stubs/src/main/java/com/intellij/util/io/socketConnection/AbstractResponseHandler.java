// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io.socketConnection;

/** Takes the responses of one kind that a socket connection reads. */
public abstract class AbstractResponseHandler<R> {
  public abstract void processResponse(R response);
}
