/*
 * Routes listener callbacks that arrive over a socket connection to local listener objects. The
 * constructor subscribes this handler for listener responses, and registerListener hands out
 * integer ids. Each response names an id, a class and a method, which processResponse resolves and
 * invokes with deserialized arguments.
 */
package com.intellij.javaee.process;

import com.intellij.javaee.process.common.JavaeeProcessUtilException;
import com.intellij.javaee.process.common.MethodInvocator;
import com.intellij.javaee.process.common.MethodParamDeserializer;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.io.socketConnection.AbstractResponseHandler;

import java.util.HashMap;
import java.util.Map;

public class JavaeeProcessListenerRegistry extends AbstractResponseHandler<JavaeeProcessResponseToListener> {

  private static final Logger LOG = Logger.getInstance(JavaeeProcessListenerRegistry.class);

  /**
   * Keys are the ids returned by registerListener, which responses carry back to pick the target.
   */
  private final Map<Integer, JavaeeProcessObjectListener> myId2Listener = new HashMap<Integer, JavaeeProcessObjectListener>();
  private final ClassLoader myListenersClassLoader;
  private int myNextId = 0;

  public JavaeeProcessListenerRegistry(JavaeeProcessConnection connection, ClassLoader listenersClassLoader) {
    myListenersClassLoader = listenersClassLoader;
    connection.getSocketConnection().registerHandler(JavaeeProcessResponseToListener.class, this);
  }

  @Override
  public void processResponse(JavaeeProcessResponseToListener response) {
    try {
      // The class is loaded through the supplied loader, and an unregistered id makes get return
      // null as the target.
      MethodInvocator.invoke(myListenersClassLoader.loadClass(response.getListenerClassName()),
                             myId2Listener.get(response.getListenerObjectId()),
                             response.getListenerMethodName(),
                             response.getParamProvider(),
                             new MethodParamDeserializer());
    }
    catch (ClassNotFoundException e) {
      // Failures are only logged, so they never propagate out of processResponse.
      LOG.error(e);
    }
    catch (JavaeeProcessUtilException e) {
      LOG.error(e);
    }
  }

  public int registerListener(JavaeeProcessObjectListener listener) {
    // Ids go up by one from 0: the first two registrations get 0 and 1.
    int result = myNextId++;
    myId2Listener.put(result, listener);
    return result;
  }
}
