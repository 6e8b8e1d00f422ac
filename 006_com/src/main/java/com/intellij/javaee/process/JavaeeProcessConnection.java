/*
 * Opens a loopback server socket on a free port and starts a daemon reader thread that accepts one
 * connection and reads messages from it. Requests are sent through a writer that becomes available
 * only once that connection is accepted. A request that wants an answer registers a future under
 * its id in a shared map, and the reader thread completes that future when an answer with the same
 * id arrives. Listener calls go to a single-thread executor so listener code never blocks the
 * reader. close, called by a user or by the reader when the stream ends or fails, fails the writer
 * future and the waiting answers.
 */
package com.intellij.javaee.process;

import com.intellij.javaee.process.common.DocumentReader;
import com.intellij.javaee.process.common.InputReader;
import com.intellij.javaee.process.common.JavaeeProcessUtilException;
import com.intellij.javaee.process.common.OutputWriter;
import com.intellij.javaee.process.server.ResponseDocumentWrapper;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.io.socketConnection.AbstractResponseHandler;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The IDE's end of the link to an agent's process: a server socket on this machine that the process connects back to, the
 * requests sent over it (each answered by the process in turn, matched by its id) and the listener calls the process sends,
 * handed to the listeners on a thread of their own. Closing it (or the process going away) fails the requests that wait.
 */
public class JavaeeProcessConnection {
  private static final Logger LOG = Logger.getInstance(JavaeeProcessConnection.class);

  private final ServerSocket myServerSocket;
  private final JavaeeProcessSocketConnection mySocketConnection;
  private final JavaeeProcessListenerRegistry myListenerRegistry;
  /**
   * Completed by the reader thread once the process connects, or failed by close; send waits on
   * it, so requests made before the process connects block until then.
   */
  private final CompletableFuture<OutputWriter> myWriter = new CompletableFuture<>();
  /**
   * Answers awaited by requestAndWaitForResponse, keyed by request id; it is filled and drained
   * from different threads, hence a concurrent map.
   */
  private final Map<Integer, CompletableFuture<JavaeeProcessResponseToRequest>> myPending = new ConcurrentHashMap<>();
  /**
   * Ids start at 0 and are shared by both kinds of request; an asynchronous request takes an id
   * but registers no future, so its answer finds nothing and is dropped.
   */
  private final AtomicInteger myNextRequestId = new AtomicInteger();
  /**
   * A single thread runs listener calls in the order they arrived, off the reader thread; being a
   * daemon, it does not keep the JVM alive.
   */
  private final ExecutorService myListenerExecutor = Executors.newSingleThreadExecutor(r -> {
    Thread thread = new Thread(r, "javaee process listeners");
    thread.setDaemon(true);
    return thread;
  });
  private volatile boolean myClosed;
  private volatile Socket mySocket;

  public JavaeeProcessConnection(ClassLoader listenersClassLoader) {
    try {
      // Port 0 asks the system for any free port; the loopback address and a backlog of 1 match
      // the single local connection that is accepted.
      myServerSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    }
    catch (IOException e) {
      throw new IllegalStateException(e);
    }
    // The chosen port is what the agent's process is given to connect back to.
    mySocketConnection = new JavaeeProcessSocketConnection(myServerSocket.getLocalPort());
    myListenerRegistry = new JavaeeProcessListenerRegistry(this, listenersClassLoader);
    // The reader starts last, once every field it and close use has been set.
    Thread reader = new Thread(this::acceptAndRead, "javaee process connection");
    reader.setDaemon(true);
    reader.start();
  }

  public JavaeeProcessSocketConnection getSocketConnection() {
    return mySocketConnection;
  }

  public JavaeeProcessListenerRegistry getListenerRegistry() {
    return myListenerRegistry;
  }

  public boolean isClosed() {
    return myClosed;
  }

  /** Sends the request without waiting for its answer. */
  public void requestAsynchronously(JavaeeProcessRequest request) throws JavaeeProcessUtilException {
    try {
      send(request, myNextRequestId.getAndIncrement());
    }
    catch (JavaeeProcessConnectionException e) {
      throw new JavaeeProcessUtilException(e);
    }
  }

