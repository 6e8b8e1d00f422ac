/*
 * Holds one database driver configuration and converts it to and from a JDOM "driver" element. The
 * configuration covers name, driver class, dialect, icon, URL templates, connection bounds,
 * constraints, artifacts, class path and native libraries, VM settings, options and properties.
 * loadState either replaces the current values or merges into them, and getState writes them back
 * while omitting values equal to those of an optional predefined driver. URL templates are
 * compiled lazily into stateless JDBC URL parsers kept in a cache that setURLTemplates resets;
 * getSampleUrl, matchesUrl, getSupportedLocations and getTemplatesErrors all read through that
 * cache. copy duplicates a driver by passing it through getState and then loadState.
 */
package com.intellij.database.dataSource;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.dataSource.url.TypesRegistry;
import com.intellij.database.dataSource.url.template.StatelessTemplateJdbcUrlParser;
import com.intellij.database.dataSource.url.template.StatelessTextDecomposition;
import com.intellij.database.dataSource.url.template.UrlTemplate;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.Version;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.PathMacroManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.PluginDescriptor;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.RetrievableIcon;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.classpath.SimpleClasspathElement;
import com.intellij.util.ui.classpath.SimpleClasspathElementFactory;

import icons.DatabaseIcons;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.swing.Icon;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.SystemDependent;
import org.jetbrains.annotations.TestOnly;

public final class DatabaseDriverImpl implements DatabaseDriver {
  private static final Logger LOG = Logger.getInstance(DatabaseDriverImpl.class);

  /**
   * Directory name appended to the config path by getDownloadPath when the system property below
   * is not set.
   */
  public static final String DRIVER_DIR = "jdbc-drivers";
  /**
   * System property that overrides the download path; surrounding double quotes are stripped and
   * the value is made absolute by PathManager.
   */
  public static final String PROPERTY_DRIVER_PATH = "datagrip.driver.path";
  /**
   * Channel name stored for artifacts whose channel is null; loadState maps "fixed" back to a null
   * channel, so null means a fixed, non-rolling artifact.
   */
  public static final String FIXED_CHANNEL = "fixed";
  /**
   * Set once at construction; getState writes every value only when this is false or no predefined
   * driver is passed in.
   */
  private final boolean myPredefined;
  /**
   * Never empty: the constructor replaces a null or empty id with a random UUID.
   */
  private final String myId;
  private String myName;
  private String myComment;
  private String myDriverClass;
  private String mySqlDialect;
  private Icon myIcon;
  /**
   * Icon path as persisted; loadState resolves myIcon from it, and setIcon derives it from a new
   * icon.
   */
  private String myIconName;
  private String myVmOptions;
  private final Map<String, String> myVmEnv = new LinkedHashMap<>();
  private final List<UrlTemplate> myUrlTemplates = new ArrayList<>();
  private final Map<String, String> myDriverProperties = new LinkedHashMap<>();
  /**
   * Options held as raw strings and converted on each read by Option.fromString; a missing key is
   * passed to fromString as null.
   */
  private final Map<Option<?>, String> myOptions = new LinkedHashMap<>();
  private String myJrePath;
  private String myInitScript;
  private String myKeepAliveQuery;
  private final List<ArtifactRef> myArtifacts = new ArrayList<>();
  /**
   * Null means no connection bounds are configured.
   */
  private Bounds myBounds;
  /**
   * Insertion order is kept, and duplicates collapse through Constraint.equals and hashCode.
   */
  private final Set<Constraint> myConstraints = new LinkedHashSet<>();
  /**
   * Plain class path libraries, kept apart from the native ones below; loadState sorts each
   * library element into one of the two lists.
   */
  private final List<SimpleClasspathElement> myAdditionalClasspathElements = new ArrayList<>();
  private final List<SimpleClasspathElement> myNativeLibraryPaths = new ArrayList<>();
  /**
   * Lazily built parser cache, guarded by synchronizing on this Ref; it holds null after
   * setURLTemplates until the next getParsers call rebuilds it.
   */
  private final Ref<Parsers> myParsers = Ref.create();

  /**
   * Computed on the first getDownloadPath call and then reused for the life of the process, so
   * later changes to the system property have no effect.
   */
  @Nullable
  private static String ourDownloadPath;

  /**
   * Uses the system property when present, else the config path followed by the driver directory
   * name.
   */
  public static @SystemDependent @NotNull String getDownloadPath() {
    if (ourDownloadPath == null) {
      String propertyValue = System.getProperty(PROPERTY_DRIVER_PATH);
      ourDownloadPath = propertyValue != null
                        ? PathManager.getAbsolutePath(StringUtil.unquoteString(propertyValue, '"'))
                        : PathManager.getConfigPath() + File.separator + DRIVER_DIR;
    }
    return ourDownloadPath;
  }

  public DatabaseDriverImpl(@Nullable String id, boolean predefined) {
    // A null or empty id gets a fresh random UUID, so every instance has a non-empty id.
    myId = StringUtil.isEmpty(id) ? UUID.randomUUID().toString() : id;
    myPredefined = predefined;
  }

  public DatabaseDriverImpl(@Nullable String id, @Nullable String name, @Nullable String driverClass, @Nullable UrlTemplate urlTemplate) {
    this(id, false);
    myName = name;
    myDriverClass = driverClass;
    if (urlTemplate != null) {
      // Goes through setURLTemplates rather than adding to the list directly, so the parser cache
      // is reset along with the templates.
      setURLTemplates(Collections.singletonList(urlTemplate));
    }
  }

  /**
   * Builds the parsers on first use after a reset; the lock makes concurrent callers share one
   * instance, and the reference is read inside the lock so a concurrent setURLTemplates cannot
   * make this call see null.
   */
  private @NotNull Parsers getParsers() {
    Parsers parsers;
    synchronized (myParsers) {
      if (myParsers.isNull()) {
        myParsers.set(new Parsers(myUrlTemplates));
      }
      parsers = myParsers.get();
    }
    return parsers;
  }

