/*
 * Runs a JMX query against a server on a shared thread pool, waiting a bounded time by default.
 * Subclasses give the host, the port, optional credentials and `doExecute`. `execute` connects,
 * passes the `MBeanServerConnection` to `doExecute`, closes the connector and returns the result.
 * JMX and I/O errors are logged at debug level and give null, while a timeout or an unchecked
 * error from the task reaches the caller as `TimeoutException` or `ExecutionException`. Static
 * helpers wrap invoke, attribute reads and `ObjectName` creation.
 */
package com.intellij.javaee.oss.util;

import com.intellij.javaee.util.ILogger;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.ConcurrencyUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.management.JMException;
import javax.management.JMRuntimeException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractConnectorCommand<T> {
  private static final Logger LOG = Logger.getInstance(AbstractConnectorCommand.class);
  @NonNls private static final String JMX_CONNECTOR_URL = "service:jmx:rmi:///jndi/rmi://%s:%d/jmxrmi";
  /**
   * Cached pool shared by all commands: threads are created on demand and reused when idle.
   * `awaitQuiescence` waits on this same pool.
   */
  private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(ConcurrencyUtil.newNamedThreadFactory("javaee connector"));

  @Nullable
  public final T execute() throws TimeoutException, ExecutionException {
    Callable<T> mayBeExternallyLongRunningOperation =
      new Callable<T>() {
        @Nullable
        public T call() {
          final ClassLoader oldLoader = Thread.currentThread().getContextClassLoader();
          JMXConnector connector = null;
          try {
            // Sets the context loader to this code's loader while JMX and RMI classes are
            // resolved. The finally block restores the caller's loader on every path.
            Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
            connector = getJmxConnector();
            // Only `JMRuntimeException`, `JMException` and `IOException` are caught. Other
            // unchecked exceptions escape the task and `future.get` wraps them in
            // `ExecutionException`.
            return doExecute(connector.getMBeanServerConnection());
          }
          catch (JMRuntimeException e) {
            logException(e);
          }
          catch (JMException e) {
            logException(e);
          }
          catch (IOException e) {
            logException(e);
          }
          finally {
            Thread.currentThread().setContextClassLoader(oldLoader);
            if (connector != null) {
              try {
                connector.close();
              }
              catch (IOException e) {
                logException(e);
              }
            }
          }
          // Reached only after one of the caught exceptions has been logged.
          return null;
        }
      };
    Future<T> future = EXECUTOR.submit(mayBeExternallyLongRunningOperation);
    try {
      final Integer secondsTimeout = getTimeoutSeconds();
      // A null timeout waits without limit, and the default is 10 seconds. On timeout,
      // `TimeoutException` goes to the caller and the future is not cancelled here.
      return secondsTimeout == null ? future.get() : future.get(secondsTimeout, TimeUnit.SECONDS);
    }
    catch (InterruptedException e) {
      // Restores the interrupt flag so code further up can still see it, then returns null.
      Thread.currentThread().interrupt();
      logException(e);
    }
    return null;
  }

  @Nullable
  protected Integer getTimeoutSeconds() {
    return 10;
  }

  /**
   * Logs to the class logger and, when a subclass supplies one, to that logger too.
   */
  private void logException(final Exception e) {
    LOG.debug(e);
    final ILogger logger = getLogger();
    if (logger != null) {
      logger.debugEx(e);
    }
  }

  protected ILogger getLogger() {
    return null;
  }

  private JMXConnector getJmxConnector() throws IOException {
    final Map<String, Object> environment = new HashMap<String, Object>();
    final String username = getJmxUsername();
    final String password = getJmxPassword();
    // Credentials are sent only when both user name and password are non-null.
    if (username != null && password != null) {
      environment.put(JMXConnector.CREDENTIALS, new String[]{username, password});
    }
    return JMXConnectorFactory.connect(new JMXServiceURL(getJmxUrl()), environment);
  }

  @Nullable
  protected String getJmxUsername() {
    return null;
  }

  @Nullable
  protected String getJmxPassword() {
    return null;
  }

  protected String getJmxUrl() {
    return String.format(JMX_CONNECTOR_URL, getHost(), getJmxPort());
  }

  @Nullable
  protected abstract T doExecute(MBeanServerConnection serverConnection) throws JMException, IOException;

  @NonNls
  protected abstract String getHost();

  protected abstract int getJmxPort();

  /**
   * Builds the signature from the runtime class of each argument, except that Boolean maps to
   * primitive boolean. For example, args ("app", true) give {"java.lang.String", "boolean"}. Other
   * wrappers such as Integer keep their class name, and arguments must be non-null. With no
   * arguments, both args and signature are passed as null.
   */
  public static <R> R invokeOperation(final MBeanServerConnection connection, final ObjectName name, @NonNls final String operationName, Object...args)
    throws JMException, IOException
  {
    String[] signature;
    if (args.length == 0) {
      args = null;
      signature = null;
    }
    else {
      signature = new String[args.length];
      for(int i = 0; i < args.length; ++i) {
        if (args[i] instanceof Boolean) {
          signature[i] = boolean.class.getName();
        }
        else {
          signature[i] = args[i].getClass().getName();
        }
      }
    }
    // Unchecked cast: a wrong R shows up as a `ClassCastException` where the caller uses the
    // result.
    return (R)connection.invoke(name, operationName, args, signature);
  }

  public static Object getAttribute(final MBeanServerConnection connection, final ObjectName name, @NonNls final String attr)
    throws JMException, IOException
  {
    return connection.getAttribute(name, attr);
  }

  public static ObjectName createObjectName(@NonNls final String name) throws MalformedObjectNameException {
    return new ObjectName(name);
  }

  public static void awaitQuiescence(long timeout, @NotNull TimeUnit unit) {
    ConcurrencyUtil.awaitQuiescence((ThreadPoolExecutor)EXECUTOR, timeout, unit);
  }
}
