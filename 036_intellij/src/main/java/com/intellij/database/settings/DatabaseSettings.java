/*
 * Holds the application-wide persisted settings for database tooling: grid paging, result display,
 * execution options, parameter patterns and the CSV-style export formats. The platform saves the
 * object through getState and restores it through loadState. loadState copies the stored bean over
 * this one, forces the exec option list to three entries, pushes the legacy top-level execution
 * fields into the first entry, then runs ensureDefaultsSet to migrate older versions. getSettings
 * runs the same migration lazily while version is still 0. Callers change public fields and then
 * call fireSettingsChanged, which bumps the modification count, clears the pattern cache and
 * notifies listeners on TOPIC.
 */
package com.intellij.database.settings;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.CsvRecordFormat;
import com.intellij.database.csv.CsvRecordFormat.Quotes;
import com.intellij.database.csv.PersistentCsvFormat;
import com.intellij.database.settings.UserPatterns.ParameterPattern;
import com.intellij.database.util.TokenPatternCache;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PlatformUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.messages.Topic;
import com.intellij.util.xmlb.XmlSerializer;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.OptionTag;
import com.intellij.util.xmlb.annotations.Property;
import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.Transient;
import com.intellij.util.xmlb.annotations.XCollection;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.TestOnly;

import static com.intellij.database.settings.UserPatterns.getPredefined;
import static com.intellij.util.containers.ContainerUtil.addAll;
import static com.intellij.util.containers.ContainerUtil.exists;
import static com.intellij.util.containers.ContainerUtil.find;
import static com.intellij.util.containers.ContainerUtil.immutableList;
import static com.intellij.util.containers.ContainerUtil.indexOf;
import static com.intellij.util.containers.ContainerUtil.map;
import static com.intellij.util.containers.ContainerUtil.mapNotNull;
import static com.intellij.util.containers.ContainerUtil.newArrayList;
import static com.intellij.util.containers.JBIterable.from;
import static com.intellij.util.containers.JBIterable.of;
import static java.util.Arrays.asList;

/**
 * The same object serves as both component and state bean, so getState returns this and loadState
 * copies a deserialized instance into it.
 */
@State(name = "DatabaseSettings", storages = {@Storage("databaseSettings.xml")})
public final class DatabaseSettings implements PersistentStateComponent<DatabaseSettings>, ModificationTracker {
  // Upper bound applied by getPrefetchSize; a stored prefetchSize of 5000 is reported as 1000.
  public static final int MAX_FETCH_SIZE = 1000;
  // isSubmitImmediately is true only when this registry flag and the submitImmediately field are
  // both true.
  public static final String SUBMIT_IMMEDIATELY_REGISTRY_KEY = "database.grid.add.submit.immediately.option";

  // ensureDefaultsSet sets version to this value after running the steps guarded by version < 2, <
  // 4 and < 5, so each step runs at most once per stored state.
  private static final int CURRENT_VERSION = 5;
  // Also restored by the version < 4 migration when the stored pageSize was zero or negative.
  private static final int DEFAULT_PAGE_SIZE = 500;

  static final String STATE_NAME = "databaseSettings";

  // Number of ExecOption entries kept; loadState pads or truncates the list to this size, and
  // entry 0 mirrors the deprecated top-level fields.
  static final int EXEC_COUNT = 3;

  // Values stored in ExecOption.execInside and the deprecated executeInsideOption.
  public static final int EXECUTE_INSIDE_SHOW_CHOOSER = 1;
  public static final int EXECUTE_INSIDE_SMALLEST = 2;
  public static final int EXECUTE_INSIDE_LARGEST = 3;
  public static final int EXECUTE_INSIDE_BATCH = 4;
  public static final int EXECUTE_INSIDE_WHOLE_SCRIPT = 5;
  public static final int EXECUTE_INSIDE_SCRIPT_TAIL = 6;

  // Values stored in ExecOption.execOutside and the deprecated executeOutsideOption.
  public static final int EXECUTE_OUTSIDE_NOTHING = 1;
  public static final int EXECUTE_OUTSIDE_WHOLE_SCRIPT = 2;
  public static final int EXECUTE_OUTSIDE_SCRIPT_TAIL = 3;

  // Values stored in ExecOption.execSelection and the deprecated executeSelectionOption.
  public static final int EXECUTE_SELECTION_EXACTLY_ONE = 1;
  public static final int EXECUTE_SELECTION_EXACTLY_SCRIPT = 2;
  public static final int EXECUTE_SELECTION_SMART_EXPAND = 3;

