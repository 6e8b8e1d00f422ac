/*
 * Turns a JavaScript PSI tree into a tree of arrangement entries so the IDE rearranger can reorder
 * class members. A recursive visitor walks the tree and makes class-member variable statements,
 * functions and block initializers into entries. Classes become unmatched container entries. Each
 * new entry is nested under the entry on top of a stack kept by ArrangementInfo. Comments met on
 * the way are tested against section rules, and recognized section markers become section entries
 * instead of being glued to a member. After a class body is visited, its member entries are linked
 * so that setters depend on getters and, under the property grouping rule, prefixed fields take
 * their accessor's type. Subclasses supply the entry types, modifiers, visibility sets and
 * modifier compatibility.
 */
package com.intellij.lang.javascript.arrangement;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSRecursiveElementVisitor;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.arrangement.ArrangementEntry;
import com.intellij.psi.codeStyle.arrangement.ArrangementSectionDetector;
import com.intellij.psi.codeStyle.arrangement.ArrangementSettings;
import com.intellij.psi.codeStyle.arrangement.ArrangementUtil;
import com.intellij.psi.codeStyle.arrangement.Rearranger;
import com.intellij.psi.codeStyle.arrangement.group.ArrangementGroupingRule;
import com.intellij.psi.codeStyle.arrangement.match.ArrangementEntryMatcher;
import com.intellij.psi.codeStyle.arrangement.match.StdArrangementEntryMatcher;
import com.intellij.psi.codeStyle.arrangement.match.StdArrangementMatchRule;
import com.intellij.psi.codeStyle.arrangement.model.ArrangementAtomMatchCondition;
import com.intellij.psi.codeStyle.arrangement.model.ArrangementCompositeMatchCondition;
import com.intellij.psi.codeStyle.arrangement.model.ArrangementMatchCondition;
import com.intellij.psi.codeStyle.arrangement.std.ArrangementSectionRuleAwareSettings;
import com.intellij.psi.codeStyle.arrangement.std.ArrangementSettingsToken;
import com.intellij.psi.codeStyle.arrangement.std.ArrangementStandardSettingsAware;
import com.intellij.psi.codeStyle.arrangement.std.CompositeArrangementSettingsToken;
import com.intellij.psi.codeStyle.arrangement.std.StdArrangementTokens;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import gnu.trove.THashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses fill in the abstract hooks for modifiers, types and modifier compatibility; parsing,
 * entry nesting and most rules-editor constraints live here.
 */
