/*
 * Wraps a database-model object (the delegate) as a PSI element so the IDE can name, navigate,
 * document and resolve database objects like source code. Most queries read the delegate when it
 * is a DasObject and otherwise fall back to a default, while project, data source and location
 * come from walking up the parent chain. Navigation either opens table data or jumps to source,
 * depending on settings and the target. Documentation is a synchronous HTML header that can be
 * followed by an asynchronous update which connects to the database. Declaration processing feeds
 * children, and for namespaces the matching children of parent data sources, to a resolve
 * processor, dropping repeats by name and kind.
 */
package com.intellij.database.psi;

import com.intellij.codeInsight.documentation.QuickDocUtil;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.access.ConnectionProvider;
import com.intellij.database.dataSource.DatabaseConnectionPoint;
import com.intellij.database.dataSource.connection.DGDepartment;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.editor.OpenDataFileDescriptor;
import com.intellij.database.extractors.DisplayHtmlValuesExtractor;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasPositioned;
import com.intellij.database.model.DasSchemaChild;
import com.intellij.database.model.DasScopeProcessor;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.QNameUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.database.view.DatabaseTargetElementEvaluator;
import com.intellij.lang.Language;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.meta.PsiMetaOwner;
import com.intellij.psi.meta.PsiPresentableMetaData;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.TimeoutUtil;
import com.intellij.util.TriConsumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import gnu.trove.THashSet;
import gnu.trove.TObjectHashingStrategy;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * P is the parent element type and D the model object this element wraps. The element serves as
 * its own metadata, so getMetaData and getDeclaration both return this.
 */
public class DbElementImpl<D, P extends DbElement> extends FakePsiElement implements DbElement, PsiMetaOwner, PsiPresentableMetaData {
  private static final Logger LOG = Logger.getInstance(DbElementImpl.class);

  /**
   * Base and step for getWeight's ranking of kinds; for example a VIEW weighs 10000 + 2 * 1000 =
   * 12000.
   */
  public static final int WEIGHT_BASE = 10000;
  public static final int WEIGHT_INC = 1000;

  protected final P myParent;
  protected final @NotNull D myDelegate;
  protected volatile long myTransactionalVersion = -1;

  /**
   * Written in pairs around the progress text in scheduleAsyncDocumentationUpdate.
   */
  protected static final String ASYNC_DOC_CUT = "<!-- async-doc-cut -->";

  public DbElementImpl(P parent, @NotNull D delegate) {
    myParent = parent;
    myDelegate = delegate;
  }

  @Override
  public @NotNull D getDelegate() {
    return myDelegate;
  }

  @Override
  public @Nullable P getDasParent() {
    return myParent;
  }

  @Override
  public @NotNull String getName() {
    // Delegates that are not DasObject get DasUtil.NO_NAME, never null.
    return myDelegate instanceof DasObject ? ((DasObject)myDelegate).getName() : DasUtil.NO_NAME;
  }

  @Override
  public boolean isQuoted() {
    return DbSqlUtil.isQuoted(this);
  }

  @Override
  public @NotNull Language getLanguage() {
    return SqlLanguage.INSTANCE;
  }

  @Override
  public PsiElement getDeclaration() {
    return this;
  }

  @Override
  public String getName(PsiElement context) {
    return getName();
  }

  public short getPosition() {
    // Delegates that are not DasPositioned report position 0.
    return myDelegate instanceof DasPositioned ? ((DasPositioned)myDelegate).getPosition() : 0;
  }

  @Override
  public @NotNull Dbms getDbms() {
    return DbImplUtil.getDbms(this);
  }

  @Override
  public void init(PsiElement element) { }

  @Override
  public @NotNull Project getProject() {
    // With a null parent this throws NullPointerException, so any element without a parent depends
    // on an override.
    return Objects.requireNonNull(getDasParent()).getProject();
  }

  @Override
  public @Nullable PsiMetaData getMetaData() {
    return this;
  }