  /**
   * Templates that failed to compile, each paired with its exception message; it fills only when
   * an Application exists outside unit-test mode, since otherwise Parsers rethrows the failure.
   */
  public @NotNull List<Pair<UrlTemplate, String>> getTemplatesErrors() {
    return getParsers().templatesErrors;
  }

  @Override
  public boolean isPredefined() {
    return myPredefined;
  }

  @Override
  public String getId() {
    return myId;
  }

  @Override
  public @NotNull String getName() {
    // Falls back to the id when the name is null or empty.
    return StringUtil.isNotEmpty(myName) ? myName : StringUtil.isNotEmpty(myId) ? myId : "???";
  }

  public @Nullable String getComment() {
    return myComment;
  }

  public @NotNull String getFullName() {
    return getName();
  }

  public void setName(@NotNull String name) {
    myName = name;
  }

  public void setComment(@Nullable String comment) {
    myComment = comment;
  }

  @Override
  public @NotNull List<StatelessJdbcUrlParser> getJDBCUrlParsers() {
    return getParsers().jdbcUrlParsers;
  }

  @Override
  public @Nullable Bounds getConnectionBounds() {
    return myBounds;
  }

  public @Nullable String getJrePath() {
    return myJrePath;
  }

  public void setJrePath(@Nullable String jrePath) {
    myJrePath = jrePath;
  }

  @Override
  public @NotNull EnumSet<StatelessJdbcUrlParser.LocationType> getSupportedLocations() {
    return getParsers().supportedLocations;
  }

  @Override
  public LocalDataSource createDataSource(@Nullable String newName) {
    // Starts from the sample URL and applies defaults with override set, so the driver's init
    // script replaces any existing one; a null name becomes the empty string.
    LocalDataSource result = LocalDataSource.fromDriver(this, getSampleUrl(), false);
    setDefaultProperties(result, true);
    result.setName(StringUtil.notNullize(newName));
    return result;
  }

  /**
   * With override false, the driver's init script is placed before the data source's own, joined
   * by a newline; for example "SET a" and "SET b" give "SET a\nSET b". The driver class and the
   * four options are copied either way.
   */
  public void setDefaultProperties(@NotNull LocalDataSource result, boolean override) {
    if (override) {
      result.setInitScript(myInitScript);
    }
    else {
      result.setInitScript(StringUtil.join(Arrays.asList(myInitScript, result.getInitScript()), "\n"));
    }
    result.setDriverClass(myDriverClass);
    result.setAutoSynchronize(OPTION_AUTO_SYNC.get(this));
    result.setAutoCommit(OPTION_AUTO_COMMIT.get(this));
    result.setSchemaControl(OPTION_SCHEMA_CONTROL.get(this));
    result.setSourceLoading(OPTION_SOURCE_LOADING.get(this));
    // Runs last so that DatabaseAuthProvider.getDefault receives the data source with the values
    // set above.
    result.setAuthProviderId(DatabaseAuthProvider.getDefault(result).getId());
  }

  @Override
  public String getDriverClass() {
    return myDriverClass;
  }

  public void setDriverClass(String driverClass) {
    myDriverClass = driverClass;
  }

  /**
   * Returns the live list; changing it directly does not reset the parser cache, while
   * setURLTemplates does.
   */
  public @NotNull Collection<UrlTemplate> getUrlTemplates() {
    return myUrlTemplates;
  }

  /**
   * Replaces the templates and drops the cached parsers so that the next getParsers call rebuilds
   * them from the new list.
   */
  public void setURLTemplates(@NotNull Collection<UrlTemplate> templates) {
    myUrlTemplates.clear();
    myUrlTemplates.addAll(templates);
    synchronized (myParsers) {
      myParsers.set(null);
    }
  }

  @Override
  public boolean matchesUrl(@NotNull String url) {
    // True when JdbcUrlParserUtil.select picks one of the compiled parsers for the URL.
    return JdbcUrlParserUtil.select(getJDBCUrlParsers(), url) != null;
  }

  @Override
  public @NotNull String getSampleUrl() {
    // Prefers the parser named "default", then the first parser, and returns an empty string when
    // no template compiled; every parameter is then filled with its default value, with null
    // defaults written as empty strings.
    StatelessJdbcUrlParser sparser = null;
    for (StatelessJdbcUrlParser parser : getJDBCUrlParsers()) {
      if (parser.getName().equals("default")) {
        sparser = parser;
        break;
      }
    }
    if (sparser == null) {
      sparser = ContainerUtil.getFirstItem(getJDBCUrlParsers());
    }
    if (sparser == null) {
      return "";
    }
    JdbcUrlParser parser = sparser.createStateful();
    for (String p : parser.getParameters()) {
      String def = parser.getParameterDefValue(p);
      parser.setParameter(p, StringUtil.notNullize(def));
    }
    return parser.getUrlText();
  }

  @Override
  public String getSqlDialect() {
    return mySqlDialect;
  }

  public void setSqlDialect(String dialect) {
    if (Objects.equals(dialect, this.getSqlDialect())) {
      return;
    }
    this.mySqlDialect = dialect;
  }

  @Override
  public @NotNull Icon getIcon(@Iconable.IconFlags int flags) {
    return myIcon != null ? myIcon : DatabaseIcons.UserDriver;
  }

  public void setIcon(@Nullable Icon icon) {
    // No work is needed when the icon is unchanged, or when no icon is set and the user-driver
    // icon is passed, because getIcon already returns that icon.
    if (myIcon == icon || myIcon == null && icon == DatabaseIcons.UserDriver) return;
    myIcon = icon;
    Dbms dbms = DbImplUtil.getDbms(this);
    // The icon is not recorded in myIconName when it equals the default for this driver: the
    // user-driver icon for an unknown DBMS, or the DBMS icon otherwise; myIconName then keeps its
    // earlier value.
    if (dbms == Dbms.UNKNOWN && myIcon == DatabaseIcons.UserDriver ||
        dbms != Dbms.UNKNOWN && myIcon == dbms.getIcon()) {
      return;
    }
    // A retrievable icon is unwrapped first; only a CachedImageIcon exposes the original path that
    // is stored, so any other type fails with an AssertionError.
    icon = icon instanceof RetrievableIcon ? ((RetrievableIcon)icon).retrieveIcon() : icon;
    if (icon != null && !(icon instanceof IconLoader.CachedImageIcon)) throw new AssertionError(icon.getClass().getName());
    myIconName = icon == null ? null : ((IconLoader.CachedImageIcon)icon).getOriginalPath();
  }

