/*
 * Builds a wizard step for picking project dependencies: the left pane holds a search field, a
 * category list, a dependency table and a description pane, and the right pane shows what is
 * selected. All selection state lives in the id collection returned by
 * myOptions.getSelectedDependenciesIds(), which search, deletion from the selected panel and the
 * table model change. After each change, updateDependenciesTable and
 * updateSelectedDependenciesPanel push that collection back into both views. Picking a category
 * refills the table, and onBecomeVisible first adds the dependencies the builder requires and then
 * refreshes everything.
 */
package com.intellij.frameworks.starters.dependencies;

import com.intellij.codeInsight.hint.HintUtil;
import com.intellij.frameworks.starters.FrameworksStartersBundle;
import com.intellij.frameworks.starters.WebStarterModuleBuilder;
import com.intellij.frameworks.starters.WebStarterOptions;
import com.intellij.frameworks.starters.utils.DependencyAvailabilityVerificationResult;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonShortcuts;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.keymap.KeymapUtil;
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
 * Horizontal splitter whose first component, the dependency browser, gets 70% of the width by
 * default, and whose second component is the selected-dependencies panel.
 */
public class WebStarterDependenciesStepPanel extends JBSplitter {

  /**
   * Supplies availability checks, link template parsing and the wording for "dependency" used
   * across the UI.
   */
  private final WebStarterModuleBuilder<?> myBuilder;
  /**
   * Source of the category groups and owner of the selected-id collection that every view in this
   * panel reads and writes.
   */
  private final WebStarterOptions myOptions;

  private final SearchDependenciesFilter mySearchDependenciesFilter;
  private final JBList<WebStarterOptions.MultiSelectGroup> myCategoriesList;
  private final WebStarterDependenciesTable myDependenciesTable;
  private final WebStarterSelectedDependenciesPanel mySelectedDependenciesPanel;

  /**
   * Requires builder.getOptions() to be non-null, as the assert states; everything below reads
   * groups and selections from it.
   */
  public WebStarterDependenciesStepPanel(WebStarterModuleBuilder<?> builder) {
    super(false, 0.7f);
    myBuilder = builder;
    myOptions = builder.getOptions();
    assert myOptions != null;

    mySearchDependenciesFilter = new SearchDependenciesFilter();

    JPanel dependenciesPanel = new JPanel(new BorderLayout());

    JPanel toolbarPanel = new JPanel(new BorderLayout());
    toolbarPanel.setBorder(JBUI.Borders.empty(0, 4, 4, 0));
    toolbarPanel.add(mySearchDependenciesFilter, BorderLayout.WEST);

    // The builder may return null, and then no toolbar is created at all, leaving the search field
    // alone in the top row.
    AnAction customAction = myBuilder.createCustomDependenciesStepToolbarAction(this);
    if (customAction != null) {
      DefaultActionGroup group = new DefaultActionGroup();
      group.addAction(customAction);
      ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar("WebStarterDependenciesStep",
                                                                              group,
                                                                              true);
      toolbar.updateActionsImmediately();
      toolbarPanel.add(toolbar.getComponent(), BorderLayout.EAST);
    }

    // Moves focus into the search editor once pending focus changes finish, so the Find shortcut
    // is not undone by a focus request that is still in flight.
    AnAction activateSearchAction = new AnAction() {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        IdeFocusManager.getGlobalInstance()
          .doWhenFocusSettlesDown(
            () -> IdeFocusManager.getGlobalInstance().requestFocus(mySearchDependenciesFilter.getTextEditor(), true));
      }
    };
    // Registered on this panel, so the Find shortcut works from anywhere inside the step, not only
    // from the search field.
    activateSearchAction.registerCustomShortcutSet(CommonShortcuts.getFind(), this);

    // The tooltip names the search scope and appends the shortcut bound to activateSearchAction,
    // so it has to be built after that registration.
    String dependenciesWord = myBuilder.getDependenciesValidWord(true, false);
    mySearchDependenciesFilter.getTextEditor().setToolTipText(KeymapUtil.createTooltipText(
      FrameworksStartersBundle.message("hint.search.in.some.things", dependenciesWord),
      activateSearchAction));

    dependenciesPanel.add(toolbarPanel, BorderLayout.NORTH);

    myDependenciesTable = new WebStarterDependenciesTable(myBuilder);

