/*
 * Provides code completion inside package.json files, either delegating script values to the
 * script reference support or completing dependency entries. For a dependency's name it offers
 * popular packages first and then tops up from the npm registry. For its value it offers registry
 * versions combined with range prefixes, plus dist-tag names. The nested typed handler opens the
 * completion popup as the user types inside a dependency section. The nested char filter keeps
 * package-name and version-range characters in the prefix instead of closing the lookup.
 */
package com.intellij.javascript.nodejs.packageJson.codeInsight;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionSorter;
import com.intellij.codeInsight.completion.PlainPrefixMatcher;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.impl.LiveTemplateWeigher;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.CharFilter;
import com.intellij.codeInsight.lookup.Lookup;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.codeInsight.lookup.LookupElementRenderer;
import com.intellij.codeInsight.lookup.LookupElementWeigher;
import com.intellij.javascript.nodejs.npm.AvailablePackageVersions;
import com.intellij.javascript.nodejs.npm.registry.NpmRegistryService;
import com.intellij.javascript.nodejs.packageJson.NodePackageBasicInfo;
import com.intellij.javascript.nodejs.packageJson.PackageJsonReferenceContributor;
import com.intellij.javascript.nodejs.packageJson.PackageJsonScriptReferenceSupport;
import com.intellij.javascript.nodejs.packageJson.codeInsight.popularPackages.PopularNodePackagesProvider;
import com.intellij.json.JsonLanguage;
import com.intellij.json.codeinsight.JsonStringPropertyInsertHandler;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonStringLiteral;
import com.intellij.json.psi.JsonValue;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.SemVer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * DumbAware lets this contributor run while indexes are still being built.
 */
public class PackageJsonCompletionContributor extends CompletionContributor implements DumbAware {

  private static final Logger LOG = Logger.getInstance(PackageJsonCompletionContributor.class);
  /**
   * Matched against the parent of the completion position, i.e. the string literal holding a
   * script value.
   */
  private static final ElementPattern<? extends PsiElement> SCRIPT_PATTERN
    = PackageJsonReferenceContributor.createScriptValuePattern();