  @Override
  public Map<String, String> getDriverProperties() {
    return myDriverProperties;
  }

  @Override
  public <T> T getOption(@NotNull Option<T> option) {
    // A missing option yields whatever fromString returns for null.
    String value = myOptions.get(option);
    return option.fromString(value);
  }

  @Override
  public <T> void setOption(@NotNull Option<T> option, T value) {
    // A null value removes the entry so the option reverts to its unset form; other values are
    // stored with String.valueOf.
    if (value == null) {
      myOptions.remove(option);
    }
    else {
      myOptions.put(option, String.valueOf(value));
    }
  }

  @Override
  public @Nullable String getVmOptions() {
    return myVmOptions;
  }

  public void setVmOptions(@Nullable String vmOptions) {
    myVmOptions = vmOptions;
  }

  @Override
  public @NotNull Map<String, String> getVmEnv() {
    return myVmEnv;
  }

  public void setVmEnv(@NotNull Map<String, String> vmEnv) {
    myVmEnv.clear();
    // Copied into the existing map, so references already returned by getVmEnv see the new
    // content.
    myVmEnv.putAll(vmEnv);
  }

  public @Nullable String getInitScript() {
    return myInitScript;
  }

  public void setInitScript(@Nullable String initScript) {
    myInitScript = initScript;
  }

  public @Nullable String getKeepAliveQuery() {
    return myKeepAliveQuery;
  }

  public void setKeepAliveQuery(@Nullable String keepAliveQuery) {
    myKeepAliveQuery = keepAliveQuery;
  }

  @Override
  public @NotNull List<ArtifactRef> getArtifacts() {
    return myArtifacts;
  }

  public void setArtifacts(@NotNull List<ArtifactRef> artifacts) {
    myArtifacts.clear();
    myArtifacts.addAll(artifacts);
  }

  @Override
  public List<SimpleClasspathElement> getNativeLibraryPaths() {
    return myNativeLibraryPaths;
  }

  public void setNativeLibraryPaths(@NotNull List<SimpleClasspathElement> paths) {
    this.myNativeLibraryPaths.clear();
    this.myNativeLibraryPaths.addAll(paths);
  }

  @Override
  public List<SimpleClasspathElement> getClasspathElements() {
    // Artifact elements come first, in artifact order, followed by the additional libraries;
    // native library paths are not included, and each artifact must be an ArtifactRefImpl.
    return JBIterable.from(myArtifacts).flatten(a -> ((ArtifactRefImpl)a).getElements()).append(myAdditionalClasspathElements).toList();
  }

  /**
   * @param merge merge settings with existing instead of overriding
   */
  public void loadState(@NotNull Element config, boolean merge, boolean overrideName, int format) {
    // Passes no plugin descriptor, so icon names are resolved through this class.
    loadState(config, merge, overrideName, format, null);
  }

