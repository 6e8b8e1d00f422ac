package com.intellij.database.plan;

/** A query plan could not be read from the database or from its dump. */
public class PlanRetrievalException extends RuntimeException {
  public PlanRetrievalException(String message) {
    super(message);
  }

  public PlanRetrievalException(String message, Throwable cause) {
    super(message, cause);
  }
}
