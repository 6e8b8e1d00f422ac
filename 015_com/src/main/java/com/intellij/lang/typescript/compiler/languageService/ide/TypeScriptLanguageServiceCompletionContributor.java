/*
 * Merges the completion items of other contributors with the entries that the TypeScript language
 * service returns asynchronously. fillCompletionVariants starts the service request, then runs the
 * remaining contributors while buffering their ordinary items until the service future is done or
 * the 700 ms budget is spent. Once entries arrive, each buffered item is matched to an entry by
 * lookup string. A matched item is passed with raised priority; an unmatched one is kept or
 * dropped according to the merge strategy. Entries still unmatched are enriched by a detail
 * request within the same budget and rendered as new elements. Their icon, signature and type are
 * parsed from the service's display parts.
 */
package com.intellij.lang.typescript.compiler.languageService.ide;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResult;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupElementDecorator;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.codeInsight.lookup.LookupElementRenderer;
import com.intellij.lang.javascript.completion.JSCompletionContributor;
import com.intellij.lang.javascript.completion.JSCompletionUtil;
import com.intellij.lang.javascript.completion.JSInsertHandler;
import com.intellij.lang.javascript.completion.JSLookupPriority;
import com.intellij.lang.javascript.completion.JSLookupUtilImpl;
import com.intellij.lang.javascript.psi.JSCommonTypeNames;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerService;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerService.CompletionMergeStrategy;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptCompletionResponse.CompletionEntryDetail;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptSymbolDisplayPart;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigService;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.Function;
import com.intellij.util.PlatformIcons;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import icons.JavaScriptPsiIcons;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

import javax.swing.Icon;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.lang.javascript.service.JSLanguageServiceUtil.awaitFuture;
import static com.intellij.lang.typescript.compiler.languageService.TypeScriptLanguageServiceResponseParser.appendText;
import static com.intellij.lang.typescript.compiler.languageService.TypeScriptLanguageServiceResponseParser.isInvalidPlace;
import static com.intellij.lang.typescript.compiler.languageService.TypeScriptLanguageServiceResponseParser.readRestText;
import static com.intellij.lang.typescript.compiler.languageService.TypeScriptLanguageServiceResponseParser.waitSymbolWithoutBrace;
import static com.intellij.lang.typescript.psi.TypeScriptPsiUtil.getAllOverloadsWithImplementation;
import static icons.JavaScriptPsiIcons.Classes.Typescript_Enum;
import static icons.JavaScriptPsiIcons.Classes.Typescript_Module;

public class TypeScriptLanguageServiceCompletionContributor extends CompletionContributor {
  private static final Logger LOGGER = Logger.getInstance(TypeScriptLanguageServiceCompletionContributor.class);

  /**
   * NOT_COMPLETED means the service result has not been consumed yet. COMPLETED means the service
   * gave a usable list. COMPLETED_EMPTY means it gave null, nothing, or too many entries, in which
   * case the other contributors' items pass through unchanged.
   */
  enum State {
    NOT_COMPLETED, COMPLETED, COMPLETED_EMPTY
  }

  /**
   * Total budget in milliseconds, counted from the start of fillCompletionVariants and shared by
   * the wait for the entries and the wait for their details.
   */
  public static final long TIMEOUT_MILLS = 700L;

  /**
   * Zero timeout, used to poll the future without blocking and as the threshold for the remaining
   * budget.
   */
  public static final long NO_WAITING = 0L;

  /**
   * Entry kinds treated as callables: only these get a parsed parameter signature and a
   * forced-call insert handler.
   */
  private static final Set<String> FUNCTION_TYPES = ContainerUtil.newHashSet("call", "method", "function", "local function");

  /**
   * Entry count at which the service result counts as unusable: 499 entries give COMPLETED, while
   * 500 or more give COMPLETED_EMPTY.
   */
  private static final int SERVICE_ITEMS_LIMIT = 500;

  /**
   * Sentinel returned when display parts cannot be parsed. createLookupElementImpl compares it by
   * identity, so parsers must return this very instance, not an equal couple.
   */
  public static final Couple<String> DEFAULT_SIGNATURE = Couple.of("(...)", null);
  /**
   * Marker put on service-backed items, only in unit test mode (see setServiceCompletion).
   */
  public static final Key<Object> SERVICE_COMPLETION_KEY = Key.create("service.item");
  /**
   * Keys each service entry by its name with one leading "#" removed and null turned into "". For
   * example, "#count" keys as "count", so it can match another contributor's lookup string.
   */
  @NotNull
  private static final Function<CompletionEntryDetail, Pair<String, CompletionEntryDetail>> MAP_TO_NAME_WITH_DETAILS =
    detail -> Pair.create(StringUtil.trimStart(StringUtil.notNullize(detail.name), "#"), detail);

