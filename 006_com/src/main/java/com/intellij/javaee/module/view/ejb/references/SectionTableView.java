/*
 * Shows several DOM collection sections as one grouped table: every visible section that has
 * children gets a bold header row, followed by one row per child element while the section is
 * expanded. refreshData rebuilds the row list from the sections and hands it, with a column array
 * built once at construction, to the embedded AbstractTableView. Mouse clicks, keys, toolbar
 * buttons and the context popup all act on the selected rows through the RowElement interface and
 * then rebuild the rows. Mouse presses and drags in the table body drive the header's resize and
 * reorder state, and the wrapped selection model ignores selection changes while a column is being
 * resized.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.ide.DataManager;
import com.intellij.ide.TypePresentationService;
import com.intellij.jam.JamMessages;
import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.common.CommonModelManager;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ui.DefaultUserResponse;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.ui.ClickListener;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.util.IconUtil;
import com.intellij.util.PlatformIcons;
import com.intellij.util.ReflectionUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.reflect.DomCollectionChildDescription;
import com.intellij.util.xml.ui.AbstractTableView;
import com.intellij.util.xml.ui.CommittablePanel;
import com.intellij.util.xml.ui.StripeTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SectionTableView implements CommittablePanel {
  private final static Logger LOG = Logger.getInstance("#com.intellij.javaee.module.view.ejb.references.SectionTableView");

  /**
   * Keys handled by the table's key listener; the matching actions set the same keys as their
   * shortcuts, with no modifiers.
   */
  private final static int ADD_SHORTCUT = KeyEvent.VK_INSERT;
  private final static int EDIT_SHORTCUT = KeyEvent.VK_F4;
  private final static int DELETE_SHORTCUT = KeyEvent.VK_DELETE;

  /**
   * Shared cursor instance; mouseMoved detects resize mode by comparing the table's cursor to it
   * by identity.
   */
  private static final Cursor ourResizeCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);

  private final JTableHeader myTableHeader;
  private final Project myProject;
  private final Section[] mySections;

  private final JPanel myPanel = new JPanel(new BorderLayout());
  /**
   * Flat row list whose index is the table row index: click, key, renderer and selection code all
   * read it with myData.get(row).
   */
  private final List<RowElement> myData = new ArrayList<RowElement>();
  /**
   * Sections currently showing their child rows; every section starts here, and rows of sections
   * not in the set are left out by refreshData.
   */
  private final Set<Section> myExpandedSections = new HashSet<Section>();
  /**
   * Per-section column infos, filled once by createColumnInfos; table column k+1 of a row shows
   * column k of that row's section.
   */
  private final Map<Section, ColumnInfo<CommonDomModelElement,Object>[]> myColumnInfos = new HashMap<Section, ColumnInfo<CommonDomModelElement,Object>[]>();
  /**
   * Placeholder for table columns beyond a section's own column count, so shorter sections show an
   * empty string with a plain renderer there.
   */
  private static final ColumnInfo<CommonDomModelElement,Object> MOCK_COLUMN_INFO = new ColumnInfo<CommonDomModelElement, Object>(null) {
    private final DefaultTableCellRenderer myCellRenderer = new DefaultTableCellRenderer();
    public Object valueOf(final CommonDomModelElement commonDomModelElement) {
      return "";
    }

    @Override
    public TableCellRenderer getRenderer(final CommonDomModelElement item) {
      return myCellRenderer;
    }
  };
  private final MyDomTableView myDomTableView;
  private final ColumnInfo[] myTableColumnInfos;

  /**
   * Setup order matters: listeners are attached first, all sections are expanded, the view is
   * initialized, the column array is built from every section exactly once, and only then are the
   * rows filled and the toolbar and panel assembled.
   */
  public SectionTableView(Project project, String helpId, Section... sections) {
    myProject = project;
    mySections = sections;
    myDomTableView = new MyDomTableView(project, helpId);
    // Cell edits go through wrapValueSetting, which fires this listener, so every committed edit
    // rebuilds all rows from the DOM.
    myDomTableView.addChangeListener(new AbstractTableView.ChangeListener() {
      public void changed() {
        reset();
      }
    });
    final JTable table = getTable();
    // Rows are as tall as the class icon, so the expand arrow and edit icon fit without clipping.
    table.setRowHeight(PlatformIcons.CLASS_ICON.getIconHeight());
    table.setShowVerticalLines(false);
    table.setIntercellSpacing(JBUI.size(0, 1));
    myTableHeader = table.getTableHeader();
    // To find out whether the click hit an icon, the cell's renderer component is rebuilt, sized
    // to the cell rectangle and laid out, and the click point is moved into cell-local coordinates
    // before hit-testing it.
    new ClickListener() {
      public boolean onClick(@NotNull final MouseEvent e, final int clickCount) {
        final Point point = new Point(e.getPoint());
        final int column = table.columnAtPoint(point);
        final int row = table.rowAtPoint(point);
        if (row < 0 || column < 0) {
          return false;
        }
        final RowElement item = myData.get(row);
        final TableCellRenderer cellRenderer = table.getCellRenderer(row, column);
        final JComponent component = (JComponent)table.prepareRenderer(cellRenderer, row, column);
        final Rectangle rect = table.getCellRect(row, column, true);
        component.setSize(rect.getSize());
        component.doLayout();
        point.translate(-rect.x, -rect.y);
        // On a section row the arrow toggles expansion; on a selected element row the edit icon in
        // column 1 opens the edit dialog; any other spot needs a double click, which toggles
        // section rows and does nothing on element rows.
        if (component.findComponentAt(point) instanceof IconLabel) {
          item.handleIconLabelClick();
        } else if (clickCount >= 2) {
          item.handleDoubleClick();
        }
        return true;
      }
    }.installOn(table);
    // The same handler gets both button and motion events so presses, drags and hover cursor
    // changes share its offset state.
    MouseInputHandler handler = new MouseInputHandler();
    table.addMouseListener(handler);
    table.addMouseMotionListener(handler);

    table.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        final int i = table.getSelectedRow();
        if (i < 0) return;
        RowElement o = myData.get(i);
        // Left and right are passed to the row before the shortcut checks; they match none of the
        // shortcut keys, so no other branch also runs for them.
        if (e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT) {
          o.handleLeftRight(e.getKeyCode() == KeyEvent.VK_LEFT);
        }
        if (e.getKeyCode() == DELETE_SHORTCUT) {
          deleteElement();
        } else if (e.getKeyCode() == ADD_SHORTCUT) {
          // Both the extended and the older Alt mask are tested, so Alt is seen whichever form the
          // event carries.
          if ((e.getModifiers() & InputEvent.ALT_DOWN_MASK) == 0 &&
                  (e.getModifiers() & InputEvent.ALT_MASK) == 0) {
            // Plain Insert adds to the section of the single selected row and does nothing when
            // zero or several rows are selected; Alt+Insert instead offers every visible section
            // in a popup.
            addElement(getSelectedSection());
          } else {
            e.consume();
            final DataContext dataContext = DataManager.getInstance().getDataContext(getTable());
            createAdditionPopup(dataContext).showInBestPositionFor(dataContext);
          }
        } else if (e.getKeyCode() == EDIT_SHORTCUT) {
          editElement(getSelectedElement());
        }
      }
    });
    ContainerUtil.addAll(myExpandedSections, sections);
    myDomTableView.initialize();
    myTableColumnInfos = createColumnInfos();
    refreshData();
    DefaultActionGroup toolbarGroup = new DefaultActionGroup();
    // Unlike plain Insert, the toolbar Add button always opens the section chooser, so it works
    // with no selection.
    toolbarGroup.add(new AnAction(J2EEBundle.message("section.table.view.add"), null, IconUtil.getAddIcon()) {
      public void update(@NotNull AnActionEvent e) {
        // Setting the shortcut in update lets the toolbar show the key in the tooltip; the key
        // itself is handled by the table's key listener.
        setShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke(ADD_SHORTCUT, 0)));
      }

      public void actionPerformed(@NotNull AnActionEvent e) {
        createAdditionPopup(e.getDataContext()).showUnderneathOf(e.getInputEvent().getComponent());
      }
    });
    toolbarGroup.add(new AnAction(J2EEBundle.message("section.table.view.edit"), null, IconUtil.getEditIcon()) {
      public void actionPerformed(@NotNull AnActionEvent e) {
        editElement(getSelectedElement());
      }

      public void update(@NotNull AnActionEvent e) {
        RowElement element = getSelectedElement();
        // Enabled only for exactly one selected row that is an element row; section rows report
        // not editable.
        e.getPresentation().setEnabled(element != null && element.isEditable());
        setShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke(EDIT_SHORTCUT, 0)));
      }
    });
    toolbarGroup.add(new AnAction(J2EEBundle.message("section.table.view.delete"), null, IconUtil.getRemoveIcon()) {
      public void actionPerformed(@NotNull AnActionEvent e) {
        deleteElement();
      }

      public void update(@NotNull AnActionEvent e) {
        // Section rows contribute no model elements, so Delete stays disabled when only header
        // rows are selected.
        e.getPresentation().setEnabled(getSelectedModelElements().size() > 0);
        setShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke(DELETE_SHORTCUT, 0)));
      }
    });
    final JComponent toolbarComponent = ActionManager.getInstance()
      .createActionToolbar("ProjectViewToolbar", toolbarGroup, true).getComponent();
    myPanel.add(toolbarComponent, BorderLayout.NORTH);
    myPanel.add(myDomTableView, BorderLayout.CENTER);
    // Header cells are drawn without borders so the header blends with the bold section rows
    // below.
    myTableHeader.setDefaultRenderer(new DefaultTableCellRenderer() {
      public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setBorder(null);
        return this;
      }
    });
    // The table's own selection model is kept as the delegate; only mutators are filtered while a
    // column is being resized.
    table.setSelectionModel(new MyListSelectionModel(table.getSelectionModel()));
  }

  /**
   * Builds one numbered entry per visible section, labelled with the presentable name of that
   * section's child type followed by an ellipsis; choosing one runs the same add flow as the
   * Insert key.
   */
  private ListPopup createAdditionPopup(final DataContext dataContext) {
    DefaultActionGroup group = new DefaultActionGroup();
    for (final Section<?> section : mySections) {
      if (section.isVisible()) {
        group.add(new AnAction(getTypeName(section) + "...") {
          public void actionPerformed(@NotNull final AnActionEvent e) {
            addElement(section);
          }
        });
      }
    }
    return JBPopupFactory.getInstance()
      .createActionGroupPopup(null, group, dataContext, JBPopupFactory.ActionSelectionAid.NUMBERING, true);
  }

  /**
   * Deletion goes through the common model manager with a user-response handler for the project;
   * the rows themselves are not rebuilt here.
   */
  private void deleteElement() {
    CommonModelManager.getInstance().deleteModelElements(getSelectedModelElements(), new DefaultUserResponse(myProject));
  }

  /**
   * Collects the model element of every selected element row, in selection order; selecting a
   * section header plus two of its children yields a list of two.
   */
  private List<CommonModelElement> getSelectedModelElements() {
    final int[] selectedRows = getTable().getSelectedRows();
    final List<CommonModelElement> elements = new ArrayList<CommonModelElement>();
    for (final int i : selectedRows) {
      myData.get(i).addJavaeeModelElements(elements);
    }
    return elements;
  }

  /**
   * Returns a row only when exactly one is selected, so edit and add-to-section are off for
   * multi-selection.
   */
  @Nullable
  private RowElement getSelectedElement() {
    final int[] selectedRows = getTable().getSelectedRows();
    return selectedRows.length != 1 ? null : myData.get(selectedRows[0]);
  }

  @Nullable
  private Section<?> getSelectedSection() {
    final RowElement element = getSelectedElement();
    return element == null ? null : element.getSection();
  }

  private boolean isExpanded(final Section section) {
    return myExpandedSections.contains(section);
  }

  /**
   * Rebuilds every row from the DOM. Example: A with two children, expanded; B with none; C with
   * one child, collapsed gives the rows A, a1, a2, C. Hidden sections and sections without
   * children get no row, not even a header.
   */
  private void refreshData() {
    myData.clear();
    for (Section<?> section : mySections) {
      if (section.isVisible()) {
        // Each child is cast to CommonDomModelElement below, so a section's sub-tag collection
        // must hold such elements.
        final List<? extends DomElement> values = getValues(section);
        if (!values.isEmpty()) {
          myData.add(new SectionRowElement(section));
          if (isExpanded(section)) {
            for (DomElement value : values) {
              myData.add(new DomRowElement((CommonDomModelElement)value, section));
            }
          }
        }
      }
    }
    myDomTableView.reset(myTableColumnInfos, myData);
  }

  /**
   * Reads the current children of the section's parent element each time, so the rows reflect the
   * live DOM rather than a cached list.
   */
  private static List<? extends DomElement> getValues(final Section section) {
    return getCollectionChildDescription(section).getValues(section.getParentElement());
  }

  /**
   * Looks up the collection description for the section's sub-tag name on the parent's generic
   * info; a missing description is reported through the logger's assertion.
   */
  @NotNull
  private static DomCollectionChildDescription getCollectionChildDescription(@NotNull Section section) {
    final DomCollectionChildDescription description = section.getParentElement().getGenericInfo().getCollectionChildDescription(section.getSubTagName());
    LOG.assertTrue(description != null);
    return description;
  }

  /**
   * The table gets one fixed column for the expand arrow plus as many columns as the widest
   * section. Example: sections with 3 and 2 columns give 4 table columns, and rows of the second
   * section show the placeholder in the last one.
   */
  private ColumnInfo[] createColumnInfos() {
    int maxSize = 0;
    for (Section section : mySections) {
      final ColumnInfo<CommonDomModelElement,Object>[] columnInfos = section.createColumnInfos();
      if (columnInfos.length > maxSize) {
        maxSize = columnInfos.length;
      }
      myColumnInfos.put(section, columnInfos);
    }
    ColumnInfo<RowElement,Object>[] result = new ColumnInfo[maxSize + 1];
    // The first column's value is the row itself, and its renderer asks the row for its own
    // component: an arrow panel for section rows, a blank cell for element rows.
    result[0] = new ColumnInfo<RowElement,Object>(null) {
      public TableCellRenderer getRenderer(final RowElement item) {
        return new DefaultTableCellRenderer() {
          public Component getTableCellRendererComponent(final JTable table, final Object item, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
            return ((RowElement)item).getFirstColumnComponent(isSelected, hasFocus);
          }
        };
      }

      public Object valueOf(RowElement item) {
        return item;
      }
    };
    for (int j = 0; j < maxSize; j++) {
      result[j + 1] = createColumnInfo(j);
    }
    return result;
  }

  /**
   * Null means zero or several rows selected and is ignored; section rows implement editing as a
   * no-op.
   */
  private static void editElement(@Nullable final RowElement object) {
    if (object == null) return;
    object.editElement();
  }

  /**
   * A null result from the add dialog is taken as cancel and changes nothing. Otherwise the
   * section is expanded so the new row exists after the rebuild, and the row is found by equality,
   * since DomRowElement compares element and section.
   */
  private <T extends CommonDomModelElement> void addElement(@Nullable Section<T> section) {
    if (section == null) return;
    T added = section.showAddDialog();
    if (added == null) return;
    myExpandedSections.add(section);
    refreshData();
    final int i = myData.indexOf(new DomRowElement<T>(added, section));
    getTable().getSelectionModel().setSelectionInterval(i, i);
  }

  /**
   * The captured index is the section's column index, one less than the table column; every call
   * is forwarded to the row so that section rows and element rows can answer differently.
   */
  private static ColumnInfo<RowElement,Object> createColumnInfo(final int i) {
    return new ColumnInfo<RowElement,Object>(null) {
      public void setValue(RowElement node, Object value) {
        node.setValue(i, value);
      }

      public boolean isCellEditable(RowElement node) {
        return node.isCellEditable(i);
      }

      public TableCellEditor getEditor(RowElement node) {
        return node.getEditor(i);
      }

      public TableCellRenderer getRenderer(RowElement node) {
        return node.getRenderer(i);
      }

      public Object valueOf(RowElement node) {
        return node.getValue(i);
      }
    };
  }

  /**
   * Column indexes past the section's own columns fall back to the empty placeholder rather than
   * failing on the array.
   */
  private ColumnInfo<CommonDomModelElement,Object> getColumnInfo(final Section section, final int column) {
    final ColumnInfo<CommonDomModelElement, Object>[] columnInfos = myColumnInfos.get(section);
    return columnInfos.length > column ? columnInfos[column] : MOCK_COLUMN_INFO;
  }

  public void commit() {
  }

  /**
   * Called by the table view's change listener as well as from outside, and always does a full row
   * rebuild.
   */
  public void reset() {
    refreshData();
  }

  public void dispose() {
  }

  public JComponent getComponent() {
    return myPanel;
  }

  /**
   * Turns the raw class of the section's collection child type into the presentable type name used
   * in popup and menu labels.
   */
  private static String getTypeName(final @NotNull Section section) {
    return TypePresentationService.getService().getTypePresentableName(ReflectionUtil.getRawType(getCollectionChildDescription(section).getType()));
  }

  private JTable getTable() {
    return myDomTableView.getTable();
  }

  /**
   * Distinct label type so that the click handler can tell an icon hit from a hit anywhere else in
   * the cell.
   */
  private static class IconLabel extends JLabel {
    IconLabel(Icon image) {
      super(image);
    }
  }

  /**
   * Adapts the generic table view to the mixed row list: every cell is drawn by the normal
   * renderer and then handed to its row to restyle.
   */
  private class MyDomTableView extends AbstractTableView<RowElement> {
    MyDomTableView(final Project project, final String helpId) {
      super(project, null, helpId);
    }

    /**
     * The wrapping renderer looks the row up in myData by the row index at paint time, so the row
     * list and the table model must stay in step.
     */
    protected TableCellRenderer getTableCellRenderer(final int row, final int column, final TableCellRenderer superRenderer, final Object value) {
      return new TableCellRenderer() {
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
          final JComponent component = (JComponent)superRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
          return myData.get(row).decorate(component, column, isSelected);
        }
      };
    }

    /**
     * Edits are written only for rows with a valid DOM element, inside a write command on that
     * element's file; afterwards the change event triggers a full rebuild. Section rows have no
     * element, so nothing is written for them.
     */
    @Override
    protected void wrapValueSetting(@NotNull final RowElement element, final Runnable valueSetter) {
      final DomElement domElement = element.getDomElement();
      if (domElement != null && domElement.isValid()) {
        WriteCommandAction.writeCommandAction(getProject(), DomUtil.getFile(domElement)).run(
          () -> valueSetter.run()
        );
        fireChanged();
      }
    }

    /**
     * Builds the right-click menu whose labels follow the selection, then installs it and
     * initializes the table; the owning constructor calls this before the rows are first set.
     */
    final void initialize() {
      final DefaultActionGroup popupGroup = new DefaultActionGroup();
      popupGroup.add(new AnAction((String)null, null, IconUtil.getAddIcon()) {
        public void update(@NotNull AnActionEvent e) {
          // Add is enabled only with a single selected row, and its label names that row's section
          // type.
          final Section<?> section = getSelectedSection();
          e.getPresentation().setEnabled(section != null);
          if (section != null) {
            e.getPresentation().setText(J2EEBundle.message("section.table.view.add.0", getTypeName(section)), true);
          }
          setShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke(ADD_SHORTCUT, 0)));
        }

        public void actionPerformed(@NotNull final AnActionEvent e) {
          addElement(getSelectedSection());
        }
      });
      popupGroup.add(new AnAction((String)null, null, PlatformIcons.EDIT_IN_SECTION_ICON) {
        public void update(@NotNull AnActionEvent e) {
          final RowElement o = getSelectedElement();
          // Edit is hidden, not just disabled, unless exactly one element row is selected; its
          // label uses the element's display name when one exists.
          final boolean disabled = o == null || !o.isEditable();
          e.getPresentation().setEnabledAndVisible(!disabled);
          final String name = o == null ? null : JamCommonUtil.getDisplayName(o.getDomElement());
          e.getPresentation().setText(name != null ? J2EEBundle.message("section.table.view.edit.0", name) : J2EEBundle.message("section.table.view.edit"));
          setShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke(EDIT_SHORTCUT, 0)));
        }

        public void actionPerformed(@NotNull AnActionEvent e) {
          editElement(getSelectedElement());
        }
      });
      popupGroup.add(new AnAction((String)null, null, PlatformIcons.DELETE_ICON) {
        public void update(@NotNull AnActionEvent e) {
          final List<CommonModelElement> elements = getSelectedModelElements();
          final boolean enabled = elements.size() > 0;
          e.getPresentation().setEnabledAndVisible(enabled);
          // With exactly one element the label uses its display name; with several it uses the
          // generic plural message; a null name falls back to the plain Delete label.
          final String displayName = elements.size() == 1 ? JamCommonUtil.getDisplayName(elements.get(0)) : JamMessages.message("model.delete.items");
          e.getPresentation().setText(displayName != null ? J2EEBundle.message("section.table.view.delete.0", displayName) : J2EEBundle.message("section.table.view.delete"));
          setShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke(DELETE_SHORTCUT, 0)));
        }

        public void actionPerformed(@NotNull final AnActionEvent e) {
          deleteElement();
        }
      });

      installPopup("J2EEAttributesViewPopup", popupGroup);
      initializeTable();
    }

    /**
     * After the base class sizes the columns, the arrow column is pinned to its preferred width so
     * it is not stretched or dragged.
     */
    protected void adjustColumnWidths() {
      super.adjustColumnWidths();
      setFixedColumnWidth(0);
    }

    /**
     * Does nothing when the column does not exist or its preferred width is zero; otherwise min
     * and max are both set to that width.
     */
    private void setFixedColumnWidth(int index) {
      final TableColumnModel columnModel = getTable().getColumnModel();
      if (columnModel.getColumnCount() <= index) return;
      final int width = getColumnPreferredWidth(index);
      if (width > 0) {
        final TableColumn column = columnModel.getColumn(index);
        column.setMinWidth(width);
        column.setMaxWidth(width);
      }
    }
  }

  /**
   * Row contract with two implementations, a section header and a child element. Methods that take
   * a column index use the section's column index, except decorate, which gets the table column
   * index.
   */
  private interface RowElement {
    void handleIconLabelClick();

    void handleDoubleClick();

    void handleLeftRight(boolean isLeft);

    boolean isEditable();

    boolean isResizeable();

    void addJavaeeModelElements(Collection<CommonModelElement> elements);

    JComponent decorate(final JComponent component, final int column, final boolean isSelected);

    JComponent getFirstColumnComponent(final boolean isSelected, final boolean hasFocus);

    void editElement();

    boolean isCellEditable(int column);

    @Nullable
    TableCellRenderer getRenderer(int column);

    @Nullable
    TableCellEditor getEditor(int column);

    void setValue(int column, Object value);

    @Nullable
    Object getValue(int column);

    @NotNull
    Section getSection();

    @Nullable
    DomElement getDomElement();
  }

  /**
   * Header row for one section; equality and hash depend only on the section, so one header per
   * section is expected.
   */
  private class SectionRowElement implements RowElement {
    private final Section mySection;

    SectionRowElement(final Section section) {
      mySection = section;
    }

    public boolean equals(final Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      final SectionRowElement that = (SectionRowElement)o;

      if (!mySection.equals(that.mySection)) return false;

      return true;
    }

    public int hashCode() {
      return mySection.hashCode();
    }

    /**
     * Toggles the section's membership in the expanded set and rebuilds all rows, which adds or
     * removes the children below this header.
     */
    public void handleIconLabelClick() {
      if (isExpanded(mySection)) {
        myExpandedSections.remove(mySection);
      } else {
        myExpandedSections.add(mySection);
      }
      refreshData();
    }

    public void handleDoubleClick() {
      handleIconLabelClick();
    }

    /**
     * Left collapses and right expands; pressing towards the current state changes nothing, but
     * the rows are rebuilt anyway.
     */
    public void handleLeftRight(final boolean isLeft) {
      if (isLeft && isExpanded(mySection)) {
        myExpandedSections.remove(mySection);
      } else if (!isLeft && !isExpanded(mySection)){
        myExpandedSections.add(mySection);
      }
      refreshData();
    }

    public boolean isEditable() {
      return false;
    }

    /**
     * Only expanded headers allow dragging column borders, so collapsed headers and element rows
     * never start a resize.
     */
    public boolean isResizeable() {
      return isExpanded(mySection);
    }

    public void addJavaeeModelElements(final Collection<CommonModelElement> elements) {
    }

    /**
     * Header cells get a background taken from the table header, or darkened selection colour when
     * selected, a darker top line and bold text. Only when expanded do table columns above 0 get a
     * right grid line and those above 1 a lighter left line.
     */
    public JComponent decorate(final JComponent component, final int column, final boolean isSelected) {
      final JTable table = getTable();
      // Table columns 0 and 2 get 5 pixels of right padding, the others none; every cell gets 5 on
      // the left.
      Border border = BorderFactory.createEmptyBorder(0, 5, 0, column == 0 || column == 2 ? 5 : 0);
      final MatteBorder rightGridBorder = BorderFactory.createMatteBorder(0, 0, 0, 1, table.getGridColor());
      Color background = isSelected ? StripeTableCellRenderer.darken(table.getSelectionBackground()) :
                  new Color(myTableHeader.getBackground().getRGB());
      component.setBackground(background);
      border = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, background.darker()), border);
      if (isExpanded(mySection)) {
        if (column > 1) {
          border = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, background.brighter()), border);
        }
        if (column > 0) {
          border = BorderFactory.createCompoundBorder(rightGridBorder, border);
        }
      }
      component.setFont(component.getFont().deriveFont(Font.BOLD));
      component.setBorder(border);
      return component;
    }

    /**
     * The arrow label is an IconLabel, so clicking it toggles the section through the click
     * handler.
     */
    public JComponent getFirstColumnComponent(final boolean isSelected, final boolean hasFocus) {
      final JPanel panel = new JPanel(new BorderLayout());
      panel.add(new IconLabel(isExpanded(mySection) ? UIUtil.getTreeExpandedIcon() : UIUtil.getTreeCollapsedIcon()));
      return panel;
    }

    public void editElement() {
    }

    public boolean isCellEditable(final int column) {
      return false;
    }

    @Nullable
    public TableCellRenderer getRenderer(final int column) {
      return null;
    }

    public TableCellEditor getEditor(final int column) {
      throw new UnsupportedOperationException("Method getEditor is not yet implemented in " + getClass().getName());
    }

    public void setValue(final int column, final Object value) {
      throw new UnsupportedOperationException("Method setValue is not yet implemented in " + getClass().getName());
    }

    /**
     * Returns the section's column names as header captions. Table column 1 calls this with 0, so
     * the first name shows even when collapsed; e.g. table column 3 asks for index 2 and shows a
     * name only while expanded.
     */
    public Object getValue(final int column) {
      return column == 0 || isExpanded(mySection) ? getColumnInfo(mySection, column).getName() : null;
    }

    public Section getSection() {
      return mySection;
    }

    @Nullable
    public DomElement getDomElement() {
      return null;
    }
  }

  /**
   * Row for one child element; equality uses both element and section, so the row for a freshly
   * added element can be found after a rebuild.
   */
  private class DomRowElement<T extends CommonDomModelElement> implements RowElement {
    private final Section<T> mySection;
    private final T myElement;

    DomRowElement(final T rowElement, final Section<T> section) {
      myElement = rowElement;
      mySection = section;
    }

    public void handleIconLabelClick() {
      editElement();
    }

    public void handleDoubleClick(){
    }

    public void handleLeftRight(final boolean isLeft) {
    }


    public boolean isEditable() {
      return true;
    }

    public boolean isResizeable() {
      return false;
    }

    public void addJavaeeModelElements(final Collection<CommonModelElement> elements) {
      elements.add(myElement);
    }

    /**
     * The selected row's table column 1 is wrapped in a panel with an edit icon on the right;
     * since that icon is an IconLabel, clicking it opens the edit dialog. Columns above 0 get a
     * right grid line.
     */
    public JComponent decorate(JComponent component, final int column, final boolean isSelected) {
      final JTable table = getTable();
      Border border = BorderFactory.createEmptyBorder(0, 5, 0, column == 0 || column == 2 ? 5 : 0);
      final MatteBorder rightGridBorder = BorderFactory.createMatteBorder(0, 0, 0, 1, table.getGridColor());
      if (column == 1 && isSelected) {
        final JPanel panel = new JPanel(new BorderLayout());
        component.setBorder(null);
        panel.add(component);
        panel.add(new IconLabel(PlatformIcons.EDIT_IN_SECTION_ICON), BorderLayout.EAST);
        Color backround = table.getSelectionBackground();
        panel.setBackground(backround);
        // Three extra pixels on the right keep the edit icon off the grid line.
        border = BorderFactory.createCompoundBorder(border, new EmptyBorder(0, 0, 0, 3));
        component = panel;
      }
      if (column > 0) {
        border = BorderFactory.createCompoundBorder(rightGridBorder, border);
      }
      component.setBorder(border);
      return component;
    }

    public JComponent getFirstColumnComponent(final boolean isSelected, final boolean hasFocus) {
      // Column 0 is blank for element rows; row and column 0 are passed because the plain renderer
      // only uses them for focus and selection styling.
      return (JComponent)new DefaultTableCellRenderer().getTableCellRendererComponent(getTable(), null, isSelected, hasFocus, 0, 0);
    }

    /**
     * Rows are rebuilt after the edit dialog whatever the dialog's outcome, so renamed or changed
     * elements redraw.
     */
    public void editElement() {
      mySection.showEditDialog(myElement);
      refreshData();
    }

    /**
     * Editability, renderer, editor and value all come from the section's column at this index, or
     * from the empty placeholder past its last column.
     */
    public boolean isCellEditable(final int column) {
      return getColumnInfo(mySection, column).isCellEditable(myElement);
    }

    public TableCellRenderer getRenderer(final int column) {
      return getColumnInfo(mySection, column).getRenderer(myElement);
    }

    public TableCellEditor getEditor(final int column) {
      return getColumnInfo(mySection, column).getEditor(myElement);
    }

    public void setValue(final int column, final Object value) {
      getColumnInfo(mySection, column).setValue(myElement, value);
    }

    public Object getValue(final int column) {
      return getColumnInfo(mySection, column).valueOf(myElement);
    }

    public Section getSection() {
      return mySection;
    }

    public DomElement getDomElement() {
      return myElement;
    }

    public boolean equals(final Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      final DomRowElement that = (DomRowElement)o;

      if (!myElement.equals(that.myElement)) return false;
      if (!mySection.equals(that.mySection)) return false;

      return true;
    }

    /**
     * Combines section and element hashes in the same order of fields as equals compares them,
     * keeping the two consistent.
     */
    public int hashCode() {
      int result = mySection.hashCode();
      result = 31 * result + myElement.hashCode();
      return result;
    }
  }

  /**
   * Forwards everything to the table's original model, but drops every change request while the
   * header has a resizing column; mousePressed sets one when a border is grabbed in the body, so
   * dragging there does not move the selection.
   */
  private class MyListSelectionModel implements ListSelectionModel {
    private final ListSelectionModel myDelegate;

    MyListSelectionModel(final ListSelectionModel delegate) {
      myDelegate = delegate;
    }

    public void setSelectionInterval(final int index0, final int index1) {
      if (myTableHeader.getResizingColumn() != null) return;
      myDelegate.setSelectionInterval(index0, index1);
    }

    public void addSelectionInterval(final int index0, final int index1) {
      if (myTableHeader.getResizingColumn() != null) return;
      myDelegate.addSelectionInterval(index0, index1);
    }

    public void removeSelectionInterval(final int index0, final int index1) {
      if (myTableHeader.getResizingColumn() != null) return;
      myDelegate.removeSelectionInterval(index0, index1);
    }

    public int getMinSelectionIndex() {
      return myDelegate.getMinSelectionIndex();
    }

    public int getMaxSelectionIndex() {
      return myDelegate.getMaxSelectionIndex();
    }

    public boolean isSelectedIndex(final int index) {
      return myDelegate.isSelectedIndex(index);
    }

    public int getAnchorSelectionIndex() {
      return myDelegate.getAnchorSelectionIndex();
    }

    public void setAnchorSelectionIndex(final int index) {
      if (myTableHeader.getResizingColumn() != null) return;
      myDelegate.setAnchorSelectionIndex(index);
    }

    public int getLeadSelectionIndex() {
      return myDelegate.getLeadSelectionIndex();
    }

    public void setLeadSelectionIndex(final int index) {
      if (myTableHeader.getResizingColumn() != null) return;
      myDelegate.setLeadSelectionIndex(index);
    }

    public void clearSelection() {
      if (myTableHeader.getResizingColumn() != null) return;
      myDelegate.clearSelection();
    }

    public boolean isSelectionEmpty() {
      return myDelegate.isSelectionEmpty();
    }

    public void insertIndexInterval(final int index, final int length, final boolean before) {
      if (myTableHeader.getResizingColumn() != null) return;
      myDelegate.insertIndexInterval(index, length, before);
    }

    public void removeIndexInterval(final int index0, final int index1) {
      if (myTableHeader.getResizingColumn() != null) return;
      myDelegate.removeIndexInterval(index0, index1);
    }

    /**
     * Adjusting flag, mode and listeners pass through even during a resize, so listeners stay
     * registered and the mode stays as configured.
     */
    public void setValueIsAdjusting(final boolean valueIsAdjusting) {
      myDelegate.setValueIsAdjusting(valueIsAdjusting);
    }

    public boolean getValueIsAdjusting() {
      return myDelegate.getValueIsAdjusting();
    }

    public void setSelectionMode(final int selectionMode) {
      myDelegate.setSelectionMode(selectionMode);
    }

    public int getSelectionMode() {
      return myDelegate.getSelectionMode();
    }

    public void addListSelectionListener(final ListSelectionListener x) {
      myDelegate.addListSelectionListener(x);
    }

    public void removeListSelectionListener(final ListSelectionListener x) {
      myDelegate.removeListSelectionListener(x);
    }
  }

  // Lets columns be resized or reordered by dragging cell borders in the table body, using the header's state.
  private class MouseInputHandler implements MouseInputListener{
    /**
     * On resize, the press x minus the column width, so the new width is current x minus this; on
     * reorder, the x where the drag last crossed a column.
     */
    private int mouseXOffset;
    /**
     * Cursor to put on the table at the next swap; it starts as the resize cursor and then
     * alternates with the table's previous cursor.
     */
    private Cursor otherCursor = ourResizeCursor;

    public void mouseClicked(final MouseEvent e) {
    }

    private boolean canResize(final TableColumn column) {
      return (column != null) && column.getResizable();
    }

    private TableColumn getResizingColumn(final Point p) {
      return getResizingColumn(p, getTable().rowAtPoint(p), getTable().columnAtPoint(p));
    }

    /**
     * Only rows that allow resizing count. The cell rectangle shrinks by 3 pixels per side; a
     * point inside it is no border. Example: cell at x 100, width 80 gives inner 103 to 177 with
     * midpoint 140, so x 101 picks the previous column and x 178 this one.
     */
    private TableColumn getResizingColumn(final Point p, final int row, final int column) {
      if (column == -1 || row == -1) return null;
      final RowElement o = myData.get(row);
      if (!o.isResizeable()) return null;
      Rectangle r = getTable().getCellRect(row, column, false);
      r.grow(-3, 0);
      if (r.contains(p)) return null;

      int midPoint = r.x + r.width/2;
      int columnIndex;
      if (getTable().getComponentOrientation().isLeftToRight()) {
        columnIndex = (p.x < midPoint) ? column - 1 : column;
      } else {
        columnIndex = (p.x < midPoint) ? column : column - 1;
      }
      // Index 0 is never returned, so the arrow column cannot be resized from the body.
      if (columnIndex < 1) return null;

      return getTable().getColumnModel().getColumn(columnIndex);
    }

    /**
     * Header drag and resize state is cleared first, then a border hit starts a resize; any other
     * press starts a column drag when the header allows reordering. Example: grabbing an 80-pixel
     * column's edge at x 300 gives an offset of 220, so dragging to 320 makes it 100 wide.
     */
    public void mousePressed(final MouseEvent e) {
      final JTableHeader header = getTableHeader();
      header.setDraggedColumn(null);
      header.setResizingColumn(null);
      header.setDraggedDistance(0);

      final Point p = e.getPoint();

      final TableColumnModel columnModel = getTable().getColumnModel();
      final int index = getTable().columnAtPoint(p);
      if (index != -1) {
        TableColumn resizingColumn = getResizingColumn(p, getTable().rowAtPoint(p), index);
        if (canResize(resizingColumn)) {
          header.setResizingColumn(resizingColumn);
          if (header.getComponentOrientation().isLeftToRight()) {
            mouseXOffset = p.x - resizingColumn.getWidth();
          } else {
            mouseXOffset = p.x + resizingColumn.getWidth();
          }
        } else if (header.getReorderingAllowed()) {
          final TableColumn hitColumn = columnModel.getColumn(index);
          header.setDraggedColumn(hitColumn);
          mouseXOffset = p.x;
        }
      }
    }


    private JTableHeader getTableHeader() {
      return myTableHeader;
    }

    /**
     * Swaps the table's cursor with the stored one, so two calls restore the original cursor.
     */
    private void swapCursor() {
      Cursor tmp = getTable().getCursor();
      getTable().setCursor(otherCursor);
      otherCursor = tmp;
    }

    public void mouseMoved(final MouseEvent e) {
      // The cursor is swapped only when being over a resizable border and currently showing the
      // resize cursor disagree, so repeated moves do not flicker.
      if (canResize(getResizingColumn(e.getPoint())) != (getTable().getCursor() == ourResizeCursor)){
        swapCursor();
      }
    }

    public void mouseDragged(final MouseEvent e) {
      int mouseX          = e.getX();

      final JTableHeader header = getTableHeader();
      TableColumn        resizingColumn = header.getResizingColumn();
      TableColumn        draggedColumn  = header.getDraggedColumn();

      // Updates the cursor first, so it follows the pointer during the drag.
      mouseMoved(e);

      boolean headerLeftToRight = header.getComponentOrientation().isLeftToRight();

      if (resizingColumn != null) {
        int oldWidth = resizingColumn.getWidth();
        int newWidth;
        if (headerLeftToRight) {
          newWidth = mouseX - mouseXOffset;
        } else {
          newWidth = mouseXOffset - mouseX;
        }
        // The new width is set directly from the pointer position; the column's own limits decide
        // the final width.
        resizingColumn.setWidth(newWidth);

        final JScrollPane scrollPane = JBScrollPane.findScrollPane(header);
        if (scrollPane == null) {
          return;
        }
        // In right-to-left scroll panes the table is grown by the width change and, with
        // auto-resize off, the viewport is scrolled by the same amount; the offset moves too so
        // the next drag step stays aligned.
        if (!scrollPane.getComponentOrientation().isLeftToRight() && !headerLeftToRight) {
          JTable table = header.getTable();
          if (table != null) {
            JViewport viewport = scrollPane.getViewport();
            int viewportWidth    = viewport.getWidth();
            int diff             = newWidth - oldWidth;
            int newHeaderWidth   = table.getWidth() + diff;

            Dimension tableSize = table.getSize();
            tableSize.width += diff;
            table.setSize(tableSize);

            if ((newHeaderWidth >= viewportWidth) &&
                (table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF)) {
              Point p = viewport.getViewPosition();
              p.x =
                Math.max(0, Math.min(newHeaderWidth - viewportWidth,
                                     p.x + diff));
              viewport.setViewPosition(p);
              mouseXOffset += diff;
            }
          }
        }
      } else if (draggedColumn != null) {
        TableColumnModel cm = header.getColumnModel();
        int draggedDistance = mouseX - mouseXOffset;
        // A column swaps with its neighbour once the drag passes half the neighbour's width.
        // Example: neighbour 60 wide, drag of 31 pixels: the columns swap, the offset grows by 60
        // and the shown drag distance becomes -29.
        int direction = (draggedDistance < 0) ? -1 : 1;

        int columnIndex = viewIndexForColumn(draggedColumn);

        int newColumnIndex = columnIndex + (headerLeftToRight ? direction : -direction);
        if (0 <= newColumnIndex && newColumnIndex < cm.getColumnCount()) {
          int width = cm.getColumn(newColumnIndex).getWidth();
          if (Math.abs(draggedDistance) > (width / 2)) {
            mouseXOffset = mouseXOffset + (direction * width);
            header.setDraggedDistance(draggedDistance - (direction * width));
            cm.moveColumn(columnIndex, newColumnIndex);
            return;
          }
        }

        setDraggedDistance(draggedDistance, columnIndex);
      }
    }

    /**
     * Resets the drawn drag distance of the dragged column and ends both resize and drag, which
     * also lets the selection model accept changes again.
     */
    public void mouseReleased(final MouseEvent e) {
      final JTableHeader header = getTableHeader();
      setDraggedDistance(0, viewIndexForColumn(header.getDraggedColumn()));
      header.setResizingColumn(null);
      header.setDraggedColumn(null);
    }

    public void mouseEntered(final MouseEvent e) {
    }

    public void mouseExited(final MouseEvent e) {
    }

    /**
     * Identity search over the current view order; returns -1 for null or a column no longer in
     * the model.
     */
    private int viewIndexForColumn(TableColumn aColumn) {
      TableColumnModel cm = getTable().getColumnModel();
      for (int column = 0; column < cm.getColumnCount(); column++) {
        if (cm.getColumn(column) == aColumn) {
          return column;
        }
      }
      return -1;
    }
    /**
     * Moving a column to its own index makes the default Swing column model fire a column-moved
     * event, which repaints the column at its new drag offset without changing the order.
     */
    private void setDraggedDistance(int draggedDistance, int column) {
      final JTableHeader header = getTableHeader();
      header.setDraggedDistance(draggedDistance);
      if (column != -1) {
        header.getColumnModel().moveColumn(column, column);
      }
    }
  }

}
