/*
 * Turns one call on an IDE listener into a message document and writes it to the agent process's
 * output. The document is marked as a listener call and names the listener's interface, the id it
 * was registered under, the method and the serialized arguments.
 */
package com.intellij.javaee.oss.process;

import com.intellij.javaee.process.common.JavaeeProcessUtilException;
import com.intellij.javaee.process.common.MethodResultSerializer;
import com.intellij.javaee.process.common.OutputWriter;
import com.intellij.javaee.process.server.ResponseDocumentWrapper;

/** Sends a call of one IDE listener (by its interface and the id the IDE registered it under) from the agent's process. */
class ListenerCallSender {
  private final OutputWriter myOutputWriter;
  private final Class<?> myListenerClass;
  private final String myListenerId;
  private final MethodResultSerializer mySerializer = new MethodResultSerializer();

  ListenerCallSender(OutputWriter outputWriter, Class<?> listenerClass, String listenerId) {
    myOutputWriter = outputWriter;
    myListenerClass = listenerClass;
    myListenerId = listenerId;
  }

  /**
   * The arguments are serialized in the order given, so they must match the listener method's
   * parameters. A JavaeeProcessUtilException from building or writing the message goes to the
   * process's handler and is not thrown to the caller.
   */
  void send(String methodName, Object... args) {
    try {
      ResponseDocumentWrapper message = new ResponseDocumentWrapper(OutputWriter.createDocument());
      message.setCause(ResponseDocumentWrapper.CAUSE_LISTENER);
      message.createTopElement("listenerClassName", myListenerClass.getName());
      message.createTopElement("listenerObjectId", myListenerId);
      message.createTopElement("listenerMethodName", methodName);
      message.createParams(mySerializer.serializeArgs(args));
      myOutputWriter.putDocument(message.getDocument());
    }
    catch (JavaeeProcessUtilException e) {
      JavaeeProcess.handleNonResponseException(e);
    }
  }
}