  // Built on the first getValue call, with its display name taken from the message bundle; the
  // three default formats differ only in name and value separator.
  public static final NotNullLazyValue<CsvFormat> TSV_FORMAT = new NotNullLazyValue<>() {
    @Override
    protected @NotNull CsvFormat compute() {
      return xsvFormat(DatabaseBundle.message("csv.format.tsv.default.name"), "\t");
    }
  };

  public static final NotNullLazyValue<CsvFormat> CSV_FORMAT = new NotNullLazyValue<>() {
    @Override
    protected @NotNull CsvFormat compute() {
      return xsvFormat(DatabaseBundle.message("csv.format.csv.default.name"), ",");
    }
  };

  public static final NotNullLazyValue<CsvFormat> PIPE_SEPARATED_FORMAT = new NotNullLazyValue<>() {
    @Override
    protected @NotNull CsvFormat compute() {
      return xsvFormat(DatabaseBundle.message("csv.format.pipe.separated.default.name"), "|");
    }
  };

  // Incremented only by fireSettingsChanged, so assigning fields directly does not change
  // getModificationCount until that is called.
  private final AtomicLong myModificationCount = new AtomicLong();

  public static final Topic<Listener> TOPIC = Topic.create("Database settings", Listener.class);

  // Always written so migration can tell stored states apart; 0 means never migrated, which makes
  // getSettings run ensureDefaultsSet.
  @Attribute("version") @Property(alwaysWrite = true)
  private int version = 0;

  @OptionTag("results-title-prefix")
  public String resultsTitlePrefix = null;

  @OptionTag("results-title-prefix-enabled")
  public boolean resultsTitlePrefixEnabled = true;

  @OptionTag("submit-immediately")
  public boolean submitImmediately = false;

  @OptionTag("page-size")
  public int pageSize = DEFAULT_PAGE_SIZE;

  // Set to the current time by setPageSize and setLimitPageSize, not by assigning pageSize
  // directly.
  @OptionTag("page-size-updated-timestamp")
  public long pageSizeUpdatedTimestamp = 0;

  @OptionTag("limit-page-size")
  public boolean limitPageSize = true;

  @OptionTag("auto-transpose")
  public boolean autoTranspose = false;

  @OptionTag("boolean-mode")
  public BooleanMode booleanMode = BooleanMode.TEXT;

  // This and the three deprecated int options below are copies of execOptions.get(0), kept in sync
  // by getState and loadState; reuseResultTab is the inverse of newTab.
  @Deprecated
  @OptionTag("reuse-result-tab")
  public boolean reuseResultTab = true;

  @OptionTag("always-review-parameters")
  public boolean alwaysReviewParameters = true;

  @Deprecated
  @OptionTag("execute-inside-option")
  public int executeInsideOption = EXECUTE_INSIDE_SHOW_CHOOSER;

  @Deprecated
  @OptionTag("execute-outside-option")
  public int executeOutsideOption = EXECUTE_OUTSIDE_NOTHING;

  @Deprecated
  @OptionTag("execute-selection-option")
  public int executeSelectionOption = EXECUTE_SELECTION_EXACTLY_SCRIPT;

  @OptionTag("load-slow-documentation")
  public boolean loadSlowDocumentation = true;

  @OptionTag("preview-rows")
  public int previewRows = 10;

  @OptionTag("filters-history-size")
  public int filtersHistorySize = 10;

  @OptionTag("prefetch-size")
  public int prefetchSize = 100;

  @OptionTag("lob-length")
  public int lobLength = 200 * 1024;

  @OptionTag("error-in-editor")
  public boolean showErrorInEditor = true;

  @OptionTag("warn-unsafe-query")
  public boolean warnAboutUnsafeQuery = true;

  @OptionTag("navigate-to-schema")
  public boolean navigateToSchema = true;

  @OptionTag("navigate-to-data")
  public boolean navigateToData = true;

  @OptionTag("auto-introspect-on-creation")
  public boolean trackNamespaces = true;

  @OptionTag("ddl-editor-confirm-loss")
  public boolean ddlConfirmLoss = true;

  // The default is true only when running in DataGrip.
  @OptionTag("always-show-console-toolbar")
  public boolean alwaysShowConsoleToolbar = PlatformUtils.isDataGrip();

  @OptionTag("always-qualify-names")
  public boolean alwaysQualifyNames = false;

  @OptionTag("skip-refactoring-preview")
  public boolean skipRefactoringPreview = false;

  @OptionTag("notebook-mode")
  public boolean notebookMode = false;

