/*
 * Builds a settings form for a command-line tool: a collapsible titled section with the executable
 * path and the components marked hideable, stacked above a second grid with the other components,
 * which stays visible. Each grid has one GridBagConstraints that acts as a cursor over a
 * two-column grid. add places a component at the cursor and advances it, wrapping to column 0 of
 * the next row after column 1. A labeled component starts a new row, with its label in column 0
 * and the stretched component in column 1. An optional description follows in the next cell.
 */
package com.intellij.database.cli;

import com.intellij.database.DatabaseBundle;
import com.intellij.openapi.ui.panel.ComponentPanelBuilder;
import com.intellij.openapi.util.Conditions;
import com.intellij.ui.HideableTitledPanel;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.panels.VerticalLayout;
import com.intellij.util.containers.ContainerUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public interface CliPanelDecorator {
  JComponent decorate(@NotNull HideableTitledPanel titledPanel,
                      @NotNull JComponent pathComponent,
                      @NotNull List<CliComponent> components);

  class DefaultCliPanelDecorator implements CliPanelDecorator {
    /**
     * Number of grid columns; nextCell wraps the cursor once it reaches column WIDTH - 1.
     */
    private static final int WIDTH = 2;
    private static final int GAP = 6;
    private final String myName;

    public DefaultCliPanelDecorator(@NotNull String name) {
      myName = name;
    }

    @Override
    public JComponent decorate(@NotNull HideableTitledPanel titledPanel,
                               @NotNull JComponent pathComponent,
                               @NotNull List<CliComponent> components) {
      // The two filters on isHideable are complementary, so each component lands in exactly one of
      // the two grids.
      JComponent hideable = getHideablePanel(pathComponent, components);
      JComponent visible = getAlwaysVisiblePanel(components);
      // The hideable grid becomes the collapsible content of the titled panel, and the visible
      // grid sits under the titled panel with a GAP-pixel vertical gap.
      titledPanel.setContentComponent(hideable);
      JPanel panel = new JPanel(new VerticalLayout(GAP));
      panel.add(titledPanel);
      panel.add(visible);
      return panel;
    }

    @NotNull
    private JComponent getHideablePanel(@NotNull JComponent pathComponent, @NotNull List<CliComponent> components) {
      JPanel panel = new JPanel(new GridBagLayout());
      JBLabel pathLabel = new JBLabel(DatabaseBundle.message("database.cli.integration.path.to.executable.pattern", myName) + " ");
      // Trace: the label goes to (0,0) and moves the cursor to (1,0). span lets the path component
      // fill the rest of the row, and adding it at (1,0) wraps the cursor to (0,1).
      GridBagConstraints gbc = createConstraints();
      add(panel, pathLabel, gbc);
      span(gbc);
      add(panel, pathComponent, gbc);
      addComponents(panel, gbc, ContainerUtil.filter(components, CliComponent::isHideable));
      return panel;
    }

    @NotNull
    private static JComponent getAlwaysVisiblePanel(@NotNull List<CliComponent> components) {
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints gbc = createConstraints();
      addComponents(panel, gbc, ContainerUtil.filter(components, Conditions.not(CliComponent::isHideable)));
      return panel;
    }

    private static void addComponents(@NotNull JPanel panel, @NotNull GridBagConstraints gbc, @NotNull List<CliComponent> components) {
      for (CliComponent component : components) {
        addComponent(panel, component, gbc);
      }
    }

    private static GridBagConstraints createConstraints() {
      GridBagConstraints gbc = new GridBagConstraints();
      reset(gbc);
      return gbc;
    }

    /**
     * Starts at the top-left cell with left anchoring and no stretching.
     */
    private static void reset(@NotNull GridBagConstraints gbc) {
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.anchor = GridBagConstraints.WEST;
      noSpan(gbc);
    }

    private static void addComponent(@NotNull JPanel panel,
                                     @NotNull CliComponent component,
                                     @NotNull GridBagConstraints gbc) {
      // Without a label the component takes the current cell at its natural size instead of
      // forming a label/value row.
      if (component.getLabel() == null) {
        addSimple(panel, component, gbc);
        return;
      }
      addLabeled(panel, component, gbc);
    }

    private static void addSimple(@NotNull JPanel panel, @NotNull CliComponent component, @NotNull GridBagConstraints gbc) {
      noSpan(gbc);
      add(panel, component.getComponent(), gbc);
      addDescription(panel, component, gbc);
    }

    private static void addLabeled(@NotNull JPanel panel,
                                   @NotNull CliComponent component,
                                   @NotNull GridBagConstraints gbc) {
      noSpan(gbc);
      // Moves to a new row even when the cursor is already at column 0. After the path component
      // the cursor is at (0,1), so the first labeled component goes on row 2 with its label at
      // (0,2) and the component at (1,2).
      nextLine(gbc);
      add(panel, new JBLabel(component.getLabel() + ": "), gbc);
      // Only the component, not its label, gets weight 1, so the value column takes the extra
      // width.
      span(gbc);
      add(panel, component.getComponent(), gbc);
      addDescription(panel, component, gbc);
    }

    private static void addDescription(@NotNull JPanel panel, @NotNull CliComponent component, @NotNull GridBagConstraints gbc) {
      if (component.getDescription() == null) return;
      // Example: after a labeled component at (1,2) the cursor is at (0,3). nextCell moves it to
      // (1,3), so the description sits under the component in the value column.
      nextCell(gbc);
      add(panel, ComponentPanelBuilder.createCommentComponent(component.getDescription(), true, 100, true), gbc);
    }

    private static void nextLine(@NotNull GridBagConstraints gbc) {
      gbc.gridx = 0;
      gbc.gridy++;
    }

    private static void noSpan(@NotNull GridBagConstraints gbc) {
      // Clears the stretching left by span, so the next label or simple component keeps its
      // preferred size.
      gbc.fill = GridBagConstraints.NONE;
      gbc.weightx = 0;
      gbc.weighty = 0;
    }

    private static void span(@NotNull GridBagConstraints gbc) {
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
    }

    // Wraps to the next row after the last column of the grid.
    private static void nextCell(@NotNull GridBagConstraints gbc) {
      if (gbc.gridx == WIDTH - 1) {
        nextLine(gbc);
        return;
      }
      gbc.gridx++;
    }

    private static void add(@NotNull JPanel panel, @NotNull JComponent component, @NotNull GridBagConstraints gbc) {
      panel.add(component, gbc);
      nextCell(gbc);
    }
  }
}