  /**
   * With merge false, fields read through getOverride and all lists and maps are replaced, so
   * absent values become null or empty; with merge true, empty incoming values keep the old ones
   * and collections are added to. Remarks, VM options, init script and keep-alive query change
   * only when their element exists, and constraints are replaced whenever a constraints element
   * exists. format gates legacy handling below 201.
   */
  public void loadState(@NotNull Element config, boolean merge, boolean overrideName, int format, @Nullable PluginDescriptor descriptor) {
    // Expands path macros in library elements before they are turned into class path entries; null
    // when no Application exists.
    PathMacroManager substitutor = getPathSubstitutor();
    // A name that is already set is kept unless overrideName is true.
    if (overrideName || myName == null) myName = getOverride(config.getAttributeValue("name"), myName, merge);
    myDriverClass = getOverride(config.getAttributeValue("driver-class"), myDriverClass, merge);
    myJrePath = getOverride(config.getAttributeValue("jre-path"), myJrePath, merge);

    Element bounds = config.getChild("connection-bounds");
    // Without merge, bounds are dropped and exist again only if a connection-bounds child is
    // present.
    if (!merge) myBounds = null;
    if (bounds != null) {
      String readOnly = bounds.getAttributeValue("in-read-only");
      String boundTo = bounds.getAttributeValue("bound-to");
      Set<Pair<String, Boolean>> rewriteParameters = new LinkedHashSet<>();
      for (Element param : (List<Element>)(List<?>)bounds.getChildren("rewrite-parameter")) {
        String name = param.getAttributeValue("name");
        boolean inUrl = "true".equals(param.getAttributeValue("in-url"));
        if (StringUtil.isNotEmpty(name)) {
          rewriteParameters.add(Pair.create(name, inUrl));
        }
      }
      String defaultValue = bounds.getAttributeValue("default-value");
      // When merging into existing bounds, only attributes that are present change. New rewrite
      // parameters come first and old ones follow, and the set drops repeated name and in-url
      // pairs; for example old [(a,false)] and new [(b,true),(a,false)] give [(b,true),(a,false)].
      if (merge && myBounds != null) {
        if (readOnly != null) myBounds.inReadOnlyMode = "true".equals(readOnly);
        if (boundTo != null) myBounds.boundTo = "schema".equals(boundTo) ? ObjectKind.SCHEMA : ObjectKind.DATABASE;
        if (!rewriteParameters.isEmpty()) {
          rewriteParameters.addAll(myBounds.rewriteParameters);
          myBounds.rewriteParameters = new ArrayList<>(rewriteParameters);
        }
        if (defaultValue != null) myBounds.defaultValue = defaultValue;
      }
      else {
        // Full replacement: absent attributes fall back to defaults, namely not read-only, no
        // default value, and DATABASE unless bound-to is exactly "schema".
        if (myBounds == null) myBounds = new Bounds();
        myBounds.inReadOnlyMode = "true".equals(readOnly);
        myBounds.boundTo = "schema".equals(boundTo) ? ObjectKind.SCHEMA : ObjectKind.DATABASE;
        myBounds.rewriteParameters = new ArrayList<>(rewriteParameters);
        myBounds.defaultValue = defaultValue;
      }
    }

    // A constraints element replaces the set even when merging; a constraint naming a DBMS that
    // Dbms.byName does not resolve is skipped, while one without a dbms attribute is kept with a
    // null dbms.
    if (!merge) myConstraints.clear();
    Element constraints = config.getChild("constraints");
    if (constraints != null) {
      myConstraints.clear();
      for (Element constraint : (List<Element>)(List<?>)constraints.getChildren("constraint")) {
        String dbmsName = constraint.getAttributeValue("dbms");
        Dbms dbms = dbmsName == null ? null : Dbms.byName(dbmsName);
        if (dbms == null && dbmsName != null) continue;
        myConstraints.add(new Constraint(dbms, Version.of(constraint.getAttributeValue("from")),
                                         Version.of(constraint.getAttributeValue("to"))));
      }
    }

    mySqlDialect = getOverride(config.getAttributeValue("dialect"), mySqlDialect, merge);

    // A stored icon name is resolved through the plugin class loader when the descriptor supplies
    // one, else through this class; with no name, the icon follows DbImplUtil.getDbms, or is null
    // for an unknown DBMS.
    myIconName = getOverride(config.getAttributeValue("icon"), myIconName, merge);
    if (!StringUtil.isEmpty(myIconName)) {
      ClassLoader loader = descriptor == null ? null : descriptor.getPluginClassLoader();
      myIcon = loader == null ? IconLoader.findIcon(myIconName, DatabaseDriverImpl.class) :
               IconLoader.findIcon(myIconName, loader);
    }
    else {
      Dbms dbms = DbImplUtil.getDbms(this);
      myIcon = dbms != Dbms.UNKNOWN ? dbms.getIcon() : null;
    }

    Element remarks = config.getChild("remarks");
    // Remarks change only when the element exists, whether or not merging.
    if (remarks != null) myComment = remarks.getTextTrim();

    // Merging keeps the existing templates and appends the new ones after them. A name defaults to
    // "default", template text falls back to the element's content, and entries with empty text
    // are skipped; setURLTemplates then resets the parser cache.
    List<UrlTemplate> templates = new ArrayList<>();
    if (merge) templates.addAll(myUrlTemplates);
    List<Element> temps = config.getChildren("url-template");
    for (Element element : temps) {
      String name = getIfNotNull(element.getAttributeValue("name"), "default");
      String template = getIfNotNull(element.getAttributeValue("template"), element.getValue());
      if (!StringUtil.isEmpty(template)) {
        templates.add(new UrlTemplate(name, template));
      }
    }
    setURLTemplates(templates);

    // Keys are put by name, so a merged key keeps its position and takes the new value.
    if (!merge) myVmEnv.clear();
    Element env = config.getChild("vm-env");
    if (env != null) {
      for (Element property : (List<Element>)(List<?>)env.getChildren("property")) {
        myVmEnv.put(property.getAttributeValue("name"), property.getAttributeValue("value"));
      }
    }

    Element vmOptionsElement = config.getChild("vm-options");
    if (vmOptionsElement != null) {
      myVmOptions = getOverride(vmOptionsElement.getTextTrim(), myVmOptions, merge);
    }

    List<Element> artifacts = config.getChildren("artifact");
    // prev is captured before the list is cleared, so an artifact with neither id nor name can
    // take the id of the single earlier artifact. The list is cleared when artifact elements exist
    // or merge is off, so merging with no artifact elements keeps the current artifacts.
    List<ArtifactRef> prev = myArtifacts.isEmpty() ? Collections.emptyList() : new ArrayList<>(myArtifacts);
    if (!artifacts.isEmpty() || !merge) myArtifacts.clear();
    for (Element artifactElement : artifacts) {
      String use = artifactElement.getAttributeValue("use");
      // An artifact is used when use is "true", or when use is absent and format is at least 201;
      // for example, format 200 with no use attribute skips it, and use="false" skips it at any
      // format.
      if (use == null && format >= 201 || "true".equals(use)) {
        String id = ObjectUtils.chooseNotNull(artifactElement.getAttributeValue("id"), artifactElement.getAttributeValue("name"));
        if (id == null && prev.size() == 1) {
          id = prev.get(0).getId();
        }
        Version version = Version.of(artifactElement.getAttributeValue("version"));
        String channel = artifactElement.getAttributeValue("channel");
        // Without a channel attribute, the legacy rolling flag decides: "false" means fixed and
        // any other value stable. Fixed becomes a null channel and an absent one becomes "stable";
        // for example rolling="false" gives null, and no attributes give "stable".
        if (channel == null) {
          String rolling = artifactElement.getAttributeValue("rolling");
          if (rolling != null) {
            channel = !Boolean.FALSE.toString().equals(rolling) ? "stable" : FIXED_CHANNEL;
          }
        }
        if (FIXED_CHANNEL.equals(channel)) channel = null;
        else if (channel == null) channel = "stable";
        ArtifactRefImpl ref = (ArtifactRefImpl)createArtifactRef(id, version, channel);
        // createArtifactRef returns null for a missing or empty id, and such artifacts are
        // dropped.
        if (ref == null) continue;
        // Library children become the legacy class path of the reference, which getElements uses
        // only when the artifact has no version.
        for (Element lib : (List<Element>)(List<?>)artifactElement.getChildren("library")) {
          if (substitutor != null) substitutor.expandPaths(lib);
          ref.appendLegacy(SimpleClasspathElementFactory.createElements(null, lib));
        }
        myArtifacts.add(ref);
      }
    }

    if (!merge) myOptions.clear();
    // Unknown option names are ignored; when merging, a known name overwrites its earlier value.
    for (Element element : (List<Element>)(List<?>)config.getChildren("option")) {
      String optionName = element.getAttributeValue("name");
      String value = element.getAttributeValue("value");
      Option<?> option = Option.byName(optionName);
      if (option == null) continue;
      myOptions.put(option, value);
    }

    if (!merge) myDriverProperties.clear();
    // Entries with empty names are skipped; a missing value attribute stores a null value.
    for (Element element : (List<Element>)(List<?>)config.getChildren("property")) {
      String optionName = element.getAttributeValue("name");
      if (StringUtil.isEmpty(optionName)) continue;
      myDriverProperties.put(optionName, element.getAttributeValue("value"));
    }

    if (!merge) {
      myAdditionalClasspathElements.clear();
      myNativeLibraryPaths.clear();
    }
    for (Element element : (List<Element>)(List<?>)config.getChildren("library")) {
      List<SimpleClasspathElement> additional = new ArrayList<>();
      List<SimpleClasspathElement> natives = new ArrayList<>();
      // Path macros are expanded in place before the elements are built.
      if (substitutor != null) substitutor.expandPaths(element);
      for (SimpleClasspathElement e : SimpleClasspathElementFactory.createElements(null, element)) {
        // A native="true" attribute marks every element from this library as native.
        boolean nativeLib = "true".equals(element.getAttributeValue("native"));
        if (format < 201 && !nativeLib) {
          // older formats don't mark native libraries, so recognize the Windows authentication ones by file name
          nativeLib = ContainerUtil.exists(
            e.getClassesRootUrls(), r -> (r.startsWith("sqlserver") || r.startsWith("jtds")) && r.endsWith("-win-auth.jar"));
        }
        (nativeLib ? natives : additional).add(e);
      }
      // Each library's entries are added after the loop over its elements, keeping library order
      // in both lists.
      myAdditionalClasspathElements.addAll(additional);
      myNativeLibraryPaths.addAll(natives);
    }

    Element initScriptElement = config.getChild("init-script");
    if (initScriptElement != null) {
      myInitScript = getOverride(initScriptElement.getTextTrim(), myInitScript, merge);
    }

    Element keepAliveQueryElement = config.getChild("keep-alive-query");
    if (keepAliveQueryElement != null) {
      myKeepAliveQuery = getOverride(keepAliveQueryElement.getTextTrim(), myKeepAliveQuery, merge);
    }
  }

