/*
 * Joins the read-only table-or-view interface with the settable table-like one.
 */
package com.intellij.database.model.basic;

public interface BasicModTableOrView extends BasicTableOrView, BasicModLikeTable {
}
