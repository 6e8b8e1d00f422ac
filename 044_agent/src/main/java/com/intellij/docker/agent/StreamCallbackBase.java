/*
 * Feeds a daemon stream into a pipe that a reader consumes as an input stream. The output end is
 * linked to the input at construction. Each item is written by the subclass's onNextWrite, and on
 * completion or error the writing end is closed. onStart keeps the stream's channel so
 * requestCloseChannel can end the stream from the reading side.
 */
package com.intellij.docker.agent;

import com.github.dockerjava.api.async.ResultCallback;
import com.intellij.docker.agent.util.PipedInputStream;
import com.intellij.docker.agent.util.PipedOutputStream;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Writes the items of a daemon stream into a pipe that a reader consumes as an input stream. The
 * stream's channel can be asked to close from the reading side.
 */
public abstract class StreamCallbackBase<T> extends ResultCallback.Adapter<T> {
  private final CloudAgentLogger myLogger;
  private final PipedInputStream myInputStream = new PipedInputStream();
  private final PipedOutputStream myReverseOfInputStream;
  private volatile Closeable myChannelCloseable;

  protected StreamCallbackBase(CloudAgentLogger logger) {
    myLogger = logger;
    try {
      // Linked here, once per callback, so the input stream returned by getInputStream receives
      // every byte the subclass writes.
      myReverseOfInputStream = new PipedOutputStream(myInputStream);
    }
    catch (IOException e) {
      // The checked exception from linking cannot leave a constructor that declares none, so it is
      // wrapped.
      throw new UncheckedIOException(e);
    }
  }

  /**
   * Implementations write the item into getReverseOfInputStream; an IOException they throw is
   * routed to onError.
   */
  protected abstract void onNextWrite(T item) throws IOException;

  @Override
  public void onStart(Closeable closeable) {
    myChannelCloseable = closeable;
    super.onStart(closeable);
  }

  @Override
  public void onNext(T item) {
    try {
      onNextWrite(item);
    }
    catch (IOException e) {
      // A failed write ends the stream like any other error: it is logged and the writing end is
      // closed.
      onError(e);
    }
  }

  @Override
  public void onComplete() {
    closeWritingEnd();
    super.onComplete();
  }

  @Override
  public void onError(Throwable throwable) {
    // debugEx takes an Exception, so any other Throwable is wrapped first.
    myLogger.debugEx(throwable instanceof Exception ? (Exception)throwable : new Exception(throwable));
    closeWritingEnd();
    super.onError(throwable);
  }

  public InputStream getInputStream() {
    return myInputStream;
  }

  protected PipedOutputStream getReverseOfInputStream() {
    return myReverseOfInputStream;
  }

  protected boolean hasChannelCloseable() {
    return myChannelCloseable != null;
  }

  /**
   * Closes the daemon stream's channel if it is open; true when there was one to close.
   */
  public boolean requestCloseChannel() {
    final Closeable closeable = myChannelCloseable;
    // Cleared before closing, so a later call finds null and returns false instead of closing the
    // channel again.
    myChannelCloseable = null;
    if (closeable == null) return false;
    try {
      closeable.close();
    }
    catch (IOException e) {
      myLogger.debugEx(e);
    }
    return true;
  }

  private void closeWritingEnd() {
    try {
      myReverseOfInputStream.close();
    }
    catch (IOException e) {
      // A failure to close the writing end is only logged, so completion and error handling go on.
      myLogger.debugEx(e);
    }
  }
}
