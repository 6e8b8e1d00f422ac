package com.intellij.database.console;

/** A failure whose message says all there is to tell: it is shown without its stack trace. */
public interface SuppressUserStackTrace {
}
