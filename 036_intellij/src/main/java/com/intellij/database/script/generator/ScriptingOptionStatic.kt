/*
 * Builds the registry of script-generation options, each pairing a value type, a default, the
 * database kinds it applies to and the script categories it applies to. Each public option is
 * created by one of the two private option factories, which give it the next order number and add
 * it to a sorted set and a map keyed by its code. SCRIPTING_OPTIONS exposes that set read-only,
 * getScriptingOptionByCode reads the map, and importScriptingOptionValue turns a stored string
 * back into a Boolean or enum value. Top-level properties initialize top to bottom, so the
 * registry state must stay above every option declaration.
 */
@file:JvmName("ScriptingOptionStatic")

package com.intellij.database.script.generator

import com.intellij.database.DatabaseBundle.messagePointer
import com.intellij.database.Dbms
import com.intellij.database.model.ALL_DBS
import com.intellij.database.model.KNOWN_DBS
import com.intellij.database.script.generator.AutoNeverAlways.AUTO
import com.intellij.database.script.generator.ScriptCategory.*
import com.intellij.database.script.generator.ScriptingConstraintContext.CONSTRAINT_IN_COLUMN
import com.intellij.openapi.util.Condition
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings
import java.util.Collections
import java.util.EnumSet
import java.util.HashMap
import java.util.SortedSet
import java.util.TreeSet
import java.util.function.Supplier
import kotlin.reflect.KClass

/**
 * Only changes while this file's properties initialize; pre-incremented per registered option, so
 * INCLUDE_NESTED_ELEMENTS gets 1 and CONSIDER_SURROGATE_NAMES gets 2. Internal options leave it
 * untouched.
 */
private var orderCounter = 0
/**
 * Must be declared before the first option, or the factories would add to a field that is not yet
 * initialized. It relies on ScriptingOption's own ordering to sort.
 */
private val allOptions = TreeSet<ScriptingOption<*>>()
/**
 * A second option with the same code would replace the earlier entry here, so codes need to stay
 * distinct.
 */
private val allOptionsByCode = HashMap<String, ScriptingOption<*>>()

private val CREATION_CATEGORIES: Set<ScriptCategory> = EnumSet.of(CREATE_DEFINITION, CREATE_COMPLETE, CREATE_BEFORE_IMPORT, CREATE_AFTER_IMPORT)
/**
 * Same as CREATION_CATEGORIES but without CREATE_AFTER_IMPORT.
 */
private val CREATION_FIRST_CATEGORIES: Set<ScriptCategory> = EnumSet.of(CREATE_DEFINITION, CREATE_COMPLETE, CREATE_BEFORE_IMPORT)

/**
 * Every category; CONSIDER_SCHEMA_NAME removes NATIVE_DEFINITION from it with the minus operator,
 * producing a new set.
 */
private val ALL_CATEGORIES: Set<ScriptCategory> = EnumSet.allOf(ScriptCategory::class.java)


/**
 * A live read-only view: it reflects allOptions, but callers cannot add or remove. It holds only
 * options made by the option factories, never internal ones.
 */
@JvmField
val SCRIPTING_OPTIONS: SortedSet<ScriptingOption<*>> = Collections.unmodifiableNavigableSet(allOptions);

/**
 * Returns null for an unknown code; internal options are never put in the map, so they cannot be
 * found here.
 */
fun getScriptingOptionByCode(code: String): ScriptingOption<*>? = allOptionsByCode[code];

/**
 * Only Boolean and enum options can be restored; any other value class, such as
 * SqlCodeStyleSettings, yields null.
 */
fun importScriptingOptionValue(@Suppress("SpellCheckingInspection") option: ScriptingOption<*>, value: String): Any? {
  @Suppress("SpellCheckingInspection")
  val klass = option.valueClass;
  return when {
    // Only the exact string "1" gives true; "0", "true" or any other text gives false.
    klass == Boolean::class -> value == "1";
    // Enum names match exactly and case-sensitively, so "AUTO" yields AutoNeverAlways.AUTO, while
    // "auto" or an unknown name yields null.
    klass.java.isEnum -> enumValueOf(option.valueClass, value)
    else -> null;
  }
}

