package com.intellij.database.run.ui.grid;

/** The colours a grid paints its cells with. */
public interface GridColorsScheme {
}
