/*
 * Builds the dependency step of a Spring Initializr wizard, where the user picks project
 * dependencies and a Spring Boot version. The left side has a search field and version combo, a
 * category list, a table of the chosen category's dependencies and a description pane; the right
 * side lists the dependencies already picked. Every part reads and writes the shared
 * myOptions.selectedDependenciesIds collection and myCurrentSpringBootVersion. Picking a category
 * reloads the table, a table model change refreshes the right panel, and search picks or deletions
 * change the ids and then refresh both. A version change re-fires the category selection so the
 * table and description show which dependencies the new version allows.
 */
package com.intellij.spring.boot.initializr.dependencies;

import com.intellij.codeInsight.hint.HintUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonShortcuts;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.actionSystem.ex.ComboBoxAction;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.ui.Splitter;
import com.intellij.openapi.ui.ex.MultiLineLabel;
import com.intellij.openapi.ui.popup.BalloonBuilder;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.psi.codeStyle.MinusculeMatcher;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.spring.boot.initializr.SpringInitializrOptions;
import com.intellij.spring.boot.initializr.Version;
import com.intellij.spring.boot.initializr.VersionRange;
import com.intellij.ui.CollectionListModel;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.HyperlinkLabel;
import com.intellij.ui.JBColor;
import com.intellij.ui.JBSplitter;
import com.intellij.ui.ListSpeedSearch;
import com.intellij.ui.OnePixelSplitter;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.ScrollingUtil;
import com.intellij.ui.SearchTextField;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBList;
import com.intellij.ui.components.panels.VerticalLayout;
import com.intellij.ui.scale.JBUIScale;
import com.intellij.ui.speedSearch.SpeedSearchUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StartupUiUtil;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.jetbrains.annotations.NotNull;

/**
 * Splits into the dependency browser (first component) and the selected-dependencies panel (second
 * component).
 */
class DependenciesStepPanel extends JBSplitter {
  private final SpringInitializrOptions myOptions;
  /**
   * Parsed from the selected boot version's id in onSpringBootVersionChanged; the table, the
   * description warnings, link URLs and search availability all read it, so it has to be set
   * before any category is selected.
   */
  private Version myCurrentSpringBootVersion;

  /**
   * Inner class, so it reads myOptions and myCurrentSpringBootVersion straight from this panel.
   */
  private final SearchDependenciesFilter mySearchDependenciesFilter = new SearchDependenciesFilter();

  private final JBList<SpringInitializrOptions.MultiSelectGroup> myCategoriesList;
  private final DependenciesTable myDependenciesTable;
  private final SelectedDependenciesPanel mySelectedDependenciesPanel;

  DependenciesStepPanel(SpringInitializrOptions options) {
    // false gives a side-by-side layout; the browser starts with 70% of the width.
    super(false, 0.7f);
    myOptions = options;
    final JPanel dependenciesPanel = new JPanel(new BorderLayout());
    final JPanel toolbarPanel = new JPanel(new BorderLayout());
    toolbarPanel.setBorder(JBUI.Borders.empty(0, 4, 4, 0));
    toolbarPanel.add(mySearchDependenciesFilter, BorderLayout.WEST);
    final DefaultActionGroup group = new DefaultActionGroup();
    group.addAction(new ChangeSpringBootVersionAction());
    final ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar("SpringDependenciesStep", group, true);
    // Updates the toolbar at once so the version combo shows the selected version's text as soon
    // as it appears, not after the next update pass.
    toolbar.updateActionsImmediately();
    toolbarPanel.add(toolbar.getComponent(), BorderLayout.EAST);
    final AnAction activateSearchAction = new AnAction() {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        // Focus is requested only after pending focus changes settle, so an earlier transfer
        // cannot take focus back from the search field.
        IdeFocusManager.getGlobalInstance().doWhenFocusSettlesDown(
          () -> IdeFocusManager.getGlobalInstance().requestFocus(mySearchDependenciesFilter.getTextEditor(), true));
      }
    };
    // Registered on the whole panel, so the Find shortcut reaches the search field from any child
    // that has focus.
    activateSearchAction.registerCustomShortcutSet(CommonShortcuts.getFind(), this);
    mySearchDependenciesFilter.getTextEditor().setToolTipText(
      KeymapUtil.createTooltipText("Search in dependencies", activateSearchAction));
    dependenciesPanel.add(toolbarPanel, BorderLayout.NORTH);

