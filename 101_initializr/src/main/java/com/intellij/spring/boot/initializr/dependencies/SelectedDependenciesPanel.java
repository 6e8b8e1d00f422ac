/*
 * Swing panel listing the currently selected dependencies, grouped by category, under a bold
 * "Selected Dependencies" heading. The constructor only builds the fixed frame; updateSelection
 * rebuilds the whole list each time from the group list given at construction and the set of
 * selected ids passed in. Each group header and each remove button reports back through
 * MyActionListener, leaving the caller to change the selection and call updateSelection again.
 * When the selected set is empty, a status hint is painted over the list instead.
 */
package com.intellij.spring.boot.initializr.dependencies;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.CommonShortcuts;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.ui.popup.IconButton;
import com.intellij.spring.boot.initializr.SpringInitializrOptions.MultiSelectGroup;
import com.intellij.spring.boot.initializr.SpringInitializrOptions.Option;
import com.intellij.spring.boot.initializr.Version;
import com.intellij.spring.boot.initializr.VersionRange;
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

class SelectedDependenciesPanel extends JPanel {

  /**
   * Groups are shown in the order of this list on every rebuild.
   */
  private final List<? extends MultiSelectGroup> myDependencies;

  /**
   * Replaced on each updateSelection; the inner panel's paint reads this field, so it always draws
   * the most recent instance.
   */
  private StatusText myEmptyText;

  private final JPanel mySelectedDependenciesPanel;

  private final MyActionListener myActionListener;

  SelectedDependenciesPanel(List<? extends MultiSelectGroup> dependencies,
                            MyActionListener listener) {
    super(new BorderLayout());

    myDependencies = dependencies;
    myActionListener = listener;

    JLabel selectedDepsLabel = new JLabel("Selected Dependencies");
    selectedDepsLabel.setFont(StartupUiUtil.getLabelFont().deriveFont(Font.BOLD));

    selectedDepsLabel.setBorder(JBUI.Borders.empty(4, 0, 12, 0));

    add(selectedDepsLabel, BorderLayout.NORTH);

    mySelectedDependenciesPanel = new JPanel(new BorderLayout());
    mySelectedDependenciesPanel.setBackground(UIUtil.getListBackground());
    mySelectedDependenciesPanel.setBorder(JBUI.Borders.customLine(JBColor.border()));

    add(mySelectedDependenciesPanel, BorderLayout.CENTER);
  }

  /**
   * sbVersion decides which selected options are shown as unavailable. The selected id set is
   * captured by the status text, so later changes to that set decide whether the empty hint shows.
   */
  void updateSelection(Version sbVersion, Set<String> selectedDependenciesIds) {
    JPanel allDependencies = new JPanel(new VerticalLayout(JBUIScale.scale(4))) {
      @Override
      protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The hint is drawn after the normal panel painting, so it sits on top of the panel
        // background.
        myEmptyText.paint(this, g);
      }
    };
    allDependencies.setBorder(JBUI.Borders.empty(4));
    allDependencies.setBackground(UIUtil.getListBackground());


    // A group with no selected option is skipped entirely; for example, with selection {"web"}, a
    // group whose option ids are only "jpa" and "jdbc" produces no header.
    for (MultiSelectGroup group : myDependencies) {
      if (!ContainerUtil.intersects(selectedDependenciesIds, ContainerUtil.map(group.options, dependency -> dependency.id)))
        continue;
      JPanel groupPanel = new JPanel(new BorderLayout());
      groupPanel.setBackground(UIUtil.getListBackground());
      groupPanel.setBorder(JBUI.Borders.emptyBottom(12));

      // Clicking the group name asks the listener to switch the left-hand category view to this
      // group.
      HoverHyperlinkLabel groupLabel = new HoverHyperlinkLabel(group.name, JBUI.CurrentTheme.Link.linkColor());
      groupLabel.setFont(StartupUiUtil.getLabelFont().deriveFont(Font.BOLD));
      groupLabel.setBorder(JBUI.Borders.emptyBottom(8));
      groupLabel.setToolTipText("Switch to category on the left");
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
      for (Option option : group.options) {
        if (!selectedDependenciesIds.contains(option.id))
          continue;

        VersionRange versionRange = option.getUserData(Option.VERSION_RANGE);
        // An option without a range counts as available for any version; only a range that rejects
        // sbVersion disables the label.
        boolean unavailable = versionRange != null && !versionRange.match(sbVersion);

        JLabel dependencyLabel = new JLabel(option.display);
        dependencyLabel.setBorder(JBUI.Borders.empty(0, 0, 4, 10));
        if (unavailable) {
          dependencyLabel.setEnabled(false);
          dependencyLabel.setDisabledIcon(AllIcons.General.BalloonWarning);
          // versionRange cannot be null here, because unavailable is true only when the range is
          // present.
          dependencyLabel.setToolTipText("Requires Spring Boot Version " + versionRange.displayText());
        }

        InplaceButton removeDependencyButton =
          new InplaceButton(new IconButton("Remove", AllIcons.Actions.Close, AllIcons.Actions.CloseHovered), new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              // The panel does not remove the row itself; it only reports the id and relies on a
              // later updateSelection to refresh the list.
              myActionListener.onDependencyDeleted(option.id);
            }
          });
        removeDependencyButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // Lifts the close icon by at least 2 scaled pixels. For a 13-point font, 13 / 15 = 0, so
        // max gives 2; a 45-point font gives 3.
        removeDependencyButton.setTransform(0, -JBUIScale.scale(Math.max(2, dependencyLabel.getFont().getSize() / 15)));

        JPanel dependencyPanel = new JPanel(new BorderLayout());
        dependencyPanel.setBackground(UIUtil.getListBackground());

        dependencyPanel.add(dependencyLabel, BorderLayout.WEST);
        dependencyPanel.add(removeDependencyButton, BorderLayout.EAST);

        groupDependencies.add(dependencyPanel);
      }
      groupPanel.add(groupDependencies, BorderLayout.CENTER);

      // The "TOP" constraint stacks groups downward from the top of the vertical layout.
      allDependencies.add(groupPanel, "TOP");
    }
    JScrollPane allDependenciesScrollPane = ScrollPaneFactory.createScrollPane(allDependencies, true);
    // Old content is removed before the new scroll pane is added, and revalidate makes the
    // container lay out the replacement.
    mySelectedDependenciesPanel.removeAll();
    mySelectedDependenciesPanel.add(allDependenciesScrollPane, BorderLayout.CENTER);
    mySelectedDependenciesPanel.revalidate();

    myEmptyText = new StatusText(allDependencies) {
      @Override
      protected boolean isStatusVisible() {
        // Reads the set passed to this call, so the hint appears exactly when that set is empty.
        return selectedDependenciesIds.isEmpty();
      }
    };
    myEmptyText.setText("Select dependencies on the left");
    // The secondary line names the first keyboard shortcut bound to Find, as the user's keymap
    // sets it.
    String shortCutText = KeymapUtil.getFirstKeyboardShortcutText(CommonShortcuts.getFind());
    myEmptyText.appendSecondaryText(shortCutText + " to search in dependencies", SimpleTextAttributes.REGULAR_ATTRIBUTES, null);
  }

  /**
   * Callbacks for user actions on the list: removing one dependency by id, or jumping to a
   * category by its group name.
   */
  interface MyActionListener {

    void onDependencyDeleted(String id);

    void navigateCategory(String name);
  }
}
