/*
 * Builds the structure view for SQL files: a tree of statements and definitions, each node
 * labelled with a short, whitespace-collapsed text and sorted by that label. The tree starts from
 * a node for the file. Each node finds its children by asking the file's SQL dialect for
 * definitions, and falls back to walking the composite PSI elements when the dialect gives none.
 * Each node is put in one of four categories (DDL, DML, select, other). The same four categories
 * drive the toggle filters, the group-by-type grouper and the fallback icon. On first use, filter
 * toggle values are written into application properties before the view is built.
 */
package com.intellij.sql;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.util.DdlBuilder;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.StructureViewModelBase;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.ide.util.FileStructureFilter;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.ide.util.treeView.smartTree.ActionPresentation;
import com.intellij.ide.util.treeView.smartTree.ActionPresentationData;
import com.intellij.ide.util.treeView.smartTree.Group;
import com.intellij.ide.util.treeView.smartTree.Grouper;
import com.intellij.ide.util.treeView.smartTree.SortableTreeElement;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.ide.util.treeView.smartTree.TreeStructureUtil;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.LocationPresentation;
import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.PropertyOwner;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlBlockStatement;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlDdlStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlDmlStatement;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlElseClause;
import com.intellij.sql.psi.SqlElseIfClause;
import com.intellij.sql.psi.SqlExceptionClause;
import com.intellij.sql.psi.SqlExceptionWhenClause;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlRoutineDefinition;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.sql.psi.SqlThenClause;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.SqlWhenClause;
import com.intellij.sql.psi.SqlWhenThenClause;
import com.intellij.sql.psi.SqlWithClause;
import com.intellij.sql.psi.SqlWithQueryExpression;
import com.intellij.sql.psi.impl.SqlBlockStatementImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlSelectIntoClauseImpl;
import com.intellij.sql.psi.impl.SqlSelectIntoNewTableClauseImpl;
import com.intellij.sql.psi.impl.SqlTableElementListImpl;
import com.intellij.util.Function;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;