  @OptionTag("show-output-in-tab")
  public boolean showOutputInTab = false;

  // of("").repeat(EXEC_COUNT) yields three placeholder elements, each mapped to a fresh ExecOption
  // with default values.
  @XCollection(propertyElementName = "exec-options", elementName = "exec-option", elementTypes = ExecOption.class)
  public List<ExecOption> execOptions = newArrayList(of("").repeat(EXEC_COUNT).map(o -> new ExecOption()));

  // Written without an enclosing tag, so its properties appear directly inside this component's
  // element.
  @Property(surroundWithTag = false)
  public UserPatterns userPatterns = new UserPatterns();

  // An empty or fully unusable list makes getCsvFormats fall back to the three default formats.
  @XCollection(propertyElementName = "csv-formats", elementName = "format", elementTypes = PersistentCsvFormat.class)
  public List<PersistentCsvFormat> csvFormats = new ArrayList<>();

  // Not serialized; cleared by fireSettingsChanged and initTestDefaults so cached patterns follow
  // the current userPatterns.
  @Transient
  public final TokenPatternCache patternCache = new TokenPatternCache(this);

  @Override
  public long getModificationCount() {
    return myModificationCount.get();
  }

  public enum BooleanMode {
    TEXT, CHECKBOX
  }

  public interface Listener {
    void settingsChanged();
  }

  // Builds a format that can quote values with either double or single quotes, escapes an embedded
  // quote by doubling it, quotes only as needed and ends each record with a newline.
  private static CsvFormat xsvFormat(@NotNull String name, @NotNull String valueSeparator) {
    Quotes doubleQuotes = new Quotes("\"", "\"", "\"\"", "\"\"");
    Quotes singleQuotes = new Quotes("'", "'", "''", "''");
    List<Quotes> quotes = immutableList(doubleQuotes, singleQuotes);
    CsvRecordFormat.QuotationPolicy quotationPolicy = CsvRecordFormat.QuotationPolicy.AS_NEEDED;
    CsvRecordFormat dataFormat = new CsvRecordFormat("", "", "", quotes, quotationPolicy, valueSeparator, "\n", false);
    return new CsvFormat(name, dataFormat, null, name + "_id", false);
  }

  // Entry 0 is the one mirrored into the deprecated top-level fields.
  public static @NotNull ExecOption getDefaultExecOption() {
    return getSettings().execOptions.get(0);
  }

  public static DatabaseSettings getSettings() {
    DatabaseSettings instance = ApplicationManager.getApplication().getService(DatabaseSettings.class);

    // The service may exist without loadState ever running, for example when nothing is stored
    // yet; ensureDefaultsSet ends by setting version to 5, so later calls skip this block.
    if (instance != null && instance.version == 0) {
      synchronized (instance) {
        instance.ensureDefaultsSet();
      }
    }

    return instance;
  }

  // The count is bumped and the cache cleared before listeners run, so a listener reading settings
  // sees fresh patterns and a new modification count.
  public static void fireSettingsChanged() {
    DatabaseSettings instance = getSettings();

    instance.myModificationCount.incrementAndGet();
    instance.patternCache.clear();

    // syncPublisher delivers settingsChanged synchronously on the calling thread.
    ApplicationManager.getApplication().getMessageBus().syncPublisher(TOPIC).settingsChanged();
  }

  // Produces a standalone instance that is not the registered service and has its defaults and
  // migration already applied.
  public static DatabaseSettings create() {
    DatabaseSettings settings = new DatabaseSettings();
    settings.ensureDefaultsSet();
    return settings;
  }

  private DatabaseSettings() {
  }

  @TestOnly
  public void initTestDefaults() {
    // LinkedHashSet keeps the predefined order and drops extra patterns equal to one already
    // present.
    Set<ParameterPattern> predef = new LinkedHashSet<>(getPredefined());
    addAll(predef, new ExtraParametersProvider().getPatterns());
    getUserPatterns().patterns = new ArrayList<>(predef);
    getUserPatterns().processStrings = false;

    patternCache.clear();
    alwaysShowConsoleToolbar = false;
  }

  @Override
  public @NotNull DatabaseSettings getState() {
    // Copies the first exec option into the deprecated fields so the saved XML keeps them equal to
    // that entry.
    ExecOption o = execOptions.get(0);
    reuseResultTab = !o.newTab;
    executeInsideOption = o.execInside;
    executeOutsideOption = o.execOutside;
    executeSelectionOption = o.execSelection;
    return this;
  }