  @Override
  public boolean isWritable() {
    // A PSI delegate decides on its own. Otherwise the element is writable unless the data
    // source's raw delegate is a read-only DatabaseConnectionPoint; any other kind of data source
    // counts as writable.
    Object delegate = getDelegate();
    if (delegate instanceof PsiElement) {
      return ((PsiElement)delegate).isWritable();
    }
    Object dsRaw = getDataSource().getDelegate();
    return !(dsRaw instanceof DatabaseConnectionPoint) || !((DatabaseConnectionPoint)dsRaw).isReadOnly();
  }

  @Override
  public String getLocationString() {
    // Elements of kind NONE, or with no parent, use the superclass location. Otherwise the
    // parent's qualified name is used, or its presentable name when that name is empty, followed
    // by the data source name in brackets.
    ObjectKind type = getKind();
    DbElement parent = type != ObjectKind.NONE ? getParent() : null;
    if (parent != null) {
      return StringUtil.notNullize(StringUtil.nullize(QNameUtil.getQualifiedName(parent)), DbPresentation.getPresentableName(parent, true)) +
             " [" + getDataSource().getName() + "]";
    }
    return super.getLocationString();
  }

  @Override
  public PsiManager getManager() {
    return PsiManager.getInstance(getProject());
  }

  @Override
  public boolean isDirectory() {
    return false;
  }

  @Override
  public VirtualFile getVirtualFile() {
    // The second argument is true for every kind except data tables.
    return DatabaseElementVirtualFileImpl.findFile(this, !DbImplUtil.isDataTable(getKind()));
  }

  @Override
  public boolean processChildren(final @NotNull PsiElementProcessor<? super PsiFileSystemItem> processor) {
    // No file-system children are reported; true means processing was not stopped.
    return true;
  }

  @Override
  public void checkSetName(String name) throws IncorrectOperationException {
  }

  @Override
  public @NotNull JBIterable<DbElement> getDasChildren(@Nullable ObjectKind kind) {
    // Children come from the data source's lookup, not from this element; a null kind keeps every
    // child.
    return getDataSource().findChildren(this).filter(o -> kind == null || o.getKind() == kind);
  }

  @Override
  public String getText() {
    // The text is a freshly generated definition, so each call rebuilds it; toString relies on
    // this for table children.
    return DatabaseEditorHelper.generateDefinition(this, new StringBuilder()).toString();
  }

  @Override
  public @NotNull ObjectKind getKind() {
    Object delegate = getDelegate();
    if (delegate instanceof DasObject) {
      return ((DasObject)delegate).getKind();
    }
    // Elements whose delegate is not a DasObject must supply their own kind, or this
    // AssertionError names the class and delegate.
    throw new AssertionError(getClass() + ":" + delegate);
  }

  @Override
  public @Nullable Icon getIcon() {
    return getIcon(0);
  }

  public @Nullable Icon getBaseIcon() {
    return DbPresentation.getIcon(DbImplUtil.getDbms(this), getKind());
  }

  public @Nullable Icon getIcon(boolean open) {
    // The open flag has no effect on the result.
    return DbPresentation.getIcon(this);
  }

  @Override
  public boolean isCaseSensitive() {
    return isCaseSensitive(this);
  }

  @Override
  public @Nullable String getComment() {
    return myDelegate instanceof DasObject ? ((DasObject)myDelegate).getComment() : null;
  }

  @Override
  public DbElement getParent() {
    return getDasParent();
  }

  @Override
  public @NotNull String getTypeName() {
    return DbPresentation.getPresentableName(getKind(), DbImplUtil.getDbms(this));
  }

  @Override
  public PsiElement @NotNull [] getChildren() {
    return PsiElement.EMPTY_ARRAY;
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    // Renaming prefers the SQL source element; if there is none, a PsiNamedElement delegate is
    // renamed. When neither applies nothing changes, yet this is still returned.
    SqlElement sqlElement = ObjectUtils.tryCast(DbSqlUtil.getSqlSourceElement(this), SqlElement.class);
    if (sqlElement instanceof PsiNamedElement) {
      ((PsiNamedElement)sqlElement).setName(name);
    }
    else {
      Object delegate = getDelegate();
      if (delegate instanceof PsiNamedElement) {
        ((PsiNamedElement)delegate).setName(name);
      }
    }
    return this;
  }