    // Categories start at half the width of the lower area, and the divider can move only between
    // 20% and 50%.
    Splitter depsSplitter = new OnePixelSplitter(false, 0.5f, 0.2f, 0.5f);

    // The model is the full list of groups; each group's name is what the renderer, speed search
    // and navigateCategory match against.
    myCategoriesList = new JBList<>(myOptions.getAllDependencies());
    myCategoriesList.setFixedCellHeight(JBUIScale.scale(22));
    ColoredListCellRenderer<WebStarterOptions.MultiSelectGroup> categoryRenderer =
      new ColoredListCellRenderer<WebStarterOptions.MultiSelectGroup>() {
        @Override
        protected void customizeCellRenderer(@NotNull JList<? extends WebStarterOptions.MultiSelectGroup> list,
                                             WebStarterOptions.MultiSelectGroup value,
                                             int index,
                                             boolean selected,
                                             boolean hasFocus) {
          append(value.name);
          // Highlights the characters typed into the list's speed search inside the category name.
          SpeedSearchUtil.applySpeedSearchHighlighting(myCategoriesList, this, true, selected);
        }
      };
    myCategoriesList.setCellRenderer(categoryRenderer);
    new ListSpeedSearch<>(myCategoriesList, o -> o.name);
    myCategoriesList.addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        // Skips intermediate drag events so the table is rebuilt once per settled selection.
        if (e.getValueIsAdjusting()) return;
        rebuildDependenciesPanel();
      }
    });
    depsSplitter.setFirstComponent(ScrollPaneFactory.createScrollPane(myCategoriesList, true));

    // Vertical split with the table above the description, 70% by default and adjustable between
    // 50% and 80%.
    Splitter depsAndDescriptionSplitter = new OnePixelSplitter(true, 0.7f, 0.5f, 0.8f);
    depsAndDescriptionSplitter.setFirstComponent(ScrollPaneFactory.createScrollPane(myDependenciesTable, true));

    JPanel descriptionPanel = new JPanel(new BorderLayout());
    descriptionPanel.setBackground(UIUtil.getListBackground());
    descriptionPanel.setBorder(JBUI.Borders.empty(4, 10));

    JPanel headerPanel = new JPanel(new BorderLayout());
    headerPanel.setBackground(UIUtil.getListBackground());

    JBLabel descriptionHeader = new JBLabel();
    descriptionHeader.setFont(StartupUiUtil.getLabelFont().deriveFont(Font.BOLD));
    descriptionHeader.setBorder(JBUI.Borders.empty(4, 0));
    // Despite its name, this label shows the reason a dependency is unavailable, with a warning
    // icon, and stays hidden otherwise.
    JLabel descriptionVersion = new MultiLineLabel();
    descriptionVersion.setIcon(AllIcons.General.BalloonWarning);
    descriptionVersion.setBorder(JBUI.Borders.empty(4, 0, 8, 0));
    descriptionVersion.setVisible(false);

    headerPanel.add(descriptionHeader, BorderLayout.NORTH);
    headerPanel.add(descriptionVersion, BorderLayout.CENTER);

    descriptionPanel.add(headerPanel, BorderLayout.NORTH);

    JTextArea descriptionText = new JTextArea();
    descriptionText.setFocusable(false);
    descriptionText.setBackground(UIUtil.getListBackground());
    descriptionText.setLineWrap(true);
    descriptionText.setWrapStyleWord(true);
    descriptionText.setEditable(false);
    descriptionText.setFont(JBUI.Fonts.smallFont());

    descriptionPanel.add(descriptionText, BorderLayout.CENTER);

    JPanel linksPanel = new JPanel(new VerticalLayout(JBUIScale.scale(4)));
    linksPanel.setBackground(UIUtil.getListBackground());
    linksPanel.setBorder(JBUI.Borders.emptyTop(8));

    descriptionPanel.add(linksPanel, BorderLayout.SOUTH);

    // Refills the description pane from the table's current selection: title, availability
    // warning, description text and documentation links.
    myDependenciesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) return;
        WebStarterOptions.Option dependency = myDependenciesTable.getSelectedValue();
        // With no selection every part of the pane is cleared, including the links from the
        // previous dependency.
        if (dependency == null) {
          descriptionHeader.setText("");
          descriptionVersion.setVisible(false);
          descriptionText.setText("");
          linksPanel.removeAll();
          return;
        }
        descriptionHeader.setText(dependency.display);

        // Hidden first so that a warning left over from a previously selected unavailable
        // dependency does not stay on screen for an available one.
        descriptionVersion.setVisible(false);
        // Called with true here, while the search filter calls the same check with false.
        DependencyAvailabilityVerificationResult result = myBuilder.isDependencyAvailable(dependency, true);
        if (!result.isAvailable) {
          String explanation = result.explanation;
          // An unavailable result may carry no explanation, and then a generic bundled message is
          // shown instead of an empty label.
          if (StringUtil.isEmpty(explanation)) {
            explanation = FrameworksStartersBundle.message("message.unavailable.dependency.explanation.for.not.explained.cases");
          }
          descriptionVersion.setText(explanation);
          descriptionVersion.setVisible(true);
        }

        descriptionText.setText(dependency.description);
        // Resets the caret so the text area shows the start of the new description rather than
        // keeping an earlier scroll position.
        descriptionText.setCaretPosition(0);

        linksPanel.removeAll();

        // Links are stored as user data, keyed by link kind; each pair holds a URL template in
        // first and an optional title in second.
        Map<String, List<Couple<String>>> links = dependency.getUserData(WebStarterOptions.LINKS);
        if (links != null) {
          for (Map.Entry<String, List<Couple<String>>> entry : links.entrySet()) {
            String linkKey = entry.getKey();
            List<Couple<String>> linkValues = entry.getValue();

            String defaultTitle;
            Icon icon;
            // The kind picks the icon and fallback title: "guide" and "reference" get their own,
            // and any other key shares the generic help icon and title.
            if ("guide".equals(linkKey)) {
              icon = AllIcons.Nodes.HomeFolder;
              defaultTitle = FrameworksStartersBundle.message("title.guide.link");
            }
            else if ("reference".equals(linkKey)) {
              icon = AllIcons.Actions.Preview;
              defaultTitle = FrameworksStartersBundle.message("title.reference.doc.link");
            }
            else {
              icon = AllIcons.Actions.Help;
              defaultTitle = FrameworksStartersBundle.message("title.non.categorized.link");
            }

            for (Couple<String> couple : linkValues) {
              String parsedUrl = myBuilder.parseLinkTemplate(couple.first);
              // A URL that still contains '{' after parseLinkTemplate is skipped instead of being
              // shown as a link.
              if (StringUtil.containsChar(parsedUrl, '{')) continue;
              // A pair without a title gets the default for its kind, so two untitled guide links
              // both read as the guide title.
              HyperlinkLabel linkLabel = new HyperlinkLabel(StringUtil.notNullize(couple.second, defaultTitle));
              linkLabel.setFont(JBUI.Fonts.smallFont());
              linkLabel.setHyperlinkTarget(parsedUrl);
              linkLabel.setIconAtRight(false);
              linkLabel.setIcon(icon);
              linkLabel.setToolTipText(parsedUrl);
              linksPanel.add(linkLabel);
            }
          }
        }
      }
    });

    depsAndDescriptionSplitter.setSecondComponent(ScrollPaneFactory.createScrollPane(descriptionPanel, true));

    depsSplitter.setSecondComponent(depsAndDescriptionSplitter);

    JPanel depsSplitterPanel = new JPanel(new BorderLayout());
    depsSplitterPanel.setBorder(JBUI.Borders.merge(JBUI.Borders.customLine(JBColor.border()), JBUI.Borders.empty(0, 4), true));
    depsSplitterPanel.add(depsSplitter, BorderLayout.CENTER);

    dependenciesPanel.add(depsSplitterPanel, BorderLayout.CENTER);

    // The selected panel gets the full group list and a listener through which it reports
    // deletions and category navigation back here.
    mySelectedDependenciesPanel = new WebStarterSelectedDependenciesPanel(myBuilder, myOptions.getAllDependencies(),
                                                                          new WebStarterSelectedDependenciesPanel.MyActionListener() {
                                                                            @Override
                                                                            public void onDependencyDeleted(String dependencyId) {
                                                                              // Removes the id from the shared collection first,
                                                                              // so both refresh calls that follow see it as
                                                                              // deselected.
                                                                              myOptions.getSelectedDependenciesIds().remove(dependencyId);
                                                                              updateDependenciesTable();
                                                                              updateSelectedDependenciesPanel();
                                                                            }

                                                                            @Override
                                                                            public void navigateCategory(String categoryName) {
                                                                              // Selects the first category whose name equals the
                                                                              // given one; the list selection listener then
                                                                              // rebuilds the table. An unknown name changes
                                                                              // nothing.
                                                                              for (int i = 0; i < myCategoriesList.getItemsCount(); i++) {
                                                                                if (myCategoriesList.getModel().getElementAt(i).name.equals(
                                                                                  categoryName)) {
                                                                                  myCategoriesList.setSelectedIndex(i);
                                                                                  break;
                                                                                }
                                                                              }
                                                                            }
                                                                          });

    setShowDividerIcon(false);
    setShowDividerControls(false);
    // The wide, control-free divider serves only as spacing between the browser and the selected
    // panel.
    setDividerWidth(JBUIScale.scale(36));
    setFirstComponent(dependenciesPanel);
    setSecondComponent(mySelectedDependenciesPanel);

    // Pins the minimum size to the current preferred size so the outer splitter cannot squeeze the
    // browser below its initial layout.
    dependenciesPanel.setMinimumSize(dependenciesPanel.getPreferredSize());

    // Fires the category listener, which fills the table for the first group; with no groups JList
    // ignores the index, nothing is selected and rebuildDependenciesPanel returns early.
    myCategoriesList.setSelectedIndex(0);
  }

  /**
   * Required dependencies are added before the views refresh, so they show as selected in both the
   * table and the selected panel.
   */
  public void onBecomeVisible() {
    ensureAllNecessaryDependenciesAreSelected();
    rebuildDependenciesPanel();
    updateSelectedDependenciesPanel();
  }

  /**
   * Only adds ids, never removes any, so a dependency that was required once stays selected until
   * the user deletes it.
   */
  private void ensureAllNecessaryDependenciesAreSelected() {
    for (WebStarterOptions.MultiSelectGroup group : myOptions.getAllDependencies()) {
      for (WebStarterOptions.Option dependency : group.options) {
        if (myBuilder.isDependencyMustBeSelected(dependency)) {
          myOptions.getSelectedDependenciesIds().add(dependency.id);
        }
      }
    }
  }

  /**
   * Does nothing when no category is selected. Otherwise it loads the category's options and the
   * current selection into the table, and has any table model change refresh the selected panel.
   */
  public void rebuildDependenciesPanel() {
    WebStarterOptions.MultiSelectGroup selectedValue = myCategoriesList.getSelectedValue();
    if (selectedValue == null) return;

    myDependenciesTable.setDependencies(selectedValue.options, myOptions.getSelectedDependenciesIds());
    myDependenciesTable.getModel().addTableModelListener(new TableModelListener() {
      @Override
      public void tableChanged(TableModelEvent e) {
        updateSelectedDependenciesPanel();
      }
    });
    // Runs after setDependencies so the table's selection marks match the shared collection for
    // the newly loaded rows.
    updateDependenciesTable();
  }

  private void updateDependenciesTable() {
    myDependenciesTable.updateSelection(myOptions.getSelectedDependenciesIds());
  }

  public void updateSelectedDependenciesPanel() {
    mySelectedDependenciesPanel.updateSelection(myOptions.getSelectedDependenciesIds());
  }

  /**
   * Initial focus goes to the category list, not to the search field.
   */
  JComponent getPreferredFocusedComponent() {
    return myCategoriesList;
  }

  /**
   * Search field that matches text across every category at once, shows ranked results in a popup
   * under the editor and adds the chosen dependency on Enter or click.
   */
  private class SearchDependenciesFilter extends SearchTextField {
    /**
     * Descriptions are drawn smaller than names, and in gray too when the dependency is
     * unavailable.
     */
    private final SimpleTextAttributes DESCRIPTION_TEXT_ATTRIBUTES =
      new SimpleTextAttributes(SimpleTextAttributes.STYLE_SMALLER, null);
    private final SimpleTextAttributes DESCRIPTION_TEXT_DISABLED_ATTRIBUTES =
      SimpleTextAttributes.merge(DESCRIPTION_TEXT_ATTRIBUTES, SimpleTextAttributes.GRAY_ATTRIBUTES);

    /**
     * One list is reused for every search, and its model and renderer are replaced on each filter
     * pass; the popup is created lazily and kept until it is disposed.
     */
    private final JBList<WebStarterOptions.Option> myList = new JBList<>();
    private JBPopup mySearchResultsPopup;

    private SearchDependenciesFilter() {
      // Passing false turns off the field's search history.
      super(false);
      addDocumentListener(new DocumentAdapter() {
        @Override
        protected void textChanged(@NotNull DocumentEvent e) {
          filter();
        }
      });

      JLabel label = new JLabel(myBuilder.getDependenciesValidWord(true, true));
      label.setFont(StartupUiUtil.getLabelFont().deriveFont(Font.BOLD));
      label.setBorder(JBUI.Borders.emptyRight(10));
      add(label, BorderLayout.WEST);

      // Lets the arrow and page keys pressed in the text editor move the result list's selection
      // while focus stays in the editor.
      ScrollingUtil.installActions(myList, getTextEditor());

      // Enter closes an open results popup and then adds the highlighted result, or explains why
      // it cannot be added.
      new AnAction() {
        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
          if (mySearchResultsPopup != null) {
            mySearchResultsPopup.closeOk(e.getInputEvent());
          }
          handleSelection();
        }
      }.registerCustomShortcutSet(CommonShortcuts.ENTER, getTextEditor());
    }

    /**
     * Left empty so the field's own popup never appears; results are shown only through
     * mySearchResultsPopup.
     */
    @Override
    protected void showPopup() {
    }

    /**
     * Trimmed text of one character or less hides the results; for example " a " hides them, while
     * "we" runs the search.
     */
    private void filter() {
      String filterText = getText().trim();
      if (filterText.length() <= 1) {
        hideSearchResults();
        return;
      }

      // Keys are ranks sorted highest first, so values() yields the best matches first, with equal
      // ranks kept in the order they were found, which follows group order.
      MultiMap<Integer, WebStarterOptions.Option> matchingDegreeResultsMap = new MultiMap<Integer, WebStarterOptions.Option>() {
        @NotNull
        @Override
        protected Map<Integer, Collection<WebStarterOptions.Option>> createMap() {
          return new TreeMap<>(Comparator.reverseOrder());
        }
      };

      // The leading "*" lets the pattern match anywhere in a name, and space works as a word
      // separator.
      MinusculeMatcher matcher = NameUtil.buildMatcher("*" + filterText).withSeparators(" ").build();

      for (WebStarterOptions.MultiSelectGroup dependency : myOptions.getAllDependencies()) {
        for (WebStarterOptions.Option option : dependency.options) {
          // Options whose display name and description both fail to match are dropped before
          // ranking.
          if (!matcher.matches(option.display) && !matcher.matches(option.description)) continue;

          // A part that does not match yields Integer.MIN_VALUE, which the next step counts as 0.
          int display = matcher.matchingDegree(option.display);
          int description = matcher.matchingDegree(option.description);

          // display name match is more important than description match
          int matching = (display == Integer.MIN_VALUE ? 0 : display * 10) + (description == Integer.MIN_VALUE ? 0 : description);

          // Example: a display degree of 50 and a description degree of 20 give 50*10+20 = 520,
          // while a description-only degree of 30 gives just 30.
          boolean available = isDependencyAvailable(option);
          // Unavailable options are shifted down by 100000, so one scoring 520 ranks at -99480 and
          // sorts after every available option with a smaller score.
          int ranking = available ? Math.abs(matching) : -100000 + Math.abs(matching);
          matchingDegreeResultsMap.putValue(ranking, option);
        }
      }

      // A new renderer is installed on each pass so it captures the current matcher for
      // highlighting; selected dependencies render bold, unavailable ones gray, and others plain.
      myList.setCellRenderer(new ColoredListCellRenderer<WebStarterOptions.Option>() {
        @Override
        protected void customizeCellRenderer(@NotNull JList<? extends WebStarterOptions.Option> list,
                                             WebStarterOptions.Option value,
                                             int index,
                                             boolean selected,
                                             boolean hasFocus) {
          boolean alreadySelectedDependency = myOptions.getSelectedDependenciesIds().contains(value.id);

          boolean available = isDependencyAvailable(value);

          Color listBackground = UIUtil.getListBackground(selected, true);
          SpeedSearchUtil.appendColoredFragmentForMatcher(
            value.display + "   ", this,
            alreadySelectedDependency ? SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES : available ? SimpleTextAttributes.REGULAR_ATTRIBUTES :
                                                                                                   SimpleTextAttributes.GRAY_ATTRIBUTES,
            matcher, listBackground, true);

          // The description is cut to at most 100 characters with an ellipsis at the end, keeping
          // no trailing part.
          String shortenedDescription = StringUtil.shortenTextWithEllipsis(value.description, 100, 0);
          SpeedSearchUtil.appendColoredFragmentForMatcher(shortenedDescription, this,
                                                          available ? DESCRIPTION_TEXT_ATTRIBUTES :
                                                          DESCRIPTION_TEXT_DISABLED_ATTRIBUTES, matcher, listBackground, true);
        }
      });

      List<WebStarterOptions.Option> matches = new ArrayList<>(matchingDegreeResultsMap.values());

      myList.setModel(new CollectionListModel<>(matches));
      // Preselects the best match so Enter picks it right away; for an empty result list nothing
      // is selected and handleSelection returns.
      myList.setSelectedIndex(0);

      // The popup is built once and rebuilt only after it has been disposed; it does not take
      // focus, so typing continues in the field.
      if (mySearchResultsPopup == null || mySearchResultsPopup.isDisposed()) {
        mySearchResultsPopup = JBPopupFactory.getInstance().createListPopupBuilder(myList)
          .setItemChoosenCallback(this::handleSelection)
          .setAdText(FrameworksStartersBundle.message(
            "tip.how.to.select.a.thing.and.that.selected.things.are.shown.as.bold",
            KeymapUtil.getKeystrokeText(KeymapUtil.getKeyStroke(CommonShortcuts.ENTER)),
            myBuilder.getDependenciesValidWord(true, false)))
          .setRequestFocus(false)
          .createPopup();
      }

      // Resized on every pass to fit the new results, and shown only if it is not already on
      // screen, which avoids flicker while typing.
      mySearchResultsPopup.pack(true, true);

      if (!mySearchResultsPopup.isVisible()) {
        mySearchResultsPopup.showUnderneathOf(getTextEditor());
      }
    }

    /**
     * An available choice is added to the shared collection, both views are resynced, and the text
     * is cleared, which runs filter on empty text and hides the popup.
     */
    private void handleSelection() {
      WebStarterOptions.Option selectedValue = myList.getSelectedValue();
      if (selectedValue == null) return;

      if (isDependencyAvailable(selectedValue)) {
        myOptions.getSelectedDependenciesIds().add(selectedValue.id);
        updateDependenciesTable();
        updateSelectedDependenciesPanel();
        setText("");
      }
      else {
        showNotAvailableNotification(selectedValue);
      }
    }

    /**
     * Searches the groups for the option's id to name its category in the message, shows a red
     * balloon over the editor that fades after 3000 ms, and stops at the first group found.
     */
    private void showNotAvailableNotification(WebStarterOptions.Option selectedValue) {
      for (WebStarterOptions.MultiSelectGroup dependency : myOptions.getAllDependencies()) {
        for (WebStarterOptions.Option option : dependency.options) {
          if (option.id.equals(selectedValue.id)) {
            String dependencyWord = myBuilder.getDependenciesValidWord(false, true);
            JComponent message = HintUtil.createErrorLabel(
              FrameworksStartersBundle.message("hint.something.with.name.is.not.available", dependencyWord, selectedValue.display,
                                               dependency.name));
            BalloonBuilder builder = JBPopupFactory.getInstance().createBalloonBuilder(message);
            builder.setRequestFocus(false).setFadeoutTime(3000).setFillColor(HintUtil.getErrorColor())
              .createBalloon().showInCenterOf(getTextEditor());
            return;
          }
        }
      }
    }

    /**
     * The popup is null until the first search with two or more characters, and then there is
     * nothing to cancel.
     */
    private void hideSearchResults() {
      if (mySearchResultsPopup != null) {
        mySearchResultsPopup.cancel();
      }
    }

    /**
     * Uses false as the second argument, unlike the description pane, which passes true.
     */
    private boolean isDependencyAvailable(@NotNull WebStarterOptions.Option value) {
      return myBuilder.isDependencyAvailable(value, false).isAvailable;
    }
  }
}
