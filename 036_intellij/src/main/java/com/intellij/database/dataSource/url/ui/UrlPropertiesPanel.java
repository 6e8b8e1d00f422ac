/*
 * Builds Swing form panels of editors for the parameters supplied by a StatelessParametersHolder
 * and keeps them in sync with a DataInterchange property store in both directions. The constructor
 * drops user and password, splits the rest into a sorted head group and a sorted tail group, and
 * turns each non-empty group into a six-column grid panel. Editors write their text back through
 * putProperty, and property changes from the interchange are copied into the matching editor.
 * Focus entering or leaving any editor runs a callback, and getActiveParameter maps the current
 * focus owner back to a parameter name. The static helpers build the GridConstraints used for that
 * grid.
 */
package com.intellij.database.dataSource.url.ui;

import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.TypesRegistry;
import com.intellij.database.dataSource.url.template.StatelessParametersHolder;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UrlPropertiesPanel implements Disposable {
  /**
   * Columns per grid row: a lone non-SMALL editor spans 5 after its label column, and the first of
   * a pair spans 3.
   */
  public static final int ROW_LENGTH = 6;
  /**
   * Parameter name to its editor, filled by getLayout; satellite editors have no name here, so
   * they are neither synced by name nor reported by getActiveParameter.
   */
  private final Map<String, TypesRegistry.ParamEditor> myFields;
  /**
   * Every editor placed in either panel, satellites included, in placement order.
   */
  private final List<TypesRegistry.ParamEditor> myAllFields;
  @NotNull private final DataInterchange myDataInterchange;
  private final boolean myAuthSupported;
  /**
   * True when neither the head group nor the tail group produced a panel.
   */
  private final boolean myEmpty;
  private final JComponent myHeadComponent;
  private final JComponent myTailComponent;

  public UrlPropertiesPanel(@NotNull StatelessParametersHolder parametersHolder,
                            @NotNull DataInterchange dataInterchange,
                            @NotNull Runnable focusCallback) {
    myFields = ContainerUtil.newHashMap();
    myAllFields = ContainerUtil.newArrayList();
    myDataInterchange = dataInterchange;

    // One listener is shared by all editors and runs the callback on both gain and loss of focus.
    FocusListener focusListener = new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent e) {
        focusCallback.run();
      }

      @Override
      public void focusLost(FocusEvent e) {
        focusCallback.run();
      }
    };

    List<String> parameters = new ArrayList<>(parametersHolder.getParameters());
    myDataInterchange.addPropertyChangeListener(new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        final TypesRegistry.ParamEditor editor = myFields.get(evt.getPropertyName());
        // A null or non-String new value becomes an empty string; names without an editor are
        // ignored.
        final String value = StringUtil.notNullize(ObjectUtils.tryCast(evt.getNewValue(), String.class));
        // Text is set only when it differs, so an editor already showing the value, for instance
        // one that just wrote it, is left untouched.
        if (editor != null && !editor.getText().equals(value)) editor.setText(value);
      }
    }, this);

    myAuthSupported = JdbcUrlParserUtil.isAuthSupported(parametersHolder);
    // First holds the head parameters and second the tail parameters; user and password are in
    // neither.
    Couple<List<String>> params = processParameters(parameters);
    myHeadComponent = createComponent(params.first, parametersHolder, focusListener);
    myTailComponent = createComponent(params.second, parametersHolder, focusListener);
    // Runs only after both panels are built, because createComponent is what fills myFields
    // through getLayout.
    for (Map.Entry<String, TypesRegistry.ParamEditor> entry : myFields.entrySet()) {
      entry.getValue().setChangeListener(() -> myDataInterchange.putProperty(entry.getKey(), entry.getValue().getText()));
    }
    myEmpty = myHeadComponent == null && myTailComponent == null;
  }

  @Nullable
  private JComponent createComponent(@NotNull List<String> params,
                                     @NotNull StatelessParametersHolder parametersHolder,
                                     FocusListener focusListener) {
    // Each inner list is one grid row of one or two editors; this call also adds the named editors
    // to myFields.
    List<List<TypesRegistry.ParamEditor>> layoutData = getLayout(parametersHolder, params, myDataInterchange, myFields);
    // Null tells callers that this group has no panel; myEmpty is derived from it.
    if (layoutData.isEmpty()) return null;
    for (List<TypesRegistry.ParamEditor> entries : layoutData) {
      for (TypesRegistry.ParamEditor editor : entries) {
        // Each editor is registered as a child of this panel for disposal and reports focus
        // changes.
        Disposer.register(this, editor);
        editor.addFocusListener(focusListener);
      }
    }
    JComponent comp = new JPanel(new GridLayoutManager(layoutData.size(), ROW_LENGTH));
    int row = 0;
    for (List<TypesRegistry.ParamEditor> entries : layoutData) {
      int column = 0;
      for (TypesRegistry.ParamEditor editor : entries) {
        myAllFields.add(editor);
        if (editor.getCaption() != null) {
          JBLabel label = new JBLabel(editor.getCaption());
          // Only labels after the first column get the 10-pixel left gap, separating them from the
          // editor before them.
          if (column != 0) label.setBorder(innerLabelBorder());
          comp.add(label, createLabelConstraints(row, column, label.getPreferredSize().getWidth()));
        }

        int span;
        // Worked trace for host and port: host's label goes at 0, and since the row holds 2
        // entries its span is 3 at column 1, so column becomes 4. Port's label goes at 4, port
        // gets span 1 at column 5, and the row ends at 6.
        if (column == 0) {
          span = entries.size() < 2 && editor.getFieldSize() != TypesRegistry.ParamEditor.FieldSize.SMALL
                 ? ROW_LENGTH - 1
                 : ROW_LENGTH / 2;
          // Column 0 is always reserved for a label, so an uncaptioned first editor leaves that
          // cell empty.
          column++;
        }
        else {
          if (editor.getCaption() != null) {
            span = 1;
            column++;
          }
          else {
            // An uncaptioned second editor gets span 2 starting right after the first editor, at
            // columns 4 to 5.
            span = ROW_LENGTH / 3;
          }
        }
        comp.add(editor.getComponent(), createSimpleConstraints(row, column, span));

        column += span;
      }
      row++;
    }
    return comp;
  }

  @NotNull
  public static Border innerLabelBorder() {
    return JBUI.Borders.emptyLeft(10);
  }

  /**
   * Nothing of its own to release; editors registered through Disposer.register are this panel's
   * children.
   */
  @Override
  public void dispose() {}

  @Nullable
  public JComponent getHeadComponent() {
    return myHeadComponent;
  }

  @Nullable
  public JComponent getTailComponent() {
    return myTailComponent;
  }

  /**
   * The label's measured width becomes its preferred width, and its horizontal size is fixed
   * rather than stretching.
   */
  public static GridConstraints createLabelConstraints(int row, int col, final double width) {
    return createConstraints(row, col, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, (int)width, false);
  }

  /**
   * With rubber set, the vertical policy can shrink, grow and want to grow; otherwise the height
   * is fixed.
   */
  public static GridConstraints vRubber(GridConstraints c, final boolean rubber) {
    c.setVSizePolicy(rubber
                     ? GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW
                     : GridConstraints.SIZEPOLICY_FIXED);
    return c;
  }

  public static GridConstraints createSimpleConstraints(int row, int col, int colSpan) {
    return createConstraints(row, col, colSpan, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, -1, true);
  }

  public static GridConstraints createSimpleConstraints(int row, int col, int rowSpan, int colSpan) {
    return createConstraints(row, col, rowSpan, colSpan, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, -1, true);
  }

  /**
   * Spans all ROW_LENGTH columns starting at column 0.
   */
  public static GridConstraints createRowConstraints(int row) {
    return createConstraints(row, 0, ROW_LENGTH, 1, GridConstraints.FILL_HORIZONTAL, -1, false);
  }

  public static GridConstraints createAlignedConstraints(int row, int col, int colSpan, int anchor) {
    return createConstraints(row, col, colSpan, anchor, GridConstraints.FILL_NONE, -1, false);
  }

  public static GridConstraints notUseParent(GridConstraints c) {
    c.setUseParentLayout(false);
    return c;
  }

  /**
   * Paints the layout's vertical and horizontal grid lines across the whole component in the given
   * colour.
   */
  public static void drawLayout(GridLayoutManager l, Component comp, Graphics g, Color c) {
    g.setColor(c);

    for (int x : l.getVerticalGridLines()) {
      g.drawLine(x, 0, x, comp.getHeight());
    }

    for (int y : l.getHorizontalGridLines()) {
      g.drawLine(0, y, comp.getWidth(), y);
    }
  }

  public static GridConstraints createConstraints(int row, int col, int colSpan, int anchor, int fill, int prefWidth, boolean rubber) {
    return createConstraints(row, col, 1, colSpan, anchor, fill, prefWidth, rubber);
  }

  public static GridConstraints createConstraints(int row, int col, int rowSpan, int colSpan, int anchor, int fill, int prefWidth, boolean rubber) {
    // A -1 width is replaced by 100 as the preferred width; height is left unconstrained with -1.
    Dimension nonPref = new Dimension(-1, -1);
    Dimension pref = new Dimension(prefWidth == -1 ? 100 : prefWidth, -1);
    // Rubber cells may shrink and grow horizontally; the vertical policy is always fixed.
    int hpolicy = rubber
                  ? GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW
                  : GridConstraints.SIZEPOLICY_FIXED;
    return new GridConstraints(row, col, rowSpan, colSpan, anchor, fill, hpolicy, GridConstraints.SIZEPOLICY_FIXED, nonPref, pref, nonPref, 0, true);
  }

  private static boolean isPair(@Nullable String param1, @Nullable String param2, Map<String, TypesRegistry.ParamEditor> fields) {
    // Satellite editors have no name in paramNames, so they never pair and always start a new row.
    if (param1 == null || param2 == null) return false;
    if (param1.equals("host") && param2.equals("port")) return true;
    // Any other second parameter joins the row only when its editor is SMALL; both names come from
    // paramNames, so fields holds an editor for param2.
    return fields.get(param2).getFieldSize() == TypesRegistry.ParamEditor.FieldSize.SMALL;
  }

  public boolean isEmpty() {
    return myEmpty;
  }

  @NotNull
  private static Couple<List<String>> processParameters(@NotNull List<String> params) {
    List<String> head = new ArrayList<>();
    List<String> tail = new ArrayList<>();
    for (String param : params) {
      // Null means the parameter is dropped entirely, as with user or password.
      Boolean h = isHead(param);
      if (h == null) continue;
      (h ? head : tail).add(param);
    }
    // Sorting is by position in HEADS, so head [port, driver, host] becomes [host, port, driver];
    // names not in the list get Integer.MAX_VALUE and sort last.
    ContainerUtil.sort(head, Comparator.comparing(p -> priority(HEADS, p)));
    ContainerUtil.sort(tail, Comparator.comparing(p -> priority(TAILS, p)));
    return Couple.of(head, tail);
  }

  private static int priority(List<String> list, String o) {
    int idx = list.indexOf(o);
    // Unknown names rank after every listed one.
    return idx == -1 ? Integer.MAX_VALUE : idx;
  }

  private static final List<String> TO_REMOVE = Arrays.asList("user", "password");

  private static final List<String> HEADS = Arrays.asList(
      "host", "port", "SID", "tns_name", "service", "instance", "driver", "file", "path", "localdb_pipe");
  private static final List<String> TAILS = Arrays.asList("database", "schema");

  // null means the parameter is not shown at all
  private static Boolean isHead(@Nullable String param) {
    if (TO_REMOVE.contains(param)) return null;
    // Any parameter not in HEADS, including unknown ones, goes to the tail.
    return HEADS.contains(param);
  }

  public boolean isAuthSupported() {
    return myAuthSupported;
  }

  private static List<List<TypesRegistry.ParamEditor>> getLayout(
          @NotNull StatelessParametersHolder parser,
          @NotNull List<String> params,
          @NotNull DataInterchange interchange,
          @NotNull Map<String, TypesRegistry.ParamEditor> fields) {
    List<TypesRegistry.ParamEditor> editors = new ArrayList<>();
    Map<TypesRegistry.ParamEditor, String> paramNames = new HashMap<TypesRegistry.ParamEditor, String>();
    for (String param : params) {
      String type = parser.getParameterType(param);
      // Parameters with no type, or a type beginning with "#", get no editor.
      if (type == null || type.startsWith("#")) continue;
      TypesRegistry.TypeDescriptor descriptor = TypesRegistry.INSTANCE.get(type);
      if (descriptor == null) continue;
      // Satellite editors are placed before their parameter's own field and are not recorded in
      // fields or paramNames.
      editors.addAll(descriptor.createSatellites(interchange));
      TypesRegistry.ParamEditor field = descriptor.createField(param, parser.getParameterConfig(param), interchange);
      editors.add(field);
      fields.put(param, field);
      paramNames.put(field, param);
    }

    List<List<TypesRegistry.ParamEditor>> res = ContainerUtil.newArrayList();
    for (TypesRegistry.ParamEditor editor : editors) {
      // Rows are built greedily: an editor joins the last row only if that row holds exactly one
      // editor and isPair accepts the two names.
      List<TypesRegistry.ParamEditor> curRow = ContainerUtil.getLastItem(res);
      TypesRegistry.ParamEditor prev = ContainerUtil.getLastItem(curRow);
      // A previous editor can exist only when a current row exists.
      assert prev == null || curRow != null;
      boolean append = prev != null && curRow.size() < 2 && isPair(paramNames.get(prev), paramNames.get(editor), fields);
      if (curRow == null || !append) {
        curRow = new ArrayList<>(1);
        res.add(curRow);
      }
      curRow.add(editor);
    }
    return res;
  }

  @Nullable
  public String getActiveParameter() {
    // The focus owner may be an editor's component itself or a child inside it, so both identity
    // and ancestry are checked.
    Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    if (owner == null) return null;
    // myFields is a HashMap, so if several editors contained the owner, which one is found first
    // is unspecified.
    for (Map.Entry<String, TypesRegistry.ParamEditor> entry : myFields.entrySet()) {
      if (entry.getValue().getComponent() == owner || entry.getValue().getComponent().isAncestorOf(owner)) return entry.getKey();
    }
    return null;
  }

  @NotNull
  public DataInterchange getDataInterchange() {
    return myDataInterchange;
  }
}