  @Override
  public void acceptChildren(@NotNull PsiElementVisitor visitor) {
    for (DbElement o : getDasChildren(null)) {
      o.accept(visitor);
    }
  }

  @Override
  public boolean canNavigate() {
    return true;
  }

  @Override
  public boolean canNavigateToSource() {
    Object delegate = getDelegate();
    return !(delegate instanceof Navigatable) || ((Navigatable)delegate).canNavigateToSource();
  }

  @Override
  public void navigate(boolean requestFocus) {
    // A column passes its own name, so the data view can focus that column.
    navigate(requestFocus, getKind() == ObjectKind.COLUMN ? new String[] {getName()} : null, null);
  }

  public void navigate(boolean requestFocus,
                       String @Nullable [] columnNames,
                       @Nullable TriConsumer<DdlBuilder, List<DasColumn>, Dbms> whereCondition) {
    navigate(requestFocus, columnNames, false, whereCondition);
  }

  public void navigate(boolean requestFocus,
                       String @Nullable [] columnNames,
                       boolean forceNavigateToData,
                       @Nullable TriConsumer<DdlBuilder, List<DasColumn>, Dbms> whereCondition) {
    // Data is shown when forced or when the navigateToData setting is on, and only if table data
    // exists for the adjusted target.
    boolean navigateToData = forceNavigateToData ||
                             DatabaseSettings.getSettings().navigateToData;
    DbElement target = DatabaseTargetElementEvaluator.adjustForNavigation(this);
    // A synonym is replaced by its resolved target; if resolving yields null, the synonym itself
    // stays the target.
    if (target instanceof DbSynonymImpl) {
      target = ObjectUtils.notNull(((DbSynonymImpl)target).resolveTarget(), target);
    }

    if (navigateToData && DatabaseEditorHelper.isTableDataAvailable(target)) {
      VirtualFile vf = target.getVirtualFile();
      // Without a virtual file nothing happens, and there is no fallback to source.
      if (vf != null) {
        new OpenDataFileDescriptor(getProject(), vf, columnNames, null, null, whereCondition)
          .navigate(requestFocus);
      }
    }
    else {
      // Source navigation uses this element, not the adjusted target.
      DatabaseTargetElementEvaluator.navigateToSource(this, requestFocus);
    }
  }

  @Override
  public @NotNull StringBuilder getDocumentation(boolean onHover) {
    return createDocHeaderColored().cast(StringBuilder.class);
  }

  protected DdlBuilder.@NotNull Colored createDocHeaderColored() {
    // A non-empty comment is appended on its own line as an SQL line comment, in the line-comment
    // color.
    DdlBuilder.Colored builder = createDocBuilder(createDocHeaderDefault());
    String comment = getComment();
    if (StringUtil.isNotEmpty(comment)) builder.html("<br>").plain("-- " + comment, DefaultLanguageHighlighterColors.LINE_COMMENT);
    return builder;
  }

