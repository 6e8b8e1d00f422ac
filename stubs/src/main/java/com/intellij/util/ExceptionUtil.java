// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public class ExceptionUtil {
  /** The throwable's message, else its class's name. */
  public static String getMessage(Throwable t) {
    String message = t.getMessage();
    return message != null ? message : t.getClass().getName();
  }

  /** Throws the throwable as it is, checked or not. */
  public static void rethrow(Throwable t) {
    ExceptionUtil.<RuntimeException>sneakyThrow(t);
  }

  /** Throws the throwable unchanged when it is unchecked; returns otherwise. */
  public static void rethrowUnchecked(Throwable t) {
    if (t instanceof RuntimeException e) throw e;
    if (t instanceof Error e) throw e;
  }

  /** Throws the throwable, a checked one too, without the caller having to declare it. */
  public static void rethrowAllAsUnchecked(Throwable t) {
    ExceptionUtil.<RuntimeException>sneakyThrow(t);
  }

  @SuppressWarnings("unchecked")
  private static <E extends Throwable> void sneakyThrow(Throwable t) throws E {
    throw (E)t;
  }

  public static String getThrowableText(Throwable t) {
    java.io.StringWriter writer = new java.io.StringWriter();
    t.printStackTrace(new java.io.PrintWriter(writer));
    return writer.toString();
  }

  /** The throwable's stack trace as text (the stand-in keeps every frame, of whatever package). */
  public static String getThrowableText(Throwable t, String stackFrameSkipPattern) {
    return getThrowableText(t);
  }

  public static String currentStackTrace() {
    return getThrowableText(new Throwable());
  }

  /** Whether the throwable or one of its causes is of the given class. */
  public static boolean causedBy(Throwable t, Class<?> aClass) {
    for (Throwable current = t; current != null; current = current.getCause() == current ? null : current.getCause()) {
      if (aClass.isInstance(current)) return true;
    }
    return false;
  }

  /** The first of the error's causes (the error itself included) that is of the class, or null. */
  public static <T> T findCause(Throwable t, Class<T> aClass) {
    for (Throwable cause = t; cause != null; cause = cause.getCause() == cause ? null : cause.getCause()) {
      if (aClass.isInstance(cause)) return aClass.cast(cause);
    }
    return null;
  }

  /** The innermost cause. */
  public static Throwable getRootCause(Throwable t) {
    while (t.getCause() != null && t.getCause() != t) t = t.getCause();
    return t;
  }

  /** The throwable's stack trace as text, for the log. */
  public static String getUserStackTrace(Throwable t, com.intellij.openapi.diagnostic.Logger log) {
    java.io.StringWriter writer = new java.io.StringWriter();
    t.printStackTrace(new java.io.PrintWriter(writer));
    return writer.toString();
  }

  /** The exception's message, or the default where it has none. */
  public static String getNonEmptyMessage(Throwable t, String defaultMessage) {
    String message = t.getMessage();
    return message == null || message.trim().isEmpty() ? defaultMessage : message;
  }
}
