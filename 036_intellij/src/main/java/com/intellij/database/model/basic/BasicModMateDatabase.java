/*
 * Modifiable database that can also be marked current or substituted.
 */
package com.intellij.database.model.basic;

public interface BasicModMateDatabase extends BasicModDatabase, BasicModMateNamespace {
}