  private static @Nullable PathMacroManager getPathSubstitutor() {
    Application app = ApplicationManager.getApplication();
    // Without an Application there is no substitutor, so paths are neither expanded on load nor
    // collapsed on save.
    return app == null ? null : PathMacroManager.getInstance(app);
  }

  /**
   * When predef is given and this driver is predefined, name, dialect, icon and fixed options
   * equal to predef are not written. Templates, driver class, bounds, constraints, artifacts and
   * properties are compared with predef whenever it is non-null, and a null predef writes them all
   * except an empty driver class.
   */
  public Element getState(@Nullable DatabaseDriverImpl predef) {
    Element result = new Element("driver");
    result.setAttribute("id", myId);

    boolean allOptions = !myPredefined || predef == null;

    // The name is written as empty when null, so the attribute is present whenever it is written.
    if (allOptions || !Objects.equals(predef.getName(), myName)) result.setAttribute("name", StringUtil.notNullize(myName));

    if (mySqlDialect != null && (allOptions || !Objects.equals(predef.getSqlDialect(), mySqlDialect))) {
      result.setAttribute("dialect", mySqlDialect);
    }

    String predefDriverClass = predef == null ? null : predef.getDriverClass();
    // An empty driver class counts as null; with a null predef, a null or empty class is therefore
    // left out.
    if (!Objects.equals(StringUtil.nullize(myDriverClass), predefDriverClass)) result.setAttribute("driver-class", StringUtil.notNullize(myDriverClass));

    if (StringUtil.isNotEmpty(myJrePath)) {
      result.setAttribute("jre-path", myJrePath);
    }

    // The icon is written only in the write-everything case.
    if (allOptions && StringUtil.isNotEmpty(myIconName)) {
      result.setAttribute("icon", myIconName);
    }

    if (!StringUtil.isEmpty(myComment)) result.addContent(new Element("remarks").addContent(myComment));

    // Templates equal to one of predef's are skipped; with a null predef every template is
    // written.
    Set<UrlTemplate> predefTemplates = predef == null ? Collections.emptySet() : new HashSet<>(predef.myUrlTemplates);
    for (UrlTemplate template : myUrlTemplates) {
      if (predefTemplates.contains(template)) continue;
      Element tplElement = new Element("url-template");
      tplElement.setAttribute("name", template.getName());
      tplElement.setAttribute("template", template.getTemplate());
      result.addContent(tplElement);
    }

    DatabaseDriver.Bounds preBounds = predef == null ? null : predef.getConnectionBounds();
    // Entered only when this driver has bounds and they differ; a missing myBounds cannot be
    // expressed in the stored element, so nothing is written for it.
    if (myBounds != null && !Comparing.equal(myBounds, preBounds)) {
      // Each attribute is compared with predef's bounds, or with a fresh Bounds when predef has
      // none, and only differing ones are written.
      Element bounds = new Element("connection-bounds");
      if (preBounds == null) preBounds = new DatabaseDriver.Bounds();
      if (!Comparing.equal(myBounds.inReadOnlyMode, preBounds.inReadOnlyMode)) {
        bounds.setAttribute("in-read-only", Boolean.toString(myBounds.inReadOnlyMode));
      }
      if (!Comparing.equal(myBounds.boundTo, preBounds.boundTo)) {
        bounds.setAttribute("bound-to", myBounds.boundTo.code());
      }
      if (!Comparing.equal(myBounds.rewriteParameters, preBounds.rewriteParameters)) {
        // Rewrite parameters are written in list order, with in-url added only when true, which
        // matches how loadState reads a missing in-url as false.
        for (Pair<String, Boolean> parameter : myBounds.rewriteParameters) {
          Element param = new Element("rewrite-parameter");
          param.setAttribute("name", parameter.first);
          if (parameter.second) param.setAttribute("in-url", "true");
          bounds.addContent(param);
        }
      }
      if (!Objects.equals(myBounds.defaultValue, preBounds.defaultValue)) {
        // A null default value is written as an empty attribute.
        bounds.setAttribute("default-value", StringUtil.notNullize(myBounds.defaultValue));
      }
      result.addContent(bounds);
    }

    Set<Constraint> preConstraints = predef == null ? null : predef.getConstraints();
    // Written only when the set differs from predef's, or always when predef is null; an empty set
    // writes no element.
    if (!Comparing.equal(myConstraints, preConstraints)) {
      if (!myConstraints.isEmpty()) {
        Element constraints = new Element("constraints");
        for (Constraint constraint : myConstraints) {
          Element c = new Element("constraint");
          if (constraint.dbms != null) c.setAttribute("dbms", constraint.dbms.getName());
          if (constraint.from != null) c.setAttribute("from", constraint.from.toString());
          if (constraint.to != null) c.setAttribute("to", constraint.to.toString());
          constraints.addContent(c);
        }
        result.addContent(constraints);
      }
    }

    // The whole list is written when it differs from predef's or predef is null. Both id and name
    // carry the id. A non-stable channel is written with the legacy rolling flag, so a null
    // channel becomes channel="fixed" with rolling="false", which loadState maps back to null.
    // Versioned artifacts store their version; unversioned ones store their legacy libraries.
    if (predef == null || !myArtifacts.equals(predef.getArtifacts())) {
      for (ArtifactRef artifact : myArtifacts) {
        Element artifactElement = new Element("artifact");
        artifactElement.setAttribute("id", artifact.getId());
        artifactElement.setAttribute("name", artifact.getId());
        String channel = artifact.getChannel();
        if (!"stable".equals(channel)) {
          artifactElement.setAttribute("channel", StringUtil.notNullize(channel, FIXED_CHANNEL));
          artifactElement.setAttribute("rolling", Boolean.toString(channel != null));
        }
        artifactElement.setAttribute("use", Boolean.TRUE.toString());
        if (artifact.getArtifactVersion() != null) {
          artifactElement.setAttribute("version", artifact.getArtifactVersion().toString());
        }
        else {
          serializeClassPathElements(artifactElement, ((ArtifactRefImpl)artifact).getElements(), null);
        }
        result.addContent(artifactElement);
      }
      // An empty list that differs from predef writes one use="false" artifact; loadState then
      // clears the artifacts because an artifact element exists, but skips this one, leaving the
      // list empty.
      if (myArtifacts.isEmpty() && predef != null) {
        Element artifact = new Element("artifact");
        artifact.setAttribute("use", "false");
        result.addContent(artifact);
      }
    }

    for (Option<?> option : myOptions.keySet()) {
      // Fixed options are skipped only for a predefined driver with a predef; every other stored
      // option is written.
      if (!allOptions && option.isFixed()) continue;
      Element e = new Element("option");
      e.setAttribute("name", option.getName());
      e.setAttribute("value", myOptions.get(option));
      result.addContent(e);
    }

    if (StringUtil.isNotEmpty(myVmOptions)) {
      Element e = new Element("vm-options");
      e.setText(myVmOptions);
      result.addContent(e);
    }

    if (!myVmEnv.isEmpty()) {
      Element env = new Element("vm-env");
      for (String name : myVmEnv.keySet()) {
        Element prop = new Element("property");
        prop.setAttribute("name", name);
        prop.setAttribute("value", myVmEnv.get(name));
        env.addContent(prop);
      }
      result.addContent(env);
    }

    Map<String, String> predefProps = predef == null ? Collections.emptyMap() : predef.getDriverProperties();
    for (Map.Entry<String, String> optionEntry : myDriverProperties.entrySet()) {
      // Properties whose value equals predef's are skipped; with no predef, a property with a null
      // value is skipped too, since it equals the missing entry.
      if (Objects.equals(predefProps.get(optionEntry.getKey()), optionEntry.getValue())) continue;
      Element optionElement = new Element("property");
      optionElement.setAttribute("name", optionEntry.getKey());
      optionElement.setAttribute("value", optionEntry.getValue());
      result.addContent(optionElement);
    }

    serializeClassPathElements(result, myAdditionalClasspathElements, null);

    // Native libraries carry native="true" so that loadState sorts them back into the native list.
    serializeClassPathElements(result, myNativeLibraryPaths, "native");

    if (StringUtil.isNotEmpty(myInitScript)) {
      Element e = new Element("init-script");
      e.setText(myInitScript);
      result.addContent(e);
    }

    if (StringUtil.isNotEmpty(myKeepAliveQuery)) {
      Element e = new Element("keep-alive-query");
      e.setText(myKeepAliveQuery);
      result.addContent(e);
    }

    return result;
  }