import icons.DatabaseIcons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlStructureViewBuilderProvider implements PsiStructureViewFactory {
  /**
   * Matches DDL statements and definitions of any kind, so column, key and routine definitions
   * nested in a statement count as DDL too.
   */
  private static final Condition<PsiElement> DDL_FILTER = Conditions.instanceOf(SqlDdlStatement.class, SqlDefinition.class);
  private static final Condition<PsiElement> DML_FILTER = Conditions.instanceOf(SqlDmlStatement.class);
  private static final Condition<PsiElement> SELECT_FILTER = Conditions.instanceOf(SqlSelectStatement.class);
  /**
   * Catch-all category: a statement that matches none of the other three filters. Elements that
   * are not statements at all never match it.
   */
  private static final Condition<PsiElement> OTHER_FILTER =
    Conditions.and(Conditions.instanceOf(SqlStatement.class),
                   Conditions.not(Conditions.or(DDL_FILTER, Conditions.or(DML_FILTER, SELECT_FILTER))));

  private static final int ITEM_TEXT_LENGTH = 50;
  /**
   * The order matters. MyElement takes the first filter that accepts an element, and TypeGrouper
   * emits groups in this order. The letter becomes both the shortcut key and the suffix of the
   * stored property name.
   */
  private static final ClassFilter[] FILTERS = new ClassFilter[]{
    new ClassFilter(DDL_FILTER, "D", new ActionPresentationData(SqlBundle.message("SqlStructureViewBuilderProvider.action.ddl.statements.text"), "", DatabaseIcons.Table)),
    new ClassFilter(DML_FILTER, "M", new ActionPresentationData(SqlBundle.message("SqlStructureViewBuilderProvider.action.dml.statements.text"), "", DatabaseIcons.SqlDmlStatement)),
    new ClassFilter(SELECT_FILTER, "S", new ActionPresentationData(SqlBundle.message("SqlStructureViewBuilderProvider.action.select.statements.text"), "", DatabaseIcons.SqlSelectStatement)),
    new ClassFilter(OTHER_FILTER, "O", new ActionPresentationData(SqlBundle.message("SqlStructureViewBuilderProvider.action.other.text"), "", DatabaseIcons.SqlOtherStatement)),
  };
  /**
   * Uses the same comparator and presentation as the platform's alphabetical sorter, but always
   * reports itself visible and has its own name. Nodes are compared by getAlphaSortKey, which is
   * their displayed label.
   */
  private static final Sorter SQL_ALPHA_SORTER = new Sorter() {
    @NotNull
    @Override
    public Comparator getComparator() {
      return Sorter.ALPHA_SORTER.getComparator();
    }

    @Override
    public boolean isVisible() {
      return true;
    }

    @NotNull
    @Override
    public ActionPresentation getPresentation() {
      return Sorter.ALPHA_SORTER.getPresentation();
    }

    @NotNull
    @Override
    public String getName() {
      return "SQL_ALPHA_COMPARATOR";
    }
  };
  /**
   * Matches any run of whitespace, including newlines and tabs, so a multi-line statement can be
   * shown on one line.
   */
  private static final Pattern SPACES = Pattern.compile("\\s+");


  public SqlStructureViewBuilderProvider() {
  }

  @Nullable
  @Override
  public StructureViewBuilder getStructureViewBuilder(@NotNull final PsiFile psiFile) {
    // Any other file type gets no structure view from this factory.
    if (!(psiFile instanceof SqlFile)) return null;
    if (noFiltersByDefault()) {
      PropertiesComponent properties = PropertiesComponent.getInstance();
      boolean testMode = ApplicationManager.getApplication().isUnitTestMode();
      // On first use only the first toggle (DDL) is set; the filters are reverted, so a set toggle
      // shows its category: DDL statements show by default and the others are hidden. In unit
      // test mode all four are set so tests start with every category shown. Values already set
      // by the user are never overwritten.
      for (ClassFilter filter : JBIterable.of(FILTERS).take(testMode ? FILTERS.length : 1)) {
        // Stored key for one toggle, derived from the filter's own name, for example
        // "SqlStructureView.filterD" for DDL.
        String name = TreeStructureUtil.getPropertyName(filter.getPropertyName());
        if (!properties.isValueSet(name)) properties.setValue(name, "true");
      }
    }
    return new TreeBasedStructureViewBuilder() {
      @NotNull
      @Override
      public StructureViewModel createStructureViewModel(@Nullable Editor editor) {
        return new MyModel((SqlFile)psiFile, editor);
      }

      @Override
      public boolean isRootNodeShown() {
        return false;
      }
    };
  }


  /**
   * True only when none of the four filter properties has ever been stored. Once the builder has
   * set the first one, this stays false for later files.
   */
  public static boolean noFiltersByDefault() {
    PropertiesComponent properties = PropertiesComponent.getInstance();
    for (ClassFilter f : FILTERS) {
      String name = TreeStructureUtil.getPropertyName(f.getPropertyName());
      if (properties.isValueSet(name)) return false;
    }
    return true;
  }

  private static class ClassFilter implements FileStructureFilter, PropertyOwner {
    private final Condition<PsiElement> myFilter;
    private final Shortcut myShortCut;
    private final String myLetter;
    private final ActionPresentationData myPresentation;

    @NotNull
    @Override
    public String getPropertyName() {
      // Ends in the filter's letter, so each of the four filters keeps its on/off state under a
      // separate key.
      return "SqlStructureView.filter" + myLetter;
    }

    ClassFilter(Condition<PsiElement> filter, String shortCutLetter, ActionPresentationData presentation) {
      myFilter = filter;
      myPresentation = presentation;
      myLetter = shortCutLetter;
      // The shortcut is the letter combined with Cmd on macOS and Ctrl elsewhere, for example
      // "control M" for the DML filter.
      myShortCut = KeyboardShortcut.fromString((SystemInfo.isMac ? "meta " : "control ") + shortCutLetter);
    }

    @Override
    public boolean isVisible(TreeElement treeNode) {
      // Hides a node when its PSI element falls in this category. Nodes that are not MyElement
      // always pass. Whether this applies when the toggle is on or off is decided by isReverted.
      return !(treeNode instanceof MyElement) || !acceptsElement(((MyElement)treeNode).getElement());
    }

    protected boolean acceptsElement(PsiElement element) {
      return myFilter.value(element);
    }

    @Override
    public boolean isReverted() {
      return true;
    }

    @NotNull
    @Override
    public ActionPresentation getPresentation() {
      return myPresentation;
    }

    @NotNull
    @Override
    public String getName() {
      return myPresentation.getText();
    }

    @NotNull
    @Override
    public String getCheckBoxText() {
      return myPresentation.getText();
    }

    @NotNull
    @Override
    public Shortcut[] getShortcut() {
      return new Shortcut[]{myShortCut};
    }
  }

  private static class MyElement extends PsiTreeElementBase<PsiElement> implements SortableTreeElement, LocationPresentation {
    private final ClassFilter myFilter;

    MyElement(PsiElement element) {
      super(element);
      // Defaults to the last filter ("other") when no filter accepts the element. Otherwise the
      // first match in FILTERS order wins, so an element matching both DDL and DML is classed as
      // DDL.
      ClassFilter filter = FILTERS[FILTERS.length - 1];
      for (ClassFilter f : FILTERS) {
        if (f.acceptsElement(element)) {
          filter = f;
          break;
        }
      }
      myFilter = filter;
    }

    @NotNull
    @Override
    public Collection<StructureViewTreeElement> getChildrenBase() {
      // An element that no longer exists yields no children rather than failing.
      PsiElement element = getElement();
      if (element == null) {
        return Collections.emptyList();
      }
      // Columns and table keys are always leaves, in line with MyModel.isAlwaysLeaf.
      if (element instanceof SqlColumnDefinition || element instanceof SqlTableKeyDefinition) {
        return Collections.emptyList();
      }
      if (element instanceof SqlSelectIntoNewTableClauseImpl) {
        // For SELECT ... INTO a new table, the children are the columns of the table being
        // created.
        return JBIterable.from(((SqlSelectIntoNewTableClauseImpl)element).getColumns()).transform(TO_ME).toList();
      }
      if (element instanceof SqlSelectStatement) {
        SqlQueryExpression qe = ((SqlSelectStatement)element).getQueryExpression();
        if (qe instanceof SqlWithQueryExpression) {
          // A WITH query gets exactly two children: the WITH clause and the query that follows it.
          return JBIterable.of(((SqlWithQueryExpression)qe).getWithClause(), ((SqlWithQueryExpression)qe).getExpression()).transform(TO_ME).toList();
        }
      }
      // Dialect-extracted definitions come first. The generic PSI walk below is used only when the
      // dialect returns none.
      List<StructureViewTreeElement> defs = subDefinitions(element).transform(TO_ME).toList();
      if (defs.isEmpty() && element.getNode() != null) {
        // A begin...end block directly inside a definition does not become its own node; its
        // definitions and sub-elements are lifted up one level. Every other child is listed,
        // followed by any definitions extracted from it.
        return subElements(element).flatten(child -> child instanceof SqlBlockStatementImpl && child.getParent() instanceof SqlDefinition ?
                                                    subDefinitions(child).append(subElements(child)) : JBIterable.of(child).append(subDefinitions(child))).transform(TO_ME).toList();
      }
      return defs;
    }


    @NotNull
    protected JBIterable<SqlCompositeElement> subElements(PsiElement element) {
      // A clause that wraps a statement gets no node of its own; the walk goes into the statement
      // instead. This happens when the statement is a block or when it is the clause's first
      // child. Exception clauses are kept so their handlers stay visible.
      if (element instanceof SqlClause && !(element instanceof SqlExceptionClause)) {
        SqlStatement statement = PsiTreeUtil.findChildOfType(element, SqlStatement.class);
        if (statement instanceof SqlBlockStatement) return subElements(statement);
        if (element.getFirstChild() == statement) return subElements(statement);
      }
      // Only for PostgreSQL routines, elements found under the first element of the routine body
      // are appended to the routine's direct elements.
      JBIterable<SqlCompositeElement> extraElements = element instanceof SqlRoutineDefinition && SqlImplUtil.getSqlDialectSafe(element).getDbms().isPostgres() ?
        subElements((PsiElement)((SqlRoutineDefinition)element).getBody().first()) : JBIterable.empty();
      // Composite elements of the node, minus the node itself, restricted to statements,
      // definitions and control-flow clauses. A table element list is replaced by the definitions
      // it contains, so columns and keys appear directly under the table.
      return SqlImplUtil.sqlCompositeElements(element)
        .append(extraElements)
        .filter(Conditions.notEqualTo(element))
        .filter(Conditions.instanceOf(SqlStatement.class, SqlDefinition.class, SqlTableElementListImpl.class,
                                      SqlWhenThenClause.class, SqlWhenClause.class, SqlExceptionClause.class, SqlExceptionWhenClause.class,
                                      SqlElseIfClause.class, SqlElseClause.class, SqlThenClause.class))
        .flatten(o -> o instanceof SqlTableElementListImpl ? SqlImplUtil.sqlCompositeElements(o).filter(SqlDefinition.class) : JBIterable.of(o));
    }

    private static JBIterable<SqlCompositeElement> subDefinitions(@Nullable PsiElement element) {
      // Returns empty for null and for non-SQL PSI, so callers can pass any child without
      // checking.
      if (!(element instanceof SqlElement)) return JBIterable.empty();
      return SqlImplUtil.getSqlDialectSafe(element)
        .extractDefinitions((SqlElement)element)
        .filter(SqlCompositeElement.class);
    }

    @NotNull
    @Override
    public String getAlphaSortKey() {
      // Sorting uses the same text the user sees, so sorted order follows the displayed labels.
      return getPresentableText();
    }

    @NotNull
    @Override
    public String getPresentableText() {
      PsiElement element = getElement();
      return getPresentableName(element, "");
    }

    @Override
    public boolean isSearchInLocationString() {
      // The data type shown after the name is included when the user types to search the tree.
      return true;
    }

    @Override
    public String getLocationString() {
      PsiElement element = getElement();
      if (element == null) return null;
      // Only typed objects such as columns show a location string: the data type specification,
      // printed after a single space prefix. All other nodes show none.
      return element instanceof DasTypedObject ? ((DasTypedObject)element).getDataType().getSpecification() : null;
    }

    @Nullable
    @Override
    public Icon getIcon(boolean unused) {
      PsiElement element = getElement();
      // Database objects keep their own icon. Statements and other elements use the icon of the
      // category filter chosen in the constructor.
      return element == null ? null : element instanceof DasObject ? element.getIcon(0) : myFilter.getPresentation().getIcon();
    }

    @Override
    public String getLocationPrefix() {
      return " ";
    }

    @Override
    public String getLocationSuffix() {
      return "";
    }
    /**
     * Adapter used by every child-building path to wrap PSI elements as tree nodes.
     */
    static final Function<PsiElement, StructureViewTreeElement> TO_ME = element -> new MyElement(element);
  }

  private static class MyModel extends StructureViewModelBase implements StructureViewModel.ElementInfoProvider {
    protected MyModel(@NotNull SqlFile psiFile, @Nullable Editor editor) {
      // The root node wraps the file itself. TypeGrouper recognises it by checking for a PsiFile.
      super(psiFile, editor, new MyElement(psiFile));
      // Restricts which PSI element types the editor caret can be matched to when the view tracks
      // the caret.
      withSuitableClasses(SqlFile.class, SqlDefinition.class, SqlStatement.class, SqlSelectIntoClauseImpl.class);
    }

    @Override
    public boolean isAlwaysShowsPlus(StructureViewTreeElement element) {
      return false;
    }

    @Override
    public boolean isAlwaysLeaf(StructureViewTreeElement element) {
      Object e = element.getValue();
      // Typed definitions such as columns, and table keys, are drawn without an expand arrow.
      return e instanceof SqlTypedDefinition || e instanceof SqlTableKeyDefinition;
    }

    @NotNull
    @Override
    public ClassFilter[] getFilters() {
      return FILTERS;
    }

    @NotNull
    @Override
    public Grouper[] getGroupers() {
      return new Grouper[] {
        new TypeGrouper(new ActionPresentationData(
          SqlBundle.message("SqlStructureViewBuilderProvider.action.group.by.type.text"), "", DatabaseIcons.SqlGroupByType))
      };
    }

    @Override
    public Object getCurrentEditorElement() {
      // Falls back to a manual search only when the base model finds no suitable element around
      // the caret.
      Object element = super.getCurrentEditorElement();
      if (element != null) return element;
      Editor editor = getEditor();
      if (editor == null) return null;
      int offset = editor.getCaretModel().getOffset();
      PsiFile file = getPsiFile();
      PsiElement at = file.getViewProvider().findElementAt(offset, file.getLanguage());
      // With the caret at the very end of the file there is no element at the offset, so the
      // character just before it is tried.
      if (at == null && offset > 0) at = file.getViewProvider().findElementAt(offset - 1, file.getLanguage());
      if (at == null) return null;
      // Prefers the nearest statement before the caret. If there is none, it takes the element
      // found from the next visible leaf after it.
      Object prev = findAcceptableElement(PsiTreeUtil.getPrevSiblingOfType(PsiTreeUtil.prevVisibleLeaf(at), SqlStatement.class));
      if (prev != null) return prev;
      return findAcceptableElement(
        PsiTreeUtil.nextVisibleLeaf(at));
    }

    @NotNull
    @Override
    public Sorter[] getSorters() {
      return new Sorter[]{
        SQL_ALPHA_SORTER
      };
    }

  }


  private static class TypeGrouper implements Grouper {
    private final ActionPresentationData myPresentation;

    TypeGrouper(ActionPresentationData presentation) {
      myPresentation = presentation;
    }

    @NotNull
    @Override
    public Collection<Group> group(@NotNull AbstractTreeNode<?> parent, @NotNull Collection<TreeElement> children) {
      Object value = parent.getValue();
      // Grouping applies only to the top level, directly under the file. Deeper levels return no
      // groups and stay ungrouped.
      if (value instanceof MyElement && ((MyElement)value).getElement() instanceof PsiFile) {
        MultiMap<ClassFilter, TreeElement> map = new MultiMap<>();
        for (TreeElement child : children) {
          // Each child is placed by the category it was given at construction, not by a new filter
          // check, so it lands in exactly one group.
          map.putValue(((MyElement)child).myFilter, child);
        }
        List<Group> result = new ArrayList<>(map.keySet().size());
        // Groups follow FILTERS order (DDL, DML, select, other), and categories with no children
        // get no group.
        for (ClassFilter filter : FILTERS) {
          Collection<TreeElement> elements = map.get(filter);
          if (!elements.isEmpty()) {
            result.add(new Group() {
              @NotNull
              @Override
              public ItemPresentation getPresentation() {
                // A group is labelled with its filter's text and icon, so group headers match the
                // filter toggles.
                return new PresentationData(filter.getName(), "", filter.getPresentation().getIcon(), null);
              }

              @NotNull
              @Override
              public Collection<TreeElement> getChildren() {
                return elements;
              }
            });
          }
        }
        return result;
      }
      return Collections.emptyList();
    }

    @NotNull
    @Override
    public ActionPresentation getPresentation() {
      return myPresentation;
    }

    @NotNull
    @Override
    public String getName() {
      return myPresentation.getText();
    }
  }


  @Contract("null,null->null")
  public static String getPresentableName(@Nullable PsiElement element, @Nullable String emptyName) {
    String name = getPresentableName(element);
    // Both a null name and an empty name are replaced by emptyName. The tree passes "", so a node
    // label is never null.
    return StringUtil.isEmpty(name) ? emptyName : name;
  }

  @Nullable
  private static String getPresentableName(@Nullable PsiElement element) {
    if (element == null) return null;
    if (element instanceof SqlSelectStatement) {
      SqlQueryExpression qe = ((SqlSelectStatement)element).getQueryExpression();
      SqlSelectClause selectClause = qe != null ? qe.getSelectClause() : null;
      SqlTableExpression fromClause = qe != null ? qe.getTableExpression() : null;
      // A query without both a select clause and a FROM part is shown by its own collapsed text.
      // Otherwise the label joins the two parts, each cut to 25 characters.
      if (selectClause == null || fromClause == null) return fromText(element);
      return trimLong(selectClause.getText(), 25) + " " + trimLong(fromClause.getText(), 25);
    }
    if (element instanceof SqlWithClause) {
      // A WITH clause is labelled by the text of its first leaf.
      return PsiTreeUtil.firstChild(element).getText();
    }
    if (element instanceof DasRoutine) {
      DatabaseDialectEx dialect = SqlImplUtil.getSqlDialectSafe(element).getDatabaseDialect();
      SqlLanguageDialect sqlDialect = SqlImplUtil.getSqlDialectSafe(element);
      // A routine is labelled with a prototype built by the dialect's DDL builder, styled with the
      // project's code style and started from the routine's name.
      DdlBuilder builder = new DdlBuilder().applyCodeStyle(element.getProject(), sqlDialect).withDialect(dialect);
      if (element instanceof PsiNamedElement) builder.plain(StringUtil.notNullize(((PsiNamedElement)element).getName()));
      return dialect.sqlDefinePrototype(builder, (DasRoutine)element, false, true).getStatement();
    }
    if (element instanceof SqlDefinition) {
      SqlDefinition definition = (SqlDefinition)element;
      SqlNameElement namedElement = definition.getNameElement();
      // A definition without a name element (an unnamed constraint or index) is labelled by the
      // columns it covers.
      if (namedElement == null) {
        if (element instanceof DasConstraint) {
          String info = DbPresentation.multiRef(((DasConstraint)element).getColumnsRef());
          if (info.isEmpty()) {
            SqlDefinition type = PsiTreeUtil.findChildOfType(element, SqlDefinition.class);
            // A constraint with no column reference falls back to the label of the first
            // definition nested inside it.
            return getPresentableName(type);
          }
          if (element instanceof DasForeignKey) {
            DasForeignKey key = (DasForeignKey)element;
            // Foreign keys also show an arrow to the referenced table and columns.
            info += DbPresentation.arrowToColumns(null, key.getRefTableName(), key.getRefColumns());
          }
          return info;
        }
        else if (element instanceof DasIndex) {
          return DbPresentation.multiRef(((DasIndex)element).getColumnsRef());
        }
      }
      // A name element that is null or blank gives a blank result here, so the label falls back to
      // the definition's text.
      String name = getPresentableName(namedElement);
      if (StringUtil.isEmptyOrSpaces(name)) {
        return fromText(element);
      }
      return name;
    }
    if (element instanceof SqlNameElement) {
      String s = ((SqlNameElement)element).getName();
      if (StringUtil.isEmptyOrSpaces(s)) {
        return fromText(element);
      }
      return s;
    }
    if (element instanceof DasObject) {
      return ((DasObject)element).getName();
    }
    if (element instanceof SqlBlockStatementImpl) {
      // A bare block always gets this fixed label instead of its body text.
      return "begin ... end";
    }

    return fromText(element);
  }

  @NotNull
  private static String fromText(@NotNull PsiElement element) {
    // The default label: the element's text on one line, shortened to at most ITEM_TEXT_LENGTH
    // characters plus a three-character ellipsis.
    return trimLong(element.getText(), ITEM_TEXT_LENGTH);
  }

  @NotNull
  private static String trimLong(String text, int limit) {
    // A zero limit returns empty text before anything else is done.
    if (limit == 0) return "";
    text = removeDuplicateSpaces(text).trim();
    // Keeps the first 90% and the last 10% of the limit around "...". For example, limit 50 and an
    // 80-character text keep characters 0–44 and 75–79, giving 53 characters. With limit 25 and 40
    // characters, 22 characters are kept before the ellipsis and 3 after it.
    return text.length() > limit ? text.subSequence(0, (int)(limit * 0.9)) + "..." + text.subSequence((int)(text.length() - (limit * .1)), text.length()) : text;
  }

  @NotNull
  private static String removeDuplicateSpaces(@Nullable String text) {
    // Null or blank input becomes an empty string, so trimLong never has to handle null.
    if (StringUtil.isEmptyOrSpaces(text)) return "";
    return SPACES.matcher(text).replaceAll(" ");
  }
}