  protected @NotNull StringBuilder createDocHeaderDefault() {
    List<DbElement> parents = new ArrayList<>();
    // Walks up to the root and inserts at the front, so the outermost level comes first and
    // unnamed levels are skipped. A column c in table t in schema s yields lines like "Schema: s",
    // "Table: t", "Column: c".
    for (DbElement cur = this; cur != null; cur = cur.getParent()) {
      String name = cur.getName();
      if (!StringUtil.isEmpty(name)) parents.add(0, cur);
    }
    HtmlBuilder builder = new HtmlBuilder();
    for (DbElement cur : parents) {
      builder.append(HtmlChunk.text(StringUtil.capitalizeWords(cur.getTypeName(), true) + ":").bold()).append(" ").append(cur.getName()).br();
    }

    Object delegate = getDelegate();
    // A link is offered only for BasicElement delegates, from the model helper for the data
    // source's DBMS. In the pair, first is the label and second is the URL.
    Pair<@Nls String, String> link = delegate instanceof BasicElement
                                     ? ModelFacade.forDbms(getDataSource().getDbms()).getModelHelper().getDocumentationLink((BasicElement)delegate)
                                     : null;
    if (link != null) {
      HtmlChunk href = HtmlChunk.link(link.second, link.first).wrapWith("tt");
      HtmlChunk link2 = new HtmlBuilder().append(DatabaseBundle.message("documentation")).append(": ").append(href).wrapWith("b");
      builder.br().append(link2).br();
    }

    // The extractor's header comes before the HTML, so callers receive one ready-to-show string.
    StringBuilder sb = new StringBuilder(DisplayHtmlValuesExtractor.getHeader());
    sb.append(builder);
    return sb;
  }

  protected void scheduleAsyncDocumentationUpdate(@NotNull CharSequence header, @NotNull AsyncDocGetter docGetter) {
    String connectingToDatabasePhrase = DatabaseBundle.message("connecting.to.database.ellipsis");
    String progressMessage = "<br><small>" + connectingToDatabasePhrase + "</small>";
    // The header is shown at once, and the callback then adds output to it as it runs.
    QuickDocUtil.updateQuickDocAsync(this, header, out -> {
      try {
        CharOut charOut = CharOut.Util.newSink(out);
        // beforeGet always runs, even when slow documentation is off or no connection is possible;
        // both checks below return quietly after it.
        docGetter.beforeGet(charOut);

        if (!DatabaseSettings.getSettings().loadSlowDocumentation) return;
        if (!DbImplUtil.canConnectTo(this)) return;

        // The progress text is framed by ASYNC_DOC_CUT markers with QuickDocUtil.CUT_AT_CMD
        // between them, before any output from the connection.
        out.consume(ASYNC_DOC_CUT);
        out.consume(progressMessage);
        out.consume(QuickDocUtil.CUT_AT_CMD);
        out.consume(ASYNC_DOC_CUT);

        TimeoutUtil.sleep(1000);
        // After a one-second pause, get runs with a connection from the QUICK_DOCUMENTATION
        // department and writes into the same sink that beforeGet used.
        ConnectionProvider.runWithProvider(this, DGDepartment.QUICK_DOCUMENTATION, c -> docGetter.get(charOut, c));
      }
      catch (ProcessCanceledException e) {
        String connectionCanceledPhrase = DatabaseBundle.message("connection.canceled");
        out.consume(QuickDocUtil.CUT_AT_CMD);
        out.consume(progressMessage);
        out.consume("<br><b>" + connectionCanceledPhrase + "</b>");
      }
      catch (Exception e) {
        // Other failures are rendered into the documentation as HTML. Only exceptions other than
        // SQLException and IOException are also logged as warnings.
        String connectionFailedPhrase = DatabaseBundle.message("connection.failed");
        out.consume(QuickDocUtil.CUT_AT_CMD);
        out.consume(progressMessage);
        out.consume(DbImplUtil.exceptionToHtml(e, "<br><b>" + connectionFailedPhrase + "</b>", new StringBuilder()).toString());
        if (!(e instanceof SQLException) && !(e instanceof IOException)) LOG.warn(e);
      }
    });
  }

  protected boolean appendDefinition(@NotNull StringBuilder sb) {
    String text = DbImplUtil.loadDefinitionFromStorage(this);
    if (text == null && DatabaseEditorHelper.isDefinitionAvailable(this)) {
      StringBuilder tmp = new StringBuilder();
      DatabaseEditorHelper.generateDefinition(this, tmp);
      if (tmp.length() == 0) return false;
      tmp.insert(0, "-- auto-generated definition\n");
      text = tmp.toString();
    }
    if (text != null) {
      sb.append("<br><code><pre>");
      sb.append(sql2Html(text));
      while (Character.isWhitespace(sb.charAt(sb.length() - 1))) sb.setLength(sb.length() - 1);
      sb.append("</pre></code>");
      return true;
    }
    return false;
  }

