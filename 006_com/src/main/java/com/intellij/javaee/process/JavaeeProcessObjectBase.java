/*
 * Turns calls on a target interface into requests to another process. The constructor builds a
 * dynamic proxy for the interface, and each call on that proxy goes through the inner handler. The
 * handler packs the target class, object id, method name and serialized arguments into a request
 * and sends it over the shared connection. An @AsyncCall method returns as soon as its request is
 * handed off; any other method waits for the response, which is decoded to the method's return
 * type. Subclasses reach the connection, serializers and proxy through the protected getters.
 */
package com.intellij.javaee.process;

import com.intellij.javaee.process.common.JavaeeProcessUtilException;
import com.intellij.javaee.process.common.MethodParamDeserializer;
import com.intellij.javaee.process.common.MethodResultSerializer;
import com.intellij.javaee.process.common.MethodResultTypeSerializer;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.remoteServer.agent.annotation.AsyncCall;
import com.intellij.remoteServer.agent.annotation.FinalCall;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class JavaeeProcessObjectBase<T extends JavaeeProcessObject> implements JavaeeProcessObject {
  private static final Logger LOG = Logger.getInstance(JavaeeProcessObjectBase.class);

  private final Class<T> myTargetClass;
  private final JavaeeProcessConnection myConnection;
  private final String myObjectId;
  private final MethodResultSerializer myMethodParamSerializer;
  private final MethodParamDeserializer myMethodResultDeserializer;

  private final T myProxy;

  public JavaeeProcessObjectBase(Class<T> targetClass, JavaeeProcessConnection connection, String objectId) {
    myTargetClass = targetClass;
    myConnection = connection;
    myObjectId = objectId;
    myMethodParamSerializer = new MethodResultSerializer();
    myMethodResultDeserializer = new MethodParamDeserializer();

    // The proxy is built once, and the cast checks that it implements targetClass; every call on
    // it runs InvocationHandlerImpl, which reads this object's fields.
    myProxy = targetClass.cast(Proxy.newProxyInstance(targetClass.getClassLoader(), new Class[]{targetClass},
                                                      new InvocationHandlerImpl()));
  }

  protected JavaeeProcessConnection getConnection() {
    return myConnection;
  }

  protected MethodResultSerializer getMethodParamSerializer() {
    return myMethodParamSerializer;
  }

  protected MethodParamDeserializer getMethodResultDeserializer() {
    return myMethodResultDeserializer;
  }

  protected final T getProxy() {
    return myProxy;
  }

  private class InvocationHandlerImpl implements InvocationHandler {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
      // Once the connection is closed every call returns no value (false or 0 for a primitive result) without sending.
      if (myConnection.isClosed()) {
        return noValue(method);
      }

      try {
        // Arguments are serialized before the annotations are checked, so every call, async ones
        // included, pays this cost, and a serialization failure ends in the outer catch.
        JavaeeProcessRequest request = new JavaeeProcessRequest(myTargetClass, myObjectId, method.getName(), myMethodParamSerializer.serializeArgs(args));
        boolean asyncCall = method.getAnnotation(AsyncCall.class) != null;
        boolean ignoreProtocolException = method.getAnnotation(FinalCall.class) != null;

        if (asyncCall) {
          myConnection.requestAsynchronously(request);
          // No response is awaited, so the call returns null whatever the method's declared return
          // type.
          return null;
        }
        else {
          JavaeeProcessResponseToRequest response;
          try {
            response = myConnection.requestAndWaitForResponse(request);
          }
          catch (JavaeeProcessConnectionException e) {
            // Connection failures on @FinalCall methods are expected, so they log at debug level
            // instead of info; either way the call returns no value.
            if (ignoreProtocolException) {
              LOG.debug(e);
              return noValue(method);
            }
            LOG.info(e);
            return noValue(method);
          }
          // Any exception carried by the response is raised here, before the result is read, so a
          // failed remote call never yields a decoded value.
          response.rethrowException();
          return response.isResultNull() ? noValue(method) : myMethodResultDeserializer.deserialize(method.getReturnType(), response.getResult());
        }
      }
      catch (JavaeeProcessUtilException e) {
        LOG.info(e);
        return noValue(method);
      }
    }
  }

  private static Object noValue(Method method) {
    Class<?> type = method.getReturnType();
    // For a primitive return type, a one-element array of that type holds its default, so int
    // gives Integer 0 and boolean gives Boolean.FALSE; void and reference types give null, which
    // keeps the proxy from unboxing null into a primitive.
    return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
  }

  /**
   * The class is non-static so that it can call getConnection(); a listener argument is sent as
   * the string form of whatever the connection's listener registry returns on registration.
   */
  public class MethodListenerParamSerializer<T extends JavaeeProcessObjectListener> extends MethodResultTypeSerializer<T> {
    public MethodListenerParamSerializer(Class<T> listenerClass) {
      super(listenerClass);
    }

    @Override
    protected String doSerializeResult(T paramValue) throws JavaeeProcessUtilException {
      return String.valueOf(getConnection().getListenerRegistry().registerListener(paramValue));
    }
  }
}
