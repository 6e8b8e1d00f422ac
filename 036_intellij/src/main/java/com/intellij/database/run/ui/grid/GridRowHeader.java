package com.intellij.database.run.ui.grid;

import javax.swing.JComponent;

/** The header at the start of a grid's rows. */
public abstract class GridRowHeader extends JComponent {
}
