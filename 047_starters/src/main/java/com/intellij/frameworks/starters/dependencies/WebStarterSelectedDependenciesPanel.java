/*
 * Read-only summary of the chosen dependencies, grouped by category, with a bold header above a
 * bordered list area. updateSelection rebuilds the whole list from the ids it is given, asks the
 * builder whether each option is available and whether it is required, and wires group links and
 * remove buttons to the MyActionListener. When the id set is empty, a status text hint about
 * selecting items and the Find shortcut is painted instead.
 */
package com.intellij.frameworks.starters.dependencies;

import com.intellij.frameworks.starters.FrameworksStartersBundle;
import com.intellij.frameworks.starters.WebStarterModuleBuilder;
import com.intellij.frameworks.starters.WebStarterOptions.MultiSelectGroup;
import com.intellij.frameworks.starters.WebStarterOptions.Option;
import com.intellij.frameworks.starters.utils.DependencyAvailabilityVerificationResult;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.CommonShortcuts;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.ui.popup.IconButton;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.HoverHyperlinkLabel;
import com.intellij.ui.HyperlinkAdapter;
import com.intellij.ui.InplaceButton;
import com.intellij.ui.JBColor;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.components.panels.VerticalLayout;
import com.intellij.ui.scale.JBUIScale;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StartupUiUtil;
import com.intellij.util.ui.StatusText;
import com.intellij.util.ui.UIUtil;
import org.jetbrains.annotations.NotNull;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;

/**
 * Holds no selection of its own; the owner must call updateSelection with the current ids whenever
 * they change.
 */
class WebStarterSelectedDependenciesPanel extends JPanel {
  private final @NotNull WebStarterModuleBuilder<?> myBuilder;
  private final List<? extends MultiSelectGroup> myDependencies;
  /**
   * Replaced on every updateSelection and read by the paint override of the newest list panel.
   */
  private StatusText myEmptyText;

  private final JPanel mySelectedDependenciesPanel;

  private final MyActionListener myActionListener;

  /**
   * Callbacks to the owner: a removal passes the option id, and a category click passes the group
   * name.
   */
  interface MyActionListener {
    void onDependencyDeleted(String dependencyId);

    void navigateCategory(String name);
  }

  WebStarterSelectedDependenciesPanel(@NotNull WebStarterModuleBuilder<?> builder,
                                      List<? extends MultiSelectGroup> dependencies,
                                      MyActionListener listener) {
    super(new BorderLayout());

    myBuilder = builder;
    myDependencies = dependencies;
    myActionListener = listener;

    JLabel selectedDepsLabel = new JLabel(FrameworksStartersBundle.message("title.some.selected.things", myBuilder.getDependenciesValidWord(true, true)));
    selectedDepsLabel.setFont(StartupUiUtil.getLabelFont().deriveFont(Font.BOLD));
    selectedDepsLabel.setBorder(JBUI.Borders.empty(4, 0, 12, 0));
    add(selectedDepsLabel, BorderLayout.NORTH);

    // Fixed bordered container whose only child is swapped for a fresh scroll pane on each update.
    mySelectedDependenciesPanel = new JPanel(new BorderLayout());
    mySelectedDependenciesPanel.setBackground(UIUtil.getListBackground());
    mySelectedDependenciesPanel.setBorder(JBUI.Borders.customLine(JBColor.border()));
    add(mySelectedDependenciesPanel, BorderLayout.CENTER);
  }

  void updateSelection(Set<String> selectedDependenciesIds) {
    // A new panel is built per call, and it paints the empty-state text over its own background.
    JPanel allDependencies = new JPanel(new VerticalLayout(JBUIScale.scale(4))) {
      @Override
      protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        myEmptyText.paint(this, g);
      }
    };
    allDependencies.setBorder(JBUI.Borders.empty(4));
    allDependencies.setBackground(UIUtil.getListBackground());