    myDependenciesTable = new DependenciesTable();
    // Side by side: categories start at half the width and can be dragged only between 20% and
    // 50%.
    final Splitter depsSplitter = new OnePixelSplitter(false, 0.5f, 0.2f, 0.5f);

    // Each group is one category whose options are the dependencies shown in the table.
    myCategoriesList = new JBList<>(options.dependencies);
    myCategoriesList.setFixedCellHeight(JBUIScale.scale(22));
    final ColoredListCellRenderer<SpringInitializrOptions.MultiSelectGroup> categoryRenderer =
      new ColoredListCellRenderer<SpringInitializrOptions.MultiSelectGroup>() {
        @Override
        protected void customizeCellRenderer(@NotNull JList<? extends SpringInitializrOptions.MultiSelectGroup> list,
                                             SpringInitializrOptions.MultiSelectGroup value,
                                             int index,
                                             boolean selected,
                                             boolean hasFocus) {
          append(value.name);
          SpeedSearchUtil.applySpeedSearchHighlighting(myCategoriesList, this, true, selected);
        }
      };

    myCategoriesList.setCellRenderer(categoryRenderer);
    // Typing while the list has focus jumps to a category whose name matches.
    new ListSpeedSearch<>(myCategoriesList, entry -> entry.name);
    myCategoriesList.addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        // Ignores intermediate events while a selection is still changing, so the table is filled
        // once per final selection.
        if (e.getValueIsAdjusting()) {
          return;
        }
        final SpringInitializrOptions.MultiSelectGroup selectedValue = myCategoriesList.getSelectedValue();
        if (selectedValue == null) {
          return;
        }
        // Fills the table with this category's options, using the current version and the ids
        // already picked. The model listener then refreshes the right-hand panel from the shared
        // ids whenever the table model changes.
        myDependenciesTable.setDependencies(myCurrentSpringBootVersion, selectedValue.options, myOptions.selectedDependenciesIds);
        myDependenciesTable.getModel().addTableModelListener(new TableModelListener() {
          @Override
          public void tableChanged(TableModelEvent e) {
            updateSelectedDependenciesPanel();
          }
        });
      }
    });
    depsSplitter.setFirstComponent(ScrollPaneFactory.createScrollPane(myCategoriesList, true));

    // Stacked: the table starts with 70% of the height above the description, and the divider is
    // limited to 50%–80%.
    final Splitter depsAndDescriptionSplitter = new OnePixelSplitter(true, 0.7f, 0.5f, 0.8f);
    depsAndDescriptionSplitter.setFirstComponent(ScrollPaneFactory.createScrollPane(myDependenciesTable, true));

    final JPanel descriptionPanel = new JPanel(new BorderLayout());
    descriptionPanel.setBackground(UIUtil.getListBackground());
    descriptionPanel.setBorder(JBUI.Borders.empty(4, 10));
    final JPanel headerPanel = new JPanel(new BorderLayout());
    headerPanel.setBackground(UIUtil.getListBackground());
    final JBLabel descriptionHeader = new JBLabel();
    descriptionHeader.setFont(StartupUiUtil.getLabelFont().deriveFont(Font.BOLD));
    descriptionHeader.setBorder(JBUI.Borders.empty(4, 0));
    // Warning line with an icon; shown only when the selected dependency's version range excludes
    // the current Spring Boot version.
    final MultiLineLabel descriptionVersion = new MultiLineLabel();
    descriptionVersion.setIcon(AllIcons.General.BalloonWarning);
    descriptionVersion.setBorder(JBUI.Borders.empty(4, 0, 8, 0));
    descriptionVersion.setVisible(false);
    headerPanel.add(descriptionHeader, BorderLayout.NORTH);
    headerPanel.add(descriptionVersion, BorderLayout.CENTER);
    descriptionPanel.add(headerPanel, BorderLayout.NORTH);

    // Read-only and unfocusable, with word wrapping so long descriptions fit the pane width.
    final JTextArea descriptionText = new JTextArea();
    descriptionText.setFocusable(false);
    descriptionText.setBackground(UIUtil.getListBackground());
    descriptionText.setLineWrap(true);
    descriptionText.setWrapStyleWord(true);
    descriptionText.setEditable(false);
    descriptionText.setFont(JBUI.Fonts.smallFont());
    descriptionPanel.add(descriptionText, BorderLayout.CENTER);

    final JPanel linksPanel = new JPanel(new VerticalLayout(JBUIScale.scale(4)));
    linksPanel.setBackground(UIUtil.getListBackground());
    linksPanel.setBorder(JBUI.Borders.emptyTop(8));
    descriptionPanel.add(linksPanel, BorderLayout.SOUTH);

    myDependenciesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
          return;
        }
        final SpringInitializrOptions.Option value = myDependenciesTable.getSelectedValue();
        // No row selected: clears the header, warning, text and links so nothing from the previous
        // row remains.
        if (value == null) {
          descriptionHeader.setText("");
          descriptionVersion.setVisible(false);
          descriptionText.setText("");
          linksPanel.removeAll();
          return;
        }
        descriptionHeader.setText(value.display);
        // Hidden first so a warning left over from a previous row disappears when the new row has
        // no range or its range matches.
        descriptionVersion.setVisible(false);
        final VersionRange versionRange = value.getUserData(SpringInitializrOptions.Option.VERSION_RANGE);
        // Example: when the current version lies outside the dependency's range, the label reads
        // "Requires Spring Boot Version" followed on a second line by the range's display text.
        if (versionRange != null && !versionRange.match(myCurrentSpringBootVersion)) {
          descriptionVersion.setText("Requires Spring Boot Version\n" + versionRange.displayText());
          descriptionVersion.setVisible(true);
        }
        descriptionText.setText(value.description);
        // Moves the caret to the start so a long description is shown from its top rather than
        // wherever the previous scroll position was.
        descriptionText.setCaretPosition(0);

        linksPanel.removeAll();
        // Maps a link kind to a list of couples, where first is the URL template and second is an
        // optional title.
        final Map<String, List<Couple<String>>> links = value.getUserData(SpringInitializrOptions.Option.LINKS);
        if (links != null) {
          links.forEach((linkKey, linkValues) -> {
            final Icon icon;
            final String defaultTitle;
            // The kind picks the icon and the fallback title: "guide", "reference", and any other
            // key gets a generic help icon and "Link".
            if ("guide".equals(linkKey)) {
              icon = AllIcons.Nodes.HomeFolder;
              defaultTitle = "Guide";
            }
            else if ("reference".equals(linkKey)) {
              icon = AllIcons.Graph.PrintPreview;
              defaultTitle = "Reference doc";
            }
            else {
              icon = AllIcons.Actions.Help;
              defaultTitle = "Link";
            }
            for (Couple<String> couple : linkValues) {
              // A couple with a null title gets the kind's default title, such as "Guide".
              final HyperlinkLabel linkLabel = new HyperlinkLabel(StringUtil.notNullize(couple.second, defaultTitle));
              linkLabel.setIcon(icon);
              linkLabel.setFont(JBUI.Fonts.smallFont());
              // Puts the current version's display text in place of each "{bootVersion}"; a '{'
              // still left means a placeholder this code cannot fill, so that link is skipped and
              // its label never added.
              final String parsedUrl = StringUtil.replace(couple.first, "{bootVersion}", myCurrentSpringBootVersion.displayText());
              if (StringUtil.containsChar(parsedUrl, '{')) { // some unknown placeholders
                continue;
              }
              linkLabel.setHyperlinkTarget(parsedUrl);
              linkLabel.setToolTipText(parsedUrl);
              linksPanel.add(linkLabel);
            }
          });
        }
      }
    });

    depsAndDescriptionSplitter.setSecondComponent(ScrollPaneFactory.createScrollPane(descriptionPanel, true));
    depsSplitter.setSecondComponent(depsAndDescriptionSplitter);

    final JPanel depsSplitterPanel = new JPanel(new BorderLayout());
    // Draws a border line around the split area and adds 4 pixels of horizontal padding inside it.
    depsSplitterPanel.setBorder(JBUI.Borders.merge(
      JBUI.Borders.customLine(JBColor.border()), JBUI.Borders.empty(0, 4), true));
    depsSplitterPanel.add(depsSplitter, BorderLayout.CENTER);
    dependenciesPanel.add(depsSplitterPanel, BorderLayout.CENTER);

    // Receives every category so it can work from the ids alone. Its callbacks let the user remove
    // a pick or jump to a dependency's category.
    mySelectedDependenciesPanel = new SelectedDependenciesPanel(options.dependencies, new SelectedDependenciesPanel.MyActionListener() {
      @Override
      public void onDependencyDeleted(String dependencyId) {
        // Removing the id first lets both refreshes below read the new state: the table clears its
        // mark and the right panel drops the entry.
        myOptions.selectedDependenciesIds.remove(dependencyId);

        // update selection
        updateDependenciesTable();
        updateSelectedDependenciesPanel();
      }

      @Override
      public void navigateCategory(String categoryName) {
        // Linear scan by category name; the first match is selected, which fires the category
        // listener and reloads the table. If no name matches, the selection stays as it was.
        for (int i = 0; i < myCategoriesList.getItemsCount(); i++) {
          if (myCategoriesList.getModel().getElementAt(i).name.equals(categoryName)) {
            myCategoriesList.setSelectedIndex(i);
            break;
          }
        }
      }
    });

    setShowDividerIcon(false);
    setShowDividerControls(false);
    // A wide divider without drag controls between the browser and the selected list.
    setDividerWidth(JBUIScale.scale(36));
    setFirstComponent(dependenciesPanel);
    setSecondComponent(mySelectedDependenciesPanel);
    // The browser can't shrink below the size its content needs, which keeps the toolbar and lists
    // usable when the splitter is dragged.
    dependenciesPanel.setMinimumSize(dependenciesPanel.getPreferredSize());
    // Sets myCurrentSpringBootVersion before the first category is selected on the next line,
    // since filling the table and building link URLs both read it.
    onSpringBootVersionChanged(options.bootVersion.getSelected());
    // Selecting the first category fires the category listener, which fills the table for the
    // first time.
    myCategoriesList.setSelectedIndex(0);
  }

  /**
   * Stores the chosen option in the options and parses its id into the version every availability
   * check uses.
   */
  private void onSpringBootVersionChanged(SpringInitializrOptions.Option option) {
    myOptions.bootVersion.setSelectedItem(option);
    myCurrentSpringBootVersion = Version.parse(option.id);

    int index = myCategoriesList.getSelectedIndex();
    // Clearing and then reselecting the same index makes the selection listener fire again. That
    // reloads the table and description for the new version; setting the same index alone would
    // not count as a change.
    myCategoriesList.clearSelection();
    myCategoriesList.setSelectedIndex(index);

    // Refreshes the right panel so the picked dependencies are shown against the new version.
    updateSelectedDependenciesPanel();
  }

  private void updateDependenciesTable() {
    // Only syncs the table's marks with the shared ids; the rows of the current category stay as
    // loaded.
    myDependenciesTable.updateSelection(myOptions.selectedDependenciesIds);
  }

  private void updateSelectedDependenciesPanel() {
    mySelectedDependenciesPanel.updateSelection(myCurrentSpringBootVersion, myOptions.selectedDependenciesIds);
  }

  JComponent getPreferredFocusedComponent() {
    return myCategoriesList;
  }

  /**
   * Search field with a bold "Dependencies" label. It lists matches from every category in a
   * popup, ranked by match quality and availability, and Enter or a click adds the highlighted
   * one.
   */
  private class SearchDependenciesFilter extends SearchTextField {
    /**
     * Small text for descriptions; the disabled variant also turns gray to mark dependencies the
     * current version does not allow.
     */
    private final SimpleTextAttributes DESCRIPTION_TEXT_ATTRIBUTES = new SimpleTextAttributes(SimpleTextAttributes.STYLE_SMALLER, null);
    private final SimpleTextAttributes DESCRIPTION_TEXT_DISABLED_ATTRIBUTES = SimpleTextAttributes.merge(DESCRIPTION_TEXT_ATTRIBUTES, SimpleTextAttributes.GRAY_ATTRIBUTES);

    /**
     * A single list reused by every search; each filter run replaces its model and renderer.
     */
    private final JBList<SpringInitializrOptions.Option> myList = new JBList<>();
    /**
     * Created on the first search and created again once disposed; otherwise the same popup is
     * repacked and reused.
     */
    private JBPopup mySearchResultsPopup;

    private SearchDependenciesFilter() {
      super(false);

      // Every edit reruns the search, including the setText("") done after a pick, which then
      // hides the popup.
      addDocumentListener(new DocumentAdapter() {
        @Override
        protected void textChanged(@NotNull final DocumentEvent e) {
          filter();
        }
      });

      final JLabel label = new JLabel("Dependencies");
      label.setFont(StartupUiUtil.getLabelFont().deriveFont(Font.BOLD));
      label.setBorder(JBUI.Borders.emptyRight(10));
      add(label, BorderLayout.WEST);

      // Up/down and page keys in the text editor move the selection in the results list, so focus
      // can stay in the field.
      ScrollingUtil.installActions(myList, getTextEditor());
      // Enter closes any open popup with OK and then adds the highlighted result.
      new AnAction() {
        @Override
        public void actionPerformed(@NotNull final AnActionEvent e) {
          if (mySearchResultsPopup != null) {
            mySearchResultsPopup.closeOk(e.getInputEvent());
          }
          handleSelection();
        }
      }.registerCustomShortcutSet(CommonShortcuts.ENTER, getTextEditor());

    }

    /**
     * Empty body, so the base search field never opens its own popup; results go only through
     * mySearchResultsPopup.
     */
    @Override
    protected void showPopup() {
    }

    private void filter() {
      final String filterText = getText().trim();
      // A query with fewer than two characters after trimming hides the results instead of
      // matching almost everything.
      if (filterText.length() <= 1) {
        hideSearchResults();
        return;
      }

      // Keyed by rank with a TreeMap in reverse order, so values() yields the highest ranks first;
      // options with equal rank share one key.
      final MultiMap<Integer, SpringInitializrOptions.Option> matchingDegreeResultsMap =
        new MultiMap<Integer, SpringInitializrOptions.Option>() {
        @Override
        @NotNull
        protected Map<Integer, Collection<SpringInitializrOptions.Option>> createMap() {
          return new TreeMap<>(Comparator.reverseOrder());
        }
      };
      // The leading "*" lets the query match anywhere in the text, and spaces act as word
      // separators.
      final MinusculeMatcher matcher = NameUtil.buildMatcher("*" + filterText).withSeparators(" ").build();

      for (SpringInitializrOptions.MultiSelectGroup dependency : myOptions.dependencies) {
        for (SpringInitializrOptions.Option option : dependency.options) {
          // An option is a candidate only if its display name or its description matches.
          if (!matcher.matches(option.display) && !matcher.matches(option.description)) {
            continue;
          }

          final int display = matcher.matchingDegree(option.display);
          final int description = matcher.matchingDegree(option.description);
          // The code treats Integer.MIN_VALUE as no match and counts it as 0. The name's degree
          // weighs ten times the description's: name 40 and description 15 give 415, a
          // description-only match of 15 gives 15.
          final int matching = (display == Integer.MIN_VALUE ? 0 : display*10)
                               + (description == Integer.MIN_VALUE ? 0 : description);
          final boolean available = isDependencyAvailable(option);
          // Unavailable options are moved down by 100000, so 415 becomes -99585 and sorts below
          // every available option whose score stays under 100000.
          final int ranking = available ? Math.abs(matching) : (-100000 + Math.abs(matching));
          matchingDegreeResultsMap.putValue(ranking, option);
        }
      }

      // Rebuilt on every search so the renderer holds the current matcher for highlighting.
      myList.setCellRenderer(new ColoredListCellRenderer<SpringInitializrOptions.Option>() {
        @Override
        protected void customizeCellRenderer(
          @NotNull JList<? extends SpringInitializrOptions.Option> list,
          SpringInitializrOptions.Option value,
          int index,
          boolean selected,
          boolean hasFocus) {
          final boolean alreadySelectedDependency = myOptions.selectedDependenciesIds.contains(value.id);
          final boolean available = isDependencyAvailable(value);
          final Color listBackground = UIUtil.getListBackground(selected);

          // Picked dependencies are bold, dependencies this version does not allow are gray, and
          // the rest are plain; matched characters are highlighted.
          SpeedSearchUtil.appendColoredFragmentForMatcher(
            value.display + "   ", this,
            alreadySelectedDependency
            ? SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES
            : available ? SimpleTextAttributes.REGULAR_ATTRIBUTES : SimpleTextAttributes.GRAY_ATTRIBUTES, matcher, listBackground, true);

          // Descriptions are cut to 100 characters with an ellipsis so one long entry cannot widen
          // the popup.
          final String shortenedDescription = StringUtil.shortenTextWithEllipsis(value.description, 100, 0);
          SpeedSearchUtil.appendColoredFragmentForMatcher(shortenedDescription, this,
                                          available
                                          ? DESCRIPTION_TEXT_ATTRIBUTES
                                          : DESCRIPTION_TEXT_DISABLED_ATTRIBUTES, matcher, listBackground, true);
        }
      } );

      final List<SpringInitializrOptions.Option> matches = new ArrayList<>(matchingDegreeResultsMap.values());
      myList.setModel(new CollectionListModel<>(matches));
      // Preselects the top-ranked match so Enter adds it right away.
      myList.setSelectedIndex(0);

      if (mySearchResultsPopup == null || mySearchResultsPopup.isDisposed()) {
        // The popup does not take focus, so the user keeps typing in the field while it is open.
        mySearchResultsPopup = JBPopupFactory.getInstance().createListPopupBuilder(myList)
          .setItemChoosenCallback(() -> handleSelection())
          .setAdText("<html>Click/" + KeymapUtil.getKeystrokeText(KeymapUtil.getKeyStroke(CommonShortcuts.ENTER)) + " to select &ndash; <b>already selected dependencies</b></html>")
          .setRequestFocus(false)
          .createPopup();
      }
      // Repacked each run so the popup fits the new number and width of results.
      mySearchResultsPopup.pack(true, true);
      // Shown only when hidden, so an open popup is just refreshed in place.
      if (!mySearchResultsPopup.isVisible()) {
        mySearchResultsPopup.showUnderneathOf(getTextEditor());
      }
    }

    /**
     * Adds the highlighted result when the current version allows it, refreshes the table and
     * right panel, and clears the query. Otherwise it shows an error balloon; with no highlighted
     * result it does nothing.
     */
    private void handleSelection() {
      final SpringInitializrOptions.Option selectedValue = myList.getSelectedValue();
      if (selectedValue == null) {
        return;
      }

      if (isDependencyAvailable(selectedValue)) {
        myOptions.selectedDependenciesIds.add(selectedValue.id);
        updateDependenciesTable();
        updateSelectedDependenciesPanel();
        // Clearing the text triggers filter(), which hides the popup because the query is now
        // empty.
        setText("");
      }
      else {
        showNotAvailableNotification(selectedValue);
      }
    }

    /**
     * Finds the category that holds the option so the message can name it. The first match shows
     * an error balloon centred on the field that fades after 3000 ms; if no category holds it,
     * nothing is shown.
     */
    private void showNotAvailableNotification(SpringInitializrOptions.Option selectedValue) {
      for (SpringInitializrOptions.MultiSelectGroup dependency : myOptions.dependencies) {
        for (SpringInitializrOptions.Option option : dependency.options) {
          if (option.id.equals(selectedValue.id)) {
            final JComponent message = HintUtil.createErrorLabel("Dependency " + selectedValue.display + " ["+ dependency.name + "] is not available");
            final BalloonBuilder builder = JBPopupFactory.getInstance()
              .createBalloonBuilder(message);
            builder.setRequestFocus(false)
              .setFadeoutTime(3000)
              .setFillColor(HintUtil.getErrorColor())
              .createBalloon()
              .showInCenterOf(getTextEditor());
            return;
          }
        }
      }
    }

    private void hideSearchResults() {
      // Null until the first search with at least two characters creates the popup.
      if (mySearchResultsPopup != null) {
        mySearchResultsPopup.cancel();
      }
    }

    /**
     * A dependency without a version range is always available; otherwise the range has to match
     * the current Spring Boot version.
     */
    private boolean isDependencyAvailable(@NotNull SpringInitializrOptions.Option value) {
      final VersionRange versionRange = value.getUserData(SpringInitializrOptions.Option.VERSION_RANGE);
      return versionRange == null || versionRange.match(myCurrentSpringBootVersion);
    }
  }

  /**
   * Toolbar combo box labelled "Spring Boot" that shows the selected version and lists every
   * version on offer.
   */
  private class ChangeSpringBootVersionAction extends ComboBoxAction implements DumbAware {
    @Override
    @NotNull
    public JComponent createCustomComponent(@NotNull final Presentation presentation, @NotNull final String place) {
      final JComponent component = super.createCustomComponent(presentation, place);
      final JPanel panel = new JPanel(new BorderLayout());
      panel.setOpaque(false);
      panel.add(component, BorderLayout.CENTER);
      panel.add(new JLabel("Spring Boot"), BorderLayout.WEST);
      return panel;
    }

    @Override
    public void update(@NotNull final AnActionEvent e) {
      // With no selected version, the combo keeps whatever text it showed before.
      final SpringInitializrOptions.Option selectedVersion = myOptions.bootVersion.getSelected();
      if (selectedVersion == null) {
        return;
      }
      final Presentation presentation = e.getPresentation();
      presentation.setText(selectedVersion.display);
    }

    @NotNull
    @Override
    protected DefaultActionGroup createPopupActionGroup(JComponent button) {
      final DefaultActionGroup versionGroup = new DefaultActionGroup();

      final SpringInitializrOptions.Option selected = myOptions.bootVersion.getSelected();
      for (SpringInitializrOptions.Option option : myOptions.bootVersion.getItems()) {
        versionGroup.add(new ToggleAction(option.display) {
          @Override
          public boolean isDumbAware() {
            return true;
          }

          @Override
          public boolean isSelected(@NotNull AnActionEvent e) {
            return option.equals(selected);
          }

          @Override
          public void setSelected(@NotNull AnActionEvent e, boolean state) {
            // Any click switches to this version, whatever the toggle state, and reloads the table
            // and right panel through onSpringBootVersionChanged.
            onSpringBootVersionChanged(option);
          }
        });
      }

      return versionGroup;
    }
  }
}
