/*
 * Stores the SQL completion options for the whole application and persists them under the
 * component name SqlCodeCompletionSettings in editor.xml. Each boolean is written as an XML
 * attribute under the name in its annotation, and the alias map is written as entries keyed by a
 * table-name attribute. getState hands the platform this live object to save, and loadState copies
 * a loaded instance's fields into it. Defaults: alias use in join completion, non-strict foreign
 * keys and alias name suggestion start on; automatic table aliasing and inverted ON order start
 * off.
 */
package com.intellij.sql.completion.options;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.MapAnnotation;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "SqlCodeCompletionSettings", storages = @Storage("editor.xml"))
public class SqlCodeCompletionSettings implements PersistentStateComponent<SqlCodeCompletionSettings> {
  /**
   * The flags are volatile, so a value set through the settings page is seen by any thread that
   * reads it later without locking.
   */
  @Attribute("USE_ALIAS_JOIN_COMPLETION")
  private volatile boolean myUseAliasInJoinCompletion = true;

  @Attribute("AUTO_ALIAS_TABLE")
  private volatile boolean myAutoAliasTable = false;

  @Attribute("INVERT_ON_ORDER")
  private volatile boolean myInvertOrderInOnClause = false;

  @Attribute("NON_STRICT_FOREIGN_KEYS")
  private volatile boolean mySupportNonStrictForeignKeys = true;

  @Attribute("SUGGEST_ALIAS_NAMES")
  private volatile boolean mySuggestAliasNames = true;

  /**
   * Not volatile, unlike the flags. The setter replaces the whole map, and the getter returns that
   * same instance, so whoever calls the getter shares the stored map.
   */
  @Tag("CUSTOM_ALIAS_MAPPINGS")
  @MapAnnotation(surroundWithTag = false, surroundKeyWithTag = false, surroundValueWithTag = false,
      keyAttributeName = "table-name")
  private Map<String, String> myCustomMappings = new HashMap<>();

  @Override
  public @Nullable SqlCodeCompletionSettings getState() {
    // Returning this instead of a copy means a save writes whatever the fields hold at that
    // moment.
    return this;
  }

  @Override
  public void loadState(@NotNull SqlCodeCompletionSettings state) {
    // copyBean moves the loaded instance's fields onto this object, so code that already holds the
    // service instance sees the loaded values.
    XmlSerializerUtil.copyBean(state,this);
  }

  public boolean isUseAliasInJoinCompletion() {
    return myUseAliasInJoinCompletion;
  }

  public void setUseAliasInJoinCompletion(boolean useAliasInJoinCompletion) {
    this.myUseAliasInJoinCompletion = useAliasInJoinCompletion;
  }

  public boolean isAutoAliasTable() {
    return myAutoAliasTable;
  }

  public void setAutoAliasTable(boolean autoAliasTable) {
    myAutoAliasTable = autoAliasTable;
  }

  public Map<String, String> getCustomMappings() {
    return myCustomMappings;
  }

  public void setCustomMappings(Map<String, String> customMappings) {
    myCustomMappings = customMappings;
  }

  public boolean isInvertOrderInOnClause() {
    return myInvertOrderInOnClause;
  }

  public void setInvertOrderInOnClause(boolean invertOrderInOnClause) {
    myInvertOrderInOnClause = invertOrderInOnClause;
  }

  public boolean isSupportNonStrictForeignKeys() {
    return mySupportNonStrictForeignKeys;
  }

  public void setSupportNonStrictForeignKeys(boolean supportNonStrictForeignKeys) {
    mySupportNonStrictForeignKeys = supportNonStrictForeignKeys;
  }

  public boolean isSuggestAliasNames() {
    return mySuggestAliasNames;
  }

  public void setSuggestAliasNames(boolean suggestAliasNames) {
    mySuggestAliasNames = suggestAliasNames;
  }

  public static SqlCodeCompletionSettings getInstance() {
    // The application service container returns one shared instance, which both the settings page
    // and completion code read.
    return ApplicationManager.getApplication().getService(SqlCodeCompletionSettings.class);
  }

}
