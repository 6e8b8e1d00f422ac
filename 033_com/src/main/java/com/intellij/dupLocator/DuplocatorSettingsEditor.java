package com.intellij.dupLocator;

/**
 * A language's editor of the duplicates search options, made by its presentation.
 */
public interface DuplocatorSettingsEditor {
}
