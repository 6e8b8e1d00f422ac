/*
 * Builds the Swing editor for one database table: a name field, a comment field with a side
 * button, and a tabbed pane whose tabs come from a list of TabProvider objects. The constructor
 * fixes the setup order: build providers, lay out components, apply capabilities (which configures
 * providers and fills the tabs), wire listeners, then load the model into the UI. Typing in either
 * text field writes into the shared TableEditorModel and commits it, except while myUpdating is
 * set, and model changes call back into fromModelToUi. Item editing, the active editor, title
 * refresh and validation are each delegated to the providers in list order.
 */
package com.intellij.database.view.editors;

import com.intellij.DynamicBundle;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.ObjectEditorModel;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.database.view.ui.TableEditorToolbarsDecorator;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileTypes.FileTypes;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.ExpandableEditorSupport;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.TabbedPaneWrapper;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class DatabaseTableEditor extends DatabaseEditorBaseEx {
  private @NotNull TabbedPaneWrapper myTabs;
  private @NotNull JPanel myMainPanel;
  private @NotNull EditorTextField myTableNameField;
  private @NotNull JLabel myTableNameLabel;
  private @NotNull EditorTextField myCommentField;
  private @NotNull JPanel myCommentHolder;
  private @NotNull JPanel myCommentPanel;
  private @NotNull JLabel myCommentLabel;
  private @NotNull JComponent myTabsPanel;
  private final @NotNull DatabaseEditorCapabilities.TableEditorCaps myCaps;
  private final @NotNull TableEditorModel myTableModel;
  private final @NotNull List<TabProvider> myTabProviders;

  /**
   * Returns false and leaves the selection alone when the component is not currently a tab, which
   * happens for a provider whose tab was left out by refillTabs.
   */
  private boolean setSelectedTabSafe(@NotNull JComponent comp) {
    int idx = myTabs.indexOfComponent(comp);
    if (idx != -1) {
      myTabs.setSelectedIndex(idx);
    }
    return idx != -1;
  }

  /**
   * The first provider that claims the object decides the result: if its tab is not present, null
   * is returned without asking any later provider. Null is also returned when no provider claims
   * the object.
   */
  public @Nullable DatabaseEditorBaseEx startItemEditing(@NotNull DeObject exported) {
    for (TabProvider provider : myTabProviders) {
      if (provider.isMyObject(exported)) {
        return setSelectedTabSafe(provider.getComponent()) ? provider.startItemEditing(exported) : null;
      }
    }
    return null;
  }

  /**
   * The loop does not stop at a match, so the last provider whose component is the selected tab
   * wins. This editor itself is returned when no tab matches or the matching provider has no
   * active editor.
   */
  public @NotNull DatabaseEditorBaseEx getActiveEditor() {
    JComponent tab = myTabs.getSelectedComponent();

    DatabaseEditorBaseEx res = null;
    for (TabProvider provider : myTabProviders) {
      if (tab == provider.getComponent()) {
        res = provider.getActiveEditor();
      }
    }

    return ObjectUtils.chooseNotNull(res, this);
  }

  @Override
  public @NotNull DatabaseEditorCapabilities.TableEditorCaps getCaps() {
    return myCaps;
  }

  /**
   * Uses the default toolbar decorator; otherwise the same as the four-argument constructor.
   */
  public DatabaseTableEditor(@NotNull DatabaseEditorState state,
                             @NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                             @NotNull TableEditorModel tableModel) {
    this(state, caps, tableModel, new TableEditorToolbarsDecorator.DefaultToolbarsDecorator());
  }

  public DatabaseTableEditor(@NotNull DatabaseEditorState state,
                             @NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                             @NotNull TableEditorModel tableModel,
                             @NotNull TableEditorToolbarsDecorator decorator) {
    super(state);
    myCaps = caps;
    myTableModel = tableModel;
    // Providers are created before anything else because applyCaps, the listeners and
    // updateFromModel all walk this list.
    myTabProviders = getTabProviders(decorator, caps);

    setupUI();

    new ExpandableEditorSupport(myCommentField);

    // The button must be added before applyCaps, which reaches it as component 0 of
    // myCommentHolder to set its enabled state.
    JButton commentBtn = DatabaseObjectCommentEditor.createButton(getContext(), myTableModel, myTableNameField);
    myCommentHolder.add(commentBtn, BorderLayout.CENTER);

    myTableNameLabel.setLabelFor(myTableNameField);

    applyCaps();
    // Visits the components inside the tab pane, neither including JTable instances nor descending
    // into them, and clears focus-cycle roots and per-component policies so focus traversal is not
    // trapped inside nested panels.
    for (JComponent c : UIUtil.uiTraverser(myTabs.getComponent()).expandAndFilter(Conditions.not(Conditions.instanceOf(JTable.class))).filter(JComponent.class)) {
      c.setFocusCycleRoot(false);
      c.setFocusTraversalPolicy(null);
    }
    // Listeners are attached before the first updateFromModel call, so the initial fill goes
    // through the same myUpdating guard as later refreshes.
    initSubscriptions();
    updateFromModel();
  }

  /**
   * One tab of the editor. Tabs start enabled; a disabled provider is skipped by refillTabs and
   * updateTabTitles, but setTabEnabled alone does not rebuild the tab pane.
   */
  public abstract static class TabProvider {
    private boolean myTabEnabled = true;

    public abstract @NotNull JComponent getComponent();

    public abstract @Nullable DatabaseEditorBaseEx startItemEditing(@NotNull DeObject object);

    public abstract @Nullable DatabaseEditorBaseEx getActiveEditor();

    public abstract @NlsContexts.TabTitle @NotNull String getTabTitle();

    public abstract boolean isMyObject(@NotNull DeObject object);

    public abstract void updateFromModel();

    public abstract void configure(@NotNull DatabaseEditorCapabilities.TableEditorCaps caps);

    /**
     * By default a tab reports no problem, so validate moves on to the next provider.
     */
    public @Nullable ValidationInfo validate() {
      return null;
    }

    void setTabEnabled(boolean enabled) {
      myTabEnabled = enabled;
    }

    boolean isTabEnabled() {
      return myTabEnabled;
    }
  }

  /**
   * One border instance is shared by every editor; subclasses can return a different one from
   * getTabComponentBorder.
   */
  private static final Border BORDER = IdeBorderFactory.createBorder(13);

  protected @NotNull Border getTabComponentBorder() {
    return BORDER;
  }

  /**
   * Comment row visibility follows whether comments are supported, while the comment button's
   * enabled state follows whether they are available. refillTabs runs only after every provider's
   * configure, so the tab set reflects whatever state configure leaves behind.
   */
  protected void applyCaps() {
    myCommentHolder.setVisible(myCaps.getComment().isSupported());
    myCommentHolder.getComponent(0).setEnabled(myCaps.getComment().isAvailable());
    myCommentPanel.setVisible(myCaps.getComment().isSupported());
    myCommentLabel.setVisible(myCaps.getComment().isSupported());
    myTableNameField.setEnabled(myCaps.getRename().isAvailable());
    for (TabProvider provider : myTabProviders) {
      provider.configure(myCaps);
    }
    refillTabs();
  }

  /**
   * List order sets the tab order, the validation order and which provider gets first claim in
   * startItemEditing.
   */
  protected @NotNull List<TabProvider> getTabProviders(@NotNull TableEditorToolbarsDecorator decorator,
                                                       @NotNull DatabaseEditorCapabilities.TableEditorCaps caps) {
    return Arrays.asList(
      new DatabaseTableColumnsEditor(this, caps, decorator),
      new DatabaseTableKeysEditor(this, caps, decorator),
      new DatabaseTableIndicesEditor(this, caps, decorator),
      new DatabaseTableForeignKeysEditor(this, caps, decorator)
    );
  }

  public void initSubscriptions() {
    // Every edit, including clearing the field to empty, is pushed to the model and committed
    // right away.
    myTableNameField.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void documentChanged(@NotNull DocumentEvent event) {
        if (myUpdating) return;
        myTableModel.setName(myTableNameField.getText());
        myTableModel.commit();
      }
    });
    myCommentField.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void documentChanged(@NotNull DocumentEvent e) {
        if (myUpdating) return;
        // Both sides are nullized so an empty field and a null comment count as equal; for
        // example, a model comment of null with field text "" gives null and null, and nothing is
        // committed.
        String newVal = StringUtil.nullize(myCommentField.getText());
        String oldVal = StringUtil.nullize(myTableModel.getComment());
        if (Objects.equals(oldVal, newVal)) return;
        myTableModel.setComment(newVal);
        myTableModel.commit();
      }
    });
    myTableModel.addListener(new EditorModelBase.Listener() {
      @Override
      public void changed() {
        fromModelToUi();
      }
    }, this);
  }

  @Override
  public @NotNull ObjectEditorModel<DeTable> getModel() {
    return getTableModel();
  }

  /**
   * A null comment is shown as an empty field. Titles are re-read only after every provider has
   * refreshed from the model.
   */
  @Override
  protected void updateFromModelImpl() {
    setValue(myTableNameField, getTableModel().getName());
    setValue(myCommentField, StringUtil.notNullize(getTableModel().getComment()));

    myTabProviders.forEach(TabProvider::updateFromModel);
    updateTabTitles();
  }

  protected void updateTabTitles() {
    for (TabProvider provider : myTabProviders) {
      // Disabled providers have no tab, so indexOfComponent would return -1 for them.
      if (!provider.isTabEnabled()) {
        continue;
      }
      myTabs.setTitleAt(myTabs.indexOfComponent(provider.getComponent()), provider.getTabTitle());
    }
  }

  private void refillTabs() {
    // The selected component is remembered before removeAll so the same tab can be reselected
    // after the rebuild; if it is gone, the pane keeps its own default selection.
    JComponent prevComp = myTabs.getSelectedComponent();
    myTabs.removeAll();
    for (TabProvider provider : myTabProviders) {
      if (!provider.isTabEnabled()) {
        continue;
      }
      JComponent comp = provider.getComponent();
      myTabs.addTab(provider.getTabTitle(), comp);
    }
    int index = myTabs.indexOfComponent(prevComp);
    if (index != -1) {
      myTabs.setSelectedIndex(index);
    }
  }

  public @NotNull TableEditorModel getTableModel() {
    return myTableModel;
  }

  @Override
  public @NotNull JComponent getPreferredFocusedComponent() {
    return myTableNameField;
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myMainPanel;
  }

  public @Nullable ValidationInfo validate() {
    // A null or empty name is reported first and attached to the name field; otherwise the first
    // non-null result from the providers, in list order, is returned.
    if (StringUtil.isEmpty(getTableModel().getName())) {
      return new ValidationInfo(DatabaseBundle.message("dialog.message.valid.table.name", getTableModel().getName()), myTableNameField);
    }

    for (TabProvider provider : myTabProviders) {
      ValidationInfo info = provider.validate();
      if (info != null) return info;
    }

    return null;
  }

  private void createUIComponents() {
    // Runs before the layout code, which places myTableNameField and myTabsPanel in the grid.
    myTableNameField = new EditorTextField(getProject(), FileTypes.PLAIN_TEXT);
    myTabs = new TabbedPaneWrapper(this);
    myTabsPanel = myTabs.getComponent();
  }

  public @NotNull DeTable getTable() {
    return getTableModel().getObject();
  }

  @TestOnly
  public @NotNull EditorTextField getNameEditor() {
    return myTableNameField;
  }

  @TestOnly
  public @NotNull EditorTextField getCommentEditor() {
    return myCommentField;
  }

  @SuppressWarnings("unused")
  @TestOnly
  public @NotNull DatabaseTableColumnsEditor getColumnsEditor() {
    return get(DatabaseTableColumnsEditor.class);
  }

  @SuppressWarnings("unused")
  @TestOnly
  public @NotNull DatabaseTableIndicesEditor getIndicesEditor() {
    return get(DatabaseTableIndicesEditor.class);
  }

  @SuppressWarnings("unused")
  @TestOnly
  public @NotNull DatabaseTableKeysEditor getKeysEditor() {
    return get(DatabaseTableKeysEditor.class);
  }

  @SuppressWarnings("unused")
  @TestOnly
  public @NotNull DatabaseTableForeignKeysEditor getForeignKeysEditor() {
    return get(DatabaseTableForeignKeysEditor.class);
  }

  @TestOnly
  private @NotNull <T extends TabProvider> T get(@NotNull Class<T> clazz) {
    // Returns the first provider of the given class and throws NullPointerException if
    // getTabProviders returned none of that class.
    return Objects.requireNonNull(JBIterable.from(myTabProviders).filter(clazz).first());
  }

  /**
   * Lays out a three-row, two-column grid: labels in row 0, the name field and comment panel in
   * row 1, and the tab pane across both columns in row 2.
   */
  private void setupUI() {
    createUIComponents();
    JPanel mainPanel = new JPanel();
    myMainPanel = mainPanel;
    mainPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    mainPanel.add(myTabsPanel, new GridConstraints(2, 0, 1, 2, 0, 3, 3, 3, null, null, null));
    JLabel tableNameLabel = new JLabel();
    myTableNameLabel = tableNameLabel;
    loadLabelText(tableNameLabel,
                  DynamicBundle.getBundle("messages/DatabaseBundle", DatabaseTableEditor.class)
                    .getString("DatabaseTableEditor.table"));
    mainPanel.add(tableNameLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JPanel commentPanel = new JPanel();
    myCommentPanel = commentPanel;
    commentPanel.setLayout(new BorderLayout(0, 0));
    mainPanel.add(commentPanel, new GridConstraints(1, 1, 1, 1, 0, 3, 7, 0, null, null, null));
    JPanel commentHolder = new JPanel();
    myCommentHolder = commentHolder;
    commentHolder.setLayout(new BorderLayout(0, 0));
    // The holder sits east of the comment field and stays empty here; the constructor adds the
    // comment button to it afterwards.
    commentPanel.add(commentHolder, BorderLayout.EAST);
    EditorTextField commentField = new EditorTextField();
    myCommentField = commentField;
    commentPanel.add(commentField, BorderLayout.CENTER);
    JLabel commentLabel = new JLabel();
    myCommentLabel = commentLabel;
    loadLabelText(commentLabel,
                  DynamicBundle.getBundle("messages/DatabaseBundle", DatabaseTableEditor.class)
                    .getString("DatabaseTableEditor.comment"));
    mainPanel.add(commentLabel, new GridConstraints(0, 1, 1, 1, 8, 0, 0, 0, null, null, null));
    EditorTextField tableNameField = myTableNameField;
    // The field is created in createUIComponents, so it is only cleared here before being placed.
    tableNameField.setText("");
    mainPanel.add(tableNameField, new GridConstraints(1, 0, 1, 1, 0, 3, 7, 0, null, null, null));
    tableNameLabel.setLabelFor(tableNameField);
    // The comment label is bound to the comment field, so the comment label's mnemonic moves
    // focus to the comment field.
    commentLabel.setLabelFor(commentField);
  }

  /**
   * Returns the same panel as getComponent.
   */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  // '&' marks the mnemonic character, "&&" stands for a literal ampersand
  private void loadLabelText(JLabel label, String text) {
    // Builds the display text while recording the first mnemonic. For example, "&Table" becomes
    // "Table" with mnemonic T at index 0, and "A&&B" becomes "A&B" with no mnemonic.
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        // A lone '&' at the end of the text is dropped.
        if (i == text.length()) break;
        // Only the first single '&' sets the mnemonic; a later single '&' is removed and the
        // character after it is kept as plain text.
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    label.setText(result.toString());
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
