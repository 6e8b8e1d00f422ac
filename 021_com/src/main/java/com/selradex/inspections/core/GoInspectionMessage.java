package com.selradex.inspections.core;

/** A problem text and the bundle key it was made from. */
public interface GoInspectionMessage {
  String getTemplate();
}