  @TestOnly
  public DatabaseSettings copy() {
    // Round trip through XML, so only serialized state is copied; the new instance builds its own
    // patternCache.
    return XmlSerializer.deserialize(XmlSerializer.serialize(this), DatabaseSettings.class);
  }

  @Override
  public void loadState(@NotNull DatabaseSettings state) {
    // Kept so that a stored list with too few entries can be padded from the current ones.
    List<ExecOption> execOptionsPrev = execOptions;

    XmlSerializerUtil.copyBean(state, this);

    // If one exec-option was stored, the result is the loaded entry followed by the first two
    // previous entries; if five were stored, only the first three remain.
    if (execOptions.size() != EXEC_COUNT) {
      JBIterable<ExecOption> required = from(execOptions).append(execOptionsPrev).take(EXEC_COUNT);
      execOptions = newArrayList(required);
    }

    // The deprecated fields loaded from XML take precedence over the first entry; getState had set
    // them equal before saving.
    ExecOption o = execOptions.get(0);
    o.newTab = !reuseResultTab;
    o.execInside = executeInsideOption;
    o.execOutside = executeOutsideOption;
    o.execSelection = executeSelectionOption;

    // Runs the migration on loaded data; a freshly saved state already has version 5, so only
    // userPatterns.migrate and the empty-formats check can still act.
    ensureDefaultsSet();
  }

  public boolean isSubmitImmediately() {
    return Registry.is(SUBMIT_IMMEDIATELY_REGISTRY_KEY) && submitImmediately;
  }

  public void setSubmitImmediately(boolean submitImmediately) {
    this.submitImmediately = submitImmediately;
  }

  public int getPageSize() {
    return pageSize;
  }

  public long getPageSizeUpdatedTimestamp() {
    return pageSizeUpdatedTimestamp;
  }