  /**
   * Each element becomes a "library" child with macros collapsed; an IOException is logged and the
   * partly filled element is still added. extra, when given, names an attribute set to "true".
   */
  private static void serializeClassPathElements(Element result, List<SimpleClasspathElement> classpathElements, String extra) {
    PathMacroManager substitutor = getPathSubstitutor();
    for (SimpleClasspathElement cpe : classpathElements) {
      Element libraryElement = new Element("library");
      try {
        cpe.serialize(libraryElement);
        if (substitutor != null) substitutor.collapsePaths(libraryElement);
      }
      catch (IOException e) {
        LOG.warn(e);
      }
      if (extra != null) libraryElement.setAttribute(extra, "true");
      result.addContent(libraryElement);
    }
  }

  /**
   * Treats null, and for strings also the empty string, as absent; for example ("", "default")
   * gives "default".
   */
  private static <T> T getIfNotNull(T value, T defaultValue) {
    boolean isNull = value == null;
    if (value instanceof String) isNull = StringUtil.isEmpty((String)value);
    return isNull ? defaultValue : value;
  }

  /**
   * Without merge the new value wins even when null, which clears the field; with merge an absent
   * or empty value keeps the old one.
   */
  private static <T> T getOverride(T value, T oldValue, boolean merge) {
    return merge ? getIfNotNull(value, oldValue) : value;
  }