  protected DdlBuilder.Colored createDocBuilder(StringBuilder sb) {
    // The builder is configured for this element before use, so coloring can depend on it.
    DdlBuilder.Colored colored = new DdlBuilder.Colored(sb);
    colored.configureFor(this);
    return colored;
  }

  protected void checkValid() {
    PsiUtilCore.ensureValid(this);
  }

  @Override
  public boolean isValid() {
    // Validity is decided by the owning data source.
    return getDataSource().isValidImpl(this);
  }

  @Override
  public @NotNull DbDataSourceImpl getDataSource() {
    // Takes the nearest DbDataSourceImpl in the parent chain; every element is expected to have
    // one, and an AssertionError is thrown otherwise.
    DbDataSourceImpl o = SyntaxTraverser.psiApi().parents(this).filter(DbDataSourceImpl.class).first();
    if (o != null) return o;
    throw new AssertionError(getTypeName() + ": no datasource");
  }

  public int getWeight() {
    // Ranks TABLE, MAT_VIEW, VIEW, SEQUENCE, TRIGGER, ROUTINE, PACKAGE in that order. Step 5 is
    // skipped, so a ROUTINE weighs 16000, and any other kind shares TABLE's 10000.
    ObjectKind kind = getKind();
    if (kind == ObjectKind.TABLE) {
      return WEIGHT_BASE;
    }
    else if (kind == ObjectKind.MAT_VIEW) {
      return WEIGHT_BASE + 1 * WEIGHT_INC;
    }
    else if (kind == ObjectKind.VIEW) {
      return WEIGHT_BASE + 2 * WEIGHT_INC;
    }
    else if (kind == ObjectKind.SEQUENCE) {
      return WEIGHT_BASE + 3 * WEIGHT_INC;
    }
    else if (kind == ObjectKind.TRIGGER) {
      return WEIGHT_BASE + 4 * WEIGHT_INC;
    }
    else if (kind == ObjectKind.ROUTINE) {
      return WEIGHT_BASE + 6 * WEIGHT_INC;
    }
    else if (kind == ObjectKind.PACKAGE) {
      return WEIGHT_BASE + 7 * WEIGHT_INC;
    }
    return WEIGHT_BASE;
  }

  protected @NotNull String sql2Html(CharSequence source) {
    return DbSqlUtil.sql2Html(getProject(), DbSqlUtil.getSqlDialect(this), source);
  }

  public static @NotNull Processor<DbElement> newDeclarationProcessor(final @NotNull DasScopeProcessor processor,
                                                                      final @NotNull ResolveState state,
                                                                      final @Nullable PsiElement lastParent,
                                                                      final @NotNull PsiElement place) {
    // The element the search came up from, compared by identity, is skipped; every other element
    // goes to the scope processor, and its answer decides whether to continue.
    return e -> {
      if (lastParent == e) return true;
      return processor.execute(e, state);
    };
  }

  /**
   * Hook for subclasses that need their own processor; processDeclarations always obtains its
   * processor through it.
   */
  public Processor<DbElement> createDeclarationProcessor(final @NotNull DasScopeProcessor processor,
                                                         final @NotNull ResolveState state,
                                                         final @Nullable PsiElement lastParent,
                                                         final @NotNull PsiElement place) {
    return newDeclarationProcessor(processor, state, lastParent, place);
  }

