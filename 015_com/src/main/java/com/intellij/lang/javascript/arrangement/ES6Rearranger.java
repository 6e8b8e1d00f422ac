/*
 * Arranges the members of ES6 JavaScript classes for the IDE's rearrange action, on top of a
 * shared JavaScript rearranger base. The constructor builds default settings: grouping rules, and
 * match rules that put fields first, then the constructor, then properties and methods, each split
 * by visibility and by static. After the base collects a class's entries, postprocessClassMembers
 * adds ordering dependencies between them. Overriding members are chained in the super class's
 * order or by name. A field whose initializer reads another field is made to depend on that field.
 * The class also supplies modifier and override detection, blank-line counts and a serializer that
 * recognises the custom lambda-fields grouping token.
 */
package com.intellij.lang.javascript.arrangement;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.arrangement.ArrangementSettings;
import com.intellij.psi.codeStyle.arrangement.ArrangementSettingsSerializer;
import com.intellij.psi.codeStyle.arrangement.DefaultArrangementSettingsSerializer;
import com.intellij.psi.codeStyle.arrangement.engine.ArrangementEngine;
import com.intellij.psi.codeStyle.arrangement.group.ArrangementGroupingRule;
import com.intellij.psi.codeStyle.arrangement.match.StdArrangementMatchRule;
import com.intellij.psi.codeStyle.arrangement.std.ArrangementSettingsToken;
import com.intellij.psi.codeStyle.arrangement.std.CompositeArrangementSettingsToken;
import com.intellij.psi.codeStyle.arrangement.std.StdArrangementSettings;
import com.intellij.psi.codeStyle.arrangement.std.StdArrangementSettingsToken;
import com.intellij.psi.codeStyle.arrangement.std.StdArrangementTokenType;
import com.intellij.psi.codeStyle.arrangement.std.StdArrangementTokens;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import gnu.trove.TObjectIntHashMap;