/**
 * enumConstants is null for a non-enum class, making the whole result null; otherwise the
 * constants are scanned in declaration order for the first matching name.
 */
private fun enumValueOf(kc: KClass<*>, name: String): Enum<*>? =
  kc.java.enumConstants?.let { constants -> (constants as Array<out Enum<*>>).firstOrNull { it.name == name } }

/**
 * Factory for enum-valued options: the selectable items are all constants of E in declaration
 * order, and formalName becomes the option code used for lookup.
 */
private inline fun <reified E : Enum<E>> option(
  formalName: String,
  displayName: Supplier<String>,
  applicableDbs: Condition<Dbms>,
  applicableCategories: Set<ScriptCategory>,
  defaultValue: E,
  description: Supplier<String>? = null): ScriptingOption<E> {
  val valueClass = E::class
  val items = E::class.java.enumConstants.toList()
  // Pre-increment, so numbering starts at 1; the option is registered in both the set and the map
  // before being returned.
  return ScriptingOption(++orderCounter, valueClass, formalName, displayName, applicableDbs, applicableCategories, items, defaultValue, description)
    .also { option -> allOptions.add(option); allOptionsByCode.put(option.code, option) }
}

/**
 * Factory for Boolean options, with items always listed as false then true; otherwise identical to
 * the enum factory, including registration.
 */
private fun option(
  code: String,
  displayName: Supplier<String>,
  applicableDbs: Condition<Dbms>,
  applicableCategories: Set<ScriptCategory>,
  defaultValue: Boolean,
  description: Supplier<String>? = null): ScriptingOption<Boolean> {
  val valueClass = Boolean::class
  val items = listOf(false, true)
  return ScriptingOption(++orderCounter, valueClass, code, displayName, applicableDbs, applicableCategories, items, defaultValue, description)
    .also { option -> allOptions.add(option); allOptionsByCode.put(option.code, option) }
}

// Internal options have no code and are not registered among SCRIPTING_OPTIONS
inline fun <reified T : Any> internalOption(applicableDbs: Condition<Dbms>,
                                            applicableCategories: Set<ScriptCategory>,
                                            defaultValue: T): ScriptingOption<T> =
  ScriptingOption(-1, T::class, "",
                  NoOptionName, applicableDbs, applicableCategories,
                  emptyList(), defaultValue, null);

/**
 * The first registered option, so it gets order 1; it applies only to NATIVE_DEFINITION scripts.
 */
@JvmField
val INCLUDE_NESTED_ELEMENTS: ScriptingOption<Boolean> = option(
  "IncludeNested",
  messagePointer("scriptGen.option.IncludeNested.text"),
  ALL_DBS,
  setOf(NATIVE_DEFINITION),
  true,
  messagePointer("scriptGen.option.IncludeNested.description")
)

@JvmField
val CONSIDER_SURROGATE_NAMES: ScriptingOption<Boolean> = option(
  "UseSurrogates",
  messagePointer("scriptGen.option.UseSurrogates.text"),
  KNOWN_DBS,
  CREATION_CATEGORIES,
  false,
  messagePointer("scriptGen.option.UseSurrogates.description")
)

/**
 * The enum default AUTO routes this through the reified factory, so its items are every
 * AutoNeverAlways constant.
 */
@JvmField
val CONSIDER_SCHEMA_NAME: ScriptingOption<AutoNeverAlways> = option(
  "QualifyWithSchema",
  messagePointer("scriptGen.option.QualifyWithSchema.text"),
  ALL_DBS,
  ALL_CATEGORIES - NATIVE_DEFINITION,
  AUTO,
  messagePointer("scriptGen.option.QualifyWithSchema.description")
)