public abstract class JSRearrangerBase
  implements Rearranger<JSArrangementEntry>, ArrangementStandardSettingsAware, ArrangementSectionRuleAwareSettings {

  /**
   * Used both for the root-type assertion in parseWithNew and for the debug dump of parsed
   * entries.
   */
  private static final Logger LOG = Logger.getInstance(JSRearrangerBase.class.getName());

  /**
   * Checked only in unit test mode; when set, every processPsiElement call logs the resulting
   * entry tree at debug level.
   */
  public static boolean dumpArrangementEntries = false;

  /**
   * Parses the new element first, with its own text range as the only allowed range, and takes the
   * first top-level entry as the new entry. If that yields nothing, for example because
   * isAcceptableElement rejects it, the method returns null without parsing the root. Otherwise
   * the new entry is paired with the root's entries for the given ranges. Because the element is
   * parsed alone, the visitor has no class context for it, so a member function gets an entry but
   * its children are not visited.
   */
  @Nullable
  public Pair<JSArrangementEntry, List<JSArrangementEntry>> parseWithNew(@NotNull PsiElement root,
                                                                         @Nullable Document document,
                                                                         @NotNull Collection<TextRange> ranges,
                                                                         @NotNull PsiElement element,
                                                                         @NotNull ArrangementSettings settings) {
    // The root is expected to be the class that receives the new element; any other root fails
    // this assertion.
    LOG.assertTrue(root instanceof JSClass, String.format("Expected instance of JSClass but was %s", root.getClass().getName()));
    List<JSArrangementEntry> newEntries = processPsiElement(element, document, Collections.singletonList(element.getTextRange()), settings);
    JSArrangementEntry newEntry = ContainerUtil.getFirstItem(newEntries);
    if (newEntry == null) return null;
    return Pair.create(newEntry, processPsiElement(root, document, ranges, settings));
  }

  /**
   * Only a whole file or embedded script content produces entries here; any other root gives an
   * empty list, so class-level parsing goes through parseWithNew instead.
   */
  @NotNull
  @Override
  public List<JSArrangementEntry> parse(@NotNull PsiElement root,
                                        @Nullable Document document,
                                        @NotNull Collection<TextRange> ranges,
                                        @NotNull ArrangementSettings settings) {
    if (!(root instanceof JSFile) && !(root instanceof JSEmbeddedContent)) return Collections.emptyList();
    return processPsiElement(root, document, ranges, settings);
  }

  /**
   * Each call builds a fresh ArrangementInfo, so the entry stack, the section-comment set and the
   * result list are never shared between parses. The returned list is the one the visitor filled.
   */
  @NotNull
  private List<JSArrangementEntry> processPsiElement(@NotNull PsiElement root,
                                                     @Nullable Document document,
                                                     @NotNull Collection<TextRange> ranges,
                                                     @NotNull ArrangementSettings settings) {
    // A rejected root yields no entries at all, and its children are not visited either.
    if (!isAcceptableElement(root)) return ContainerUtil.emptyList();
    ArrangementInfo arrangementInfo = new ArrangementInfo(root.getLanguage(), ranges, document, settings);
    root.accept(createVisitor(arrangementInfo));

    if (ApplicationManager.getApplication().isUnitTestMode() && dumpArrangementEntries) {
      dumpArrangementEntries(document, arrangementInfo.getTopLevelEntries());
    }
    return arrangementInfo.getTopLevelEntries();
  }

  /**
   * @return {@code true} if the given element should be processed by current arranger; {@code false} otherwise
   */
  protected boolean isAcceptableElement(@NotNull PsiElement element) {
    return true;
  }

  /**
   * Offers exactly one grouping, the one postprocessClassMembers checks for when it ties prefixed
   * fields to their accessors.
   */
  @Nullable
  @Override
  public List<CompositeArrangementSettingsToken> getSupportedGroupingTokens() {
    return Collections.singletonList(new CompositeArrangementSettingsToken(StdArrangementTokens.Grouping.GROUP_PROPERTY_FIELD_WITH_GETTER_SETTER));
  }

  /**
   * Decides whether a token can still be picked in the rules editor, given the condition built so
   * far. The checks run in order and the first match wins. For example, with current =
   * {CONSTRUCTOR} and token BY_NAME, the name/order branch returns false. With current = {PUBLIC}
   * and token OVERRIDDEN, the visibility check returns false.
   */
  @Override
  public boolean isEnabled(@NotNull ArrangementSettingsToken token, @Nullable ArrangementMatchCondition current) {
    // An empty condition leaves every token available.
    if (current == null) return true;
    ArrangementSettingsToken type = ArrangementUtil.parseType(current);
    Map<ArrangementSettingsToken, Object> currentTokens = ArrangementUtil.extractTokens(current);

    // Name and order tokens are checked before the null-type exit, so they stay enabled while no
    // type is chosen, since null differs from both excluded types.
    if (StdArrangementTokens.Regexp.NAME.equals(token) ||
        StdArrangementTokens.Order.KEEP.equals(token) ||
        StdArrangementTokens.Order.BY_NAME.equals(token))
    {
      return type != StdArrangementTokens.EntryType.CONSTRUCTOR && type != StdArrangementTokens.EntryType.STATIC_INIT;
    }

    // Without a chosen type, nothing below applies and every token stays enabled.
    if (type == null) return true;

    // Once OVERRIDDEN is chosen, only the field, method and property types and OVERRIDDEN itself
    // remain selectable.
    if (currentTokens.containsKey(StdArrangementTokens.Modifier.OVERRIDDEN)) {
      return  token == StdArrangementTokens.EntryType.FIELD ||
              token == StdArrangementTokens.EntryType.METHOD ||
              token == StdArrangementTokens.EntryType.PROPERTY ||
              token == StdArrangementTokens.Modifier.OVERRIDDEN;
    }
    // Visibility and OVERRIDDEN exclude each other, matching the second mutex group from
    // getMutexes.
    if (ContainerUtil.or(currentTokens.keySet(), t -> getVisibilityModifiers().contains(t)) &&
               token == StdArrangementTokens.Modifier.OVERRIDDEN) return false;

    // Types are always offered here; the mutex groups keep a second type from being combined with
    // the first.
    if (getSupportedTypes().contains(token)) return true;
    return isModifierEnabled(token, type, currentTokens.keySet());
  }

  /**
   * Receives a non-null type, because isEnabled calls it only after the null-type check.
   */
  protected abstract boolean isModifierEnabled(@NotNull ArrangementSettingsToken token,
                                           @NotNull ArrangementSettingsToken type,
                                           @NotNull Set<ArrangementSettingsToken> currentTokens);

  /**
   * Returns two mutually exclusive groups: all supported entry types, and the visibility modifiers
   * together with OVERRIDDEN. The visibility set is copied into a new LinkedHashSet before
   * OVERRIDDEN is added, so the subclass's own set is not modified.
   */
  @NotNull
  @Override
  public Collection<Set<ArrangementSettingsToken>> getMutexes() {
    Collection<Set<ArrangementSettingsToken>> result = new ArrayList<>();
    result.add(getSupportedTypes());
    Set<ArrangementSettingsToken> exclusiveModifiers = new LinkedHashSet<>(getVisibilityModifiers());
    exclusiveModifiers.add(StdArrangementTokens.Modifier.OVERRIDDEN);
    result.add(exclusiveModifiers);
    return result;
  }
  
  /**
   * Lists the matching tokens shown in the rules editor: type and modifier choices taken from the
   * subclass, a name pattern, and the two order options.
   */
  @Nullable
  @Override
  public List<CompositeArrangementSettingsToken> getSupportedMatchingTokens() {
    return ContainerUtil.newArrayList(
      new CompositeArrangementSettingsToken(StdArrangementTokens.General.TYPE, getSupportedTypes()),
      new CompositeArrangementSettingsToken(StdArrangementTokens.General.MODIFIER, getSupportedModifiers()),
      new CompositeArrangementSettingsToken(StdArrangementTokens.Regexp.NAME),
      new CompositeArrangementSettingsToken(StdArrangementTokens.General.ORDER, StdArrangementTokens.Order.KEEP,
                                            StdArrangementTokens.Order.BY_NAME)
    );
  }

  /**
   * Hook for subclasses that need a Visitor with extra visit methods; the visitor writes into the
   * given ArrangementInfo.
   */
  @NotNull
  protected Visitor createVisitor(@NotNull ArrangementInfo arrangementInfo) {
    return new Visitor(arrangementInfo);
  }

  /**
   * Runs after a class's members have been visited, so both maps are complete for that class. The
   * first pass makes each setter entry depend on the entry of the getter with the same name in the
   * same class. That getter may be missing, or have no entry if it lay outside the allowed ranges,
   * and then no dependency is added. The second pass runs only when the property grouping rule is
   * configured.
   */
  protected void postprocessClassMembers(@NotNull JSClass jsClass, @NotNull ClassArrangementInfo classArrangementInfo,
                                         @NotNull ArrangementInfo arrangementInfo) {
    for (Map.Entry<JSNamedElement, JSElementArrangementEntry> entry : classArrangementInfo.methodToEntry.entrySet()) {
      JSNamedElement jsFunction = entry.getKey();
      String name = jsFunction.getName();
      if (jsFunction instanceof JSFunction && ((JSFunction) jsFunction).isSetProperty() && name != null) {

        // Looks up a getter of the same name in this class, not in supertypes unless the lookup
        // itself includes them.
        JSFunction getter = jsClass.findFunctionByNameAndKind(name, JSFunction.FunctionKind.GETTER);
        JSElementArrangementEntry getterEntry = classArrangementInfo.methodToEntry.get(getter);
        if (getterEntry != null) {
          entry.getValue().addDependency(getterEntry);
        }
      }
    }
    
    if (hasGroupingRule(arrangementInfo.getSettings(), StdArrangementTokens.Grouping.GROUP_PROPERTY_FIELD_WITH_GETTER_SETTER)) {
      // FIELD_PREFIX is read from the code style settings that apply to this class.
      JSCodeStyleSettings codeStyleSettings = JSCodeStyleSettings.getSettings(jsClass);
      for (Map.Entry<JSField, JSElementArrangementEntry> entry : classArrangementInfo.fieldToEntry.entrySet()) {
        JSField jsVar = entry.getKey();
        JSElementArrangementEntry varEntry = entry.getValue();
        // Constant fields are skipped. A null name counts as empty text for the prefix test, so
        // for example with prefix "_" the field "_size" passes and "size" does not.
        if (!jsVar.isConst() && StringUtil.startsWith(StringUtil.notNullize(jsVar.getName()), codeStyleSettings.FIELD_PREFIX) ) {
          String propertyName = JSRefactoringUtil.transformVarNameToAccessorName(jsVar.getName(), jsClass);
          // A getter is preferred; the setter is consulted only when no getter of the derived name
          // exists.
          JSFunction getterOrSetter = jsClass.findFunctionByNameAndKind(propertyName, JSFunction.FunctionKind.GETTER);
          if (getterOrSetter == null) {
            getterOrSetter = jsClass.findFunctionByNameAndKind(propertyName, JSFunction.FunctionKind.SETTER);
          }
          JSElementArrangementEntry propertyEntry = getterOrSetter == null ? null : classArrangementInfo.methodToEntry.get(getterOrSetter);
          // The field copies the accessor's type and modifiers so the same rules match both, and
          // it becomes a dependency of the accessor entry so the two are kept together.
          if (propertyEntry != null && propertyEntry.getType() != null) {
            varEntry.setType(propertyEntry.getType());
            varEntry.setModifiers(propertyEntry.getModifiers());
            propertyEntry.addDependency(varEntry);
          }
        }
      }
    }
  }

  /**
   * Default treats every class-level variable as a plain field; subclasses may use the settings to
   * choose another type.
   */
  @NotNull
  protected ArrangementSettingsToken detectFieldType(@NotNull ArrangementSettings settings, @NotNull JSVariable variable) {
    return StdArrangementTokens.EntryType.FIELD;
  }

  /**
   * The constructor check comes first. Getters and setters both map to PROPERTY, so they share
   * rules.
   */
  @NotNull
  protected ArrangementSettingsToken detectFunctionType(@NotNull JSFunction function) {
    if (function.isConstructor()) return StdArrangementTokens.EntryType.CONSTRUCTOR;
    if (function.isGetProperty()) return StdArrangementTokens.EntryType.PROPERTY;
    if (function.isSetProperty()) return StdArrangementTokens.EntryType.PROPERTY;
    return StdArrangementTokens.EntryType.METHOD;
  }

  /**
   * The returned set must be mutable, because the visitor adds OVERRIDDEN to it when overrides are
   * found.
   */
  @NotNull
  protected abstract Set<ArrangementSettingsToken> detectModifiers(@NotNull JSAttributeListOwner memberElement);

  /**
   * The default finds no overrides, so no entry gets the OVERRIDDEN modifier and no override info
   * is registered.
   */
  protected List<OverrideInfo> detectOverrides(@NotNull JSQualifiedNamedElement memberElement) {
    return ContainerUtil.emptyList();
  }

  @NotNull
  protected abstract Set<ArrangementSettingsToken> getSupportedTypes();

  @NotNull
  protected abstract Set<ArrangementSettingsToken> getVisibilityModifiers();

  @NotNull
  protected abstract Set<ArrangementSettingsToken> getSupportedModifiers();

  /**
   * Reports every condition as unsupported; matching relies on the standard matchers built from
   * the rules.
   */
  @NotNull
  @Override
  public ArrangementEntryMatcher buildMatcher(@NotNull ArrangementMatchCondition condition) throws IllegalArgumentException {
    throw new IllegalArgumentException("Can't build a matcher for condition " + condition);
  }

  /**
   * Writes the whole tree in one debug message, one tab of indent per nesting level. When a
   * document is given, each entry's source text follows its description.
   */
  private static <T extends ArrangementEntry> void dumpArrangementEntries(@Nullable Document document, final List<T> entries) {
    StringBuilder builder = new StringBuilder();
    dumpArrangementEntries(document, entries, 0, builder);
    LOG.debug(builder.toString());
  }

  private static <T extends ArrangementEntry> void dumpArrangementEntries(@Nullable Document document, final List<T> entries, int level,
                                                                          StringBuilder stringBuilder) {
    for (T entry : entries) {
      stringBuilder
        .append(StringUtil.repeat("\t", level))
        .append(entry.toString())
        .append("\n")
        .append(document != null ? document.getText(TextRange.create(entry.getStartOffset(), entry.getEndOffset())) + "\n" : "");
      dumpArrangementEntries(document, entry.getChildren(), level + 1, stringBuilder);
    }
  }

  /**
   * True when any configured grouping rule has exactly this grouping type.
   */
  protected static boolean hasGroupingRule(@NotNull ArrangementSettings settings, @NotNull final ArrangementSettingsToken token) {
    return findGroupingRule(settings, token) != null;
  }

  @Nullable
  protected static ArrangementGroupingRule findGroupingRule(@NotNull ArrangementSettings settings, @NotNull final ArrangementSettingsToken token) {
    // Grouping types are compared by identity, so the token must be the same instance as the one
    // stored in the settings.
    return ContainerUtil.find(settings.getGroupings(), rule -> rule.getGroupingType() == token);
  }

  /**
   * One token becomes a single atom rule. Several tokens become one rule whose composite condition
   * holds an atom for each, so addRule(rules, PUBLIC, METHOD) adds one rule with two operands. An
   * empty call adds a rule with an empty composite.
   */
  protected static void addRule(List<? super StdArrangementMatchRule> rules, ArrangementSettingsToken @NotNull ... conditions) {
    if (conditions.length == 1) {
      rules.add(new StdArrangementMatchRule(new StdArrangementEntryMatcher(new ArrangementAtomMatchCondition(conditions[0]))));
      return;
    }
    ArrangementCompositeMatchCondition composite = new ArrangementCompositeMatchCondition();
    for (ArrangementSettingsToken condition : conditions) {
      composite.addOperand(new ArrangementAtomMatchCondition(condition));
    }
    rules.add(new StdArrangementMatchRule(new StdArrangementEntryMatcher(composite)));
  }

  /**
   * A partial overlap with any allowed range is enough. An empty collection of ranges admits
   * nothing, so no entry is added.
   */
  private static boolean isWithinBounds(@NotNull final TextRange range, @NotNull Collection<TextRange> ranges) {
    return ContainerUtil.or(ranges, range1 -> range1.intersects(range));
  }

  /**
   * Holds the state of one parse: the allowed ranges, the stack of open entries, the section
   * comments already seen and the resulting top-level entries.
   */
  protected static class ArrangementInfo {
    private final Collection<TextRange> allowedRanges;
    private final Document document;
    private final ArrangementSettings mySettings;
    /**
     * The top of the stack is the parent for each new entry; an empty stack means new entries go
     * to the top level.
     */
    private final Stack<JSElementArrangementEntry> stack;
    /**
     * Remembers comments already recognized as section markers, so a comment reached both as a
     * member's leading comment and through visitComment is handled once.
     */
    private final Set<PsiComment> mySectionComments;
    private final List<JSArrangementEntry> topLevelEntries;
    private final ArrangementSectionDetector mySectionDetector;
    private final Language myLanguage;

    public ArrangementInfo(@NotNull Language language,
                           @NotNull Collection<TextRange> allowedRanges,
                           @Nullable Document document,
                           @NotNull ArrangementSettings settings) {
      mySectionComments = new HashSet<>();
      topLevelEntries = new ArrayList<>();
      this.allowedRanges = allowedRanges;
      this.document = document;
      mySettings = settings;
      stack = new Stack<>();
      myLanguage = language;
      // When the detector finds a section, a section entry is added under the current parent,
      // subject to the same bounds check as member entries.
      mySectionDetector = new ArrangementSectionDetector(this.document, mySettings, data -> {
        JSElementArrangementEntry parent = getCurrentEntry();
        addEntry(parent, new JSSectionArrangementEntry(parent, myLanguage, data.getTextRange(), data.getToken(), data.getText()));
      });
    }

    /**
     * Entries created while the consumer runs become children of the given entry. The pop restores
     * the previous parent for following siblings.
     */
    public <T extends JSElement> void processWithCurrentEntry(@NotNull JSElementArrangementEntry entry, @NotNull T element, @NotNull Consumer<T> consumer) {
      stack.push(entry);
      consumer.consume(element);
      stack.pop();
    }

    @NotNull
    public List<JSArrangementEntry> getTopLevelEntries() {
      return topLevelEntries;
    }

    @NotNull
    public ArrangementSettings getSettings() {
      return mySettings;
    }

    /**
     * The entry spans a single element, from its start to its end.
     */
    @Nullable
    public JSElementArrangementEntry addEntryFromPsi(@NotNull JSElement element,
                                                     @NotNull ArrangementSettingsToken type,
                                                     @NotNull Set<ArrangementSettingsToken> modifiers, @Nullable String name) {
      return addEntryFromRange(element, element, type, modifiers, name);
    }

    /**
     * Passes canBeMatched false and no modifiers, so rules never match the container itself; only
     * its children are arranged.
     */
    @Nullable
    public JSElementArrangementEntry addContainerEntry(@NotNull JSNamedElement element, @NotNull ArrangementSettingsToken type) {
      // Container entry is the one that is not matched by arrangement rules but contains child elements that are matches by them.
      return addEntryFromRange(element, element, ContainerUtil.set(type), Collections.emptySet(), element.getName(), false);
    }

    /**
     * Lets an entry span from one element to another, for subclasses whose members consist of
     * several PSI nodes.
     */
    @Nullable
    public JSElementArrangementEntry addEntryFromRange(@NotNull PsiElement startElement,
                                                       @NotNull PsiElement endElement,
                                                       @NotNull ArrangementSettingsToken type,
                                                       @NotNull Set<ArrangementSettingsToken> modifiers, @Nullable String name) {
      return addEntryFromRange(startElement, endElement, ContainerUtil.newHashSet(type), modifiers, name, true);
    }

    /**
     * The range starts at an ordinary leading comment if there is one, and ends at an ordinary
     * trailing end-of-line comment if there is one, so these comments move with the member.
     * Section comments are consumed by processSectionComment and stay out of the range. Processing
     * them may add a section entry to the parent before this member's entry. With a document, the
     * range is widened to whole lines where ArrangementUtil allows.
     */
    @Nullable
    private JSElementArrangementEntry addEntryFromRange(@NotNull PsiElement startElement,
                                                        @NotNull PsiElement endElement,
                                                        @NotNull Set<ArrangementSettingsToken> types,
                                                        @NotNull Set<ArrangementSettingsToken> modifiers,
                                                        @Nullable String name,
                                                        boolean canBeMatched) {
      PsiComment leadingComment = processSectionComment(JSPsiImplUtils.findLeadingComment(startElement));
      PsiComment trailingComment = processSectionComment(JSPsiImplUtils.findTrailingEndOfLineComment(endElement));

      TextRange textRange = new TextRange(leadingComment != null ? leadingComment.getTextRange().getStartOffset() : startElement.getTextRange().getStartOffset(),
                                          trailingComment != null ? trailingComment.getTextRange().getEndOffset() : endElement.getTextRange().getEndOffset());
      TextRange range = document == null ? textRange : ArrangementUtil.expandToLineIfPossible(textRange, document);
      JSElementArrangementEntry parent = getCurrentEntry();
      return addEntry(parent, new JSElementArrangementEntry(parent, myLanguage, name, types, modifiers, range, canBeMatched));
    }

    /**
     * Returns the comment only when it is an ordinary comment. It returns null for no comment, for
     * a section comment already seen, and for a comment the detector has just recognized as a
     * section marker.
     */
    @Nullable
    public PsiComment processSectionComment(@Nullable PsiComment comment) {
      if (comment == null) return null;
      if (mySectionComments.contains(comment)) {
        return null;
      }
      if (mySectionDetector.processComment(comment)) {
        mySectionComments.add(comment);
        return null;
      }
      return comment;
    }

    /**
     * Entries that do not touch any allowed range are dropped, and null is returned; callers then
     * skip visiting the element's children. Entries without a parent are added to the top-level
     * list.
     */
    @Nullable
    public <T extends JSArrangementEntry> T addEntry(@Nullable JSElementArrangementEntry parent, @NotNull final T entry) {
      if (!isWithinBounds(new TextRange(entry.getStartOffset(), entry.getEndOffset()), allowedRanges)) {
        return null;
      }
      if (parent != null) {
        parent.addChild(entry);
      }
      else {
        topLevelEntries.add(entry);
      }
      return entry;
    }

    @Nullable
    private JSElementArrangementEntry getCurrentEntry() {
      return stack.isEmpty() ? null : stack.peek();
    }
  }

  /**
   * The class info field belongs to the innermost class being visited. visitJSClass saves and
   * restores it, so a nested class fills its own maps and the outer class's maps continue
   * afterwards.
   */
  protected class Visitor extends JSRecursiveElementVisitor {
    protected ArrangementInfo myArrangementInfo;
    private ClassArrangementInfo myClassArrangementInfo;

    public Visitor(ArrangementInfo arrangementInfo) {
      myArrangementInfo = arrangementInfo;
    }

    @Override
    public void visitJSClass(final JSClass jsClass) {
      // A class outside the allowed ranges gets no entry, and its body is not visited at all.
      final JSElementArrangementEntry classEntry = myArrangementInfo.addContainerEntry(jsClass, StdArrangementTokens.EntryType.CLASS);
      if (classEntry == null) return;

      ClassArrangementInfo previousClassInfo = myClassArrangementInfo;
      myClassArrangementInfo = new ClassArrangementInfo();
      // Members are visited first, so postprocessClassMembers sees complete field and method maps
      // for this class.
      visitWithCurrentEntry(jsClass, classEntry);
      postprocessClassMembers(jsClass, myClassArrangementInfo, myArrangementInfo);
      myClassArrangementInfo = previousClassInfo;
    }

    /**
     * Variable statements that are not direct class members are visited normally. A member
     * statement becomes one entry whose type, modifiers and name come from its first variable
     * only.
     */
    @Override
    public void visitJSVarStatement(JSVarStatement varStatement) {
      if (!isClassMember(varStatement)) {
        super.visitJSVarStatement(varStatement);
        return;
      }

      JSVariable variable = ArrayUtil.getFirstElement(varStatement.getVariables());
      // A statement with no variables produces no entry.
      if (variable == null) return;
      ArrangementSettingsToken type = detectFieldType(myArrangementInfo.getSettings(), variable);
      Set<ArrangementSettingsToken> modifiers = detectModifiers(variable);
      List<OverrideInfo> overrides = detectOverrides(variable);
      if (!overrides.isEmpty()) {
        modifiers.add(StdArrangementTokens.Modifier.OVERRIDDEN);
        if (myClassArrangementInfo != null) {
          myClassArrangementInfo.registerOverridden(overrides);
        }
      }

      JSElementArrangementEntry entry = myArrangementInfo.addEntryFromPsi(varStatement, type, modifiers, variable.getName());
      if (entry != null) {
        // Children are visited under this entry, so comments and nested elements inside the
        // statement attach to it.
        visitWithCurrentEntry(varStatement, entry);
        JSVariable[] variables = varStatement.getVariables();
        // Only single-variable statements that hold a JSField are recorded, so multi-variable
        // statements never take part in getter/setter grouping.
        if (variables.length == 1 &&
            myClassArrangementInfo != null && variables[0] instanceof JSField) {
          myClassArrangementInfo.fieldToEntry.put((JSField)variables[0], entry);
        }
      }
    }

    /**
     * Functions that are not direct class members are visited normally. For members, overrides add
     * the OVERRIDDEN modifier and are recorded in the class info.
     */
    @Override
    public void visitJSFunctionDeclaration(JSFunction function) {
      if (!isClassMember(function)) {
        super.visitJSFunctionDeclaration(function);
        return;
      }

      List<OverrideInfo> overrides = detectOverrides(function);
      Set<ArrangementSettingsToken> modifiers = detectModifiers(function);
      if (!overrides.isEmpty()) {
        modifiers.add(StdArrangementTokens.Modifier.OVERRIDDEN);
        if (myClassArrangementInfo != null) {
          myClassArrangementInfo.registerOverridden(overrides);
        }
      }
      JSElementArrangementEntry entry = myArrangementInfo.addEntryFromPsi(function, detectFunctionType(function),
                                                                             modifiers,
                                                                             function.getName());
      // Without class info, as when parseWithNew parses a lone member, the entry is still added
      // but is not recorded and its body is not visited.
      if (entry != null && myClassArrangementInfo != null) {
        myClassArrangementInfo.methodToEntry.put(function, entry);
        visitWithCurrentEntry(function, entry);
      }
    }

    /**
     * A block directly inside a class becomes a STATIC_INIT entry with no name and no modifiers.
     */
    @Override
    public void visitJSBlock(JSBlockStatement initializer) {
      if (!isClassMember(initializer)) {
        super.visitJSBlock(initializer);
        return;
      }
      JSElementArrangementEntry entry =
        myArrangementInfo.addEntryFromPsi(initializer, StdArrangementTokens.EntryType.STATIC_INIT, Collections.emptySet(), null);
      if (entry != null) {
        visitWithCurrentEntry(initializer, entry);
      }
    }

    /**
     * Every comment in the tree reaches the section detector here, including comments that are not
     * next to any member.
     */
    @Override
    public void visitComment(@NotNull PsiComment comment) {
      myArrangementInfo.processSectionComment(comment);
    }

    /**
     * Only the direct parent counts, so an element nested deeper inside a class member is not
     * treated as a member.
     */
    private boolean isClassMember(@NotNull JSElement element) {
      return element.getParent() instanceof JSClass;
    }

    /**
     * Visits the children rather than the element itself, so the element's own visit method is not
     * entered a second time.
     */
    protected void visitWithCurrentEntry(@NotNull JSElement varStatement, @NotNull JSElementArrangementEntry entry) {
      myArrangementInfo.processWithCurrentEntry(entry, varStatement, element -> element.acceptChildren(this));
    }
  }

  /**
   * The field map is a LinkedHashMap, so the grouping pass handles fields in the order they were
   * visited; the method map keeps no order.
   */
  protected static class ClassArrangementInfo {
    @NotNull
    public final Map<JSField, JSElementArrangementEntry> fieldToEntry = new LinkedHashMap<>();
    @NotNull
    public final Map<JSNamedElement, JSElementArrangementEntry> methodToEntry = new THashMap<>();
    @NotNull
    public final MultiMap<JSClass, OverrideInfo> overrides = new MultiMap<>();

    public void registerOverridden(@NotNull List<OverrideInfo> overrideInfos) {
      for (OverrideInfo info : overrideInfos) {
        // An override whose super member has no containing class is not recorded.
        JSClass superClass = JSUtils.getMemberContainingClass(info.superMember);
        if (superClass != null) {
          overrides.putValue(superClass, info);
        }
      }
    }

    /**
     * Combines the field and method entries into a single map of member entries.
     */
    @NotNull
    public Map<JSNamedElement, JSElementArrangementEntry> getMemberEntries() {
      return ContainerUtil.union(fieldToEntry, methodToEntry);
    }
  }

  /**
   * Pairs a member with the super member it overrides, as returned by detectOverrides.
   */
  protected static class OverrideInfo {
    @NotNull
    public final JSPsiElementBase superMember;
    @NotNull
    public final JSQualifiedNamedElement member;

    public OverrideInfo(@NotNull JSQualifiedNamedElement member, @NotNull JSPsiElementBase superMember) {
      this.superMember = superMember;
      this.member = member;
    }
  }
}
