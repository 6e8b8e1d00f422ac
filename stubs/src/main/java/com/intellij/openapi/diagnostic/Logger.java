// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.diagnostic;

public class Logger {
  private final java.util.logging.Logger delegate;

  protected Logger(String category) {
    delegate = java.util.logging.Logger.getLogger(category);
  }

  protected Logger() {
    this("");
  }

  /** Makes the loggers; the one set last makes those asked for after it. */
  public interface Factory {
    Logger getLoggerInstance(String category);
  }

  private static Factory factory = Logger::new;

  public static Factory getFactory() {
    return factory;
  }

  public static void setFactory(Factory newFactory) {
    factory = newFactory;
  }

  public static Logger getInstance(String category) {
    return factory.getLoggerInstance(category);
  }

  public static Logger getInstance(Class<?> cl) {
    return getInstance(cl.getName());
  }

  public void error(Throwable t) {
    delegate.log(java.util.logging.Level.SEVERE, String.valueOf(t), t);
  }

  public void error(String message, Throwable t) {
    delegate.log(java.util.logging.Level.SEVERE, message, t);
  }

  public void error(String message) {
    delegate.severe(message);
  }

  public void warn(String message) {
    delegate.warning(message);
  }

  public void info(String message) {
    delegate.info(message);
  }

  public void debug(String message) {
    delegate.fine(message);
  }

  public void debug(String message, Object... details) {
    delegate.fine(message);
  }

  /**
   * This and isDebugEnabled are always false here, whatever level the java.util.logging logger is
   * set to.
   */
  public boolean isTraceEnabled() {
    return false;
  }

  public boolean isDebugEnabled() {
    return false;
  }

  public void trace(String message) {
  }

  public void info(String message, Throwable t) {
    delegate.log(java.util.logging.Level.INFO, message, t);
  }

  public void warn(String message, Throwable t) {
    delegate.log(java.util.logging.Level.WARNING, message, t);
  }

  public void debug(Throwable t) {
    delegate.log(java.util.logging.Level.FINE, String.valueOf(t), t);
  }

  public void info(Throwable t) {
    delegate.log(java.util.logging.Level.INFO, String.valueOf(t), t);
  }

  public boolean assertTrue(boolean value) {
    if (!value) error("Assertion failed");
    return value;
  }

  /**
   * This and the String-details overload below log nothing in this stub; the platform reports such
   * errors.
   */
  public void error(String message, Throwable t, Object... attachments) {
  }


  public void error(String message, String... details) {
  }

  public void setLevel(org.apache.log4j.Level level) { }

  public void debug(String message, Throwable t) {
    delegate.log(java.util.logging.Level.FINE, message, t);
  }

  public void error(String message, Throwable t, String... details) {
    delegate.log(java.util.logging.Level.SEVERE, message, t);
  }

  public boolean assertTrue(boolean value, Object message) {
    if (!value) error("Assertion failed: " + message);
    return value;
  }

  public void warn(Throwable t) {
    warn(String.valueOf(t), t);
  }

  public void error(String message, Attachment... attachments) {
    error(message);
  }
}
