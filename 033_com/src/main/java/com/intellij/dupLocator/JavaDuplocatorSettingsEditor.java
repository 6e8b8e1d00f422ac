package com.intellij.dupLocator;

/**
 * The Java presentation's editor of the duplicates search options (the Java search has no options of its own).
 */
public class JavaDuplocatorSettingsEditor implements DuplocatorSettingsEditor {
}