  /**
   * Returns without stopping other contributors when there is no usable service, the strategy is
   * NON, or no future is obtained; once a future exists, every path ends with stopHere. Items at
   * smart priority pass at once and non-identifier items wait until the end. Ordinary items are
   * buffered until the service state is known, after which they go through processRemainingItem.
   * After all contributors ran, the rest of the budget is spent waiting, then leftover entries
   * become new elements.
   */
  @Override
  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull final CompletionResultSet resultSet) {
    final PsiFile file = parameters.getOriginalFile();
    PsiElement context = parameters.getPosition();
    final TypeScriptCompilerService tsService = getServiceIfEnabled(parameters, file);
    if (tsService == null) {
      return;
    }
    CompletionMergeStrategy strategy = tsService.getCompletionMergeStrategy(parameters, file, context);
    if (strategy == CompletionMergeStrategy.NON) {
      return;
    }
    Future<List<CompletionEntryDetail>> serviceFuture = getServiceEntriesFuture(tsService, file, parameters);
    if (serviceFuture == null) {
      return;
    }
    // Buffered ordinary items keyed by lookup string. LinkedHashMap keeps arrival order, so
    // flushing passes them in the order the contributors produced them.
    Map<String, CompletionResult> remainingCollectedItems = new LinkedHashMap<>();
    // Service entries not yet claimed by a contributor item. Matching removes an entry, so
    // whatever is left at the end is turned into new service elements.
    Map<String, CompletionEntryDetail> namesWithServiceCompletionEntries = new LinkedHashMap<>();
    // Held in a Ref so the consumer lambda can update the state that the code after
    // runRemainingContributors reads.
    Ref<State> serviceFutureWasDone = Ref.create(State.NOT_COMPLETED);
    // Lookup strings already passed as smart or deferred items. Their service entries are removed
    // whenever entries are loaded, so no duplicate service element is made for them.
    Set<String> explicitItems = new HashSet<>();
    List<CompletionResult> deferredItems = new SmartList<>();

    final long startProcessTime = System.currentTimeMillis();

    resultSet.runRemainingContributors(parameters, el -> {
      final LookupElement element = el.getLookupElement();
      String lookupString = element.getLookupString();
      double priority = JSCompletionUtil.getLookupElementPriority(element);
      // items whose lookup string is not an identifier are passed only after all the others
      boolean isDeferred = !StringUtil.isJavaIdentifier(lookupString);
      // Smart-priority items never wait for the service; deferred items are only collected here
      // and passed after the service elements.
      if (priority >= JSLookupPriority.SMART_PRIORITY.getPriorityValue() || isDeferred) {
        if (isDeferred) {
          deferredItems.add(el);
        }
        else {
          resultSet.passResult(el);
        }
        explicitItems.add(lookupString);
        // Removes an entry that was already loaded; explicitItems covers entries that load later.
        namesWithServiceCompletionEntries.remove(lookupString);
        return;
      }
      State state = serviceFutureWasDone.get();
      if (state == State.NOT_COMPLETED) {
        // The future is polled only when it is done or the budget is gone. With 300 ms elapsed,
        // timeToWait is 400, which is not below NO_WAITING, so the item just stays buffered.
        addElementToRemainingMap(remainingCollectedItems, el);
        if (!serviceFuture.isDone() && timeToWait(startProcessTime) >= NO_WAITING) {
          return;
        }
        // A zero-timeout wait, since the future is done or the budget is spent; a null result
        // becomes COMPLETED_EMPTY through getStateByDetails.
        List<CompletionEntryDetail> details = awaitFuture(serviceFuture, NO_WAITING, 5L, null);
        State newState = getStateByDetails(details);
        serviceFutureWasDone.set(newState);
        if (newState == State.COMPLETED && details != null) {
          namesWithServiceCompletionEntries.putAll(ContainerUtil.map2Map(details, MAP_TO_NAME_WITH_DETAILS));
          explicitItems.forEach(smartItem -> namesWithServiceCompletionEntries.remove(smartItem));
          // Flushes the buffer through matching now that entry names are known. Items arriving
          // later skip the buffer and take the COMPLETED branch below.
          remainingCollectedItems.values().forEach(
            el1 -> processRemainingItem(resultSet, el1, namesWithServiceCompletionEntries, strategy));
        }
        else {
          remainingCollectedItems.forEach((key, val) -> resultSet.passResult(val));
        }
        // Clearing keeps the end-of-completion flush from passing the same items a second time.
        remainingCollectedItems.clear();
      }
      else if (state == State.COMPLETED_EMPTY) {
        resultSet.passResult(el);
      }
      else {
        processRemainingItem(resultSet, el, namesWithServiceCompletionEntries, strategy);
      }
    });
    State state = serviceFutureWasDone.get();
    // Reached when the future was never polled during the loop. toWait may be zero or negative
    // when the budget is already spent.
    if (state == State.NOT_COMPLETED) {
      long toWait = timeToWait(startProcessTime);
      List<CompletionEntryDetail> details = awaitFuture(serviceFuture, toWait, 5L, null);
      state = getStateByDetails(details);
      if (state == State.COMPLETED && details != null) {
        namesWithServiceCompletionEntries.putAll(ContainerUtil.map2Map(details, MAP_TO_NAME_WITH_DETAILS));
      }
    }

    // The buffer is empty here if it was flushed inside the consumer; deferred items are still
    // passed before stopping.
    if (state == State.COMPLETED_EMPTY) {
      remainingCollectedItems.forEach((key, val) -> resultSet.passResult(val));
      deferredItems.forEach(resultSet::passResult);
      resultSet.stopHere();
      return;
    }

    // Repeated because entries that loaded after the loop have not been filtered against explicit
    // items yet.
    explicitItems.forEach(el -> namesWithServiceCompletionEntries.remove(el));
    processAllServiceCompletionEntries(
      parameters,
      resultSet,
      remainingCollectedItems,
      namesWithServiceCompletionEntries,
      tsService,
      startProcessTime, strategy);

    // Deferred non-identifier items come after all service elements.
    deferredItems.forEach(resultSet::passResult);

    resultSet.stopHere();
  }

  /**
   * Returns null when there is no service for the file or the service refuses use. It also returns
   * null when the service is not created yet and the project is indexing (dumb mode) or has no
   * TypeScript configs.
   */
  @Nullable
  public TypeScriptCompilerService getServiceIfEnabled(@NotNull final CompletionParameters parameters, @NotNull final PsiFile file) {
    final Project project = parameters.getOriginalFile().getProject();
    final VirtualFile virtualFile = getVirtualFile(file);
    final TypeScriptCompilerService service = TypeScriptCompilerService.getServiceForFile(project, virtualFile);
    if (service == null || !service.checkCanUseService()) {
      return null;
    }
    if (!service.isServiceCreated() && (DumbService.isDumb(project) || !TypeScriptConfigService.Provider.hasConfigs(project))) {
      return null;
    }
    return service;
  }

  /**
   * Remaining budget, which goes negative once it is exceeded: 900 ms after the start it returns
   * 700 − 900 = −200.
   */
  private static long timeToWait(long startProcess) {
    long diffAwaited = System.currentTimeMillis() - startProcess;
    return TIMEOUT_MILLS - diffAwaited;
  }

  /**
   * Keeps one result per lookup string. When a different element with the same string arrives, it
   * is dropped, and the stored one is wrapped in the overload decorator so its type text gains "(+
   * overloads)". Equal elements, or arrivals after the stored one is already decorated, change
   * nothing.
   */
  private static void addElementToRemainingMap(
    @NotNull Map<String, CompletionResult> remainingCollectedItems,
    @NotNull CompletionResult completionResult
  ) {
    LookupElement element = completionResult.getLookupElement();
    final String lookupString = element.getLookupString();
    final CompletionResult oldCompletionResult = remainingCollectedItems.get(lookupString);
    if (oldCompletionResult != null) {
      final LookupElement oldLookupElement = oldCompletionResult.getLookupElement();
      if (!(oldLookupElement instanceof TypeScriptOverloadLookupElementDecorator) && !oldLookupElement.equals(element)) {
        final CompletionResult decoratedItem = oldCompletionResult.withLookupElement(overloadDecorator(oldLookupElement));
        remainingCollectedItems.replace(lookupString, decoratedItem);
      }
    }
    else {
      remainingCollectedItems.put(lookupString, completionResult);
    }
  }

  /**
   * Null, an empty list, or SERVICE_ITEMS_LIMIT or more entries all count as COMPLETED_EMPTY.
   */
  @NotNull
  private static State getStateByDetails(@Nullable List<CompletionEntryDetail> details) {
    return details != null && !details.isEmpty() && details.size() < SERVICE_ITEMS_LIMIT
                        ? State.COMPLETED
                        : State.COMPLETED_EMPTY;
  }

  /**
   * Passes a contributor item according to whether a service entry claims its lookup string. A
   * matched item is passed with raised priority whatever the strategy. An unmatched item, or any
   * item once no entries remain, is passed only under MERGE and dropped otherwise.
   */
  private static void processRemainingItem(
    @NotNull CompletionResultSet resultSet,
    @NotNull CompletionResult el,
    @NotNull Map<String, CompletionEntryDetail> namesWithCompletionEntries,
    @NotNull final CompletionMergeStrategy strategy
  ) {
    LookupElement element = el.getLookupElement();
    if (namesWithCompletionEntries.isEmpty()) {
      if (strategy == CompletionMergeStrategy.MERGE) {
        resultSet.passResult(el);
      }
      return;
    }
    // Removing the entry means a second item with the same lookup string finds nothing and is
    // treated as unmatched.
    CompletionEntryDetail item = namesWithCompletionEntries.remove(element.getLookupString());
    if (item != null) {
      LookupElement newElement = overridePriority(element);
      setServiceCompletion(newElement);
      el = newElement == element ? el : el.withLookupElement(newElement);
      resultSet.passResult(el);
    }
    else if (strategy == CompletionMergeStrategy.MERGE) {
      resultSet.passResult(el);
    }
  }

  /**
   * Clears the partial flag and raises priority to at least RELEVANT_NO_SMARTNESS. A lower
   * priority is replaced by that level; an equal or higher one is kept.
   */
  @NotNull
  private static LookupElement overridePriority(@NotNull LookupElement element) {
    element = JSLookupUtilImpl.withPartial(element, false);
    double priority = JSCompletionUtil.getLookupElementPriority(element);
    if (priority >= JSLookupPriority.RELEVANT_NO_SMARTNESS_PRIORITY.getPriorityValue()) {
      return element;
    }
    return JSCompletionUtil.withJSLookupPriority(element, JSLookupPriority.RELEVANT_NO_SMARTNESS_PRIORITY);
  }

  /**
   * Flushes any still-buffered items through matching; the map is empty if they were already
   * flushed in the consumer. Entries left over are then sent for details, and each becomes a new
   * element under the JavaScript relevance sorter.
   */
  private void processAllServiceCompletionEntries(
    @NotNull CompletionParameters parameters,
    @NotNull CompletionResultSet resultSet,
    Map<String, CompletionResult> remainingCollectedItems,
    Map<String, CompletionEntryDetail> namesWithCompletionEntries,
    @NotNull TypeScriptCompilerService tsService,
    long startProcessTime, @NotNull CompletionMergeStrategy strategy
  ) {
    remainingCollectedItems.values()
      .forEach(current -> processRemainingItem(resultSet, current, namesWithCompletionEntries, strategy));
    List<CompletionEntryDetail> entriesWithoutDetails = new ArrayList<>(namesWithCompletionEntries.values());
    if (!entriesWithoutDetails.isEmpty()) {
      List<CompletionEntryDetail> result = getDetailedEntries(parameters, tsService, entriesWithoutDetails, startProcessTime);
      // Null when the budget was spent or the wait gave nothing. The entries are then used as
      // first received, and their display parts drive rendering.
      if(result == null) {
        result = entriesWithoutDetails;
      }

      CompletionResultSet finalResultSet = resultSet.withRelevanceSorter(JSCompletionContributor.createOwnSorter(parameters));
      result.forEach(item -> {
        final LookupElement el = createLookupElement(item);
        if (el != null) {
          finalResultSet.consume(el);
        }
      });
    }
  }

  /**
   * Always sends the detail request, but waits only if budget remains. With no time left it
   * returns null at once without waiting.
   */
  @Nullable
  protected List<CompletionEntryDetail> getDetailedEntries(
    @NotNull CompletionParameters parameters,
    @NotNull TypeScriptCompilerService tsService,
    @NotNull List<CompletionEntryDetail> entriesWithoutDetails,
    long startProcessTime
  ) {
    PsiFile file = parameters.getOriginalFile();
    final VirtualFile virtualFile = getVirtualFile(file);
    final Future<List<CompletionEntryDetail>> detailedItems = tsService.getDetailedCompletionItems(virtualFile, entriesWithoutDetails,
                                                                                                   parameters.getEditor().getDocument(),
                                                                                                   parameters.getOffset());
    long toWait = timeToWait(startProcessTime);
    if (toWait > 0) {
      return awaitFuture(detailedItems, toWait, 5L, null);
    }
    return null;
  }

  /**
   * Requires read access, because the service is given the current document text and caret offset
   * for this file.
   */
  @Nullable
  protected Future<List<CompletionEntryDetail>> getServiceEntriesFuture(
    @NotNull TypeScriptCompilerService service,
    @NotNull PsiFile file,
    @NotNull CompletionParameters parameters
  ) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    final VirtualFile virtualFile = getVirtualFile(file);
    return service.updateAndGetCompletionItems(virtualFile, file, parameters.getEditor().getDocument(), parameters.getOffset());
  }

  /**
   * Single point through which every service call here obtains the file, so subclasses can supply
   * a different one.
   */
  protected VirtualFile getVirtualFile(@NotNull PsiFile file) {
    return file.getVirtualFile();
  }

  /**
   * Passing no real source makes createLookupElementImpl always take its renderer branch, since
   * realSource is null.
   */
  @Nullable
  private LookupElement createLookupElement(@NotNull final CompletionEntryDetail entry) {
    final LookupElement serviceLookupItem = createLookupElementImpl(entry, null);
    setServiceCompletion(serviceLookupItem);
    return serviceLookupItem;
  }

  /**
   * Marks the element only in unit test mode; otherwise the element is left untouched.
   */
  private static void setServiceCompletion(@Nullable LookupElement serviceLookupItem) {
    if (serviceLookupItem != null && ApplicationManager.getApplication().isUnitTestMode()) {
      serviceLookupItem.putUserData(SERVICE_COMPLETION_KEY, Boolean.TRUE);
    }
  }

  /**
   * Builds an element for a service entry, optionally reusing a contributor element as realSource.
   * The source's priority, proximity, grouping, builder and insert handler are kept; missing
   * priority gets RELEVANT_NO_SMARTNESS defaults. Callables and all entries without a source get
   * the service renderer. Otherwise the real source is returned, decorated for overloads or raised
   * in priority.
   */
  @Nullable
  protected LookupElement createLookupElementImpl(
    @NotNull final CompletionEntryDetail entry,
    @Nullable LookupElement realSource
  ) {
    // Lets a cancelled completion stop between entries.
    ProgressManager.checkCanceled();

    final String kind = entry.kind;
    final String kindModifiers = entry.kindModifiers;

    final boolean isFunction = FUNCTION_TYPES.contains(kind);
    final String lookupString = entry.name;
    // Entries without a name give null, which callers skip.
    if (lookupString == null) {
      return null;
    }

    LookupElement lookupSource = realSource;

    PsiElement psiSource = lookupSource == null ? null : lookupSource.getPsiElement();
    // The PSI element of the real source when one exists, otherwise the entry name itself becomes
    // the builder's object.
    Object source = psiSource == null ? lookupString : psiSource;
    double sourcePriority = JSLookupPriority.RELEVANT_NO_SMARTNESS_PRIORITY.getPriorityValue();
    int sourceProximity = JSLookupPriority.RELEVANT_NO_SMARTNESS_PRIORITY.getProximityValue();
    int sourceGrouping = 0;
    InsertHandler sourceInsertHandler = null;
    boolean hasPriority = false;

    // Unwraps the overload decorator first, so that the PrioritizedLookupElement and builder
    // beneath it are found.
    if (lookupSource instanceof TypeScriptOverloadLookupElementDecorator) {
      lookupSource = ((TypeScriptOverloadLookupElementDecorator)lookupSource).getDelegate();
    }
    if (lookupSource instanceof PrioritizedLookupElement) {
      PrioritizedLookupElement prioritizedLookupElement = (PrioritizedLookupElement)lookupSource;
      sourcePriority = prioritizedLookupElement.getPriority();
      sourceProximity = prioritizedLookupElement.getExplicitProximity();
      sourceGrouping = prioritizedLookupElement.getGrouping();
      lookupSource = prioritizedLookupElement.getDelegate();
      hasPriority = true;
    }

    LookupElementBuilder item;
    // Reusing the source builder keeps its insert handler, which then suppresses the default one
    // below.
    if (lookupSource instanceof LookupElementBuilder) {
      item = (LookupElementBuilder)lookupSource;
      sourceInsertHandler = ((LookupElementBuilder)lookupSource).getInsertHandler();
    }
    else {
      // A fresh builder has no priority of its own, so hasPriority forces the wrap with the
      // defaults.
      final LookupElementBuilder builder = LookupElementBuilder.create(source, lookupString);
      item = builder.withBoldness(JSLookupUtilImpl.isBold(lookupSource));
      hasPriority = true;
    }

    // Members of classes in OBJECT_FUNCTION_CLASS_NAMES are later forced to priority −1.
    final boolean isLowPriority = isLowPriority(psiSource);
    final Couple<String> signatureAndReturn =
      isFunction ? getSignatureAndResultType(entry) : null;
    // Always true without a real source. With one, the source must be a function kind or
    // JSFunction PSI, and the signature must not be the default sentinel. For a non-function kind
    // the couple is null, so that inequality holds.
    if (signatureAndReturn != DEFAULT_SIGNATURE && (isFunction || psiSource instanceof JSFunction) ||
        realSource == null
      ) {

      item = item.withRenderer(new TypeScriptServiceLookupElementRenderer(lookupString, kind, kindModifiers, signatureAndReturn, entry));
      if (sourceInsertHandler == null) {
        item = item.withInsertHandler(JSInsertHandler.DEFAULT);
        if (isFunction) {
          // A signature "()" gives EMPTY_PARAMETERS; "(a: string)" or the sentinel "(...)" give
          // WITH_PARAMETERS.
          JSInsertHandler.ForcedCompleteFunctionType type =
            signatureAndReturn.first != null && signatureAndReturn != DEFAULT_SIGNATURE &&
            signatureAndReturn.first.startsWith("()")
            ? JSInsertHandler.ForcedCompleteFunctionType.EMPTY_PARAMETERS
            : JSInsertHandler.ForcedCompleteFunctionType.WITH_PARAMETERS;
          item.putUserData(JSInsertHandler.FORCED_COMPLETE_FUNCTION, type);
        }
      }
      if (isLowPriority) {
        return withPriority(item, -1);
      }
      return hasPriority ? newPrioritizedElement(item, sourcePriority, sourceProximity, sourceGrouping): item;
    }
    // Reached only with a real source; an overloaded TypeScriptFunction source gets the "(+
    // overloads)" decoration.
    if (source instanceof TypeScriptFunction) {
      final TypeScriptFunction function = (TypeScriptFunction)source;
      if (getAllOverloadsWithImplementation(function).size() > 0) {
        return overloadDecorator(realSource);
      }
    }
    // Sources at priority 1 or below are raised to the RELEVANT_NO_SMARTNESS priority and
    // proximity; higher ones are returned unchanged.
    return sourcePriority <= 1
           ? PrioritizedLookupElement.withExplicitProximity(withPriority(realSource, JSLookupPriority.RELEVANT_NO_SMARTNESS_PRIORITY.getPriorityValue()), JSLookupPriority.RELEVANT_NO_SMARTNESS_PRIORITY.getProximityValue())
           : realSource;
  }

  /**
   * Nesting order is priority inside grouping inside proximity, with all three values taken from
   * the arguments.
   */
  @NotNull
  private static LookupElement newPrioritizedElement(@NotNull final LookupElement item, double sourcePriority, int sourceProximity, int sourceGrouping) {
    return PrioritizedLookupElement.withExplicitProximity(PrioritizedLookupElement.withGrouping(withPriority(item, sourcePriority), sourceGrouping), sourceProximity);
  }

  /**
   * Never decorates twice, whether the decorator is at the top or directly under a
   * PrioritizedLookupElement. For a prioritized element the decorator goes beneath it, and
   * priority, proximity and grouping are copied so sorting is unchanged. Null is returned as is.
   */
  @Contract("!null -> !null")
  private static LookupElement overloadDecorator(LookupElement lookupSource) {
    if (!(lookupSource instanceof TypeScriptOverloadLookupElementDecorator) && lookupSource != null &&
        (!(lookupSource instanceof PrioritizedLookupElement) ||
         !(((PrioritizedLookupElement)lookupSource).getDelegate() instanceof TypeScriptOverloadLookupElementDecorator))
      ) {
      if(lookupSource instanceof PrioritizedLookupElement) {
        PrioritizedLookupElement lookupElement = (PrioritizedLookupElement)lookupSource;
        LookupElement original = ((PrioritizedLookupElement)lookupSource).getDelegate();
        TypeScriptOverloadLookupElementDecorator newElement = new TypeScriptOverloadLookupElementDecorator(original);
        return newPrioritizedElement(newElement, lookupElement.getPriority(), lookupElement.getExplicitProximity(), lookupElement.getGrouping());
      }

      return new TypeScriptOverloadLookupElementDecorator(lookupSource);
    }
    return lookupSource;
  }

  private static LookupElement withPriority(@NotNull LookupElement element, double newPriority) {
    return PrioritizedLookupElement.withPriority(element, newPriority);
  }

  /**
   * True only for JS members whose containing class name is in OBJECT_FUNCTION_CLASS_NAMES.
   */
  private static boolean isLowPriority(PsiElement psiSource) {
    if (psiSource instanceof JSElement) {
      JSClass memberContainingClass = JSUtils.getMemberContainingClass(psiSource);
      if (memberContainingClass != null) {
        String name = memberContainingClass.getName();
        if (JSCommonTypeNames.OBJECT_FUNCTION_CLASS_NAMES.contains(name)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Skips a leading description group in parentheses, finds the parameter list's "(", copies the
   * list, then reads the type after ":". The search for ":" starts again after the description.
   * Failing before the list gives DEFAULT_SIGNATURE; failing after it keeps the signature with a
   * null type. Any exception is logged and yields the sentinel.
   */
  @NotNull
  private static Couple<String> getSignatureAndResultType(final CompletionEntryDetail entry) {
    try {
      final TypeScriptSymbolDisplayPart[] parts = entry.displayParts;
      if (parts == null || parts.length == 0) {
        return DEFAULT_SIGNATURE;
      }
      int indexToStart = skipDescriptionBraces(parts);
      if (isInvalidPlace(parts, indexToStart)) {
        return DEFAULT_SIGNATURE;
      }
      int indexToStartReadParameter = waitSymbolWithoutBrace(parts, indexToStart, '(');
      if (isInvalidPlace(parts, indexToStartReadParameter)) {
        return DEFAULT_SIGNATURE;
      }
      int cursor = skipWhitespaces(parts, indexToStartReadParameter);
      if (isInvalidPlace(parts, cursor)) {
        return DEFAULT_SIGNATURE;
      }
      final StringBuilder signature = new StringBuilder();
      cursor = readFunctionSignature(parts, cursor, signature);
      if (isInvalidPlace(parts, cursor)) {
        return Couple.of(signature.toString(), null);
      }
      cursor = waitSymbolWithoutBrace(parts, indexToStart, ':');
      if (isInvalidPlace(parts, cursor)) {
        return Couple.of(signature.toString(), null);
      }
      final String typeText = readRestText(parts, cursor);
      return Couple.of(signature.toString(), typeText);
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return DEFAULT_SIGNATURE;
    }
  }

  /**
   * Index of the first part whose kind is not "space", or −1 when only spaces remain.
   */
  private static int skipWhitespaces(TypeScriptSymbolDisplayPart[] parts, int startIndex) {
    for (int i = startIndex; i < parts.length; i++) {
      final TypeScriptSymbolDisplayPart part = parts[i];
      if (!isWhitespace(part.kind)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Same description skipping as getSignatureAndResultType, but without a parameter list: returns
   * the text after ":", or null when parsing fails or that text is empty.
   */
  @Nullable
  private static String readPropertyType(final CompletionEntryDetail entry) {
    try {
      final TypeScriptSymbolDisplayPart[] parts = entry.displayParts;
      if (parts == null || parts.length == 0) {
        return null;
      }
      int indexToStart = skipDescriptionBraces(parts);
      if (isInvalidPlace(parts, indexToStart)) {
        return null;
      }
      final int cursor = skipWhitespaces(parts, indexToStart);
      if (isInvalidPlace(parts, cursor)) {
        return null;
      }
      indexToStart = waitSymbolWithoutBrace(parts, indexToStart, ':');
      if (isInvalidPlace(parts, indexToStart)) {
        return null;
      }
      final String typeText = readRestText(parts, indexToStart);
      return StringUtil.isEmpty(typeText) ? null : typeText;
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return null;
    }
  }

  /**
   * The depth stack starts at one, for the "(" this method writes itself. Each "(" part pushes and
   * each ")" part pops; the final ")" is written directly. For parts a, :, space, string, ")" it
   * builds "(a: string)". A nested "(cb: (x) => void)" goes to depth 2 and back to 0. Unclosed
   * lists still get ")" but return −1.
   */
  private static int readFunctionSignature(TypeScriptSymbolDisplayPart[] parts, int startIndex, StringBuilder signature) {
    final Deque<Boolean> openedBraces = new ArrayDeque<>();
    openedBraces.add(true);
    signature.append("(");
    for (int i = startIndex; i < parts.length; i++) {
      final TypeScriptSymbolDisplayPart part = parts[i];
      String kind = part.kind;
      String text = part.text;
      if (isOpenBrace(kind, text)) {
        openedBraces.add(true);
      }
      if (isCloseBrace(kind, text)) {
        openedBraces.pop();
        if (openedBraces.isEmpty()) {
          signature.append(")");
          return i + 1;
        }
      }
      appendText(signature, part);
    }
    signature.append(")");
    return -1;
  }

  /**
   * Finds the first "(" part. If a parameterName part follows it, that "(" opens the parameter
   * list and its index is returned. Otherwise it opens a description such as "(method)", and the
   * index after its matching ")" is returned. With no "(" or no balance, −1 is returned.
   */
  private static int skipDescriptionBraces(final TypeScriptSymbolDisplayPart[] parts) {
    final Deque<Boolean> braces = new ArrayDeque<>();
    boolean firstBraceAdded = false;
    for (int i = 0; i < parts.length; i++) {
      final TypeScriptSymbolDisplayPart part = parts[i];
      final String kind = part.kind;
      final String text = part.text;
      if (!firstBraceAdded) {
        if (isOpenBrace(kind, text)) {
          int nextToken = i + 1;
          if (nextToken < parts.length && "parameterName".equals(parts[nextToken].kind)) {
            return i;
          }
          braces.add(true);
          firstBraceAdded = true;
        }
      }
      else {
        fillBraces(braces, kind, text);
        if (braces.isEmpty()) {
          return i + 1;
        }
      }
    }
    return -1;
  }

  private static boolean isWhitespace(String kind) {
    return "space".equals(kind);
  }

  private static boolean isOpenBrace(String kind, String text) {
    return "punctuation".equals(kind) && text.equals("(");
  }

  private static boolean isCloseBrace(String kind, String text) {
    return "punctuation".equals(kind) && text.equals(")");
  }

  /**
   * Only "punctuation" parts change the depth: ")" pops and "(" pushes.
   */
  private static void fillBraces(final Deque<Boolean> braces, final String kind, final String text) {
    if ("punctuation".equals(kind)) {
      if (text.equals(")")) {
        braces.pop();
      } else if (text.equals("(")) {
        braces.add(true);
      }
    }
  }

  @Nullable
  protected Icon getIcon(final String kind, @Nullable final String kindModifiers) {
    Icon resultIcon = getKindIcon(kind);

    if (resultIcon != null) {
      final String[] modifiers = kindModifiers == null ? ArrayUtilRt.EMPTY_STRING_ARRAY : kindModifiers.split(",");
      boolean isStatic = false;
      boolean isReadonly = false;
      for (String modifier : modifiers) {
        modifier = StringUtil.trim(modifier);
        if ("static".equals(modifier)) {
          isStatic = true;
        }
        if ("readonly".equals(modifier)) {
          isReadonly = true;
        }
      }
      resultIcon = JSStubElementImpl.blendFlags(resultIcon, isStatic, isReadonly);
    }
    return resultIcon;
  }

  /**
   * A null kind gives null; any kind not listed falls back to the variable icon.
   */
  @Nullable
  protected static Icon getKindIcon(final @Nullable String type) {
    if (type == null) {
      return null;
    }

    switch (type) {
      case "function":
      case "local function":
        return PlatformIcons.FUNCTION_ICON;
      case "method":
      case "call":
      case "index":
        return PlatformIcons.METHOD_ICON;
      case "construct":
      case "constructor":
        return JSFunctionImpl.CONSTRUCTOR_ICON;
      case "getter":
      case "setter":
      case "property":
        return PlatformIcons.FIELD_ICON;
      case "class":
        return JavaScriptPsiIcons.Classes.TypeScriptClass;
      case "interface":
        return JavaScriptPsiIcons.Classes.Typescript_Interface;
      case "enum":
        return Typescript_Enum;
      case "module":
        return Typescript_Module;
    }

    return PlatformIcons.VARIABLE_ICON;
  }

  /**
   * Adds "(+ overloads)" only when the delegate rendered a type text.
   */
  private static class TypeScriptOverloadLookupElementDecorator extends LookupElementDecorator<LookupElement> {
    TypeScriptOverloadLookupElementDecorator(LookupElement delegate) {
      super(delegate);
    }

    @Override
    public void renderElement(LookupElementPresentation presentation) {
      super.renderElement(presentation);
      String text = presentation.getTypeText();
      if (text != null) {
        presentation.setTypeText(text + " (+ overloads)");
      }
    }
  }

  /**
   * Renders service elements with the entry name, the kind icon, and either the parsed signature
   * as tail with the return type, or the property type. When the signature couple is null, the
   * property type is parsed again from the entry on every render.
   */
  private class TypeScriptServiceLookupElementRenderer extends LookupElementRenderer<LookupElement> {

    private final String myLookupString;
    private final String myKind;
    private final String myKindModifiers;
    private final Couple<String> mySignatureAndReturn;
    private final CompletionEntryDetail myEntry;

    TypeScriptServiceLookupElementRenderer(
      String lookupString, String kind, String kindModifiers, Couple<String> signatureAndReturn,
      CompletionEntryDetail entry
    ) {
      myLookupString = lookupString;
      myKind = kind;
      myKindModifiers = kindModifiers;
      mySignatureAndReturn = signatureAndReturn;
      myEntry = entry;
    }

    public void renderElement(LookupElement element, LookupElementPresentation presentation) {
      if (ApplicationManager.getApplication().isUnitTestMode()) {
        presentation.setItemTextBold(true);
      }
      presentation.setItemText(myLookupString);

      final Icon icon = getIcon(myKind, myKindModifiers);
      if (icon != null) {
        presentation.setIcon(icon);
      }

      if (mySignatureAndReturn != null) {
        final String signature = mySignatureAndReturn.first;
        final String returnType = mySignatureAndReturn.second;
        if (signature != null) {
          presentation.setTailText(signature);
        }
        if (returnType != null) {
          presentation.setTypeText(returnType);
        }
      }
      else {
        String type = readPropertyType(myEntry);
        if (type != null) {
          presentation.setTypeText(type);
        }
      }
    }
  }

}
