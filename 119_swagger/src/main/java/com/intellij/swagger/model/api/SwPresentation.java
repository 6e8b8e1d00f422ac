package com.intellij.swagger.model.api;

/**
 * A model element shown under a name of its own (in the endpoints view).
 */
public interface SwPresentation {
  String getPresentableName();
}
