/*
 * Reads extra foreign-key descriptions from XML and offers them as model relations. Bundled config
 * URLs registered through an extension point are parsed once into data per DBMS; further files,
 * named by a data source's EXTERNAL_DATA_PATH property, are parsed on demand and cached by
 * canonical path and modification time. ExternalRelations collects the descriptions for a table's
 * path and its shorter suffixes, resolves each referenced table next to the source table, and
 * wraps it as an ExtraForeignKey whose columns resolve by name or fall back to FakeColumn. modify
 * loads a file's data, applies a change and writes the XML back.
 */
package com.intellij.database.model;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.DatabaseNotifications;
import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseDriverManagerImpl;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.Consumer;
import com.intellij.util.Functions;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.io.SafeFileOutputStream;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;
import com.thoughtworks.xstream.io.xml.XppReader;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenCustomHashMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xmlpull.mxp1.MXParser;

@Service
public final class ModelExternalData {
  private static final Logger LOG = Logger.getInstance(ModelExternalData.class);
  /**
   * Each extension supplies config URLs; all of them are read once, in the constructor.
   */
  private static final ExtensionPointName<DatabaseDriverManagerImpl.ConfigUrlBean> CONFIG_EP =
    ExtensionPointName.create("com.intellij.database.modelExternalData");
  /**
   * Key in a data source's additional JDBC properties; its value is the path of a per-data-source
   * XML file read by getData.
   */
  public static final String EXTERNAL_DATA_PATH = "EXTERNAL_DATA_PATH";

  /**
   * Application-level service; the static helpers reach the shared maps through this instance.
   */
  private static ModelExternalData getInstance() {
    return ApplicationManager.getApplication().getService(ModelExternalData.class);
  }

  /**
   * Data from bundled configs. Values are linked sets, so each Dbms keeps its entries in load
   * order and holds a given Data only once.
   */
  private final MultiMap<Dbms, Data> myDataByDbms = MultiMap.createLinkedSet();
  /**
   * Cache of per-data-source files by canonical path: parsed Data (null when the file was missing
   * or failed to parse) paired with the modification time read before parsing. Values are soft, so
   * entries may be dropped under memory pressure. It is only touched inside synchronized blocks on
   * itself.
   */
  private final Map<String, Pair<Data, Long>> myDataByFile = ContainerUtil.createSoftValueMap();

  /**
   * An IOException on one URL is logged and the remaining URLs are still read; any other Throwable
   * stops the loop, leaving whatever was already loaded.
   */
  public ModelExternalData() {
    try {
      for (URL url : DatabaseDriverManagerImpl.ConfigUrlBean.getUrls(CONFIG_EP.getExtensionsIfPointIsRegistered())) {
        try (InputStream stream = url.openStream()) {
          loadConfig(stream);
        }
        catch (IOException e) {
          LOG.warn("Failed to load " + url.toExternalForm(), e);
        }
      }
    }
    catch(Throwable th) {
      LOG.error("Failed to load model external data", th);
    }
  }

  private void loadConfig(@NotNull InputStream stream) {
    loadConfig(createReader(stream));
  }

  @NotNull
  private static HierarchicalStreamReader createReader(@NotNull InputStream stream) {
    // The stream is always decoded as UTF-8.
    return new XppReader(new InputStreamReader(stream, StandardCharsets.UTF_8), new MXParser());
  }