  public void setAdditionalClasspathElements(List<SimpleClasspathElement> classpathElements) {
    myAdditionalClasspathElements.clear();
    myAdditionalClasspathElements.addAll(classpathElements);
  }

  @Override
  public @NotNull List<SimpleClasspathElement> getAdditionalClasspathElements() {
    return myAdditionalClasspathElements;
  }

  public @NotNull DatabaseDriverImpl copy(@Nullable String newName, boolean withId) {
    // Serializes with no predef so that values are written in full, then loads without merge at
    // the highest format, which skips the handling for formats below 201. withId false gives the
    // copy a fresh UUID, and a null newName falls back to this driver's name, which loadState
    // keeps since overrideName is false.
    DatabaseDriverImpl result = new DatabaseDriverImpl(withId ? myId : null, ObjectUtils.chooseNotNull(newName, myName), null, null);
    result.loadState(getState(null), false, false, Integer.MAX_VALUE);
    return result;
  }

  /**
   * Name, dialect, driver class, VM options, init script and keep-alive query treat null and empty
   * as equal; options are compared through getOption over every Option.enumerate entry, and VM env
   * through ContainerUtil.diff. The id, predefined flag, constraints and icon name are not
   * compared, and icons are compared as objects.
   */
  public boolean equalConfiguration(DatabaseDriverImpl o, boolean ignoreClassPath) {
    if (!Objects.equals(StringUtil.nullize(myName), StringUtil.nullize(o.myName))) return false;
    if (!StringUtil.equals(getComment(), o.getComment())) return false;
    if (!myArtifacts.equals(o.myArtifacts)) return false;
    if (!ignoreClassPath && !myAdditionalClasspathElements.equals(o.myAdditionalClasspathElements)) return false;
    if (!ignoreClassPath && !myNativeLibraryPaths.equals(o.myNativeLibraryPaths)) return false;
    if (!Objects.equals(StringUtil.nullize(mySqlDialect), StringUtil.nullize(o.mySqlDialect))) return false;
    if (!Objects.equals(StringUtil.nullize(myDriverClass), StringUtil.nullize(o.myDriverClass))) return false;
    if (!Comparing.equal(myBounds, o.myBounds)) return false;
    if (!Objects.equals(myJrePath, o.myJrePath)) return false;
    if (!myDriverProperties.equals(o.myDriverProperties)) return false;
    for (Option<?> option : Option.enumerate()) {
      if (!Comparing.equal(getOption(option), o.getOption(option))) return false;
    }
    if (!myUrlTemplates.equals(o.myUrlTemplates)) return false;
    if (!Objects.equals(StringUtil.nullize(myVmOptions), StringUtil.nullize(o.myVmOptions))) return false;
    if (!ContainerUtil.diff(myVmEnv, o.myVmEnv).isEmpty()) return false;
    if (!Objects.equals(StringUtil.nullize(myInitScript), StringUtil.nullize(o.myInitScript))) return false;
    if (!Objects.equals(StringUtil.nullize(myKeepAliveQuery), StringUtil.nullize(o.myKeepAliveQuery))) return false;
    return Comparing.equal(myIcon, o.myIcon);
  }

  public boolean equalConfiguration(DatabaseDriverImpl o) {
    return equalConfiguration(o, false);
  }

  @Override
  public String toString() {
    return "DatabaseDriverImpl{myId='" + myId + "', myName='" + myName + "'}";
  }

  @TestOnly
  public void dump(@NotNull StringBuilder sb) {
    sb.append("Id - ").append(getId()).append("\n");
    sb.append("Name - ").append(getName()).append("\n");
    sb.append("DriverClass - ").append(getDriverClass()).append("\n");
    sb.append("Dialect - ").append(getSqlDialect()).append("\n");
    sb.append("IconName - ").append(myIconName).append("\n");
    sb.append("VmOptions - ").append(getVmOptions()).append("\n");
    sb.append("Predefined - ").append(isPredefined()).append("\n");
    sb.append("UrlTemplates").append("\n");
    for (UrlTemplate template : getUrlTemplates()) {
      sb.append(" * ").append(template.getName()).append(" - ").append(template.getTemplate()).append("\n");
    }
    sb.append("DriverProperties").append("\n");
    for (Map.Entry<String, String> prop : getDriverProperties().entrySet()) {
      sb.append(" * ").append(prop.getKey()).append(" - ").append(prop.getValue()).append("\n");
    }
    sb.append("Option").append("\n");
    for (Map.Entry<Option<?>, String> opt : myOptions.entrySet()) {
      sb.append(" * ").append(opt.getKey()).append(" - ").append(opt.getValue()).append("\n");
    }
    if (myArtifacts.isEmpty()) {
      sb.append("ArtifactName - null\n");
    }
    for (ArtifactRef artifact : myArtifacts) {
      sb.append("ArtifactName - ").append(artifact.getId()).append("\n");
      for (SimpleClasspathElement element : ((ArtifactRefImpl)artifact).getElements()) {
        sb.append(" * ").append(element.getPresentableName()).append("\n");
      }
    }
    sb.append("Bounds - ");
    if (myBounds != null) {
      sb.append("boundTo: ").append(myBounds.boundTo);
      sb.append("defaultValue: ").append(myBounds.defaultValue);
      sb.append("inReadOnlyMode: ").append(myBounds.inReadOnlyMode);
      sb.append("rewriteParameters:");
      for (Pair<String, Boolean> parameter : myBounds.rewriteParameters) {
        sb.append(" ").append(parameter.first);
        if (parameter.second) {
          sb.append(":in-url");
        }
      }
    }
    else {
      sb.append("null");
    }
    sb.append("\n");
    sb.append("ClasspathElements").append("\n");
    for (SimpleClasspathElement element : getAdditionalClasspathElements()) {
      sb.append(" * ").append(element.getPresentableName()).append("\n");
    }
    if (StringUtil.isNotEmpty(myInitScript)) sb.append("initScript: ").append(myInitScript).append("\n");
  }