  @Override
  public final boolean processDeclarations(@NotNull DasScopeProcessor processor,
                                           @NotNull ResolveState state,
                                           @Nullable PsiElement lastParent,
                                           @NotNull PsiElement place) {
    Processor<DbElement> p = createDeclarationProcessor(processor, state, lastParent, place);
    JBIterable<DbElement> elements = JBIterable.empty();
    DasObject obj = ObjectUtils.tryCast(getDelegate(), DasObject.class);
    // Own children are offered only when the delegate is not a DasObject, or when it can be
    // expanded within the data source's introspection scope.
    if (obj == null || DbImplUtil.isExpandable(obj, DbImplUtil.getIntrospectionScope(getDataSource()))) {
      elements = elements.append(getDasChildren(null));
    }
    if (this instanceof DbNamespaceImpl) {
      JBIterable<DbDataSource> parentDataSources = getParentDataSources(getDataSource());
      if (!parentDataSources.isEmpty()) {
        ObjectPath path = ObjectPaths.of(this);
        // For each data source in the chain, objects at this namespace's path are found, their
        // children are taken, and each child is mapped to an element of that data source.
        JBIterable<DbElement> additional = parentDataSources.flatten(
          ds -> DbSqlUtil.findObjects(ds, path)
            .flatten(ns -> ns.getDasChildren(null))
            .map(o -> DbImplUtil.findElement(ds, o)));
        // skip elements with a name and kind already seen
        elements = elements.append(additional).filter(new JBIterable.SCond<>() {
          // Hashing and equality use only name and kind; for example, two TABLEs named "t" from
          // different data sources count as one.
          final Set<DbElement> visited = new THashSet<>(new TObjectHashingStrategy<>() {
            @Override
            public int computeHashCode(DbElement object) {
              return object == null ? 0 : object.getName().hashCode() + 31 * object.getKind().hashCode();
            }

            @Override
            public boolean equals(DbElement o1, DbElement o2) {
              if (o1 == o2) return true;
              if (o1 == null || o2 == null) return false;
              return o1.getName().equals(o2.getName()) && o1.getKind() == o2.getKind();
            }
          });

          @Override
          public boolean value(DbElement e) {
            // A failed add means this name and kind were already seen, which rejects the element.
            return visited.add(e);
          }
        });
      }
    }
    // Processing stops at the first element for which the processor returns false, and that
    // outcome is returned.
    return ContainerUtil.process(elements, p);
  }

  private static @NotNull JBIterable<DbDataSource> getParentDataSources(@NotNull DbDataSource dataSource) {
    // The chain starts with the given data source and follows getParentDataSource until it returns
    // null, so a non-empty result also contains this data source. Data sources whose delegate is
    // not an SqlDataSource get an empty chain.
    if (!(dataSource.getDelegate() instanceof SqlDataSource)) return JBIterable.empty();
    return JBIterable.generate(dataSource, ds -> {
      DasDataSource delegate = ds.getDelegate();
      return delegate instanceof SqlDataSource ? ((SqlDataSource)delegate).getParentDataSource() : null;
    });
  }

  @Override
  public String toString() {
    ObjectKind kind = this.getKind();
    // Schemas print their qualified name and table children their generated text; everything else
    // prints its plain name, all followed by ": " and the kind.
    String name = kind == ObjectKind.SCHEMA ? QNameUtil.getQualifiedName(this) : this instanceof DbTableChild ? this.getText() : this.getName();
    return name + ": " + kind;
  }

  @Override
  public final boolean equals(Object o) {
    // Both methods are final and defer to the superclass, so subclasses cannot redefine equality.
    return super.equals(o);
  }

  @Override
  public final int hashCode() {
    return super.hashCode();
  }

  private static boolean isCaseSensitive(DbElement element) {
    // Only schema children and columns can be case sensitive; every other element reports false.
    if (!(element instanceof DasSchemaChild) && !(element instanceof DasColumn)) {
      return false;
    }

    String name = element.getName();
    return DbUtil.isCaseSensitive(name, element);
  }

  @FunctionalInterface
  protected interface AsyncDocGetter {
    @SuppressWarnings("UnusedReturnValue") void get(@NotNull CharOut out, @NotNull ConnectionProvider c) throws Exception;

    default void beforeGet(@NotNull CharOut out) {
    }
  }
}
