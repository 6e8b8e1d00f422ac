// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.dsl.builder;

public enum RightGap { SMALL, COLUMNS }