@JvmField
val IGNORE_DEFINER: ScriptingOption<Boolean> = option(
  "IgnoreDefiner",
  messagePointer("scriptGen.option.IgnoreDefiner.text"),
  IgnoreDefinerApplies,
  CREATION_CATEGORIES,
  false,
  messagePointer("scriptGen.option.IgnoreDefiner.description")
)

@JvmField
val CREATE_OR_REPLACE: ScriptingOption<Boolean> = option(
  "CreateOrReplace",
  messagePointer("scriptGen.option.CreateOrReplace.text"),
  CreateOrReplaceApplies,
  CREATION_CATEGORIES,
  false,
  messagePointer("scriptGen.option.CreateOrReplace.description")
)

@JvmField
val CREATE_IF_NOT_EXISTS: ScriptingOption<Boolean> = option(
  "CreateIfNotExists",
  messagePointer("scriptGen.option.CreateIfNotExists.text"),
  CreateIfNotExistsApplies,
  CREATION_CATEGORIES,
  false,
  messagePointer("scriptGen.option.CreateIfNotExists.description")
)

@JvmField
val IGNORE_CASE_CHANGES: ScriptingOption<Boolean> = option(
  "IgnoreCaseChanges",
  messagePointer("scriptGen.option.IgnoreCaseChanges.text"),
  ALL_DBS,
  EnumSet.of(ALTER),
  false,
  messagePointer("scriptGen.option.IgnoreCaseChanges.description")
)

/**
 * Uses CREATION_FIRST_CATEGORIES, so it is not offered for CREATE_AFTER_IMPORT.
 */
@JvmField
val CONSIDER_CURRENT_SEQUENCE_VALUE: ScriptingOption<Boolean> = option(
  "CurrentSequenceValue",
  messagePointer("scriptGen.option.CurrentSequenceValue.text"),
  ConsiderCurrentSequenceValueApplies,
  CREATION_FIRST_CATEGORIES,
  false,
  messagePointer("scriptGen.option.CurrentSequenceValue.description")
)

/**
 * Enum option whose items are all ScriptingConstraintContext constants, defaulting to
 * CONSTRAINT_IN_COLUMN.
 */
@JvmField
val SCRIPTING_CONSTRAINT_CONTEXT: ScriptingOption<ScriptingConstraintContext> = option(
  "ConstraintContext",
  messagePointer("scriptGen.option.ConstraintContext.text"),
  ALL_DBS,
  CREATION_FIRST_CATEGORIES,
  CONSTRAINT_IN_COLUMN,
  messagePointer("scriptGen.option.ConstraintContext.description")
)

/**
 * First of five options limited to enabling or disabling constraints; only this one defaults to
 * false, while foreign keys, checks, rules and triggers default to true.
 */
@JvmField
val CONSIDER_KEYS: ScriptingOption<Boolean> = option(
  "ConsiderKeys",
  messagePointer("scriptGen.option.ConsiderKeys.text"),
  ConsiderKeysApplies,
  setOf(ENABLE_CONSTRAINTS, DISABLE_CONSTRAINTS),
  false,
  messagePointer("scriptGen.option.ConsiderKeys.description")
)

@JvmField
val CONSIDER_FOREIGN_KEYS: ScriptingOption<Boolean> = option(
  "ConsiderForeignKeys",
  messagePointer("scriptGen.option.ConsiderForeignKeys.text"),
  ConsiderForeignKeysApplies,
  setOf(ENABLE_CONSTRAINTS, DISABLE_CONSTRAINTS),
  true,
  messagePointer("scriptGen.option.ConsiderForeignKeys.description")
)

@JvmField
val CONSIDER_CHECKS: ScriptingOption<Boolean> = option(
  "ConsiderChecks",
  messagePointer("scriptGen.option.ConsiderChecks.text"),
  ConsiderChecksApplies,
  setOf(ENABLE_CONSTRAINTS, DISABLE_CONSTRAINTS),
  true,
  messagePointer("scriptGen.option.ConsiderChecks.description")
)

