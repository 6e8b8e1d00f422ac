/*
 * Bridges the commons-logging Log interface, which the file-system library writes to, onto an
 * IntelliJ Logger. Each call turns its message into text with String.valueOf, so a null message
 * becomes "null", and then hands it to the logger at the mapped level.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.diagnostic.Logger;
import org.apache.commons.logging.Log;
import org.jetbrains.annotations.NotNull;

/**
 * The file-system library's log, written to the deployment's logger: fatal and error go to error, trace to debug.
 */
public class LogWrapper implements Log {
  private final Logger myLogger;

  public LogWrapper(@NotNull Logger logger) {
    myLogger = logger;
  }

  @Override public boolean isDebugEnabled() { return myLogger.isDebugEnabled(); }
  /**
   * Error, fatal, info and warn always report as enabled, leaving any filtering to the logger;
   * only debug and trace ask it.
   */
  @Override public boolean isErrorEnabled() { return true; }
  @Override public boolean isFatalEnabled() { return true; }
  @Override public boolean isInfoEnabled() { return true; }
  @Override public boolean isTraceEnabled() { return myLogger.isTraceEnabled(); }
  @Override public boolean isWarnEnabled() { return true; }

  /**
   * Trace has no level of its own here and is written at debug.
   */
  @Override public void trace(Object message) { myLogger.debug(String.valueOf(message)); }
  @Override public void trace(Object message, Throwable t) { myLogger.debug(String.valueOf(message), t); }
  @Override public void debug(Object message) { myLogger.debug(String.valueOf(message)); }
  @Override public void debug(Object message, Throwable t) { myLogger.debug(String.valueOf(message), t); }
  @Override public void info(Object message) { myLogger.info(String.valueOf(message)); }
  @Override public void info(Object message, Throwable t) { myLogger.info(String.valueOf(message), t); }
  @Override public void warn(Object message) { myLogger.warn(String.valueOf(message)); }
  @Override public void warn(Object message, Throwable t) { myLogger.warn(String.valueOf(message), t); }
  @Override public void error(Object message) { myLogger.error(String.valueOf(message)); }
  @Override public void error(Object message, Throwable t) { myLogger.error(String.valueOf(message), t); }
  /**
   * Fatal is written through error, the highest level used.
   */
  @Override public void fatal(Object message) { myLogger.error(String.valueOf(message)); }
  @Override public void fatal(Object message, Throwable t) { myLogger.error(String.valueOf(message), t); }
}
