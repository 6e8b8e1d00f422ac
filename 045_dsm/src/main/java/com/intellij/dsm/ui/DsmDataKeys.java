/*
 * Declares the keys under which a matrix view hands its selection, model and table to actions. The
 * model and table keys use raw types.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmModel;
import com.intellij.openapi.actionSystem.DataKey;

import java.util.Collection;

/**
 * What a matrix view hands to actions.
 */
public final class DsmDataKeys {
  public static final DataKey<Collection<DsmSelection>> SELECTION = DataKey.create("DSM_SELECTION");
  public static final DataKey<DsmModel> DSM_MODEL = DataKey.create("DSM_MODEL");
  public static final DataKey<DsmTable> DSM_TABLE = DataKey.create("DSM_TABLE");

  private DsmDataKeys() {
  }
}