  /**
   * The reader starts on the root element; moveDown and moveUp must stay paired so the reader is
   * back on the root before the next sibling is read.
   */
  private void loadConfig(@NotNull HierarchicalStreamReader reader) {
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      loadData(reader);
      reader.moveUp();
    }
  }

  /**
   * Only data elements with a dbms attribute are used. The attribute is a comma-separated list,
   * e.g. dbms="A,B": the element is parsed once and the same Data is added under each known name,
   * while unknown names are warned about and skipped.
   */
  private void loadData(@NotNull HierarchicalStreamReader reader) {
    if (!"data".equals(reader.getNodeName())) return;
    String dbms = reader.getAttribute("dbms");
    if (dbms == null) return;
    Data data = loadDataInner(reader);
    for (String s : StringUtil.tokenize(dbms, ",")) {
      Dbms d = Dbms.byName(s);
      if (d == null) {
        LOG.warn("No dbms " + s);
        continue;
      }
      myDataByDbms.putValue(d, data);
    }
  }

  @NotNull
  private static Data loadDataInner(@NotNull HierarchicalStreamReader reader) {
    Data data = new Data();
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      if ("table-set".equals(reader.getNodeName())) {
        loadTableSet(data.tableSet, reader);
      }
      reader.moveUp();
    }
    return data;
  }

  /**
   * One foreign key: source column names, the path of the referenced table, and the referenced
   * column names.
   */
  public static final class FkDesc {
    private final List<String> columns;
    private final ObjectPath ref;
    private final List<String> refColumns;

    public FkDesc(List<String> columns, ObjectPath ref, List<String> refColumns) {
      this.columns = columns;
      this.ref = ref;
      this.refColumns = refColumns;
    }
  }

  public static final class Data {
    /**
     * Keyed by source table path, hashed through ObjectPaths.INSENSITIVE_STRATEGY.
     */
    public MultiMap<ObjectPath, FkDesc> tableSet =
      MultiMap.createSet(new Object2ObjectOpenCustomHashMap<>(ObjectPaths.INSENSITIVE_STRATEGY));
  }

  private static void loadTableSet(MultiMap<ObjectPath, FkDesc> tableSet, HierarchicalStreamReader reader) {
    if (!"table-set".equals(reader.getNodeName())) return;
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      loadTableFks(tableSet, reader);
      reader.moveUp();
    }
  }

  /**
   * The element name gives the table kind and its path attribute the table path; each child
   * describes one key. If the table itself is invalid, all its children are skipped.
   */
  private static void loadTableFks(MultiMap<ObjectPath, FkDesc> tableSet, HierarchicalStreamReader reader) {
    ObjectPath tablePath = getPath(reader);
    if (tablePath == null) return;

    while (reader.hasMoreChildren()) {
      reader.moveDown();
      FkDesc desc = loadFkDesc(reader);
      if (desc != null) {
        tableSet.putValue(tablePath, desc);
      }
      reader.moveUp();
    }
  }

  /**
   * The child element name is the referenced table's kind. from and to are comma-separated column
   * lists, e.g. from="a,b" to="x,y" gives columns [a, b] and refColumns [x, y]; if either
   * attribute is missing, the key is skipped with a warning.
   */
  private static FkDesc loadFkDesc(HierarchicalStreamReader reader) {
    ObjectPath ref = getPath(reader);
    if (ref == null) return null;
    String from = reader.getAttribute("from");
    if (from == null) {
      LOG.warn("Missing from attr");
      return null;
    }
    String to = reader.getAttribute("to");
    if (to == null) {
      LOG.warn("Missing to attr");
      return null;
    }
    return new FkDesc(StringUtil.split(from, ","), ref, StringUtil.split(to, ","));
  }

  @Nullable
  private static ObjectPath getPath(HierarchicalStreamReader reader) {
    // The kind comes from ObjectKind.ourKinds by element name and must be a data-table kind.
    ObjectKind kind = ObjectKind.ourKinds.get(reader.getNodeName());
    if (kind == null || !DbImplUtil.isDataTable(kind)) {
      LOG.warn("Invalid table kind " + reader.getNodeName());
      return null;
    }
    return loadPath(reader.getAttribute("path"), kind);
  }

  /**
   * The last dotted segment gets the given kind, the one before it SCHEMA, the one before that
   * DATABASE. For "db.sc.tab": i=0 gives pd=2, DATABASE db; i=1 gives pd=1, SCHEMA sc under db;
   * i=2 gives pd=0, the table under sc. "sc.tab" yields no database. Every segment is created
   * quoted.
   */
  private static ObjectPath loadPath(@Nullable String path, @NotNull ObjectKind kind) {
    if (path == null) {
      LOG.warn("Missing `path` attr");
      return null;
    }
    String[] split = path.split("\\.");
    if (split.length > 3) {
      LOG.warn("Path should be no longer than db.sc.tab, but it is " + path);
      return null;
    }
    ObjectPath p = null;
    for (int i = 0; i < split.length; i++) {
      int pd = split.length - i - 1;
      ObjectKind k = pd == 0 ? kind : pd == 1 ? ObjectKind.SCHEMA : ObjectKind.DATABASE;
      p = ObjectPath.create(split[i], k, true, null, p);
    }
    return p;
  }

  /**
   * ID is also reported by ExtraForeignKey.getProviderId.
   */
  public static class ExternalRelations implements ModelRelationManager.ModelRelationProvider {
    public static final String ID = "External";

    @Override
    public String getId() {
      return ID;
    }

    @Override
    public @NotNull JBIterable<DasForeignKey> getForeignKeys(@Nullable Project project, @NotNull DasTable table, @Nullable DasTable aTarget) {
      Dbms dbms = DbImplUtil.getDbms(table);
      ObjectPath path = ObjectPaths.of(table);
      return JBIterable.from(getInstance().myDataByDbms.get(dbms))
        .append(getDataSourceData(project, table))
        .flatten(d -> extract(d.tableSet, path))
        .filter(fk -> isApplicable(fk, table, aTarget))
        .filterMap(fk -> {
          DasTable target = aTarget == null ? ObjectUtils.tryCast(resolveSimilar(table, fk.ref), DasTable.class) : aTarget;
          return target == null ? null : new ExtraForeignKey(table, fk, target);
        });
    }

    /**
     * Without a project only bundled data applies. Data sources lacking the property, and files
     * getData cannot load, contribute nothing.
     */
    private static Iterable<Data> getDataSourceData(@Nullable Project project, @NotNull DasObject object) {
      return
        project == null ? JBIterable.empty() :
        getDataSources(project, object)
          .filterMap(ds -> ds.getAdditionalJdbcProperties().get(EXTERNAL_DATA_PATH))
          .filterMap(getInstance()::getData);
    }

    /**
     * With no target, every description passes; unresolvable ones are removed later in
     * getForeignKeys.
     */
    private static boolean isApplicable(@NotNull FkDesc fk, @NotNull DasTable table, @Nullable DasTable target) {
      if (target != null && !matches(target, fk.ref)) return false;
      return true;
    }

    /**
     * Compares name (exactly) and kind at each level while walking up the parents until the path
     * runs out. So path sc.tab matches table tab in schema sc under any database.
     */
    private static boolean matches(@NotNull DasObject obj, @NotNull ObjectPath path) {
      if (path.name.equals(obj.getName()) && obj.getKind() == path.kind) {
        if (path.parent == null) return true;
        DasObject parent = obj.getDasParent();
        return parent != null && matches(parent, path.parent);
      }
      return false;
    }

    /**
     * Looks up the full path, then the path with its root dropped, and so on: db.sc.tab, then
     * sc.tab, then tab.
     */
    protected static @NotNull JBIterable<FkDesc> extract(MultiMap<ObjectPath, FkDesc> ts, ObjectPath path) {
      return path == null ? JBIterable.empty() : JBIterable.from(ts.get(path)).append(extract(ts, trimStart(path)));
    }

    /**
     * Rebuilds the chain without its root ancestor, keeping each remaining element's quoting and
     * identity; a single-element path becomes null.
     */
    private static ObjectPath trimStart(ObjectPath path) {
      return path == null || path.parent == null ? null : ObjectPath.create(path.name, path.kind, path.isQuoted(), path.getIdentity(), trimStart(path.parent));
    }

    /**
     * A DbElement uses its own data source, a BasicElement is looked up through DbPsiFacade, and
     * other PSI elements use the data sources associated with their file; any other object has
     * none.
     */
    private static @NotNull JBIterable<LocalDataSource> getDataSources(@NotNull Project project, @NotNull DasObject obj) {
      if (obj instanceof DbElement) {
        return JBIterable.of(DbImplUtil.getMaybeLocalDataSource(((DbElement)obj).getDataSource()));
      }
      else if (obj instanceof BasicElement) {
        return JBIterable.of(DbImplUtil.getMaybeLocalDataSource(DbPsiFacade.getInstance(project).findDataSource(obj)));
      }
      else if (obj instanceof PsiElement) {
        PsiFile file = ((PsiElement)obj).getContainingFile();
        return file == null ? JBIterable.empty() : DbSqlUtil.getAppropriateDataSources(file, false, true).filterMap(DbImplUtil::getMaybeLocalDataSource);
      }
      else {
        return JBIterable.empty();
      }
    }
  }

  @Nullable
  private static DasObject resolveSimilar(@Nullable DasObject anchor, @Nullable ObjectPath path) {
    if (path == null || anchor == null) return anchor;
    DasObject parent = anchor.getDasParent();
    DasObject parent2 = resolveSimilar(parent, path.parent);
    Condition<DasObject> nameEq = DbSqlUtil.byName(path.name, path.isQuoted(), null, DbImplUtil.getCasingProvider(anchor));
    if (parent == parent2 && anchor.getKind() == path.kind && nameEq.value(anchor)) return anchor;
    if (parent2 == null) return null;
    return parent2.getDasChildren(path.kind).filter(nameEq).first();
  }

  @Nullable
  private Data getData(@NotNull String path) {
    File file = new File(path);
    // The time is read before parsing, so a change made during parsing yields a newer stamp and
    // the file is read again next time.
    long modified = file.lastModified();
    String key;
    try {
      key = file.getCanonicalPath();
    }
    catch (IOException e) {
      LOG.warn(e);
      return null;
    }
    synchronized (myDataByFile) {
      Pair<Data, Long> data = myDataByFile.get(key);
      // A cached entry is reused while its stamp is not older than the file's current time.
      if (data != null && data.second >= modified) return data.first;
    }
    Data res = null;
    // Parsing runs outside the lock, so two threads may parse the same file at once.
    if (file.exists()) {
      try (FileInputStream stream = new FileInputStream(file)) {
        res = loadDataInner(createReader(stream));
      }
      catch (Throwable e) {
        String message = DatabaseBundle.message("notification.content.unable.to.load", key);
        LOG.warn(message, e);
        // Besides the log entry, the user sees an error balloon.
        DatabaseNotifications.GENERAL_BALLOON_GROUP.createNotification(message, NotificationType.ERROR).notify(null);
      }
    }
    synchronized (myDataByFile) {
      // check if some other thread has succeeded in loading by now
      Pair<Data, Long> data = myDataByFile.get(key);
      // The first stored result wins, so concurrent callers all get the same Data instance.
      if (data != null && data.second >= modified) return data.first;
      // Missing or failed loads are cached as null too; a missing file reports time 0, so it is
      // not looked at again until it exists with a later time.
      myDataByFile.put(key, Pair.create(res, modified));
    }
    return res;
  }

  /**
   * When the file is already cached, the modifier gets that cached instance, so readers see the
   * change before the write finishes. Write errors are only logged; the newer file time makes the
   * next getData parse the file again.
   */
  public static void modify(@NotNull String path, @NotNull Consumer<? super Data> modifier) {
    Data data = getInstance().getData(path);
    if (data == null) {
      data = new Data();
    }
    modifier.consume(data);
    try {
      serialize(data, path);
    }
    catch (IOException e) {
      LOG.warn(e);
    }
  }

  private static void serialize(Data data, String path) throws IOException {
    try (OutputStream out = new SafeFileOutputStream(new File(path))) {
      PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
      printWriter.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      PrettyPrintWriter writer = new PrettyPrintWriter(printWriter);
      serialize(data, writer);
      // Closing the writer flushes the XML into the stream before try-with-resources closes it.
      writer.close();
    }
  }

  private static void serialize(Data data, HierarchicalStreamWriter writer) {
    writer.startNode("data");
    serialize(data.tableSet, writer);
    writer.endNode();
  }

  /**
   * Writes the same layout the loader reads: one element per table, named by its kind code, with
   * one child per key carrying from and to.
   */
  private static void serialize(MultiMap<ObjectPath, FkDesc> tableSet, HierarchicalStreamWriter writer) {
    writer.startNode("table-set");
    for (Map.Entry<ObjectPath, Collection<FkDesc>> entry : tableSet.entrySet()) {
      startPathNode(writer, entry.getKey());
      for (FkDesc desc : entry.getValue()) {
        startPathNode(writer, desc.ref);
        writer.addAttribute("from", StringUtil.join(desc.columns, ","));
        writer.addAttribute("to", StringUtil.join(desc.refColumns, ","));
        writer.endNode();
      }
      writer.endNode();
    }
    writer.endNode();
  }

  private static void startPathNode(HierarchicalStreamWriter writer, ObjectPath path) {
    writer.startNode(path.kind.code());
    writer.addAttribute("path", path.getDisplayName());
  }

  /**
   * Schema and catalog names are the ref path's parent and grandparent names; null when the path
   * is shorter.
   */
  private static final class ExtraForeignKey extends ModelRelationManager.ExtraRelation {
    private final FkDesc myFk;

    private ExtraForeignKey(@NotNull DasTable table, @NotNull FkDesc fk, @NotNull DasTable refTable) {
      super(table, refTable);
      myFk = fk;
    }

    @Override
    public String getProviderId() {
      return ExternalRelations.ID;
    }

    @Override
    public String getRefTableName() {
      return myFk.ref.name;
    }

    @Override
    public String getRefTableSchema() {
      ObjectPath parent = myFk.ref.parent;
      return parent == null ? null : parent.name;
    }

    @Override
    public String getRefTableCatalog() {
      ObjectPath parent = myFk.ref.parent;
      parent = parent == null ? null : parent.parent;
      return parent == null ? null : parent.name;
    }

    @Override
    public @NotNull MultiRef<? extends DasTypedObject> getRefColumns() {
      DasTable table = getRefTable();
      CasingProvider casingProvider = DbImplUtil.getCasingProvider(table);
      return DasUtil.asRef(myFk.refColumns, Functions.id(), c -> resolveColumn(table, c, casingProvider));
    }

    /**
     * Matches the column by quoted name using the table's casing provider. When no column matches,
     * a FakeColumn of type int stands in, so the key still has column objects; with no table, the
     * result is null.
     */
    protected DasColumn resolveColumn(DasTable table, String c, CasingProvider casingProvider) {
      if (table == null) return null;
      DasColumn res = table.getDasChildren(ObjectKind.COLUMN).filter(DbSqlUtil.byName(c, true, null, casingProvider)).filter(DasColumn.class).first();
      if (res != null) return res;
      return new FakeColumn(table, c, DataTypeFactory.of("int"));
    }

    @Override
    public @NotNull MultiRef<? extends DasTypedObject> getColumnsRef() {
      CasingProvider casingProvider = DbImplUtil.getCasingProvider(getTable());
      return DasUtil.asRef(myFk.columns, Functions.id(), c -> resolveColumn(getTable(), c, casingProvider));
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
    }

    @Override
    public @NotNull String getName() {
      return DasUtil.NO_NAME;
    }
  }

  /**
   * Placeholder column: position 0, nullable, no default, and always quoted.
   */
  private static final class FakeColumn implements DasColumn {
    private final DasTable myTable;
    private final String myName;
    private final DataType myType;

    private FakeColumn(DasTable table, String name, DataType type) {
      myTable = table;
      myName = name;
      myType = type;
    }

    @Override
    public short getPosition() {
      return 0;
    }

    @Override
    public @Nullable DasTable getTable() {
      return myTable;
    }

    @Override
    public @NotNull DataType getDataType() {
      return myType;
    }

    @Override
    public boolean isNotNull() {
      return false;
    }

    @Override
    public @Nullable String getDefault() {
      return null;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @Override
    public @NotNull String getName() {
      return myName;
    }

    public boolean isQuoted() {
      return true;
    }
  }
}
