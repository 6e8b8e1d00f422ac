/*
 * Static helpers and nested types for database object editors that show their items as one-line
 * rows in a list table. Table models built here ask an EditorModelHelper before they add, remove
 * or swap rows, and commit the ObjectEditorModel only after the list has changed. cleanupEditors
 * matches the editors already in a model against a fresh sequence of objects, reusing, creating or
 * disposing them. Each row's text comes from a RowStringProvider as coloured fragments, often
 * built with ColoredFragmentsBuilder, and DbListTable paints these into a SQL-highlighted editor
 * field. DbListTableWithEditor also opens an EmbeddableEditor inside a row, but only when the
 * triggering input is not a selection gesture.
 */
package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.view.models.ObjectEditorModel;
import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionToolbarPosition;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.HighlighterColors;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.editor.colors.CodeInsightColors;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.ex.util.LexerEditorHighlighter;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.editor.markup.HighlighterTargetArea;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.ui.AnActionButtonUpdater;
import com.intellij.ui.EditorTextFieldCellRenderer;
import com.intellij.ui.PopupHandler;
import com.intellij.ui.TableUtil;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.table.JBTable;
import com.intellij.ui.table.TableView;
import com.intellij.util.Function;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.ListTableModel;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.table.EditorTextFieldJBTableRowRenderer;
import com.intellij.util.ui.table.JBListTable;
import com.intellij.util.ui.table.JBTableRow;
import com.intellij.util.ui.table.JBTableRowEditor;
import com.intellij.util.ui.table.JBTableRowRenderer;

