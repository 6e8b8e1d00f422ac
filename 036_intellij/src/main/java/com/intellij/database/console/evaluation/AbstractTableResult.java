/*
 * Shows a database query result, a set of columns and rows supplied by an EvaluationResultFetcher,
 * as a debugger value node and as an HTML table hint. Expanding the node adds a "columns" child
 * while no rows are loaded, then one child per row, and each row expands to one child per column
 * value. Rows are appended in steps as the fetcher loads more. MyRootNodeUpdater chooses the root
 * label: a single cell shown inline, a tree label with a row count, or a TablePresentation whose
 * "count" and "more" links call the fetcher and redraw the HTML. Column icons and type names are
 * resolved once per column and cached, and both subclasses call init() only after their own fields
 * are set.
 */
package com.intellij.database.console.evaluation;

import com.intellij.codeInsight.hint.HintUtil;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.data.types.DomainRegistry;
import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dbimport.ImportUtil;
import com.intellij.database.extractors.DisplayHtmlValuesExtractor;
import com.intellij.database.extractors.ExtractorsUtil;
import com.intellij.database.extractors.HtmlValuesExtractor;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.DbUIUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.ui.ScreenUtil;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.xdebugger.Obsolescent;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XFullValueEvaluator;
import com.intellij.xdebugger.frame.XNamedValue;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.intellij.xdebugger.frame.presentation.XRegularValuePresentation;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import com.intellij.xdebugger.impl.ui.DebuggerUIUtil;

