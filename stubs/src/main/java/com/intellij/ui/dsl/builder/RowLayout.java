// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.dsl.builder;

public enum RowLayout { INDEPENDENT, LABEL_ALIGNED, PARENT_GRID }
