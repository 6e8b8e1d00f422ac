package com.intellij.database.model;

/** An event that fires a trigger, known in a model's text by its one-letter code. */
public enum TrigEvent {
  INSERT('I'), UPDATE('U'), DELETE('D'), SELECT('S');

  public final char code;

  TrigEvent(char code) {
    this.code = code;
  }
}