  // Assigning pageSize directly would leave the timestamp unchanged.
  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
    this.pageSizeUpdatedTimestamp = System.currentTimeMillis();
  }

  public boolean isLimitPageSize() {
    return limitPageSize;
  }

  public void setLimitPageSize(boolean limitPageSize) {
    this.limitPageSize = limitPageSize;
    this.pageSizeUpdatedTimestamp = System.currentTimeMillis();
  }

  public boolean isAutoTranspose() {
    return autoTranspose;
  }

  public void setAutoTranspose(boolean autoTranspose) {
    this.autoTranspose = autoTranspose;
  }

  public BooleanMode getBooleanMode() {
    return booleanMode;
  }

  public void setBooleanMode(@NotNull BooleanMode mode) {
    booleanMode = mode;
  }

  public int getPreviewRows() {
    return previewRows;
  }

  public void setPreviewRows(int rows) {
    this.previewRows = rows;
  }

  public int getFiltersHistorySize() {
    return filtersHistorySize;
  }

  public void setFiltersHistorySize(int filtersHistorySize) {
    this.filtersHistorySize = filtersHistorySize;
  }

  // Clamps only from above; a zero or negative stored value is returned as is.
  public int getPrefetchSize() {
    return Math.min(MAX_FETCH_SIZE, prefetchSize);
  }

  public void setPrefetchSize(int prefetchSize) {
    this.prefetchSize = prefetchSize;
  }

  public int getMaxLobLength() {
    return this.lobLength;
  }

  public void setMaxLobLength(int maxLobLength) {
    this.lobLength = maxLobLength;
  }

  public boolean isShowErrorInEditor() {
    return showErrorInEditor;
  }

  public void setShowErrorInEditor(boolean show) {
    this.showErrorInEditor = show;
  }

  public UserPatterns getUserPatterns() {
    return userPatterns;
  }

  // Null entries and entries whose immutable() is null are dropped; the defaults returned on an
  // empty result are not stored in csvFormats.
  public @NotNull List<CsvFormat> getCsvFormats() {
    List<CsvFormat> all = getImmutableFormats(csvFormats);
    return all.isEmpty() ? getDefaultFormats() : all;
  }

  private static @NotNull List<CsvFormat> getDefaultFormats() {
    return asList(CSV_FORMAT.getValue(), TSV_FORMAT.getValue(), PIPE_SEPARATED_FORMAT.getValue());
  }

  // Replaces the list with one PersistentCsvFormat per given format, in the same order.
  public void setCsvFormats(@NotNull List<CsvFormat> formats) {
    csvFormats = map(formats, PersistentCsvFormat::new);
  }

  private void ensureDefaultsSet() {
    userPatterns.migrate(version);

    // When the defaults are stored here, the version < 5 step is skipped because they already
    // include the pipe-separated format.
    if (getImmutableFormats(csvFormats).isEmpty()) {
      setCsvFormats(getDefaultFormats());
    }
    else {
      // Reassigns ids of old formats. A format whose id matches a default id keeps it. Otherwise
      // it takes the id of a similar default not yet used in the list, or else a counter value
      // such as "0", "1" in list order.
      if (version < 2) {
        int idx = 0;
        for (PersistentCsvFormat format : csvFormats) {
          if (exists(getDefaultFormats(), f -> StringUtil.equals(format.id, f.id))) continue;
          CsvFormat similar = find(getDefaultFormats(), f -> formatsSimilar(f, format));
          if (similar != null && !exists(csvFormats, f -> StringUtil.equals(f.id, similar.id))) {
            format.id = similar.id;
          }
          else {
            format.id = String.valueOf(idx++);
          }
        }
      }
      // Inserts the pipe-separated format right after the TSV format unless a similar format
      // exists; with no TSV id present, indexOf gives -1 and the new format goes to the front.
      if (version < 5) {
        addNewFormat(PIPE_SEPARATED_FORMAT.getValue(), TSV_FORMAT.getValue());
      }
    }

    // Older states used a non-positive page size for no limit; for example pageSize -1 becomes
    // limitPageSize false with pageSize 500, while 200 keeps limitPageSize true.
    if (version < 4) {
      limitPageSize = pageSize > 0;
      if (!limitPageSize) pageSize = DEFAULT_PAGE_SIZE;
    }

    version = CURRENT_VERSION;
  }

  private void addNewFormat(@NotNull CsvFormat newFormat, @NotNull CsvFormat addAfterThis) {
    if (exists(csvFormats, f -> formatsSimilar(newFormat, f))) return;
    int tsvIndex = indexOf(csvFormats, f -> f.id.equals(addAfterThis.id));
    csvFormats.add(tsvIndex + 1, new PersistentCsvFormat(newFormat));
  }

  // Equal names are enough. Otherwise the row numbers flag and the header and data records must
  // all match the persisted format's immutable view, and a null view is never similar.
  private static boolean formatsSimilar(@NotNull CsvFormat format, @NotNull PersistentCsvFormat f) {
    if (StringUtil.equals(f.name, format.name)) return true;
    CsvFormat immutable = f.immutable();
    return immutable != null &&
           immutable.rowNumbers == format.rowNumbers &&
           Comparing.equal(immutable.headerRecord, format.headerRecord) &&
           Comparing.equal(immutable.dataRecord, format.dataRecord);
  }

  private static @NotNull List<CsvFormat> getImmutableFormats(@NotNull List<PersistentCsvFormat> persistentFormats) {
    // mapNotNull removes the null results, covering both null entries and formats that cannot
    // produce an immutable view.
    return mapNotNull(persistentFormats, f -> f == null ? null : f.immutable());
  }


  // One set of execution choices; the int attributes hold the EXECUTE_* constants declared above.
  @Tag("exec-option")
  public static class ExecOption {
    @Attribute("new-tab") public boolean newTab;
    @Attribute("exec-inside") public int execInside = EXECUTE_INSIDE_SHOW_CHOOSER;
    @Attribute("exec-outside") public int execOutside = EXECUTE_OUTSIDE_NOTHING;
    @Attribute("exec-selection") public int execSelection = EXECUTE_SELECTION_EXACTLY_SCRIPT;

    /**
     * Returns this so a fresh instance can be filled and used in one expression.
     */
    public @NotNull ExecOption copyFrom(@NotNull ExecOption o) {
      newTab = o.newTab;
      execInside = o.execInside;
      execOutside = o.execOutside;
      execSelection = o.execSelection;
      return this;
    }

    /**
     * Compares all four fields, matching hashCode so equal options hash alike.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      ExecOption option = (ExecOption)o;

      if (newTab != option.newTab) return false;
      if (execInside != option.execInside) return false;
      if (execOutside != option.execOutside) return false;
      if (execSelection != option.execSelection) return false;

      return true;
    }

    @Override
    public int hashCode() {
      // Combines the fields with the usual multiplier 31; for example, newTab true with values 1,
      // 1 and 2 gives ((1*31+1)*31+1)*31+2 = 30786.
      int result = (newTab ? 1 : 0);
      result = 31 * result + execInside;
      result = 31 * result + execOutside;
      result = 31 * result + execSelection;
      return result;
    }
  }
}