@JvmField
val CONSIDER_RULES: ScriptingOption<Boolean> = option(
  "ConsiderRules",
  messagePointer("scriptGen.option.ConsiderRules.text"),
  ConsiderRulesApplies,
  setOf(ENABLE_CONSTRAINTS, DISABLE_CONSTRAINTS),
  true,
  messagePointer("scriptGen.option.ConsiderRules.description")
)

@JvmField
val CONSIDER_TRIGGERS: ScriptingOption<Boolean> = option(
  "ConsiderTriggers",
  messagePointer("scriptGen.option.ConsiderTriggers.text"),
  KNOWN_DBS,
  setOf(ENABLE_CONSTRAINTS, DISABLE_CONSTRAINTS),
  true,
  messagePointer("scriptGen.option.ConsiderTriggers.description")
)

/**
 * Unlike CREATION_CATEGORIES, this set also includes EXECUTE but leaves out CREATE_AFTER_IMPORT.
 */
@JvmField
val VARCHAR2_TO_VARCHAR: ScriptingOption<Boolean> = option(
  "Varchar2Varchar",
  messagePointer("scriptGen.option.Varchar2Varchar.text"),
  Varchar2ToVarcharApplies,
  setOf(CREATE_COMPLETE, CREATE_DEFINITION, CREATE_BEFORE_IMPORT, EXECUTE),
  false,
  messagePointer("scriptGen.option.Varchar2Varchar.description")
)

@JvmField
val IF_EXISTS: ScriptingOption<Boolean> = option(
  "IfExists",
  messagePointer("scriptGen.option.IfExists.text"),
  IfExistsApplies,
  setOf(DISABLE_CONSTRAINTS, DROP_COMPLETE),
  false,
  messagePointer("scriptGen.option.IfExists.description")
)

@JvmField
val DROP_CASCADE: ScriptingOption<Boolean> = option(
  "DropCascade",
  messagePointer("scriptGen.option.DropCascade.text"),
  ALL_DBS,
  setOf(DROP_COMPLETE),
  false,
  messagePointer("scriptGen.option.DropCascade.description")
)

/**
 * Passes no description, so the option's description stays null; the same holds for several other
 * TRUNCATE options below.
 */
@JvmField
val USE_DELETE: ScriptingOption<Boolean> = option(
  "UseDelete",
  messagePointer("scriptGen.option.UseDelete.text"),
  UseDeleteApplies,
  setOf(TRUNCATE),
  false
)

@JvmField
val CASCADE: ScriptingOption<Boolean> = option(
  "Cascade",
  messagePointer("scriptGen.option.Cascade.text"),
  ALL_DBS,
  setOf(TRUNCATE),
  false
)

@JvmField
val RESTART_IDENTITY: ScriptingOption<Boolean> = option(
  "RestartIdentity",
  messagePointer("scriptGen.option.RestartIdentity.text"),
  ALL_DBS,
  setOf(TRUNCATE),
  false,
  messagePointer("scriptGen.option.RestartIdentity.description")
)

@JvmField
val PURGE_MV_LOG: ScriptingOption<Boolean> = option(
  "PurgeMVLog",
  messagePointer("scriptGen.option.PurgeMVLog.text"),
  ALL_DBS,
  setOf(TRUNCATE),
  false
)

@JvmField
val REUSE_STORAGE: ScriptingOption<Boolean> = option(
  "ReuseStorage",
  messagePointer("scriptGen.option.ReuseStorage.text"),
  ALL_DBS,
  setOf(TRUNCATE),
  false
)

@JvmField
val RESTRICT_DELETE_TRIGGERS: ScriptingOption<Boolean> = option(
  "RestrictDeleteTriggers",
  messagePointer("scriptGen.option.RestrictDeleteTriggers.text"),
  ALL_DBS,
  setOf(TRUNCATE),
  false
)