  /** Sends the request and waits for its answer (until the connection closes). */
  public JavaeeProcessResponseToRequest requestAndWaitForResponse(JavaeeProcessRequest request)
    throws JavaeeProcessConnectionException, JavaeeProcessUtilException {
    int id = myNextRequestId.getAndIncrement();
    CompletableFuture<JavaeeProcessResponseToRequest> answer = new CompletableFuture<>();
    // Registered before sending, so an answer that arrives right after the write finds its future.
    myPending.put(id, answer);
    try {
      // Checked after registering, so a close that starts from here on finds the future in the map
      // and fails it.
      if (myClosed) throw new JavaeeProcessConnectionException("The connection is closed");
      send(request, id);
      // Waits with no time limit; only the answer, close failing the future, or an interrupt ends
      // the wait.
      return answer.get();
    }
    catch (InterruptedException e) {
      // Restores the interrupt flag that the wait cleared, so callers further up still see it.
      Thread.currentThread().interrupt();
      throw new JavaeeProcessConnectionException("Interrupted while waiting for " + request.getMethodName(), e);
    }
    catch (ExecutionException e) {
      // Unwraps the cause, which is the exception close failed the future with.
      throw new JavaeeProcessConnectionException("No answer to " + request.getMethodName(), e.getCause());
    }
    finally {
      // Removed in every case, so the map holds only requests still waiting.
      myPending.remove(id);
    }
  }

  private void send(JavaeeProcessRequest request, int id) throws JavaeeProcessConnectionException, JavaeeProcessUtilException {
    OutputWriter writer;
    try {
      // Blocks until the process connects; after close it fails at once.
      writer = myWriter.get();
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new JavaeeProcessConnectionException("Interrupted while waiting for the process", e);
    }
    catch (ExecutionException e) {
      throw new JavaeeProcessConnectionException("The process did not connect", e.getCause());
    }
    // The id goes into the message, and dispatch matches the answer's requestId against it to find
    // the waiting future.
    writer.putDocument(request.toDocument(id));
  }

  private void acceptAndRead() {
    // Accepts a single connection; try-with-resources closes the socket when reading ends.
    try (Socket socket = myServerSocket.accept()) {
      // Kept so that close, on another thread, can close the socket and end a blocked read.
      mySocket = socket;
      // Completing the writer here releases every send that was waiting for the process.
      myWriter.complete(new OutputWriter(socket.getOutputStream()));
      InputReader reader = new InputReader(socket.getInputStream());
      InputSource source;
      // getNextSource returns null at the end of the stream, which ends the loop and, through
      // finally, closes the connection.
      while ((source = reader.getNextSource()) != null) {
        dispatch(new DocumentReader(source, ResponseDocumentWrapper.ROOT));
      }
    }
    catch (IOException | JavaeeProcessUtilException e) {
      // A failure after close is the expected result of closing the socket, so only failures while
      // still open are logged.
      if (!myClosed) LOG.debug(e);
    }
    finally {
      // However reading ends, the connection closes and waiting requests fail.
      close();
    }
  }

  private void dispatch(DocumentReader message) {
    // A message whose cause marks a listener call goes to the listeners; any other message is
    // taken as an answer to a request.
    if (ResponseDocumentWrapper.CAUSE_LISTENER.equals(message.getTopElement("cause"))) {
      JavaeeProcessResponseToListener response = new JavaeeProcessResponseToListener(message);
      AbstractResponseHandler<JavaeeProcessResponseToListener> handler = mySocketConnection.getHandler(JavaeeProcessResponseToListener.class);
      // With no handler registered, listener calls are dropped.
      if (handler == null) return;
      myListenerExecutor.execute(() -> {
        try {
          handler.processResponse(response);
        }
        catch (RuntimeException e) {
          // A listener failure is logged and does not stop the executor thread from running later
          // calls.
          LOG.info(e);
        }
      });
    }
    else {
      // An answer whose id has no waiting future, such as one for an asynchronous request, is
      // ignored.
      CompletableFuture<JavaeeProcessResponseToRequest> answer = myPending.get(Integer.parseInt(message.getTopElement("requestId")));
      if (answer != null) answer.complete(new JavaeeProcessResponseToRequest(message));
    }
  }

  /** Closes the link: the process's end of the socket closes, and the requests that wait fail. */
  public void close() {
    // A repeated call does nothing; the reader's finally calls this again after a user's close.
    if (myClosed) return;
    myClosed = true;
    JavaeeProcessConnectionException closed = new JavaeeProcessConnectionException("The connection is closed");
    // Fails the writer, so sends blocked before the process connected end with this exception.
    myWriter.completeExceptionally(closed);
    for (CompletableFuture<JavaeeProcessResponseToRequest> answer : myPending.values()) {
      answer.completeExceptionally(closed);
    }
    try {
      // Closing the server socket ends a pending accept, and closing the client socket ends a
      // blocked read, so the reader thread finishes.
      myServerSocket.close();
      Socket socket = mySocket;
      if (socket != null) socket.close();
    }
    catch (IOException e) {
      LOG.debug(e);
    }
    // Queued listener calls still run, but no new ones are accepted.
    myListenerExecutor.shutdown();
  }
}
