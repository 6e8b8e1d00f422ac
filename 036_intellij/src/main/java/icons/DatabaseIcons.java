/*
 * Exposes the database plug-in's icons as public constants. Each constant is built once, when the
 * class is first initialized, by calling load with a base file name. load turns that name into an
 * absolute resource path under /icons/database/ with an .svg suffix. It then asks the platform's
 * IconManager for the icon, passing this class as the anchor the path is looked up from. No
 * constant depends on another, and load reads no static field, so the order the fields are
 * declared in does not matter.
 */
package icons;

import com.intellij.ui.IconManager;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/** The database plug-in's icons, each loaded once from the module's resources (icons/database/). */
public final class DatabaseIcons {
  /**
   * Private and empty, so the class is never instantiated and every icon is reached through its
   * static fields.
   */
  private DatabaseIcons() {
  }

  /**
   * Joins the name into the path unchanged. For example, load("add") asks for
   * "/icons/database/add.svg", so a name must match its SVG file name exactly, case and
   * underscores included.
   */
  private static @NotNull Icon load(@NotNull String name) {
    return IconManager.getInstance().getIcon("/icons/database/" + name + ".svg", DatabaseIcons.class);
  }

  /**
   * Each field name is its file name with the first letter capitalized and everything else kept,
   * so Access_method loads access_method.svg.
   */
  public static final @NotNull Icon Access_method = load("access_method");
  public static final @NotNull Icon Add = load("add");
  public static final @NotNull Icon AddHover = load("addHover");
  public static final @NotNull Icon Aggregate = load("aggregate");
  public static final @NotNull Icon Argument = load("argument");
  public static final @NotNull Icon BlueKey = load("blueKey");
  public static final @NotNull Icon BlueKeyTrigger = load("blueKeyTrigger");
  public static final @NotNull Icon Body = load("body");
  public static final @NotNull Icon CheckConstraint = load("checkConstraint");
  /**
   * Every Col… combination of BlueKey, GoldKey, Dot and Index is a separate SVG file loaded on its
   * own; none is composed at run time from the simpler icons.
   */
  public static final @NotNull Icon Col = load("col");
  public static final @NotNull Icon ColBlueKey = load("colBlueKey");
  public static final @NotNull Icon ColBlueKeyDot = load("colBlueKeyDot");
  public static final @NotNull Icon ColBlueKeyDotIndex = load("colBlueKeyDotIndex");
  public static final @NotNull Icon ColBlueKeyIndex = load("colBlueKeyIndex");
  public static final @NotNull Icon ColDot = load("colDot");
  public static final @NotNull Icon ColDotIndex = load("colDotIndex");
  public static final @NotNull Icon ColGoldBlueKey = load("colGoldBlueKey");
  public static final @NotNull Icon ColGoldBlueKeyDot = load("colGoldBlueKeyDot");
  public static final @NotNull Icon ColGoldBlueKeyDotIndex = load("colGoldBlueKeyDotIndex");
  public static final @NotNull Icon ColGoldBlueKeyIndex = load("colGoldBlueKeyIndex");
  public static final @NotNull Icon ColGoldKey = load("colGoldKey");
  public static final @NotNull Icon ColGoldKeyDot = load("colGoldKeyDot");
  public static final @NotNull Icon ColGoldKeyDotIndex = load("colGoldKeyDotIndex");
  public static final @NotNull Icon ColGoldKeyIndex = load("colGoldKeyIndex");
  public static final @NotNull Icon ColGreyKey = load("colGreyKey");
  public static final @NotNull Icon ColIndex = load("colIndex");
  public static final @NotNull Icon Collation = load("collation");
  public static final @NotNull Icon CollectionType = load("collectionType");
  public static final @NotNull Icon Connector = load("connector");
  public static final @NotNull Icon ConsoleRun = load("consoleRun");
  public static final @NotNull Icon Constant = load("constant");
  public static final @NotNull Icon Database = load("database");
  public static final @NotNull Icon DatabaseLink = load("databaseLink");
  public static final @NotNull Icon DataFile = load("dataFile");
  public static final @NotNull Icon Dbms = load("dbms");
  public static final @NotNull Icon DdlDbms = load("ddlDbms");
  public static final @NotNull Icon DefaultConstraint = load("defaultConstraint");
  public static final @NotNull Icon Extension = load("extension");
  /**
   * Underscored names such as external_schema_object keep their underscores in both the field and
   * the resource path; only the first letter of the field differs.
   */
  public static final @NotNull Icon External_schema_object = load("external_schema_object");
  public static final @NotNull Icon FileFormat = load("fileFormat");
  public static final @NotNull Icon Foreign_datawrapper = load("foreign_datawrapper");
  public static final @NotNull Icon Foreign_server = load("foreign_server");
  public static final @NotNull Icon Foreign_table = load("foreign_table");
  public static final @NotNull Icon Function = load("function");
  public static final @NotNull Icon GoldKey = load("goldKey");
  public static final @NotNull Icon GoldKeyAlt = load("goldKeyAlt");
  public static final @NotNull Icon HashCluster = load("hashCluster");
  public static final @NotNull Icon Index = load("index");
  public static final @NotNull Icon IndexCluster = load("indexCluster");
  public static final @NotNull Icon IndexFun = load("indexFun");
  public static final @NotNull Icon IndexUnique = load("indexUnique");
  public static final @NotNull Icon IndexUniqueFun = load("indexUniqueFun");
  public static final @NotNull Icon Macro = load("macro");
  public static final @NotNull Icon MaterializedLog = load("materializedLog");
  public static final @NotNull Icon MaterializedView = load("materializedView");
  public static final @NotNull Icon ObjectGroup = load("objectGroup");
  public static final @NotNull Icon Operator = load("operator");
  public static final @NotNull Icon OperatorClass = load("operatorClass");
  public static final @NotNull Icon OperatorFamily = load("operatorFamily");
  public static final @NotNull Icon Package = load("package");
  public static final @NotNull Icon Partition = load("partition");
  public static final @NotNull Icon Procedure = load("procedure");
  public static final @NotNull Icon Projection = load("projection");
  public static final @NotNull Icon Role = load("role");
  public static final @NotNull Icon Routine = load("routine");
  public static final @NotNull Icon Rule = load("rule");
  public static final @NotNull Icon ScheduledEvent = load("scheduledEvent");
  public static final @NotNull Icon Schema = load("schema");
  public static final @NotNull Icon Scripting_script = load("scripting_script");
  public static final @NotNull Icon Sequence = load("sequence");
  public static final @NotNull Icon Sql = load("sql");
  public static final @NotNull Icon SqlDmlStatement = load("sqlDmlStatement");
  public static final @NotNull Icon SqlGroupByType = load("sqlGroupByType");
  public static final @NotNull Icon SqlOtherStatement = load("sqlOtherStatement");
  public static final @NotNull Icon SqlSelectStatement = load("sqlSelectStatement");
  public static final @NotNull Icon Synonym = load("synonym");
  public static final @NotNull Icon Table = load("table");
  public static final @NotNull Icon Tablespace = load("tablespace");
  public static final @NotNull Icon Trigger = load("trigger");
  public static final @NotNull Icon UnspecifiedCluster = load("unspecifiedCluster");
  public static final @NotNull Icon User_mapping = load("user_mapping");
  public static final @NotNull Icon UserDriver = load("userDriver");
  public static final @NotNull Icon Warehouse = load("warehouse");
}
