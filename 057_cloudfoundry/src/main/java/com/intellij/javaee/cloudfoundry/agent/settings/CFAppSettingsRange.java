/*
 * Supplies the memory values offered as choices, as an Integer array.
 */
package com.intellij.javaee.cloudfoundry.agent.settings;

public interface CFAppSettingsRange {
  Integer[] getMemoryChoices();
}