import icons.DatabaseIcons;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.intellij.images.editor.impl.ImageEditorManagerImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractTableResult implements DatabaseExpressionEvaluator.Result {
  /**
   * Upper bound on the length of text shown in a label; cut() shortens anything longer.
   */
  private static final int MAX = 120;

  /**
   * Shortens text longer than MAX to MAX characters with an ellipsis, keeping no trailing
   * characters because the suffix length is 0, so long values lose their end.
   */
  public static @NotNull String cut(@NotNull String s) {
    return StringUtil.shortenTextWithEllipsis(s, MAX, 0);
  }

  final ObjectFormatter myFormatter;
  final EvaluationResultFetcher myFetcher;
  final Dbms myDbms;
  /**
   * Assigned in init(); it builds the root node label for both computePresentation and
   * computeChildren.
   */
  private MyRootNodeUpdater myUpdater;
  /**
   * Index of the first fetched row not yet added as a child. For example, after a first fetch of
   * 100 rows it is 100, and when a later fetch brings the total to 200, only rows labelled 101 to
   * 200 are added.
   */
  private int myLastShown;
  /**
   * Package-private so the subclass factory methods can pass it on; assigned in init().
   */
  EvaluationColumnsPresentation myPresentation;

  /**
   * Does not call init() itself, because the overridable factory methods may read subclass fields
   * that are still unset while this constructor runs.
   */
  private AbstractTableResult(@NotNull Dbms dbms, @NotNull EvaluationResultFetcher fetcher) {
    myDbms = dbms;
    myFetcher = fetcher;
    myFormatter = new ObjectFormatter();
  }

  /**
   * The order matters: createRootNodeUpdater passes myPresentation on, so building the updater
   * first would hand it null.
   */
  void init() {
    myPresentation = createColumnsPresentation();
    myUpdater = createRootNodeUpdater();
  }

  @Override
  public @NotNull String representation() {
    // Makes sure the cached rows are loaded before getRows() is read.
    myFetcher.fetchCached();
    StringBuilder sb = new StringBuilder();
    List<DataConsumer.Column> columns = myFetcher.getColumns();
    for (int i = 0; i < columns.size(); i++) {
      DataConsumer.Column column = columns.get(i);
      // The tab goes only between columns, never after the last one.
      sb.append(column.name).append(i < columns.size() - 1 ? "\t" : "");
    }
    sb.append("\n");
    List<DataConsumer.Row> rows = myFetcher.getRows();
    for (DataConsumer.Row row : rows) {
      for (int i = 0; i < columns.size(); i++) {
        DataConsumer.Column column = columns.get(i);
        sb.append(notNullValue(myFormatter, column, myDbms, column.getValue(row), false)).append(i < columns.size() - 1 ? "\t" : "");
      }
      sb.append("\n");
    }
    return sb.toString();
  }

  @Override
  public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
    myUpdater.update(node, place, getResultName(), getResultSeparator());
  }

  @Override
  public void computeChildren(@NotNull XCompositeNode node) {
    // The columns node, present only while no rows are loaded, is added with last=false so that
    // row children can follow.
    XValueChildrenList columns = columns();
    if (columns.size() != 0) {
      node.addChildren(columns, false);
    }
    String name = getResultName();
    String separator = getResultSeparator();
    // While a fetch is running, this only refreshes the root label and does not start another
    // fetch.
    if (myFetcher.isBusy()) {
      myUpdater.update(node, XValuePlace.TREE, name, separator);
      return;
    }
    // When the fetch completes, only rows not shown yet are appended and the list is closed with
    // last=true, then the label is refreshed so the count and the "load more" state match.
    myFetcher.fetch(() -> {
      node.addChildren(rows(), true);
      myUpdater.update(node, XValuePlace.TREE, name, separator);
    });
  }

  /**
   * Text between the name and the value in the tree label; TableResult returns "" and
   * DasTableResult returns " = ".
   */
  protected abstract @NotNull String getResultSeparator();

  /**
   * Name shown on the root node; empty for TableResult and the table name for DasTableResult.
   */
  protected abstract @NotNull String getResultName();

  @NotNull
  EvaluationColumnsPresentation createColumnsPresentation() {
    return new EvaluationColumnsPresentation(myDbms);
  }

  @NotNull
  MyRootNodeUpdater createRootNodeUpdater() {
    return new MyRootNodeUpdater(myFetcher, myPresentation, myFormatter, myDbms);
  }

  /**
   * Each row node is named by its 1-based index, and its label joins the row's cut values with ",
   * " and then cuts the whole string to MAX again. Empty values appear as "" because quoteIfEmpty
   * is true.
   */
  private @NotNull XValueChildrenList rows() {
    XValueChildrenList list = new XValueChildrenList();
    List<DataConsumer.Row> rows = myFetcher.getRows();
    for (int i = myLastShown; i < rows.size(); i++) {
      DataConsumer.Row row = rows.get(i);
      list.add(new XNamedValue(String.valueOf(i + 1)) {
        @Override
        public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
          Function<DataConsumer.Column, String> converter = c -> cut(notNullValue(myFormatter, c, myDbms, c.getValue(row), true));
          String type = StringUtil.join(myFetcher.getColumns(), converter, ", ");
          // Rows can be expanded only when the result has columns.
          node.setPresentation(null, new XRegularValuePresentation("", cut(type), " "), hasChildren());
        }

        @Override
        public void computeChildren(@NotNull XCompositeNode node) {
          node.addChildren(rowValuesList(row), true);
        }
      });
    }
    // Advances the marker so the next call starts after the rows added here.
    myLastShown = rows.size();
    return list;
  }

  private boolean hasChildren() {
    return !myFetcher.getColumns().isEmpty();
  }

  /**
   * One child per column, showing the cut value with the cached type name as its type.
   */
  private @NotNull XValueChildrenList rowValuesList(final DataConsumer.@NotNull Row row) {
    XValueChildrenList rowChildren = new XValueChildrenList();
    for (DataConsumer.Column column : myFetcher.getColumns()) {
      Object value = column.getValue(row);
      String originalValue = notNullValue(myFormatter, column, myDbms, value, true);
      String stringValue = cut(originalValue);
      rowChildren.add(new XNamedValue(column.name) {
        @Override
        public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
          node.setPresentation(null, new XRegularValuePresentation(stringValue, myPresentation.compute(column).typeName), false);
          // An image value gets the image popup evaluator in place of the text one.
          if (setImageEvaluator(node, value)) return;
          // The full-value link appears only when cut() shortened the text, and it formats the
          // value again in SQL_SCRIPT mode rather than reusing the display string.
          if (stringValue.length() < originalValue.length()) {
            node.setFullValueEvaluator(new XFullValueEvaluator() {
              @Override
              public void startEvaluation(@NotNull XFullValueEvaluationCallback callback) {
                callback.evaluated(notNullValue(myFormatter, column, myDbms, value, true, ObjectFormatter.Mode.SQL_SCRIPT));
              }
            });
          }
        }
      });
    }
    return rowChildren;
  }

  /**
   * Returns a single "columns" node only while no rows are loaded, so an empty result still lists
   * its column names; otherwise the list is empty.
   */
  private @NotNull XValueChildrenList columns() {
    XValueChildrenList list = new XValueChildrenList();
    if (myFetcher.getRows().size() == 0) {
      list.add(new XNamedValue("columns") {
        @Override
        public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
          String columns = StringUtil.join(myFetcher.getColumns(), ColumnDescriptor::getName, ", ");
          node.setPresentation(null, new XRegularValuePresentation("", columns, " "), hasChildren());
        }

        @Override
        public void computeChildren(@NotNull XCompositeNode node) {
          node.addChildren(columnsList(), true);
        }
      });
    }
    return list;
  }

  /**
   * Each column child shows the type name and icon taken from the per-column cache.
   */
  private @NotNull XValueChildrenList columnsList() {
    XValueChildrenList list = new XValueChildrenList();
    for (DataConsumer.Column column : myFetcher.getColumns()) {
      list.add(new XNamedValue(column.name) {
        @Override
        public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
          XRegularValuePresentation presentation = new XRegularValuePresentation("", myPresentation.compute(column).typeName, " ");
          node.setPresentation(myPresentation.compute(column).icon, presentation, false);
        }
      });
    }
    return list;
  }

  /**
   * Returns true only when the value is an ImageInfo and createImage() gives a non-null image; in
   * that case the node gets an evaluator that opens the image in a popup.
   */
  private boolean setImageEvaluator(@NotNull XValueNode node, @Nullable Object value) {
    if (!(value instanceof ObjectFormatter.ImageInfo)) return false;
    final ObjectFormatter.ImageInfo info = (ObjectFormatter.ImageInfo)value;
    final BufferedImage image = info.createImage();
    if (image == null) return false;
    XFullValueEvaluator evaluator = new XFullValueEvaluator() {
      @Override
      public void startEvaluation(@NotNull XFullValueEvaluationCallback callback) {
        // Popup work runs on the UI thread and is skipped when the request has become obsolete by
        // then.
        DbUIUtil.invokeLaterIfNeeded(() -> {
          if (callback.isObsolete()) return;
          JComponent ui = ImageEditorManagerImpl.createImageEditorUI(image);
          JBPopup popup = DebuggerUIUtil.createValuePopup(myFetcher.getProject(), ui, null);
          // Throws if the project has no IDE frame.
          JFrame frame = Objects.requireNonNull(WindowManager.getInstance().getFrame(myFetcher.getProject()));
          Dimension frameSize = frame.getSize();
          // The popup is half the frame's size and is placed a quarter in from the corner, so it
          // is centred. A 1600x1000 frame gives an 800x500 popup at (400, 250).
          Dimension size = new Dimension(frameSize.width / 2, frameSize.height / 2);
          popup.setSize(size);
          // The evaluation is reported as finished before the popup is shown, with empty text
          // because the image is the result.
          callback.evaluated("");
          popup.show(new RelativePoint(frame, new Point(size.width / 2, size.height / 2)));
        });
      }
    };
    // The built-in value popup is turned off because this evaluator shows its own.
    evaluator.setShowValuePopup(false);
    node.setFullValueEvaluator(evaluator);
    return true;
  }

  /**
   * Column type (icon) and name from domain registry, computed once per column
   */
  private static class EvaluationColumnsPresentation {
    /**
     * Cache from column to resolved presentation; each column is resolved at most once per
     * instance.
     */
    private final Map<DataConsumer.Column, Presentation> myMap;
    private final Dbms myDbms;

    EvaluationColumnsPresentation(@NotNull Dbms dbms) {
      myDbms = dbms;
      myMap = new HashMap<>();
    }

    final @NotNull Presentation compute(@NotNull DataConsumer.Column column) {
      // Resolves a column only on its first request and serves later requests for it from the
      // cache.
      return myMap.computeIfAbsent(column, c -> computeInner(c));
    }

    /**
     * Uses the domain name when the registry knows the column's type and the column's raw type
     * name otherwise; the icon is always the generic column icon.
     */
    @NotNull Presentation computeInner(DataConsumer.@NotNull Column column) {
      Domain domain = DomainRegistry.getDomain(myDbms, null, column, false);
      String typeName = domain == null ? column.typeName : domain.name();
      return new Presentation(DatabaseIcons.Col, typeName);
    }

    /**
     * Uses the real table's column metadata: a column matched by exact name gets the metadata
     * icon, or the generic one if there is none, and the declared data type specification.
     */
    private static class DasPresentation extends EvaluationColumnsPresentation {
      private final DasTable myTable;

      DasPresentation(@NotNull Dbms dbms, @NotNull DasTable table) {
        super(dbms);
        myTable = table;
      }

      @Override
      @NotNull Presentation computeInner(DataConsumer.@NotNull Column column) {
        // Scans the table's columns once per result column; the cache in compute() keeps this from
        // repeating.
        JBIterable<DasColumn> children = myTable.getDasChildren(ObjectKind.COLUMN).filter(DasColumn.class);
        for (DasColumn child : children) {
          if (StringUtil.equals(child.getName(), column.name)) {
            return new Presentation(ObjectUtils.notNull(DbPresentation.getIcon(child), DatabaseIcons.Col),
                                    child.getDataType().getSpecification());
          }
        }
        // Columns with no matching name in the table fall back to the registry lookup.
        return super.computeInner(column);
      }
    }

    private static class Presentation {
      public final Icon icon;
      public final String typeName;

      Presentation(@NotNull Icon icon, @NotNull String typeName) {
        this.icon = icon;
        this.typeName = typeName;
      }
    }
  }

  /**
   * Builds the root node label from the fetcher's current state; it is shared by
   * computePresentation and computeChildren.
   */
  private static class MyRootNodeUpdater {
    private final EvaluationResultFetcher myFetcher;
    private final EvaluationColumnsPresentation myPresentation;
    private final ObjectFormatter myFormatter;
    private final Dbms myDbms;

    private MyRootNodeUpdater(@NotNull EvaluationResultFetcher fetcher,
                              @NotNull EvaluationColumnsPresentation presentation,
                              @NotNull ObjectFormatter formatter, @NotNull Dbms dbms) {
      myFetcher = fetcher;
      myPresentation = presentation;
      myFormatter = formatter;
      myDbms = dbms;
    }

    /**
     * The row count is shown as a trailing comment only when the fetcher reports it as precise;
     * otherwise only the name and separator are shown.
     */
    public @NotNull XRegularValuePresentation createRegularPresentation(@NotNull String name, @NotNull String separator) {
      return myFetcher.isRowCountPrecise()
             ? new MyPresentation(name, separator, myFetcher.getRowCount())
             : new XRegularValuePresentation(name, null, separator);
    }

    /**
     * A single-cell result is drawn inline as that value. Otherwise the label and count link are
     * set on value nodes, and composite nodes in tree mode are told how many rows remain.
     */
    void update(@NotNull Obsolescent node, @NotNull XValuePlace place, @NotNull String name, @NotNull String separator) {
      if (isSingleValue()) {
        updateSingleValue((XValueNode)node);
        return;
      }

      ObjectUtils.consumeIfCast(node, XValueNode.class, n -> {
        updateEvaluator(n, place, name, separator);
        updatePresentation(n, place, name, separator);
      });
      // Remaining rows are the precise count minus the rows fetched; for example, a count of 250
      // with 100 fetched gives 150. When the count is not precise or does not fit in an int, -1 is
      // passed.
      if (isTree(place) && myFetcher.canFetch()) {
        ObjectUtils.consumeIfCast(
          node, XCompositeNode.class, n -> n.tooManyChildren(myFetcher.isRowCountPrecise() && myFetcher.getRowCount() <= Integer.MAX_VALUE
                                                             ? (int)myFetcher.getRowCount() - myFetcher.getRows().size()
                                                             : -1));
      }
    }

    /**
     * Exactly one column and a row count of 1; DasTableResult turns this off.
     */
    boolean isSingleValue() {
      return myFetcher.getColumns().size() == 1 && myFetcher.getRowCount() == 1;
    }

    /**
     * In tree mode with a count that is not precise, the node gets a "(N+ rows)" link that asks
     * for an exact count.
     */
    private void updateEvaluator(@NotNull XValueNode n, @NotNull XValuePlace place, @NotNull String name, @NotNull String separator) {
      if (isTree(place) && !myFetcher.isRowCountPrecise()) {
        n.setFullValueEvaluator(new MyCountEvaluator(n, name, separator, myFetcher.getRowCount()));
      }
    }

    /**
     * Loads the cached rows first so the first row exists; requireNonNull throws if there is no
     * column or row.
     */
    private void updateSingleValue(@NotNull XValueNode node) {
      myFetcher.fetchCached();
      DataConsumer.Column column = Objects.requireNonNull(ContainerUtil.getFirstItem(myFetcher.getColumns()));
      DataConsumer.Row row = Objects.requireNonNull(ContainerUtil.getFirstItem(myFetcher.getRows()));
      Object value = column.getValue(row);
      String representation = notNullValue(myFormatter, column, myDbms, value, true);
      String stringValue = cut(representation);
      // The full-value link is added only when the text was shortened, and it formats the value in
      // SQL_SCRIPT mode.
      if (representation.length() > stringValue.length()) {
        node.setFullValueEvaluator(new XFullValueEvaluator() {
          @Override
          public void startEvaluation(@NotNull XFullValueEvaluationCallback callback) {
            callback.evaluated(notNullValue(myFormatter, column, myDbms, value, true, ObjectFormatter.Mode.SQL_SCRIPT));
          }
        });
      }

      // The type name fills the type slot and the cut value fills the value slot, and the node has
      // no children.
      node.setPresentation(null, myPresentation.compute(column).typeName, stringValue, false);

    }

    /**
     * Tree layout is used for an empty result, meaning a zero row count or no columns, or when the
     * place is TREE; any other place gets the HTML table.
     */
    private boolean isTree(@NotNull XValuePlace place) {
      return myFetcher.getRowCount() == 0 || myFetcher.getColumns().isEmpty() || place == XValuePlace.TREE;
    }

    private void updatePresentation(@NotNull XValueNode node, @NotNull XValuePlace place, @NotNull String name, @NotNull String separator) {
      boolean tree = isTree(place);
      // The table presentation node is not expandable because hasChildren is passed as the tree
      // flag.
      XValuePresentation presentation = tree ? createRegularPresentation(name, separator) : new TablePresentation(myDbms, myFetcher, myPresentation);
      node.setPresentation(DatabaseIcons.Table, presentation, tree);
    }

    /**
     * Clickable row-count link whose text is "(", the count, "+ ", the pluralized word "row" and
     * ")".
     */
    private final class MyCountEvaluator extends XFullValueEvaluator {
      private final XValueNode myNode;
      private final String myName;
      private final String mySeparator;

      private MyCountEvaluator(@NotNull XValueNode node, @NotNull String name, @NotNull String separator, long rows) {
        super("(" + rows + "+ " + ImportUtil.pluralize("row", rows) + ")");
        myNode = node;
        myName = name;
        mySeparator = separator;
        // The link only triggers the count and never shows a value popup.
        setShowValuePopup(false);
      }

      @Override
      public void startEvaluation(@NotNull XFullValueEvaluationCallback callback) {
        // After the count finishes, the node is redrawn in tree mode and its evaluator is replaced
        // with one that has empty text and does nothing, which removes the link; then the callback
        // is completed.
        myFetcher.count(() -> {
          // A callback that is obsolete by now leaves the node untouched.
          if (callback.isObsolete()) return;
          update(myNode, XValuePlace.TREE, myName, mySeparator);
          myNode.setFullValueEvaluator(new XFullValueEvaluator("") {
            @Override
            public void startEvaluation(@NotNull XFullValueEvaluationCallback callback) {
            }
          });
          callback.evaluated("");
        });
      }
    }
  }

  /**
   * Tree label that appends the row count as a grey comment after the name, for example " (3
   * rows)", using the same pluralize helper.
   */
  private static class MyPresentation extends XRegularValuePresentation {
    private final long myRowCount;

    MyPresentation(@NotNull String name, @NotNull String separator, long count) {
      super(name, null, separator);
      myRowCount = count;
    }

    @Override
    public void renderValue(@NotNull XValueTextRenderer renderer) {
      super.renderValue(renderer);
      String text = String.format(" (%s %s)", myRowCount, ImportUtil.pluralize("row", myRowCount));
      renderer.renderComment(text);
    }
  }

  /**
   * Result tied to a known table: the node is named after the table, column types come from its
   * metadata, and it is never collapsed to a single value. init() runs after myTable is set
   * because createColumnsPresentation reads it.
   */
  public static class DasTableResult extends AbstractTableResult {
    private final DasTable myTable;

    public DasTableResult(@NotNull Dbms dbms, @NotNull EvaluationResultFetcher support, @NotNull DasTable table) {
      super(dbms, support);
      myTable = table;
      init();
    }

    @Override
    protected @NotNull String getResultName() {
      return myTable.getName();
    }

    @Override
    protected @NotNull String getResultSeparator() {
      return " = ";
    }

    @Override
    @NotNull EvaluationColumnsPresentation createColumnsPresentation() {
      return new EvaluationColumnsPresentation.DasPresentation(myDbms, myTable);
    }

    @Override
    @NotNull MyRootNodeUpdater createRootNodeUpdater() {
      return new MyRootNodeUpdater(myFetcher, myPresentation, myFormatter, myDbms) {
        @Override
        boolean isSingleValue() {
          return false;
        }
      };
    }
  }


  /**
   * Result of an arbitrary query, with no name or separator in its label.
   */
  public static class TableResult extends AbstractTableResult {
    public TableResult(@NotNull Dbms dbms, @NotNull EvaluationResultFetcher support) {
      super(dbms, support);
      init();
    }

    @Override
    public @NotNull String representation() {
      if (myFetcher.getRowCount() == 1 && myFetcher.getColumns().size() == 1) {
        myFetcher.fetchCached();
        DataConsumer.Column column = Objects.requireNonNull(ContainerUtil.getFirstItem(myFetcher.getColumns()));
        DataConsumer.Row row = Objects.requireNonNull(ContainerUtil.getFirstItem(myFetcher.getRows()));
        return notNullValue(myFormatter, column, myDbms, column.getValue(row), true);
      }
      return super.representation();
    }

    @Override
    protected @NotNull String getResultSeparator() {
      return "";
    }

    @Override
    protected @NotNull String getResultName() {
      return "";
    }
  }

  /**
   * Draws the result as an HTML table hint for places other than the tree, with a row counter
   * header and "count" and "more" links handled by MyHyperlinkListener.
   */
  public static class TablePresentation extends XValuePresentation {
    private final Dbms myDbms;
    private final EvaluationResultFetcher myFetcher;
    private final ObjectFormatter myFormatter;
    private final EvaluationColumnsPresentation myPresentation;

    TablePresentation(@NotNull Dbms dbms, @NotNull EvaluationResultFetcher support,
                      @NotNull EvaluationColumnsPresentation presentation) {
      myPresentation = presentation;
      // Always formats in DISPLAY mode whatever mode is asked for, turns null into "null", cuts to
      // MAX and escapes HTML characters so each value can go inside the HTML table.
      myFormatter = new ObjectFormatter() {
        @Override
        public String objectToString(@Nullable Object value, DataConsumer.Column column, Dbms dbms, @NotNull Mode mode) {
          String unescaped = cut(StringUtil.notNullize(super.objectToString(value, column, dbms, Mode.DISPLAY), "null"));
          return HtmlValuesExtractor.escapeChars(unescaped);
        }
      };
      myDbms = dbms;
      myFetcher = support;
    }

    @Override
    public void renderValue(@NotNull XValueTextRenderer renderer) {
      renderer.renderValue(getText());
    }

    @Override
    public @NotNull JComponent presentationComponent(@NotNull Editor editor) {
      Ref<Consumer<? super String>> consumerRef = Ref.create();
      Ref<JScrollPane> scrollPaneRef = Ref.create();
      myFetcher.fetchCached();
      MyHyperlinkListener listener = new MyHyperlinkListener(scrollPaneRef, consumerRef);
      JComponent label = HintUtil.createInformationLabel(getText(), listener, null, consumerRef);
      Dimension preferredSize = label.getPreferredSize();
      JScrollPane pane = ScrollPaneFactory.createScrollPane(label, true);
      Dimension bounds = cropToFitScreen(editor, pane, preferredSize);
      // A preferred size is set only when cropping changed the size, so the natural size is kept
      // otherwise.
      if (!bounds.equals(preferredSize)) {
        pane.setPreferredSize(bounds);
      }
      scrollPaneRef.set(pane);
      return scrollPaneRef.get();
    }

    /**
     * Limits each dimension to 90% of the screen that holds the editor and adds the horizontal
     * scroll bar's height when the width was cut, except on macOS. A 2500-pixel-wide table on a
     * 1920-pixel screen becomes 1728 wide.
     */
    private static @NotNull Dimension cropToFitScreen(@NotNull Editor editor,
                                                      @NotNull JScrollPane pane,
                                                      @NotNull Dimension preferredSize) {
      Rectangle screenRect = ScreenUtil.getScreenRectangle(editor.getComponent());
      int width = Math.min(preferredSize.width, (int)(screenRect.width * 0.9));
      int height = Math.min(preferredSize.height, (int)(screenRect.height * 0.9));
      boolean widthChanged = width < preferredSize.width;
      JScrollBar bar = pane.getHorizontalScrollBar();
      int hsbHeight = bar == null || !widthChanged || SystemInfo.isMac ? 0 : bar.getPreferredSize().height;
      return new Dimension(width, height + hsbHeight);
    }

    /**
     * Builds the HTML body from the header, the table with each column headed "name: type", and a
     * "more" link when more rows can be fetched.
     */
    private @NotNull @NlsContexts.HintText String getText() {
      DisplayHtmlValuesExtractor extractor = new DisplayHtmlValuesExtractor(HintUtil.getInformationColor(), myFormatter, 99) {
        @Override
        protected @NotNull String getName(DataConsumer.@NotNull Column column) {
          return super.getName(column) + ": " + myPresentation.compute(column).typeName;
        }
      };
      HtmlBuilder builder = new HtmlBuilder();
      builder.append(getHeader());
      builder.appendRaw(extractColumns(extractor));
      if (myFetcher.canFetch()) {
        // The link target "more" is what LinkRunner.get matches to the MORE action.
        builder.append(HtmlChunk.div("margin-top: 3px;margin-bottom: 2px;").child(HtmlChunk.link("more", DatabaseBundle.message("more.rows"))));
      }
      return builder.wrapWithHtmlBody().toString();
    }

    @NlsSafe
    private @NotNull String extractColumns(DisplayHtmlValuesExtractor extractor) {
      List<DataConsumer.Row> rows = myFetcher.getRows();
      List<DataConsumer.Column> columns = myFetcher.getColumns();
      StringBuilder sb = new StringBuilder();
      CharOut out = CharOut.Util.newSink(sb);
      // Every column is extracted, picked by its columnNum.
      int[] columnsToExtract = columns.stream().mapToInt(c -> c.columnNum).toArray();
      ExtractorsUtil.extract(out, myDbms, columns, extractor, rows, columnsToExtract);
      return sb.toString();
    }

    /**
     * No header is shown when nothing more can be fetched and the fetched rows fit within one
     * fetch size. Otherwise it shows the rows label with the count in bold: plain text when the
     * count is precise, and a "count" link reading "N+" when it is not.
     */
    private @NotNull HtmlChunk getHeader() {
      if (!myFetcher.canFetch() && myFetcher.getRows().size() <= myFetcher.getFetchSize()) return HtmlChunk.empty();
      long rowsCount = myFetcher.getRowCount();
      HtmlChunk count = myFetcher.isRowCountPrecise() ? HtmlChunk.text(String.valueOf(rowsCount)) : HtmlChunk.link("count", rowsCount + "+");
      return HtmlChunk.div("margin-bottom: 3px; margin-top: 2px")
        .children(HtmlChunk.text(DatabaseBundle.message("row.counter.rows")), count.bold());
    }

    /**
     * Maps a link target to a fetcher call: "count" counts rows and "more" fetches more rows.
     */
    private enum LinkRunner {
      COUNT {
        @Override
        void run(@NotNull EvaluationResultFetcher fetcher, @NotNull Runnable callback) {
          fetcher.count(callback);
        }
      },
      MORE {
        @Override
        void run(@NotNull EvaluationResultFetcher fetcher, @NotNull Runnable callback) {
          fetcher.fetch(callback);
        }
      };

      abstract void run(@NotNull EvaluationResultFetcher fetcher, @NotNull Runnable callback);

      /**
       * Matches link targets without regard to case and returns null for any link it does not
       * know.
       */
      static @Nullable LinkRunner get(@NotNull String link) {
        for (LinkRunner runner : values()) {
          if (StringUtil.equalsIgnoreCase(runner.name(), link)) return runner;
        }
        return null;
      }
    }

    private class MyHyperlinkListener implements HyperlinkListener {
      @NotNull
      private final Ref<? extends JScrollPane> myScrollPaneRef;
      private final Ref<? extends Consumer<? super String>> myConsumerRef;

      MyHyperlinkListener(@NotNull Ref<? extends JScrollPane> scrollPaneRef, @NotNull Ref<? extends Consumer<? super String>> consumerRef) {
        myScrollPaneRef = scrollPaneRef;
        myConsumerRef = consumerRef;
      }

      @Override
      public void hyperlinkUpdate(HyperlinkEvent e) {
        // Only clicks are handled, and they are ignored while the fetcher is busy so that a second
        // request is not started during one in progress.
        if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED || myFetcher.isBusy()) return;
        String link = e.getDescription();
        LinkRunner runner = LinkRunner.get(link);
        if (runner == null) return;
        // When the call finishes, the HTML is rebuilt and fed to the label. After a count, the old
        // scroll position is restored later if the view is still showing; after "more" it is not
        // restored.
        runner.run(myFetcher, () -> {
          JViewport viewport = myScrollPaneRef.get().getViewport();
          Point position = viewport.getViewPosition();
          myConsumerRef.get().consume(getText());
          if (runner == LinkRunner.COUNT) {
            DbUIUtil.invokeLater(() -> {
              if (viewport.isShowing()) {
                viewport.setViewPosition(position);
              }
            });
          }
        });
      }
    }
  }

  /**
   * @see ObjectFormatter#objectToString(Object, DataConsumer.Column, Dbms, ObjectFormatter.Mode)
   */
  public static @NotNull String notNullValue(@NotNull ObjectFormatter formatter, @NotNull DataConsumer.Column column,
                                             @NotNull Dbms dbms,
                                             @Nullable Object value, boolean quoteIfEmpty) {
    // Uses DISPLAY mode.
    return notNullValue(formatter, column, dbms, value, quoteIfEmpty, ObjectFormatter.Mode.DISPLAY);
  }

  /**
   * @see ObjectFormatter#objectToString(Object, DataConsumer.Column, Dbms, ObjectFormatter.Mode)
   */
  public static @NotNull String notNullValue(@NotNull ObjectFormatter formatter, @NotNull DataConsumer.Column column,
                                             @NotNull Dbms dbms,
                                             @Nullable Object value, boolean quoteIfEmpty, ObjectFormatter.Mode mode) {
    // A null result from the formatter becomes "null". With quoteIfEmpty set, an empty or
    // whitespace-only result is wrapped in double quotes, so "  " turns into "\"  \"" and stays
    // visible.
    String result = StringUtil.notNullize(formatter.objectToString(value,column, dbms, mode),"null");
    return quoteIfEmpty && StringUtil.isEmptyOrSpaces(result) ? StringUtil.wrapWithDoubleQuote(result) : result;
  }
}