  public @NotNull Set<Constraint> getConstraints() {
    return myConstraints;
  }

  public @NotNull List<SimpleClasspathElement> getArtifactClasspathElements() {
    // Unlike getClasspathElements, the additional libraries are left out.
    return JBIterable.from(myArtifacts).flatten(a -> ((ArtifactRefImpl)a).getElements()).toList();
  }

  public static @Nullable ArtifactRef createArtifactRef(@Nullable String id, @Nullable Version version, String channel) {
    // Null or empty ids yield null, which loadState treats as an artifact to skip.
    return StringUtil.isEmpty(id) ? null : new ArtifactRefImpl(id, version, channel);
  }

  public static boolean matches(@NotNull ArtifactRef ref, @NotNull DatabaseArtifactList.ArtifactVersion v) {
    // Requires the same artifact id and equal versions, with two null versions counting as equal.
    return matches(ref, v.artifact) && Objects.equals(ref.getArtifactVersion(), v.version);
  }

  public static boolean matches(@NotNull ArtifactRef ref, @NotNull DatabaseArtifactList.Artifact a) {
    return a.isId(ref.getId());
  }

  /**
   * Names a driver artifact by id, optional version and channel. A versioned reference resolves
   * its class path through DatabaseArtifactManager; an unversioned one uses the legacy libraries
   * appended during loadState.
   */
  private static final class ArtifactRefImpl implements ArtifactRef {
    private final String myChannel;
    private final String myId;
    private final Version myVersion;
    private final List<SimpleClasspathElement> myLegacyElements = new ArrayList<>();

    private ArtifactRefImpl(@NotNull String id, @Nullable Version version, String channel) {
      myId = id;
      myVersion = version;
      myChannel = channel;
    }

    public void appendLegacy(@NotNull List<SimpleClasspathElement> items) {
      // Empty lists are ignored.
      if (items.isEmpty()) return;
      myLegacyElements.addAll(items);
    }

    public @NotNull List<SimpleClasspathElement> getElements() {
      // The legacy list is returned live and only for an unversioned reference.
      return myVersion == null ? myLegacyElements : DatabaseArtifactManager.getClasspathElements(myId, myVersion);
    }

    @Override
    public @NotNull String getId() {
      return myId;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      ArtifactRefImpl ref = (ArtifactRefImpl)o;
      // All four fields take part, so two unversioned references with the same id but different
      // legacy libraries are not equal; hashCode uses the same fields.
      if (!Objects.equals(myChannel, ref.myChannel)) return false;
      if (!myId.equals(ref.myId)) return false;
      if (!Objects.equals(myVersion, ref.myVersion)) return false;
      if (!Objects.equals(myLegacyElements, ref.myLegacyElements)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      int result = Objects.hashCode(myChannel);
      result = 31 * result + myId.hashCode();
      result = 31 * result + Objects.hashCode(myVersion);
      result = 31 * result + Objects.hashCode(myLegacyElements);
      return result;
    }

    @Override
    public @Nullable Version getArtifactVersion() {
      return myVersion;
    }

    @Override
    public String getChannel() {
      return myChannel;
    }
  }

  /**
   * Built from the template list at construction: each template that compiles becomes a parser
   * named after it, and supportedLocations is the union of every parser's possible locations.
   */
  private static class Parsers {
    final List<StatelessJdbcUrlParser> jdbcUrlParsers = new ArrayList<>();
    final EnumSet<StatelessJdbcUrlParser.LocationType> supportedLocations = EnumSet.noneOf(StatelessJdbcUrlParser.LocationType.class);
    final List<Pair<UrlTemplate, String>> templatesErrors = new ArrayList<>();

    Parsers(List<UrlTemplate> templates) {
      for (UrlTemplate template : templates) {
        try {
          StatelessTextDecomposition decomposition = StatelessTextDecomposition.build(template.getTemplate(), TypesRegistry.INSTANCE);
          jdbcUrlParsers.add(new StatelessTemplateJdbcUrlParser(template.getName(), decomposition));
        }
        catch (StatelessTextDecomposition.InvalidTemplateException e) {
          // With no Application, or in unit-test mode, an invalid template is rethrown as a
          // RuntimeException; otherwise it is recorded and skipped, so later templates still get
          // parsers.
          Application application = ApplicationManager.getApplication();
          if (application == null || application.isUnitTestMode()) {
            throw new RuntimeException(e);
          }
          templatesErrors.add(Pair.create(template, e.getMessage()));
        }
      }
      for (StatelessJdbcUrlParser p : jdbcUrlParsers) {
        supportedLocations.addAll(p.getPossibleLocations());
      }
    }
  }

  /**
   * A version range for one DBMS; a null dbms applies to any DBMS, and a null from or to leaves
   * that end of the range open.
   */
  public static class Constraint {
    public final @Nullable Dbms dbms;
    public final @Nullable Version from;
    public final @Nullable Version to;

    Constraint(@Nullable Dbms dbms, @Nullable Version from, @Nullable Version to) {
      this.dbms = dbms;
      this.from = from;
      this.to = to;
    }

    public boolean matches(@NotNull Dbms dbms, @Nullable Version version) {
      // The DBMS is checked first; a null version then matches. A version is rejected when it is
      // less than from or is, or is greater than, to; for example, with from 10 and to 12, version
      // 11 matches and version 12 does not.
      if (this.dbms != null && dbms != this.dbms) return false;
      if (version == null) return true;
      if (from != null && version.less(from)) return false;
      if (to != null && version.isOrGreater(to)) return false;
      return true;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      Constraint that = (Constraint)o;
      // Equality over all three fields, with nulls equal to nulls, keeps myConstraints free of
      // duplicates and lets getState compare sets with predef's.
      return Objects.equals(dbms, that.dbms) && Objects.equals(from, that.from) && Objects.equals(to, that.to);
    }

    @Override
    public int hashCode() {
      return Objects.hash(dbms, from, to);
    }
  }
}