import gnu.trove.TIntArrayList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DatabaseEditorUtil {

  private DatabaseEditorUtil() {}

  /**
   * Wraps the table in a fresh ToolbarDecorator and hands it to the overload below.
   */
  public static JComponent labeledDecorator(@NotNull JComponent label, @NotNull JBTable table) {
    return labeledDecorator(label, ToolbarDecorator.createDecorator(table));
  }

  /**
   * Places the toolbar on top and sets the label at its left; the label and auto-popup setting are
   * applied to the actions panel only after createPanel has built the panel.
   */
  public static @NotNull JComponent labeledDecorator(@NotNull JComponent label, ToolbarDecorator decorator) {
    decorator.setToolbarPosition(ActionToolbarPosition.TOP);
    JPanel panel = decorator.createPanel();
    decorator.getActionsPanel().setToolbarLabel(label, ActionToolbarPosition.LEFT);
    decorator.getActionsPanel().getToolbar().setReservePlaceAutoPopupIcon(false);
    return panel;
  }


  /**
   * Sums the character counts of the fragment strings and ignores their attributes; for example
   * ("id", null) and ("INT", key) give 5, and an empty iterable gives 0.
   */
  public static int computeLength(@NotNull Iterable<Pair<String, TextAttributesKey>> iterable) {
    int length = 0;
    for (Pair<String, TextAttributesKey> pair : iterable) {
      length += pair.first.length();
    }
    return length;
  }

  /**
   * Appends maxLength - length + 1 spaces, so the longest entry still gets one separating space;
   * with maxLength 10 and length 7 the loop appends 4 spaces, and when length exceeds maxLength +
   * 1 it appends none.
   */
  public static void padText(@NotNull ColoredFragmentsBuilder builder, int maxLength, int length) {
    for (int i = 0; i < maxLength - length + 1; i++) {
      builder.append(" ");
    }
  }


  public static <T> ListTableModel<T> createTableModel(@NotNull ObjectEditorModel model,
                                                       @NotNull EditorModelHelper<T> helper,
                                                       boolean canExchange) {
    // Each mutating override asks the helper first; only a yes changes the list, and only then is
    // the editor model committed.
    return new ListTableModel<>() {
      @Override
      public void addRow() {
        //noinspection unchecked
        T row = helper.createRow();
        // A null row means the helper declined, so nothing is added and nothing is committed.
        if (row == null) return;
        addRow(row);
        model.commit();
      }

      @Override
      public void removeRow(int idx) {
        // The item is read before the row is removed so the helper sees the element that is about
        // to go; a false result leaves the list and model untouched.
        if (!helper.removeRow(getItem(idx), idx)) return;
        super.removeRow(idx);
        model.commit();
      }

      @Override
      public boolean canExchangeRows(int oldIndex, int newIndex) {
        // The same flag answers for every pair of indices.
        return canExchange;
      }

      @Override
      public void exchangeRows(int idx1, int idx2) {
        // Swapping a row with itself returns at once, without asking the helper or committing.
        if (idx1 == idx2) return;
        if (!helper.exchangeRows(getItem(idx1), idx1, getItem(idx2), idx2)) return;
        super.exchangeRows(idx1, idx2);
        model.commit();
      }
    };
  }


  /**
   * May dispose unnecessary editors.
   */
  public static <Ed extends DatabaseEditorBaseEx, Das extends DeObject> void cleanupEditors(@NotNull ListTableModel<Ed> model,
                                                                                                   @NotNull Iterable<? extends Das> objects,
                                                                                                   @NotNull Function<Das, ? extends Ed> fac)
  {
    // Existing editors are indexed by their key object, so a new object that equals a key finds
    // its editor again.
    Map<DeObject, Ed> editors = new HashMap<>();
    List<Ed> newItems = new ArrayList<>();
    for (Ed editor : model.getItems()) {
      editors.put(editor.getKeyObject(), editor);
    }

    // Each object is removed from the map after use, so whatever remains afterwards belongs to
    // objects no longer present; a repeated object finds no entry the second time and gets a new
    // editor from the factory.
    for (Das column : objects) {
      Ed editor = editors.get(column);
      if (editor == null) {
        editor = fac.fun(column);
      }
      editors.remove(column);
      newItems.add(editor);
    }

    // Editors whose key object did not appear in the new sequence are disposed here.
    for (Ed editor : editors.values()) {
      Disposer.dispose(editor);
    }

    // When the rebuilt list has the same editors in the same order, the model is left as it is
    // instead of having its items reset.
    if (model.getItems().equals(newItems)) return;
    model.setItems(newItems);
  }

  public static void setTableDecoratorMinSize(@NotNull JComponent component, @NotNull JTable table) {
  }


  public static @NotNull <T extends EmbeddableEditor> DbListTableWithEditor<T> createTableWithEditor(@NotNull ListTableModel<T> model,
                                                                                                     @NotNull DatabaseEditorBase editor,
                                                                                                     @Nullable ActionGroup contextMenu) {
    return new DbListTableWithEditor<>(model, editor, contextMenu);
  }

  /**
   * Builds a ShutSplitter from the separator text and key, then installs the two components as its
   * first and second parts.
   */
  public static @NotNull ShutSplitter createHideableSplitter(@NlsContexts.Label @NotNull String separatorText,
                                                             @NotNull JComponent first,
                                                             @NotNull JComponent second,
                                                             @Nullable String key) {
    ShutSplitter splitter = new ShutSplitter(separatorText, key);
    splitter.setFirstComponent(first);
    splitter.setSecondComponent(second);
    return splitter;
  }

  /**
   * Every default vetoes the change: createRow yields null and both boolean hooks return false, so
   * a subclass must override a hook to allow that operation.
   */
  public static abstract class EditorModelHelper<T> {
    /**
     * Creates new row returning null means not to create one
     */
    public @Nullable T createRow() {
      return null;
    }

    /**
     * @return whether to proceed
     */
    public boolean removeRow(T item, int idx) {
      return false;
    }

    /**
     * @return whether to proceed
     */
    public boolean exchangeRows(T item0, int idx0, T item1, int idx1) {
      return false;
    }
  }

  /**
   * Collects row text as (text, attributes) fragments: consecutive unattributed pieces are merged
   * into one buffer, and an attributed piece first flushes that buffer to keep the order. For
   * example, append("a"), append("b"), append("c", K), append("d") builds ("ab", null), ("c", K),
   * ("d", null).
   */
  public static class ColoredFragmentsBuilder {
    /**
     * JBIterable.append returns a new iterable, so the field is reassigned on every flush.
     */
    private JBIterable<Pair<String, TextAttributesKey>> myResult = JBIterable.empty();
    private final StringBuilder myBuffer = new StringBuilder();

    public ColoredFragmentsBuilder append(@NotNull String frag) {
      return append(frag, null);
    }

    public ColoredFragmentsBuilder appendRef(@NotNull String frag, boolean good) {
      // A good reference stays plain text; a bad one is a separate fragment with the warnings
      // attributes.
      return append(frag, good ? null : CodeInsightColors.WARNINGS_ATTRIBUTES);
    }

    public ColoredFragmentsBuilder append(@NotNull String frag, @Nullable TextAttributesKey attrs) {
      if (attrs == null) {
        myBuffer.append(frag);
      }
      else {
        finish();
        myResult = myResult.append(Pair.create(frag, attrs));
      }
      return this;
    }

    public @NotNull Iterable<Pair<String, TextAttributesKey>> build() {
      // Flushes pending plain text so that trailing unattributed pieces are included in the
      // result.
      finish();
      return myResult;
    }

    private void finish() {
      // An empty buffer adds no empty fragment.
      if (myBuffer.length() == 0) return;
      myResult = myResult.append(Pair.create(myBuffer.toString(), null));
      myBuffer.setLength(0);
    }
  }

  /**
   * Supplies the coloured fragments a table row shows and whether the row should be painted as
   * invalid.
   */
  public interface RowStringProvider {
    @NotNull Iterable<Pair<String, TextAttributesKey>> getRowText();
    boolean isObjectValid();
  }

  public interface EmbeddableEditor extends RowStringProvider {
    boolean canDoAnything();

    @NotNull JComponent getComponent();

    @NotNull JComponent getPreferredFocusedComponent();

    @NotNull JComponent[] getFocusableComponents();
  }

  /**
   * Defaults for embeddable editors: always usable, always valid, and no row text.
   */
  public static abstract class EmbeddableEditorAdapter implements EmbeddableEditor {
    @Override
    public boolean canDoAnything() {
      return true;
    }

    @Override
    public boolean isObjectValid() {
      return true;
    }

    @Override
    public @NotNull Iterable<Pair<String, TextAttributesKey>> getRowText() {
      return Collections.emptyList();
    }
  }

  /**
   * Looks up the row whose editor owns the object, selects it, starts editing its first cell and
   * scrolls it into view; returns null if no editor has that key object.
   */
  public static <T extends DatabaseEditorBaseEx> @Nullable T startItemEditing(@Nullable DeObject object,
                                                                              final JBListTable table,
                                                                              ListTableModel<T> model) {
    int index = findObjectIndex(object, model);
    if (index == -1) return null;

    TableUtil.selectRows(table.getTable(), new int[]{index});
    TableUtil.editCellAt(table.getTable(), index, 0);
    TableUtil.scrollSelectionToVisible(table.getTable());
    return model.getItem(index);
  }

  public static <T extends DatabaseEditorBaseEx> @Nullable T getEditedItem(final JBListTable table, ListTableModel<T> model) {
    // getEditingRow is -1 when no cell is being edited, which yields null.
    final int index = table.getTable().getEditingRow();
    if (index == -1) return null;
    return model.getItem(index);
  }

  public static <T extends DatabaseEditorBaseEx> int findObjectIndex(@Nullable DeObject object,
                                                                     ListTableModel<T> model) {
    int index = 0;
    for (T ed : model.getItems()) {
      // Matches by reference identity, not by equals.
      if (ed.getKeyObject() == object) {
        return index;
      }
      index++;
    }
    return -1;
  }

  /**
   * A list table whose rows are painted read-only by one shared renderer that takes its text from
   * the row's RowStringProvider.
   */
  public static class DbListTable<T extends RowStringProvider> extends JBListTable {
    private final EditorTextFieldJBTableRowRenderer myRowRenderer;

    public DbListTable(@NotNull ListTableModel<T> model,
                       @NotNull DatabaseEditorBase editor,
                       @Nullable ActionGroup contextMenu) {
      super(new TableView<>(model) {
        @Override
        public void tableChanged(TableModelEvent e) {
          super.tableChanged(e);
        }
      }, editor);
      myRowRenderer = new EditorTextFieldJBTableRowRenderer(editor.getContext().getProject(),
                                                            editor.getContext().getSqlDialect(), editor) {
        @Override
        protected String getText(JTable table, int row) {
          // The plain-text path is left empty; customizeEditor writes the real text from the
          // fragments.
          return "";
        }

        private Iterable<Pair<String, TextAttributesKey>> getText(int row) { return DbListTable.this.getEditor(row).getRowText(); }

        @Override
        protected @Nullable TextAttributes getTextAttributes(JTable table, int row) {
          // Valid rows get no extra attributes; invalid ones are painted with the scheme's
          // bad-character attributes.
          return DbListTable.this.getEditor(row).isObjectValid() ? null : getColorScheme(table).getAttributes(HighlighterColors.BAD_CHARACTER);
        }

        @Override
        protected void customizeEditor(@NotNull EditorEx textEditor, JTable table, Object value, boolean selected, int row, int column) {
          VirtualFile file = FileDocumentManager.getInstance().getFile(textEditor.getDocument());
          SqlLanguageDialect dialect = editor.getContext().getSqlDialect();
          // A lexer highlighter for the editor's SQL dialect gives the row text syntax colouring
          // underneath the fragment highlights.
          SyntaxHighlighter highlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(dialect, editor.getContext().getProject(), file);
          final EditorColorsScheme scheme = textEditor.getColorsScheme();
          textEditor.setHighlighter(new LexerEditorHighlighter(highlighter, scheme));
          // The renderer editor is reused from row to row, so highlighters left by the previous
          // row are removed first.
          textEditor.getMarkupModel().removeAllHighlighters();

          // The text starts with one space and ranges records each fragment boundary after it;
          // fragments "id" and " INT" give text " id INT" and ranges [1, 3, 7], so fragment i
          // spans ranges[i] to ranges[i + 1].
          StringBuilder text = new StringBuilder(" ");
          Iterable<Pair<String, TextAttributesKey>> fragments = getText(row);
          TIntArrayList ranges = new TIntArrayList();
          ranges.add(text.length());
          for (Pair<String, TextAttributesKey> pair : fragments) {
            text.append(pair.first);
            ranges.add(text.length());
          }

          textEditor.getDocument().setText(text);
          ((EditorImpl)textEditor).resetSizes();
          // The highlighter is given the new text so its lexing matches the document.
          textEditor.getHighlighter().setText(text);
          int i = 0;
          for (Pair<String, TextAttributesKey> pair : fragments) {
            if (pair.second != null) {
              // Only fragments with attributes get a highlighter, placed over the exact range
              // computed in the first pass.
              textEditor.getMarkupModel().addRangeHighlighter(pair.second, ranges.get(i), ranges.get(i + 1), 4000, HighlighterTargetArea.EXACT_RANGE);
            }
            i++;
          }

          // One highlighter over the whole text carries the row's validity attributes, which are
          // null for a valid row.
          textEditor.getMarkupModel().addRangeHighlighter(0, textEditor.getDocument().getTextLength(), 4000, getTextAttributes(table, row), HighlighterTargetArea.EXACT_RANGE);

          ((EditorImpl)textEditor).setPaintSelection(selected);
          SelectionModel selectionModel = textEditor.getSelectionModel();
          // A selected row shows its whole text as selected; otherwise the selection is emptied.
          selectionModel.setSelection(0, selected ? textEditor.getDocument().getTextLength() : 0);
        }

        @Override
        protected EditorTextFieldCellRenderer.@NotNull RendererComponent createRendererComponent(@Nullable Project project, @Nullable Language language, boolean inheritFontFromLaF) {
          return new EditorTextFieldCellRenderer.SimpleRendererComponent(project, language, inheritFontFromLaF);
        }
      };

      JBTable table = getTable();
      table.setShowGrid(false);
      table.setCellSelectionEnabled(true);
      table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      if (contextMenu != null) {
        PopupHandler.installPopupHandler(table, contextMenu, "unknown");
      }
      table.setSurrendersFocusOnKeystroke(true);
      // select first row
      table.getSelectionModel().setSelectionInterval(0, 0);
      table.getColumnModel().getSelectionModel().setSelectionInterval(0, 0);
      // The table's visible height is set to four rows.
      table.setVisibleRowCount(4);
    }

    @Override
    protected JBTableRowRenderer getRowRenderer(int row) {
      return myRowRenderer;
    }

    @SuppressWarnings("unchecked")
    protected T getEditor(int row) {
      // Rows map directly to items of the internal TableView's model by index.
      return ((TableView<T>)myInternalTable).getTableViewModel().getItems().get(row);
    }

    @Override
    protected JBTableRowEditor getRowEditor(int row) {
      // No row editor is offered, so rows in this base class can only be viewed.
      return null;
    }
  }

  /**
   * Adds in-place editing: a row opens its EmbeddableEditor when the table is editable and the
   * editor can do anything.
   */
  public static class DbListTableWithEditor<T extends EmbeddableEditor> extends DbListTable<T> {
    private boolean myEditable = true;

    public DbListTableWithEditor(ListTableModel<T> model,
                                 DatabaseEditorBase editor,
                                 @Nullable ActionGroup contextMenu) {
      super(model, editor, contextMenu);
    }

    private boolean isSelecting() {
      // The stored mouse event counts as selecting if Ctrl, Shift, Alt or Meta is held or it is a
      // single click, press or release; with no mouse event, as with keyboard-started editing, it
      // is not selecting.
      return myMouseEvent != null &&
             ((myMouseEvent.getModifiers() & InputEvent.CTRL_MASK) != 0 ||
              (myMouseEvent.getModifiers() & InputEvent.SHIFT_MASK) != 0 ||
              (myMouseEvent.getModifiers() & InputEvent.ALT_MASK) != 0 ||
              (myMouseEvent.getModifiers() & InputEvent.META_MASK) != 0 ||
              isNotDoubleClick());
    }

    private boolean isNotDoubleClick() {
      // A press with click count 2 gives false here, so a double click is what opens the row
      // editor.
      return (myMouseEvent.getID() == MouseEvent.MOUSE_CLICKED ||
              myMouseEvent.getID() == MouseEvent.MOUSE_PRESSED ||
              myMouseEvent.getID() == MouseEvent.MOUSE_RELEASED) &&
             myMouseEvent.getClickCount() < 2;
    }

    @Override
    protected JBTableRowEditor getRowEditor(int row) {
      // Returning null during a selection gesture keeps the click as plain selection instead of
      // editing.
      if (isSelecting()) return null;

      @SuppressWarnings("unchecked")
      T editor = getEditor(row);
      // Both the table-wide flag and the row's own editor must allow editing, otherwise no row
      // editor is returned.
      if (myEditable && editor.canDoAnything()) {
        return new JBTableRowEditorWrapper<>(editor) {
          @Override
          public JBTableRow getValue() {
            return new JBTableRow() {
              @Override
              public Object getValueAt(int column) {
                // The row index is captured from getRowEditor, so values always come from the row
                // that opened the editor.
                return myInternalTable.getValueAt(row, column);
              }
            };
          }

          @Override
          public JComponent @NotNull [] getFocusableComponents() {
            // Disabled components are filtered out so focus traversal does not stop on them.
            return Arrays.stream(super.getFocusableComponents()).filter(Component::isEnabled).toArray(JComponent[]::new);
          }
        };
      }
      return null;
    }

    /**
     * Turning this off makes getRowEditor return null for every row from then on.
     */
    public void setEditable(boolean editable) {
      myEditable = editable;
    }
  }

  public static void setSmallFontRecursive(@Nullable JComponent component) {
    // Walks the component tree and applies the small style only to labels and buttons.
    for (Component c : UIUtil.uiTraverser(component)) {
      if (c instanceof JLabel || c instanceof AbstractButton) {
        UIUtil.applyStyle(UIUtil.ComponentStyle.SMALL, c);
      }
    }
  }

  /**
   * An updater whose answer is a mutable flag, returned unchanged for every action event.
   */
  public static class FlagUpdater implements AnActionButtonUpdater {
    private boolean myEnabled = true;

    public FlagUpdater(boolean enabled) {
      myEnabled = enabled;
    }

    @Override
    public boolean isEnabled(@NotNull AnActionEvent e) {
      return myEnabled;
    }

    public void setEnabled(boolean enabled) {
      myEnabled = enabled;
    }
  }

  /**
   * Adapts an EmbeddableEditor to JBTableRowEditor, delegating focus queries to the wrapped
   * editor.
   */
  public static abstract class JBTableRowEditorWrapper<T extends EmbeddableEditor> extends JBTableRowEditor {
    protected final T myComponent;

    protected JBTableRowEditorWrapper(T component) {
      myComponent = component;
    }

    @Override
    public void prepareEditor(JTable table, int row) {
      // Lays the editor component out in the centre with 4 and 8 pixel padding, after shrinking
      // its labels and buttons to the small font.
      setLayout(new BorderLayout());
      setBorder(JBUI.Borders.empty(4, 8));
      JComponent component = myComponent.getComponent();
      setSmallFontRecursive(component);
      add(component, BorderLayout.CENTER);
    }

    @Override
    public JComponent getPreferredFocusedComponent() {
      return myComponent.getPreferredFocusedComponent();
    }

    @Override
    public JComponent @NotNull [] getFocusableComponents() {
      return myComponent.getFocusableComponents();
    }
  }
}