    for (MultiSelectGroup group : myDependencies) {
      // Groups with no selected option are skipped; for options {a, b} and selected {b, c}, the
      // group is shown and lists only b.
      if (!ContainerUtil.intersects(selectedDependenciesIds, ContainerUtil.map(group.options, o -> o.id))) {
        continue;
      }

      JPanel groupPanel = new JPanel(new BorderLayout());
      groupPanel.setBackground(UIUtil.getListBackground());
      groupPanel.setBorder(JBUI.Borders.emptyBottom(12));

      HoverHyperlinkLabel groupLabel = new HoverHyperlinkLabel(group.name, JBUI.CurrentTheme.Link.linkColor());
      groupLabel.setFont(StartupUiUtil.getLabelFont().deriveFont(Font.BOLD));
      groupLabel.setBorder(JBUI.Borders.emptyBottom(8));
      groupLabel.setToolTipText(FrameworksStartersBundle.message("message.switch.to.category.on.the.left"));
      // Clicking the group title asks the owner to jump to that category by its name.
      groupLabel.addHyperlinkListener(new HyperlinkAdapter() {
        @Override
        protected void hyperlinkActivated(HyperlinkEvent e) {
          myActionListener.navigateCategory(group.name);
        }
      });
      groupPanel.add(groupLabel, BorderLayout.NORTH);

      JPanel groupDependencies = new JPanel(new VerticalLayout(JBUIScale.scale(4)));
      groupDependencies.setBackground(UIUtil.getListBackground());
      groupDependencies.setBorder(JBUI.Borders.empty(0, 20, 0, 10));

      // Options keep the group's order, and unselected ones are skipped.
      for (Option option : group.options) {
        if (!selectedDependenciesIds.contains(option.id)) {
          continue;
        }

        // An unavailable option stays listed but is disabled with a warning icon; its tooltip is
        // set only when the explanation is non-empty.
        DependencyAvailabilityVerificationResult result = myBuilder.isDependencyAvailable(option, false);
        JLabel dependencyLabel = new JLabel(option.display);
        dependencyLabel.setBorder(JBUI.Borders.empty(0, 0, 4, 10));
        if (!result.isAvailable) {
          dependencyLabel.setEnabled(false);
          dependencyLabel.setDisabledIcon(AllIcons.General.BalloonWarning);
          if (!StringUtil.isEmpty(result.explanation)) {
            dependencyLabel.setToolTipText(result.explanation);
          }
        }

        JPanel dependencyPanel = new JPanel(new BorderLayout());
        dependencyPanel.setBackground(UIUtil.getListBackground());
        dependencyPanel.add(dependencyLabel, BorderLayout.WEST);
        // Options the builder requires get no remove button, so they cannot be removed from this
        // list.
        if (!myBuilder.isDependencyMustBeSelected(option)) {
          InplaceButton removeDependencyButton = new InplaceButton(
            new IconButton(FrameworksStartersBundle.message("button.tooltip.remove"), AllIcons.Actions.Close, AllIcons.Actions.CloseHovered),
            new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent e) {
                myActionListener.onDependencyDeleted(option.id);
              }
            }
          );
          // The upward shift below is at least 2 scaled pixels: a 13-point font gives 13/15 = 0,
          // so max picks 2, and a 45-point font gives 3.
          removeDependencyButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
          // shift the button up so it lines up with the label text
          removeDependencyButton.setTransform(0, -JBUIScale.scale(Math.max(2, dependencyLabel.getFont().getSize() / 15)));
          dependencyPanel.add(removeDependencyButton, BorderLayout.EAST);
        }

        groupDependencies.add(dependencyPanel);
      }

      groupPanel.add(groupDependencies, BorderLayout.CENTER);
      // Groups stack top-down in the same order as the dependencies list.
      allDependencies.add(groupPanel, VerticalLayout.TOP);
    }

    JScrollPane allDependenciesScrollPane = ScrollPaneFactory.createScrollPane(allDependencies, true);
    // The old scroll pane is dropped first, so only one list is ever shown; revalidate then
    // re-lays out the container for the new child.
    mySelectedDependenciesPanel.removeAll();
    mySelectedDependenciesPanel.add(allDependenciesScrollPane, BorderLayout.CENTER);
    mySelectedDependenciesPanel.revalidate();

    // Visibility depends on the set passed to this call, so the hint shows only when nothing is
    // selected.
    myEmptyText = new StatusText(allDependencies) {
      @Override
      protected boolean isStatusVisible() {
        return selectedDependenciesIds.isEmpty();
      }
    };
    myEmptyText.setText(FrameworksStartersBundle.message("message.select.some.things.on.the.left", myBuilder.getDependenciesValidWord(true, false)));

    // The hint shows the first keyboard shortcut bound to the Find action.
    String shortCutText = KeymapUtil.getFirstKeyboardShortcutText(CommonShortcuts.getFind());
    myEmptyText.appendSecondaryText(FrameworksStartersBundle.message("message.use.shortcut.to.search.in.some.things", shortCutText, myBuilder.getDependenciesValidWord(true, false)), SimpleTextAttributes.REGULAR_ATTRIBUTES, null);
  }
}
