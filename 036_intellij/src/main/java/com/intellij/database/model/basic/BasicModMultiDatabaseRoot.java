/*
 * Modifiable root of a model that holds several databases.
 */
package com.intellij.database.model.basic;

public interface BasicModMultiDatabaseRoot extends BasicMultiDatabaseRoot, BasicModRoot {
}