import it.unimi.dsi.fastutil.objects.ObjectLinkedOpenHashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6Rearranger extends JSRearrangerBase {
  /**
   * Orders override records by the name of the overriding member; used when the overridden-methods
   * grouping asks for order by name.
   */
  private static final Comparator<OverrideInfo> NAME_COMPARATOR =
    Comparator.comparing(info -> info.member.getName());

  /**
   * A linked set, so iteration follows the listed order: constructor, method, field, property.
   */
  private static final Set<ArrangementSettingsToken> SUPPORTED_TYPES =
    ContainerUtil.newLinkedHashSet(StdArrangementTokens.EntryType.CONSTRUCTOR,
                                   StdArrangementTokens.EntryType.METHOD,
                                   StdArrangementTokens.EntryType.FIELD,
                                   StdArrangementTokens.EntryType.PROPERTY
    );

  /**
   * Visibility modifiers, the additional modifiers and OVERRIDDEN, kept in insertion order.
   */
  private final Set<ArrangementSettingsToken> mySupportedModifiers;
  private final Set<ArrangementSettingsToken> myVisibilityModifiers;
  /**
   * Built once in the constructor and also handed to the serializer as its defaults.
   */
  private final StdArrangementSettings myDefaultSettings;
  private final DefaultArrangementSettingsSerializer mySettingsSerializer;
  private final JSLanguageDialect myDialect;

  /**
   * Defaults to the ES6 dialect with no visibility modifiers and STATIC as the only additional
   * modifier, so each entry type's default rules come out as a static rule followed by a plain
   * one.
   */
  public ES6Rearranger() {
    this(JavaScriptSupportLoader.ECMA_SCRIPT_6, new ObjectLinkedOpenHashSet<>(),
         Collections.singletonList(StdArrangementTokens.Modifier.STATIC));
  }

  /**
   * The dialect selects the common code style settings used for blank lines; the visibility
   * modifiers shape both the default match rules and the supported modifier set.
   */
  public ES6Rearranger(JSLanguageDialect dialect,
                       Set<ArrangementSettingsToken> visibilityModifiers,
                       Collection<ArrangementSettingsToken> additionalModifiers) {
    List<ArrangementGroupingRule> defaultGroupingRules =
      Arrays.asList(new ArrangementGroupingRule(StdArrangementTokens.Grouping.GROUP_PROPERTY_FIELD_WITH_GETTER_SETTER),
                    new ArrangementGroupingRule(TREAT_LAMBDA_INITIALIZED_FIELDS_AS_METHODS));
    List<StdArrangementMatchRule> matchRules = getDefaultMatchRules(visibilityModifiers);
    myDefaultSettings = StdArrangementSettings.createByMatchRules(defaultGroupingRules, matchRules);

    // Must run after myDefaultSettings is assigned, because the serializer is created with those
    // settings and would otherwise receive null.
    mySettingsSerializer = createCustomTokensSerializer();
    myVisibilityModifiers = visibilityModifiers;
    // Capacity covers both collections plus OVERRIDDEN; a modifier in both collections is stored
    // once.
    mySupportedModifiers = new ObjectLinkedOpenHashSet<>(visibilityModifiers.size() + additionalModifiers.size() + 1);
    mySupportedModifiers.addAll(visibilityModifiers);
    mySupportedModifiers.addAll(additionalModifiers);
    mySupportedModifiers.add(StdArrangementTokens.Modifier.OVERRIDDEN);
    myDialect = dialect;
  }

  @Nullable
  public StdArrangementSettings getDefaultSettings() {
    return myDefaultSettings;
  }

  @Override
  protected boolean isAcceptableElement(@NotNull PsiElement element) {
    return DialectDetector.isES6(element);
  }

  @Nullable
  @Override
  public List<CompositeArrangementSettingsToken> getSupportedGroupingTokens() {
    // Only the overridden-methods grouping offers an order choice, either keeping the super
    // class's order or sorting by name.
    return Arrays.asList(new CompositeArrangementSettingsToken(StdArrangementTokens.Grouping.GROUP_PROPERTY_FIELD_WITH_GETTER_SETTER),
                         new CompositeArrangementSettingsToken(StdArrangementTokens.Grouping.OVERRIDDEN_METHODS,
                                                               ContainerUtil.set(StdArrangementTokens.Order.KEEP,
                                                                                 StdArrangementTokens.Order.BY_NAME)
                         ),
                         new CompositeArrangementSettingsToken(TREAT_LAMBDA_INITIALIZED_FIELDS_AS_METHODS)
    );
  }

  /**
   * The base handling runs first; the override chaining happens only when the settings contain an
   * overridden-methods grouping rule, while the field-dependency pass always runs.
   */
  @Override
  protected void postprocessClassMembers(@NotNull final JSClass jsClass,
                                         @NotNull final ClassArrangementInfo classArrangementInfo,
                                         @NotNull final ArrangementInfo arrangementInfo) {
    super.postprocessClassMembers(jsClass, classArrangementInfo, arrangementInfo);
    ArrangementGroupingRule groupingRule =
      findGroupingRule(arrangementInfo.getSettings(), StdArrangementTokens.Grouping.OVERRIDDEN_METHODS);

    if (groupingRule != null) {
      ArrangementSettingsToken orderType = groupingRule.getOrderType();
      processOverriddenMembers(classArrangementInfo.getMemberEntries(), classArrangementInfo.overrides, orderType);
    }
    processDependantFields(arrangementInfo.getSettings(), classArrangementInfo.fieldToEntry, jsClass);
  }

  @NotNull
  @Override
  protected ArrangementSettingsToken detectFieldType(@NotNull final ArrangementSettings settings, @NotNull JSVariable variable) {
    // A field initialised with a function expression counts as a method only while the
    // lambda-fields grouping rule is on; otherwise every variable is a field.
    return (variable.getInitializer() instanceof JSFunctionExpression) && hasGroupingRule(settings, TREAT_LAMBDA_INITIALIZED_FIELDS_AS_METHODS)
      ? StdArrangementTokens.EntryType.METHOD
      : StdArrangementTokens.EntryType.FIELD;
  }

  /**
   * Each super class in the overrides map is handled on its own: its member positions are
   * recorded, the override records are sorted, each is mapped to its entry, and the resulting list
   * is chained so the entries stay in that order.
   */
  private static void processOverriddenMembers(@NotNull final Map<? extends JSNamedElement, JSElementArrangementEntry> membersMap,
                                               @NotNull MultiMap<JSClass, OverrideInfo> overrides,
                                               @NotNull ArrangementSettingsToken ordering) {
    for (Map.Entry<JSClass, Collection<OverrideInfo>> entry : overrides.entrySet()) {
      // Trove returns 0 for a missing key, so a super member not found among the class's members
      // sorts as if it were first.
      TObjectIntHashMap<JSElement> superMemberIndexes = new TObjectIntHashMap<>();
      int index = 0;
      for (JSElement o : entry.getKey().getMembers()) {
        superMemberIndexes.put(o, index++);
      }

      // Any order other than BY_NAME falls back to the super class's declaration order. For
      // example, if the super class declares a, b, c and the subclass overrides c and then a, the
      // chain becomes a, c.
      Comparator<OverrideInfo> comparator =
        ordering == StdArrangementTokens.Order.BY_NAME
        ? NAME_COMPARATOR
        : Comparator.comparing(o -> superMemberIndexes.get(o.superMember));
      // Records whose member has no arrangement entry are dropped after sorting, so they leave no
      // gap in the chain.
      List<JSElementArrangementEntry> ordered = entry.getValue().stream()
        .sorted(comparator)
        .map(arrangementInfo -> membersMap.get(arrangementInfo.member))
        .filter(c -> c != null)
        .collect(Collectors.toList());

      setupDependenciesForOrder(ordered);
    }
  }

  /**
   * Each entry gets a dependency on the one before it. For [a, b, c], b depends on a and c depends
   * on b. Empty or single-entry lists add nothing.
   */
  private static void setupDependenciesForOrder(@NotNull Collection<JSElementArrangementEntry> entries) {
    JSElementArrangementEntry previous = null;
    for (JSElementArrangementEntry entry : entries) {
      if (previous != null) {
        entry.addDependency(previous);
      }
      previous = entry;
    }
  }

  /**
   * Finds which fields read other fields in their initialisers. It then arranges all field entries
   * with the current rules to see where each would land. A dependency is added only where a field
   * that is read would be placed after the field reading it.
   */
  private static void processDependantFields(@NotNull final ArrangementSettings settings,
                                             @NotNull Map<JSField, JSElementArrangementEntry> fieldToEntry,
                                             @NotNull JSClass jsClass) {
    // Lookup by name for the reference scan; if two fields share a name, the later one in
    // iteration order replaces the earlier.
    HashMap<String, JSField> fieldsByName = new HashMap<>();
    for (JSField field : fieldToEntry.keySet()) {
      fieldsByName.put(field.getName(), field);
    }
    // Pairs each field's entry with the entries of the fields it reads; fields that read none are
    // left out.
    List<Pair<JSElementArrangementEntry, List<JSElementArrangementEntry>>> dependantFieldEntries =
      ContainerUtil.mapNotNull(fieldToEntry.entrySet(), fieldEntry -> {
          JSField field = fieldEntry.getKey();
          List<JSElementArrangementEntry> dependsOnEntries =
            ContainerUtil.mapNotNull(getDependsOnFields(field, fieldsByName, jsClass), fieldToEntry::get);
          if (dependsOnEntries.isEmpty()) return null;
          return Pair.create(fieldEntry.getValue(), dependsOnEntries);
        }
      );
    // Trial arrangement of the fields only, used just to compare the positions each field would
    // get.
    List<JSElementArrangementEntry> rearranged =
      ArrangementEngine.arrange(fieldToEntry.values(), settings.getSections(), settings.getRulesSortedByPriority(), null);

    for (Pair<JSElementArrangementEntry, List<JSElementArrangementEntry>> entry : dependantFieldEntries) {
      int sourceEntryIndex = rearranged.indexOf(entry.first);

      for (JSElementArrangementEntry dependentEntry : entry.second) {
        int dependentEntryIndex = rearranged.indexOf(dependentEntry);
        // For `b = this.a + 1`, if the rules put b at position 0 and a at position 2, then b gets
        // a dependency on a. If a already lands before b, nothing is added.
        if (dependentEntryIndex > sourceEntryIndex) {
          entry.first.addDependency(dependentEntry);
        }
      }
    }
  }

  /**
   * Scans a field's initialiser for references to other fields of the same class. Function and
   * class initialisers are not scanned, so references inside them never create dependencies. Null
   * is treated the same way.
   */
  @NotNull
  private static List<JSField> getDependsOnFields(@NotNull final JSField source,
                                                  @NotNull final Map<String, JSField> fieldsByName,
                                                  @NotNull JSClass jsClass) {
    JSExpression initializer = JSUtils.unparenthesize(source.getInitializer());
    if (initializer != null && !(initializer instanceof JSFunction) && !(initializer instanceof JSClass)) {
      final List<JSField> results = new ArrayList<>();
      // Visits every element under the initializer and always returns true, so the whole subtree
      // is walked.
      PsiTreeUtil.processElements(initializer, element -> {
        JSReferenceExpression referenceExpression = (element instanceof JSReferenceExpression ? (JSReferenceExpression)element : null);
        if (referenceExpression == null) return true;
        JSField referenced = fieldsByName.get(referenceExpression.getReferenceName());
        boolean isStatic = JSPsiImplUtils.hasModifier(referenced, JSAttributeList.ModifierType.STATIC);
        // A match needs three things: the same static-ness as the source, a known field name, and
        // the right qualifier. For example, `static B = A.X + 1` inside class A matches static
        // field X, but a bare `x` does not.
        if (referenced != null &&
            isStatic == JSPsiImplUtils.hasModifier(source, JSAttributeList.ModifierType.STATIC) &&
            isFieldAccessQualifier(referenceExpression.getQualifier(), isStatic, jsClass)) {
          results.add(referenced);
        }
        return true;
      });
      return results;
    }

    return ContainerUtil.emptyList();
  }

  /**
   * An unqualified reference never counts. A static field must be qualified by the class's name,
   * and an instance field by `this`.
   */
  private static boolean isFieldAccessQualifier(@Nullable JSExpression qualifier, final boolean isStatic, @NotNull JSClass jsClass) {
    if (qualifier == null) return false;
    if (isStatic) {
      return qualifier instanceof JSReferenceExpression &&
             JSSymbolUtil.isAccurateReferenceExpressionName((JSReferenceExpression)qualifier, jsClass.getName());
    }
    else {
      return qualifier instanceof JSThisExpression;
    }
  }

  /**
   * STATIC is the only modifier offered, and only for methods, fields and properties; constructors
   * get none, whatever modifiers are already chosen.
   */
  @Override
  protected boolean isModifierEnabled(@NotNull final ArrangementSettingsToken modifier,
                                      @NotNull final ArrangementSettingsToken entryType,
                                      @NotNull final Set<ArrangementSettingsToken> existingModifiers) {
    return (entryType == StdArrangementTokens.EntryType.METHOD || entryType == StdArrangementTokens.EntryType.FIELD ||
            entryType == StdArrangementTokens.EntryType.PROPERTY) &&
           modifier == StdArrangementTokens.Modifier.STATIC;
  }

  /**
   * Returns -1 when the target or the previous entry is not an element entry, for example when
   * there is no previous member. Otherwise the larger of the two entries' blank-line settings
   * wins. For example, a field after a method with 0 lines around fields and 1 around methods gets
   * 1.
   */
  @Override
  public int getBlankLines(@NotNull CodeStyleSettings settings,
                           @Nullable JSArrangementEntry parent,
                           @Nullable JSArrangementEntry previous,
                           @NotNull JSArrangementEntry target) {
    CommonCodeStyleSettings commonSettings = settings.getCommonSettings(myDialect);
    JSElementArrangementEntry targetElement = ObjectUtils.tryCast(target, JSElementArrangementEntry.class);
    JSElementArrangementEntry previousElement = ObjectUtils.tryCast(previous, JSElementArrangementEntry.class);
    JSElementArrangementEntry parentElement = ObjectUtils.tryCast(parent, JSElementArrangementEntry.class);
    if (targetElement == null || previousElement == null) return -1;
    ArrangementSettingsToken targetType = targetElement.getType();
    ArrangementSettingsToken previousType = previousElement.getType();

    return Math.max(getBlankLines(commonSettings, targetType, parentElement), getBlankLines(commonSettings, previousType, parentElement));

  }

  /**
   * Every type other than FIELD, including constructors and properties, uses the setting for blank
   * lines around methods.
   */
  protected int getBlankLines(@NotNull CommonCodeStyleSettings commonSettings, @Nullable ArrangementSettingsToken type, @Nullable JSElementArrangementEntry parent) {
    return type == StdArrangementTokens.EntryType.FIELD
           ? commonSettings.BLANK_LINES_AROUND_FIELD
           : commonSettings.BLANK_LINES_AROUND_METHOD;
  }

  @NotNull
  public final ArrangementSettingsSerializer getSerializer() {
    return mySettingsSerializer;
  }


  @Override
  @NotNull
  protected final Set<ArrangementSettingsToken> getSupportedTypes() {
    return SUPPORTED_TYPES;
  }


  @Override
  @NotNull
  protected final Set<ArrangementSettingsToken> getVisibilityModifiers() {
    return myVisibilityModifiers;
  }


  @Override
  @NotNull
  protected final Set<ArrangementSettingsToken> getSupportedModifiers() {
    return mySupportedModifiers;
  }

  @Override
  @NotNull
  protected Set<ArrangementSettingsToken> detectModifiers(@NotNull JSAttributeListOwner fieldOrMethod) {
    // Access type and modifiers are mapped to arrangement tokens. A member without an attribute
    // list is reported as public only.
    JSAttributeList attributes = fieldOrMethod.getAttributeList();
    if (attributes == null) return ContainerUtil.newHashSet(StdArrangementTokens.Modifier.PUBLIC);
    Set<ArrangementSettingsToken> result = new HashSet<>();

    JSAttributeList.AccessType accessType = attributes.getExplicitAccessType();
    if (accessType != null) {
      switch (accessType) {
        case PUBLIC:
          result.add(StdArrangementTokens.Modifier.PUBLIC);
          break;
        case PROTECTED:
          result.add(StdArrangementTokens.Modifier.PROTECTED);
          break;
        case PRIVATE:
          result.add(StdArrangementTokens.Modifier.PRIVATE);
          break;
        default:
          // Any access type beyond public, protected and private is treated as an error rather
          // than being mapped.
          throw new RuntimeException("Unknown accessType " + accessType);
      }
    } else {
      result.add(StdArrangementTokens.Modifier.PUBLIC); // no explicit access modifier means public
    }

    if (attributes.hasModifier(JSAttributeList.ModifierType.STATIC)) result.add(StdArrangementTokens.Modifier.STATIC);
    // READONLY is reported even though it is not in the supported modifier set built by the
    // constructor.
    if (attributes.hasModifier(JSAttributeList.ModifierType.READONLY)) result.add(StdArrangementTokens.Modifier.READONLY);
    return result;
  }

  /**
   * Collects both the members this one implements and the members it overrides up the hierarchy.
   * Each is paired with the member as one override record, so a member can yield several records.
   */
  @Override
  protected List<OverrideInfo> detectOverrides(@NotNull JSQualifiedNamedElement member) {
    List<JSPsiElementBase> superMembers = new ArrayList<>(JSInheritanceUtil.findImplementedMembers(member));
    JSInheritanceUtil.iterateOverriddenMembersUp((JSPsiElementBase)member, true, (overridden, superType) -> {
      superMembers.addAll(overridden);
      return true;
    }, false);
    return ContainerUtil.map(superMembers, superMember -> new OverrideInfo(member, superMember));
  }

  /**
   * Public form that uses the visibility modifiers given to the constructor.
   */
  public List<StdArrangementMatchRule> getDefaultMatchRules() {
    return getDefaultMatchRules(myVisibilityModifiers);
  }

  /**
   * Custom grouping token that makes function-initialised fields arrange as methods; its id is
   * what the serializer stores and reads back.
   */
  public static final @NotNull ArrangementSettingsToken TREAT_LAMBDA_INITIALIZED_FIELDS_AS_METHODS =
    new StdArrangementSettingsToken("TREAT_LAMBDA_INITIALIZED_FIELDS_AS_METHODS",
                                    JavaScriptBundle.message("js.arrangement.group.arrow.fields.with.methods"),
                                    StdArrangementTokenType.GROUPING
    );

  @NotNull
  private DefaultArrangementSettingsSerializer createCustomTokensSerializer() {
    // Maps the stored id back to this token. Other ids yield null and are handled by the
    // serializer's standard tokens.
    DefaultArrangementSettingsSerializer.Mixin customGroupingTokenMixin = id -> {
      if (StringUtil.equals(id, TREAT_LAMBDA_INITIALIZED_FIELDS_AS_METHODS.getId())) {
        return TREAT_LAMBDA_INITIALIZED_FIELDS_AS_METHODS;
      }
      return null;
    };
    return new DefaultArrangementSettingsSerializer(customGroupingTokenMixin, myDefaultSettings);
  }

  /**
   * The rule list order sets the arranged order: fields, then the constructor, then properties,
   * then methods.
   */
  @NotNull
  private static List<StdArrangementMatchRule> getDefaultMatchRules(@NotNull Collection<ArrangementSettingsToken> visibilityModifiers) {
    List<StdArrangementMatchRule> matchRules = new ArrayList<>();
    addRules(matchRules, StdArrangementTokens.EntryType.FIELD, visibilityModifiers);
    addRule(matchRules, StdArrangementTokens.EntryType.CONSTRUCTOR);
    addRules(matchRules, StdArrangementTokens.EntryType.PROPERTY, visibilityModifiers);
    addRules(matchRules, StdArrangementTokens.EntryType.METHOD, visibilityModifiers);
    return matchRules;
  }

  /**
   * Static rules come before non-static ones. With visibility modifiers [public, private] the
   * rules are public static, private static, public, private. With none they are static, then
   * plain.
   */
  private static void addRules(@NotNull List<StdArrangementMatchRule> matchRules,
                               @NotNull ArrangementSettingsToken type,
                               @NotNull Collection<ArrangementSettingsToken> visibilityModifiers) {
    if (visibilityModifiers.isEmpty()) {
      addRule(matchRules, type, StdArrangementTokens.Modifier.STATIC);
      addRule(matchRules, type);
    }
    else {
      for (ArrangementSettingsToken modifier : visibilityModifiers) {
        addRule(matchRules, type, modifier, StdArrangementTokens.Modifier.STATIC);
      }
      for (ArrangementSettingsToken modifier : visibilityModifiers) {
        addRule(matchRules, type, modifier);
      }
    }
  }
}
