/*
 * A view element, joining the table-or-view and source-aware element contracts.
 */
package com.intellij.database.model.basic;

public interface BasicView extends BasicTableOrView, BasicSourceAware {
}