@JvmField
val IMMEDIATE: ScriptingOption<Boolean> = option(
  "Immediate",
  messagePointer("scriptGen.option.Immediate.text"),
  ALL_DBS,
  setOf(TRUNCATE),
  false
)

@JvmField
val WITH_NO_DATA: ScriptingOption<Boolean> = option(
  "WithNoData",
  messagePointer("scriptGen.option.WithNoData.text"),
  WithNoDataApplies,
  setOf(REFRESH),
  false
)

/**
 * No explicit type is given; the Boolean default selects the Boolean factory, so this is a
 * ScriptingOption<Boolean>.
 */
@JvmField
val IGNORE_OWNER = option(
  "Owner",
  messagePointer("scriptGen.option.Owner.text"),
  IgnoreOwnerApplies,
  CREATION_CATEGORIES,
  false,
  messagePointer("scriptGen.option.Owner.description")
)

@JvmField
val SKIP_GRANTS = option(
  "Grants",
  messagePointer("scriptGen.option.Grants.text"),
  SkipGrantsApplies,
  CREATION_CATEGORIES,
  false,
  messagePointer("scriptGen.option.Grants.description")
)

@JvmField
val IGNORE_ORDER = option(
  "Order",
  messagePointer("scriptGen.option.Order.text"),
  ALL_DBS,
  setOf(ALTER),
  false,
  messagePointer("scriptGen.option.Order.description")
)

/**
 * Applies to every database and every category, and defaults to true.
 */
@JvmField
val REFORMAT: ScriptingOption<Boolean> = option(
  "Reformat",
  messagePointer("scriptGen.option.Reformat.text"),
  ALL_DBS,
  ALL_CATEGORIES,
  true,
  messagePointer("scriptGen.option.Reformat.description")
)

/**
 * Internal option: order -1, an empty code and an empty item list, so it is absent from
 * SCRIPTING_OPTIONS and cannot be looked up by code.
 */
@JvmField
val CALL: ScriptingOption<Boolean> = internalOption(CallApplies, setOf(EXECUTE), false)

/**
 * Internal, like CALL, limited to the creation categories and defaulting to false.
 */
@JvmField
val SKIP_COMMENTS: ScriptingOption<Boolean> = internalOption(ALL_DBS, CREATION_CATEGORIES, false)

@JvmField
val FOR_DEBUG: ScriptingOption<Boolean> = option(
  "ForDebug",
  messagePointer("scriptGen.option.ForDebug.text"),
  ForDebugApplies,
  setOf(RECOMPILE),
  false,
  messagePointer("scriptGen.option.ForDebug.description")
)

@JvmField
val REUSE_SETTINGS: ScriptingOption<Boolean> = option(
  "ReuseSettings",
  messagePointer("scriptGen.option.ReuseSettings.text"),
  ReuseSettingsApplies,
  setOf(RECOMPILE),
  true,
  messagePointer("scriptGen.option.ReuseSettings.description")
)

/**
 * Applies to all four creation categories plus ALTER.
 */
@JvmField
val USE_COMPACT_DEFINITION: ScriptingOption<Boolean> = option(
  "UseCompactDef",
  messagePointer("scriptGen.option.UseCompactDef.text"),
  ALL_DBS,
  setOf(CREATE_AFTER_IMPORT, CREATE_BEFORE_IMPORT, CREATE_COMPLETE, CREATE_DEFINITION, ALTER),
  false,
  messagePointer("scriptGen.option.UseCompactDef.description")
)

/**
 * Internal option whose default is a SqlCodeStyleSettings object created once, when this file
 * initializes; importScriptingOptionValue returns null for it, since it is neither Boolean nor
 * enum.
 */
@JvmField
val CODE_STYLE: ScriptingOption<SqlCodeStyleSettings> = internalOption(
  ALL_DBS,
  ALL_CATEGORIES,
  SqlCodeStyleSettings("Sql", null)
)