  @Override
  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    // Script completion and dependency completion are not exclusive; completeDependencies does its
    // own check and returns early when the caret is outside a dependency property.
    if (PackageJsonUtil.isInsidePackageJsonFile(parameters.getOriginalFile())) {
      if (SCRIPT_PATTERN.accepts(parameters.getPosition().getParent())) {
        PackageJsonScriptReferenceSupport.complete(parameters, result);
      }

      completeDependencies(parameters, result);
    }
  }

  private static void completeDependencies(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    JsonProperty dependencyProperty = PackageJsonUtil.findContainingProperty(parameters.getPosition());
    // Covers carets in package.json that are not inside any property, and properties outside
    // dependency sections.
    if (dependencyProperty == null || !PackageJsonUtil.isPackageDependencyProperty(dependencyProperty)) {
      return;
    }
    // Live templates are weighed first, then the priority each item got from addPackageInfo or
    // addValueCompletionItem. Items not wrapped by PrioritizedLookupElement weigh 0.0.
    CompletionSorter sorter = CompletionSorter.emptySorter().weigh(new LiveTemplateWeigher()).weigh(new LookupElementWeigher("priority") {
      @Override
      public @NotNull Double weigh(@NotNull LookupElement element) {
        PrioritizedLookupElement<?> ple = ObjectUtils.tryCast(element, PrioritizedLookupElement.class);
        return (ple != null) ? ple.getPriority() : Double.valueOf(0.0);
      }
    });
    result = result.withRelevanceSorter(sorter);

    JsonValue nameElement = dependencyProperty.getNameElement();
    // The caret offset decides the mode. Inside the key, as in "rea|": "^1.0", names are
    // completed; anywhere else in the property, as in "react": "|", versions of the key's package
    // are completed.
    if (nameElement.getTextRange().containsOffset(parameters.getOffset())) {
      String prefix = findPrefix(parameters, nameElement);
      result = result.withPrefixMatcher(prefix);
      completeDependenciesNames(parameters, result, prefix);
    }
    else {
      // The key text is unquoted, so "react" becomes react for the registry lookup.
      String packageName = StringUtil.unquoteString(nameElement.getText());
      completeDependenciesVersions(parameters, result, packageName);
    }
  }

  private static void completeDependenciesNames(
    @NotNull CompletionParameters parameters,
    @NotNull CompletionResultSet result,
    @NotNull String packageNamePrefix
  ) {
    // Names listed elsewhere in the file are filtered out of both the popular list and the
    // registry results, so a package is not suggested twice.
    Set<String> alreadyUsedNames = getUsedPackageNames(parameters);
    // An empty prefix asks the popular-package provider for up to 20 entries; a non-empty prefix
    // asks for up to 10.
    List<NodePackageBasicInfo> popularPackages = PopularNodePackagesProvider.getInstance().findByPrefix(
      packageNamePrefix, packageNamePrefix.isEmpty() ? 20 : 10,
      info -> !alreadyUsedNames.contains(info.getName()));

    // An AtomicInteger is used because the counter is incremented inside the registry consumer
    // lambda, which cannot change a plain local. Each added item gets the next value: popular
    // packages first, registry hits after.
    AtomicInteger priority = new AtomicInteger(0);
    for (NodePackageBasicInfo pkg : popularPackages) {
      addPackageInfo(parameters, result, pkg, priority.getAndIncrement());
    }

    if (!packageNamePrefix.isEmpty()) {
      Set<String> popularNames = ContainerUtil.map2Set(popularPackages, NodePackageBasicInfo::getName);
      // The registry only fills what the popular list left of 10: with 7 popular hits, at most 3
      // registry packages are requested. Math.max keeps the limit from going negative, and names
      // already shown as popular are filtered out.
      findPackagesInRegistryByPrefix(packageNamePrefix, Math.max(0, 10 - popularPackages.size()),
                                     info -> !alreadyUsedNames.contains(info.getName()) && !popularNames.contains(info.getName()),
                                     info -> addPackageInfo(parameters, result, info, priority.getAndIncrement()));
    }

    // Results depend on the typed prefix through the registry query, so each prefix change
    // restarts completion instead of only re-filtering.
    result.restartCompletionOnAnyPrefixChange();
    result.addLookupAdvertisement(JavaScriptBundle.message("popup.advertisement.start.typing.package.name"));
  }

  private static boolean isInsideStringLiteral(@NotNull CompletionParameters parameters) {
    return parameters.getPosition().getParent() instanceof JsonStringLiteral;
  }

  private static void completeDependenciesVersions(
    @NotNull CompletionParameters parameters,
    @NotNull CompletionResultSet result,
    @NotNull String packageName
  ) {
    String prefix = findPrefix(parameters, parameters.getPosition());
    // The second argument makes the matcher accept only items that start with the prefix.
    result = result.withPrefixMatcher(new PlainPrefixMatcher(prefix, true));

    AvailablePackageVersions versions = fetchPackageVersions(packageName);
    int order = 0;

    String[] versionPrefixes = getVersionPrefixesSortedByRelevance(parameters);
    List<Pair<SemVer, String>> pairs = new ArrayList<>();
    for (SemVer version : versions.getVersions()) {
      String distTag = versions.findDistTagByVersion(version);
      // On a first invocation with nothing typed, only versions carrying a dist tag are listed.
      // Typing a prefix or invoking completion again lists every version.
      if (distTag == null && prefix.isEmpty() && parameters.getInvocationCount() <= 1) {
        continue;
      }
      // the version tagged "latest" goes first
      pairs.add(Objects.equals(distTag, "latest") ? 0 : pairs.size(), Pair.create(version, distTag));
    }
    for (Pair<SemVer, String> pair : pairs) {
      // Each version is offered once per range prefix, in the order from
      // getVersionPrefixesSortedByRelevance. For example, 2 tagged versions give 6 items: ^1.0.0,
      // ~1.0.0, 1.0.0, and the same three for the other version.
      for (String versionPrefix : versionPrefixes) {
        addValueCompletionItem(parameters, result, versionPrefix, pair.first.getRawVersion(), pair.second, order++);
      }
    }

    if (!prefix.isEmpty() || parameters.getInvocationCount() > 1) {
      // non-version tags
      for (Pair<String, SemVer> tag : versions.getDistTags()) {
        SemVer v = tag.second;
        // Dist-tag names such as latest are offered as values themselves, with no range prefix,
        // and their resolved version is shown as type text.
        addValueCompletionItem(parameters, result, "", tag.first, v != null ? v.getRawVersion() : null, order++);
      }
    }

    // The hint is shown only in the reduced listing, where only tagged versions appear.
    if (pairs.size() > 0 && prefix.isEmpty()) {
      result.addLookupAdvertisement(JavaScriptBundle.message("popup.advertisement.latest.available.versions.for.all.distribution.tags"));
    }
  }

  private static String @NotNull[] getVersionPrefixesSortedByRelevance(@NotNull CompletionParameters parameters) {
    PsiElement element = parameters.getOriginalPosition();
    String text = unquote(element != null ? element.getText() : "");
    // The first character of the value already in the file decides which range prefix ranks first.
    // An empty value defaults to ^, and a leading digit means no prefix.
    String versionPrefix = text.isEmpty() ? "^" : text.substring(0, 1);
    if (Character.isDigit(versionPrefix.charAt(0))) {
      versionPrefix = "";
    }
    String[] versionPrefixes = {"^", "~", ""};
    int ind = ArrayUtil.find(versionPrefixes, versionPrefix);
    // The chosen prefix is rotated to the front while the others keep their order. For "~1.2", ind
    // is 1 and the array becomes {"~", "^", ""}. For "1.2", ind is 2 and it becomes {"", "^",
    // "~"}. A first character outside the set, such as l, leaves the default order.
    if (ind >= 0) {
      ArrayUtil.rotateRight(versionPrefixes, 0, ind);
    }

    return versionPrefixes;
  }

  private static void addPackageInfo(@NotNull CompletionParameters parameters,
                                     @NotNull CompletionResultSet result,
                                     @NotNull NodePackageBasicInfo info,
                                     int priority) {
    String lookupString = info.getName() + " ";
    // Outside a string literal the lookup string carries its own double quotes, so the matched
    // text includes the quote the user may type.
    if (!isInsideStringLiteral(parameters)) {
      lookupString = StringUtil.wrapWithDoubleQuote(lookupString);
    }
    // The package info object is the lookup object, and the name plus a trailing space is the
    // lookup string.
    LookupElementBuilder builder = LookupElementBuilder.create(info, lookupString);
    builder = builder.withRenderer(new LookupElementRenderer<>() {
      @Override
      public void renderElement(LookupElement element, LookupElementPresentation presentation) {
        presentation.setItemText(info.getName());
        presentation.setTypeGrayed(true);
        presentation.setTypeText(info.getDescription());
      }
    }).withInsertHandler(new JsonStringPropertyInsertHandler(info.getName()));
    // NEVER_AUTOCOMPLETE keeps a single matching item from being inserted without the user
    // choosing it.
    result.addElement(PrioritizedLookupElement.withPriority(builder
                                                              .withAutoCompletionPolicy(AutoCompletionPolicy.NEVER_AUTOCOMPLETE), priority));
  }

  private static void addValueCompletionItem(@NotNull CompletionParameters parameters,
                                             @NotNull CompletionResultSet result,
                                             @NotNull String itemTextPrefix,
                                             @NotNull String itemText,
                                             @Nullable String typeText,
                                             int order) {
    String value = itemTextPrefix + itemText;
    String lookupString = isInsideStringLiteral(parameters) ? value : StringUtil.wrapWithDoubleQuote(value);
    // The unquoted value is registered as an extra lookup string, so the item still matches when
    // the quoted form is the primary one.
    LookupElementBuilder builder = LookupElementBuilder.create(lookupString).withLookupString(value);
    builder = builder.withRenderer(new LookupElementRenderer<>() {
      @Override
      public void renderElement(LookupElement element, LookupElementPresentation presentation) {
        // Items without a range prefix, such as plain versions and dist tags, are rendered with a
        // leading space.
        presentation.setItemText((itemTextPrefix.isEmpty()) ? (" " + value) : value);
        presentation.setTypeGrayed(true);
        presentation.setTypeText(typeText);
      }
    }).withInsertHandler(new JsonStringPropertyInsertHandler(value));
    result.addElement(PrioritizedLookupElement.withPriority(builder
                                                              .withAutoCompletionPolicy(AutoCompletionPolicy.NEVER_AUTOCOMPLETE), order));
  }

  private static void findPackagesInRegistryByPrefix(@NotNull String prefix,
                                                     int limit,
                                                     @NotNull Condition<NodePackageBasicInfo> filter,
                                                     @NotNull Consumer<NodePackageBasicInfo> consumer) {
    try {
      // Matches are streamed to the consumer as they arrive, and the filter runs before each one.
      // Items added before a failure stay in the result.
      NpmRegistryService.getInstance().findPackages(ProgressManager.getInstance().getProgressIndicator(),
                                                    NpmRegistryService.namePrefixSearch(prefix),
                                                    limit, filter, consumer);
    }
    catch (ProcessCanceledException e) {
      // Cancellation is logged and swallowed here, so the names collected so far are still shown.
      LOG.info("Fetching '" + prefix + "*' packages from registry cancelled");
    }
    catch (IOException e) {
      // In unit-test mode a registry I/O failure is rethrown so the test fails; otherwise it is
      // only logged.
      if (ApplicationManager.getApplication().isUnitTestMode()) {
        throw new RuntimeException(e);
      }
      LOG.info("Cannot fetch '" + prefix + "*' packages from registry", e);
    }
  }

  @NotNull
  private static AvailablePackageVersions fetchPackageVersions(@NotNull String packageName) {
    try {
      // The fetch runs under runWithCheckCanceled, which lets the completion's progress indicator
      // cancel it. notNullize supplies an empty indicator when no indicator is current.
      return ApplicationUtil.runWithCheckCanceled(() -> {
        ProgressIndicator indicator = ProgressManager.getInstance().getProgressIndicator();
        return NpmRegistryService.getInstance().getCachedOrFetchPackageVersions(indicator, packageName);
      }, EmptyProgressIndicator.notNullize(ProgressManager.getInstance().getProgressIndicator()));
    }
    catch (ProcessCanceledException e) {
      LOG.info("Fetching versions for " + packageName + " cancelled");
    }
    catch (Exception e) {
      LOG.info("Cannot fetch versions for " + packageName, e);
    }
    // Any failure or cancellation yields an empty version set, so the version completion then adds
    // no items.
    return AvailablePackageVersions.createEmpty();
  }

  @NotNull
  private static String findPrefix(@NotNull CompletionParameters parameters, @NotNull PsiElement element) {
    String name = element.getText();
    // Takes the element text up to the caret, clamped to the text length. For "\"reac\"" with the
    // caret after c, 5 characters give "\"reac", which unquote turns into reac.
    int prefixLength = Math.min(name.length(), parameters.getOffset() - element.getTextRange().getStartOffset());
    return unquote(name.substring(0, prefixLength));
  }

  @NotNull
  private static String unquote(@NotNull String str) {
    // unquoteString removes only a quote pair. trimStart then drops a lone opening quote, which is
    // left when the text was cut at the caret.
    return StringUtil.trimStart(StringUtil.unquoteString(str), "\"");
  }

  @NotNull
  private static Set<String> getUsedPackageNames(@NotNull CompletionParameters parameters) {
    PsiElement position = parameters.getPosition();
    JsonProperty currentProperty = PackageJsonUtil.findContainingProperty(position);
    JsonFile file = ObjectUtils.tryCast(position.getContainingFile(), JsonFile.class);
    // A non-JSON containing file yields an empty set, so no names are excluded.
    if (file == null) return Collections.emptySet();

    List<JsonProperty> props = PackageJsonUtil.listAllPackageProperties(file);
    Set<String> usedNames = new HashSet<>();
    for (JsonProperty prop : props) {
      // Identity comparison skips the property being edited, so the name currently being typed can
      // still be suggested.
      if (prop != currentProperty) {
        usedNames.add(prop.getName());
      }
    }
    return usedNames;
  }

  /**
   * Hooks typing so completion pops up automatically inside dependency sections of package.json.
   */
  public static class PackageJsonCompletionTypedHandled extends TypedHandlerDelegate {
    @NotNull
    @Override
    public Result checkAutoPopup(char charTyped, @NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
      if (PackageJsonUtil.isPackageJsonFile(file)) {
        // Whitespace and commas never trigger the popup; other handlers still get them through
        // CONTINUE.
        if (Character.isWhitespace(charTyped) || charTyped == ',') {
          return Result.CONTINUE;
        }
        PsiElement element = file.findElementAt(editor.getCaretModel().getOffset());
        // Uses the top-level property around the caret, so typing anywhere inside a dependencies
        // object qualifies. STOP ends processing by later handlers once the popup is scheduled.
        JsonProperty property = PackageJsonUtil.findContainingTopLevelProperty(element);
        if (PackageJsonUtil.isPackageDependenciesProperty(property)) {
          AutoPopupController.getInstance(project).scheduleAutoPopup(editor);
          return Result.STOP;
        }
      }
      return Result.CONTINUE;
    }
  }

  public static class DependencyCharFilter extends CharFilter {
    @Override
    public @Nullable Result acceptChar(char c, int prefixLength, final Lookup lookup) {
      // Returning null leaves the decision to other char filters. This includes every
      // non-completion lookup and every non-JSON element.
      if (!lookup.isCompletion()) {
        return null;
      }
      PsiElement element = lookup.getPsiElement();
      if (element != null && JsonLanguage.INSTANCE.equals(element.getLanguage())) {
        // These characters occur in scoped names and version ranges, such as @types/node or
        // ^1.2.3, so typing them keeps the lookup open.
        if (StringUtil.containsChar("@/-.^~", c)) {
          return Result.ADD_TO_PREFIX;
        }
        // A quote typed where the lookup element is whitespace, such as before a new key, is kept
        // in the prefix.
        if (c == '"' && element instanceof PsiWhiteSpace) {
          return Result.ADD_TO_PREFIX;
        }
        if (c == ',') {
          // A comma with nothing typed just closes the lookup; with a prefix it accepts the
          // selected item.
          return prefixLength == 0 ? Result.HIDE_LOOKUP : Result.SELECT_ITEM_AND_FINISH_LOOKUP;
        }
      }
      return null;
    }
  }
}
