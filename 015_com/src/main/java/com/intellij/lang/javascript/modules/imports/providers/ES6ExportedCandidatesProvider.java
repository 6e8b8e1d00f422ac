/*
 * Collects ES6 import candidates for one name at an import place. processCandidates fills one list
 * from three sources: the exported-names index, the default-assignment index and external
 * TypeScript module names. It then drops overload signatures and runs each element through the
 * predicate built in the constructor. Survivors are wrapped as ES6ImportCandidate and followed by
 * candidates copied from existing project imports of node_modules packages. The place's
 * ImportContext decides which sources are searched, and getNames gives completion the matching
 * index keys.
 */
package com.intellij.lang.javascript.modules.imports.providers;

import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclarationPart;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.ecmascript6.psi.JSExportAssignment;
import com.intellij.lang.ecmascript6.psi.impl.ES6CreateImportUtil;
import com.intellij.lang.ecmascript6.psi.impl.ES6ImportPsiUtil;
import com.intellij.lang.ecmascript6.resolve.ES6ImportHandler;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.frameworks.modules.JSModuleFileReferenceSet;
import com.intellij.lang.javascript.modules.JSImportCandidateDescriptor;
import com.intellij.lang.javascript.modules.JSImportPlaceInfo;
import com.intellij.lang.javascript.modules.JSImportPlaceInfo.ImportContext;
import com.intellij.lang.javascript.modules.NodeModuleUtil;
import com.intellij.lang.javascript.modules.imports.ES6ImportCandidate;
import com.intellij.lang.javascript.modules.imports.JSImportCandidate;
import com.intellij.lang.javascript.modules.imports.JSImportCandidatesBase;
import com.intellij.lang.javascript.modules.imports.JSImportExportType;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.JSCompletionPlaceFilter;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.ES6DefaultAssignmentModuleIndex;
import com.intellij.lang.javascript.psi.stubs.ES6ExportedNamesIndex;
import com.intellij.lang.javascript.psi.stubs.ES6ImportDeclarationPartIndex;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigService;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.search.DelegatingGlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.CommonProcessors;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6ExportedCandidatesProvider extends JSImportCandidatesBase {
  /**
   * Completion filter for the import place, used both inside myExportedFilter and again in
   * createImportCandidateForPart.
   */
  private final JSCompletionPlaceFilter myPlaceFilter;

  @NotNull
  private final Predicate<? super JSElement> myExportedFilter;

  protected ES6ExportedCandidatesProvider(@NotNull JSImportPlaceInfo placeInfo) {
    super(placeInfo);
    PsiElement place = placeInfo.getPlace();
    boolean isTypeScript = DialectDetector.isTypeScript(place);
    myPlaceFilter = JSCompletionPlaceFilter.forPlace(place);
    // The place filter only applies to JSPsiElementBase elements; other JSElement kinds skip
    // straight to the import check. The tsconfig check runs last because it needs the element's
    // containing file.
    myExportedFilter = element -> {
      if (element instanceof JSPsiElementBase) {
        JSPsiElementBase jsElement = (JSPsiElementBase)element;
        if (!myPlaceFilter.isAcceptable(jsElement)) {
          return false;
        }
      }
      if (!isAcceptableForImport(placeInfo, placeInfo.importContext(), element)) {
        return false;
      }
      if (needToCheckConfigAccess(element, isTypeScript)) {
        return TypeScriptConfigService.Provider.isAccessible(place.getProject(), placeInfo.getFile(), element.getContainingFile().getVirtualFile());
      }
      return true;
    };
  }

  /**
   * Checks run in a fixed order, and the first matching rule wins. An element whose export scope
   * is the place's own container is always rejected, since a module cannot import from itself.
   * External TypeScript modules pass unless the context is SPECIFIER. Aliased export specifiers
   * pass unless the context is BINDING.
   */
  public static boolean isAcceptableForImport(@NotNull JSImportPlaceInfo info,
                                              @NotNull ImportContext importContext,
                                              @NotNull JSElement element) {
    JSElement exportScope = ES6PsiUtil.getExportScope(element);

    if (exportScope == info.getContainer()) {
      return false;
    }

    if (importContext != ImportContext.SPECIFIER && element instanceof TypeScriptModule) {
      TypeScriptModule module = (TypeScriptModule)element;
      if (module.isExternal()) {
        return true;
      }
    }
    if (importContext != ImportContext.BINDING && element instanceof ES6ExportSpecifier) {
      ES6ExportSpecifier specifier = (ES6ExportSpecifier)element;
      if (specifier.getAlias() != null) {
        return true;
      }
    }
    // In SPECIFIER context every JSPsiElementBase is decided here: it must be exported and lie
    // inside an external module. Only other element kinds reach the final expression with
    // SPECIFIER.
    if (importContext == ImportContext.SPECIFIER && element instanceof JSPsiElementBase) {
      JSPsiElementBase jsPsiElement = (JSPsiElementBase)element;
      return jsPsiElement.isExported() && ES6PsiUtil.findExternalModule(element) != null;
    }
    // A default import binding accepts only elements exported with default or an export-default
    // assignment.
    if (importContext == ImportContext.BINDING) {
      if (element instanceof JSElementBase && ((JSElementBase)element).isExportedWithDefault()) {
        return true;
      }
      return element instanceof ES6ExportDefaultAssignment;
    }
    // Remaining cases: export specifiers failing isAcceptableExportSpecifier are rejected and
    // export assignments accepted. Anything else goes through the availability check for the
    // context. For example, a plain exported function in TAG context ends up in
    // isAvailableForImport.
    return element instanceof ES6ExportSpecifier && !ES6CreateImportUtil.isAcceptableExportSpecifier((ES6ExportSpecifier)element)
           ? false
           : element instanceof JSExportAssignment
             || (importContext == ImportContext.SPECIFIER ? ES6ImportHandler.isExternalModuleExport(element) : ES6CreateImportUtil.isAvailableForImport(element, info));
  }

  @NotNull
  protected Collection<JSElement> removeOverloads(@NotNull Collection<? extends JSElement> candidates) {
    // Returns a new filtered collection, so only TypeScript overload signatures are dropped and
    // every other element is kept in order.
    return ContainerUtil.filter(candidates, (t) -> !isOverloadDeclaration(t));
  }

 /**
  * Factory creating one provider per import place.
  */
 public static class MyFactory implements JSImportCandidatesProvider.CandidatesFactory {
    @Override
    @Nullable
    public JSImportCandidatesProvider createProvider(@NotNull JSImportPlaceInfo placeInfo) {
      return new ES6ExportedCandidatesProvider(placeInfo);
    }
  }

  /**
   * Always returns true. An invalid place yields no candidates rather than an error.
   */
  @Override
  @SuppressWarnings("UnstableApiUsage")
  public boolean processCandidates(@NotNull String name, @NotNull JSCandidatesProcessor processor, boolean forCompletion) {
    PsiElement place = myPlaceInfo.getPlace();
    if (!place.isValid()) return true;

    Project project = place.getProject();
    GlobalSearchScope scope = ES6CreateImportUtil.createSymbolToImportSearchScope(project, place);
    List<JSElement> candidates = new ArrayList<>();

    // The three adders append into the shared candidates list, so the same element may arrive more
    // than once; distinct below removes repeats.
    addExportedElements(name, project, scope, candidates);
    addExportedDefaultAssignmentElements(name, project, scope, candidates);
    addExternalModuleNames(name, candidates);

    Collection<JSElement> result = removeOverloads(candidates);

    PsiFile file = place.getContainingFile();
    // True only for a non-TypeScript place in a file that is not an ES6 module, such as a CommonJS
    // script.
    boolean skipNodeModulesImports = !DialectDetector.isTypeScript(place) && (!(file instanceof JSFile) || ((JSFile)file).getModuleStatus() != JSFile.ModuleStatus.ES6);
    // The last constructor argument is false only during completion, outside TAG context, when
    // skipNodeModulesImports is set and the element's file is under node_modules. Example:
    // completing in a CommonJS .js file for a declaration inside node_modules gives false.
    StreamEx<JSImportCandidate> exported = StreamEx.of(result)
      .filter(myExportedFilter)
      .distinct()
      .map(el -> new ES6ImportCandidate(name, el, place, myPlaceInfo.importContext(),
                                        myPlaceInfo.importContext() == ImportContext.TAG ||
                                        !forCompletion ||
                                        !skipNodeModulesImports ||
                                        !hasNodeModulesInPath(el)));
    // Candidates learned from existing imports are passed to the processor after all indexed ones.
    List<JSImportCandidate> imports = getProjectImports(name);
    Stream.concat(exported, imports.stream()).forEach(processor::processCandidate);
    return true;
  }

  /**
   * Skipped in SPECIFIER context, since named specifiers cannot import a default export.
   */
  public void addExportedDefaultAssignmentElements(@NotNull String name,
                                                   Project project,
                                                   GlobalSearchScope scope,
                                                   List<JSElement> candidates) {
    if (myPlaceInfo.importContext() != ImportContext.SPECIFIER) {
      // processAll never stops the index scan early. Named qualified stub elements are added only
      // when their name is null; any other stub element causes the export assignment itself to be
      // added.
      Processor<JSExportAssignment> processor = CommonProcessors.processAll(toProcess -> {
        JSElement element = toProcess.getStubSafeElement();
        if (element instanceof JSQualifiedNamedElement) {
          if (element.getName() == null) {
            candidates.add(element);
          }
        }
        else {
          candidates.add(toProcess);
        }
      });
      StubIndex.getInstance().processElements(ES6DefaultAssignmentModuleIndex.KEY, name, project, scope, JSExportAssignment.class, processor);
    }
  }

  /**
   * Export specifiers are held back until the whole index scan ends. This is because they can only
   * be judged once all direct exports of the same name are known.
   */
  public void addExportedElements(@NotNull String name,
                                  Project project,
                                  GlobalSearchScope scope,
                                  List<JSElement> candidates) {
    List<ES6ExportSpecifier> exportSpecifiers = new ArrayList<>();
    Set<PsiElement> scopesWithSpecifierExports = new HashSet<>();
    Processor<JSElement> processor = CommonProcessors.processAll(toProcess -> {
      if (toProcess instanceof ES6ExportSpecifier) {
        exportSpecifiers.add((ES6ExportSpecifier)toProcess);
        return;
      }
      // Elements that are available for import are added at once. When such an element is exported
      // from an external module, that module is recorded as already providing this name.
      if (ES6CreateImportUtil.isAvailableForImport(toProcess, myPlaceInfo)) {
        candidates.add(toProcess);
        if (toProcess instanceof JSPsiElementBase) {
          JSPsiElementBase element = (JSPsiElementBase)toProcess;
          if (element.isExported()) {
            JSElement exportScope = ES6PsiUtil.getExportScope(element);
            if (ES6PsiUtil.isExternalModule(exportScope)) {
              scopesWithSpecifierExports.add(exportScope);
            }
          }
        }
      }
    });
    StubIndex.getInstance().processElements(ES6ExportedNamesIndex.KEY, name, project, scope, JSElement.class, processor);

    // A specifier is added only if its module has no directly exported declaration of this name,
    // it is not the place's own container, and it passes isAcceptableExportSpecifier. Example: a
    // module with both an exported function foo and an export specifier foo yields only the
    // function.
    for (ES6ExportSpecifier specifier : exportSpecifiers) {
      JSElement exportScope = ES6PsiUtil.getExportScope(specifier);
      if (exportScope != null && !scopesWithSpecifierExports.contains(exportScope) && exportScope != myPlaceInfo.getContainer() &&
          ES6CreateImportUtil.isAcceptableExportSpecifier(specifier)) {
        candidates.add(specifier);
      }
    }
  }

  /**
   * Elements with no backing virtual file count as outside node_modules.
   */
  private static boolean hasNodeModulesInPath(@NotNull PsiElement element) {
    VirtualFile file = PsiUtilCore.getVirtualFile(element);
    return file != null && NodeModuleUtil.hasNodeModulesDirInPath(file, null);
  }

  @Override
  @NotNull
  public Set<String> getNames(@NotNull Predicate<String> keyFilter) {
    Project project = myPlaceInfo.getPlace().getProject();

    Set<String> namedKeys =
      StubIndex.getInstance().getAllKeys(ES6ExportedNamesIndex.KEY, project).stream().filter(keyFilter).collect(Collectors.toSet());

    // Lets a cancelled completion stop between the potentially large key scans.
    ProgressManager.checkCanceled();

    Set<String> defaultAssignmentKeys = myPlaceInfo.importContext() == ImportContext.SPECIFIER ? Collections.emptySet() :
      StubIndex.getInstance().getAllKeys(ES6DefaultAssignmentModuleIndex.KEY, project).stream().filter(keyFilter).collect(Collectors.toSet());

    Set<String> existingDefaultImportNames =
      myPlaceInfo.importContext() == ImportContext.SPECIFIER ? Collections.emptySet() :
      StubIndex.getInstance().getAllKeys(ES6ImportDeclarationPartIndex.KEY, project).stream().filter(keyFilter).collect(
        Collectors.toSet());

    return Stream.concat(Stream.concat(namedKeys.stream(), defaultAssignmentKeys.stream()), existingDefaultImportNames.stream())
      .collect(Collectors.toSet());
  }

  /**
   * Only TypeScript places need the check. Ambient external module declarations are exempt, and
   * elements in CommonJS JS files are exempt too. Elements in non-JSFile files still require it.
   */
  public static boolean needToCheckConfigAccess(@NotNull PsiElement element, boolean isTypeScript) {
    if (isTypeScript && element instanceof TypeScriptModule && ((TypeScriptModule)element).isExternal()) {
      return false;
    }
    PsiFile file = element.getContainingFile();
    return isTypeScript && (!(file instanceof JSFile) || !((JSFile)file).isCommonJSModule());
  }

  private void addExternalModuleNames(@NotNull String name, @NotNull List<JSElement> candidates) {
    // A default binding cannot name a module, so module names are not offered there.
    if (myPlaceInfo.importContext() == ImportContext.BINDING) return;
    PsiElement myContext = myPlaceInfo.getPlace();
    Project project = myContext.getProject();
    Collection<TypeScriptModule> externalModules = TypeScriptUtil.getAllRegularExternalModules(project, myContext);
    for (TypeScriptModule module : externalModules) {
      String moduleName = module.getExternalModuleText();
      String unquoted = moduleName != null ? StringUtil.unquoteString(moduleName) : null;
      // The comparison ignores case and quotes: a module declared as "lodash" matches the name
      // Lodash. Only the first match is added because of the break.
      if (unquoted != null && unquoted.equalsIgnoreCase(name)) {
        candidates.add(module);
        break;
      }
    }
  }

  private static boolean isOverloadDeclaration(@NotNull JSElement t) {
    return t instanceof TypeScriptFunction && ((TypeScriptFunction)t).isOverloadDeclaration();
  }

  /**
   * Reuses how other project files already import this name from node_modules packages. Files
   * under node_modules are excluded from the search scope, so only the project's own imports
   * count. Skipped for SPECIFIER context.
   */
  @NotNull
  private List<JSImportCandidate> getProjectImports(@NotNull String referenceName) {
    if (myPlaceInfo.importContext() == ImportContext.SPECIFIER) return Collections.emptyList();
    PsiElement node = myPlaceInfo.getPlace();
    GlobalSearchScope scope = new DelegatingGlobalSearchScope(JSResolveUtil.getResolveScope(node)) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return super.contains(file) && !NodeModuleUtil.hasNodeModulesDirInPath(file, null);
      }
    };
    Collection<ES6ImportExportDeclarationPart> elements = StubIndex.getElements(
      ES6ImportDeclarationPartIndex.KEY, referenceName, node.getProject(), scope, ES6ImportExportDeclarationPart.class
    );
    if (elements.size() == 0) {
      return Collections.emptyList();
    }
    SmartList<JSImportCandidate> objects = new SmartList<>();
    Set<Pair<JSImportExportType, String>> visited = new HashSet<>();
    for (ES6ImportExportDeclarationPart part : elements) {
      ES6ImportExportDeclaration declaration = part.getDeclaration();

      // A default import binding maps to DEFAULT; any other import part maps to SPECIFIER. The
      // pair (type, module) is the dedup key in visited.
      JSImportExportType type = part instanceof ES6ImportedBinding
                                ? ES6ImportPsiUtil.ImportExportType.DEFAULT
                                : ES6ImportPsiUtil.ImportExportType.SPECIFIER;
      String text = getModuleNameFromDeclaration(declaration, type, visited);
      // Null means a duplicate, relative, unresolved or non-node_modules source, and that part is
      // skipped.
      if (text == null) continue;
      ContainerUtil.addIfNotNull(objects, createImportCandidateForPart(referenceName, part, declaration, type, text));
    }
    return objects;
  }

  /**
   * Expands the import part to the declarations it refers to and keeps any one that is not an
   * overload and passes both filters. It returns null when none qualifies.
   */
  @Nullable
  private JSImportCandidate createImportCandidateForPart(@NotNull String referenceName,
                                                         @NotNull ES6ImportExportDeclarationPart element,
                                                         @NotNull ES6ImportExportDeclaration declaration,
                                                         @NotNull JSImportExportType type,
                                                         @NotNull String text) {
    PsiElement node = myPlaceInfo.getPlace();
    ES6ImportExportDeclaration.ImportExportPrefixKind kind = declaration.getImportExportPrefixKind();
    Optional<JSElement> result = StreamEx.of(ES6PsiUtil.expandElements(node, Collections.singleton(element))).select(JSElement.class)
      .filter(t -> !isOverloadDeclaration(t))
      .filter(t -> myExportedFilter.test(t) && t instanceof JSPsiElementBase && myPlaceFilter.isAcceptable((JSPsiElementBase)t))
      .findAny();
    if (result.isPresent()) {
      // A smart pointer keeps the candidate valid across PSI edits; getElement returns null once
      // the target is gone.
      SmartPsiElementPointer<JSElement> pointer = SmartPointerManager.createPointer(result.get());
      // The module path is stored unquoted, and no alias is given. Priority 1 is returned for
      // these reused-import candidates.
      return new JSImportCandidateDescriptor(JSImportCandidate.SourceType.ES6, StringUtil.unquoteString(text), referenceName, null, kind, type) {
        @Override
        public JSElement getElement() {
          return pointer.getElement();
        }

        @Override
        public int getPriority() {
          return 1;
        }
      };
    }

    return null;
  }

  @Contract("null,_,_->null")
  private static String getModuleNameFromDeclaration(@Nullable ES6ImportExportDeclaration declaration,
                                                     @NotNull JSImportExportType type,
                                                     @NotNull Set<Pair<JSImportExportType, String>> visited) {
    // Returns the quoted from-clause text, or null for a missing declaration, clause or text.
    final ES6FromClause clause = declaration != null ? declaration.getFromClause() : null;
    if (clause == null) return null;
    String text = clause.getReferenceText();
    if (text == null) return null;

    String unquoted = StringUtil.unquoteString(text);
    // The pair is recorded before the other checks, so a pair rejected later stays visited.
    // Example: if two files import foo from "lodash" as default, the second returns null at once.
    // Relative paths are also recorded but never produce a result.
    if (visited.add(Pair.create(type, unquoted)) && !JSModuleFileReferenceSet.isRelative(unquoted)) {
      Collection<PsiElement> resolvedElements = clause.resolveReferencedElements();
      if (resolvedElements.size() == 0) return null;

      // Only the first resolved target is checked, and it must live in a file under node_modules.
      PsiElement item = ContainerUtil.getFirstItem(resolvedElements);
      VirtualFile file = PsiUtilCore.getVirtualFile(item);
      if (file == null) return null;
      if (!NodeModuleUtil.hasNodeModulesDirInPath(file, null)) return null;

      return text;
    }
    return null;
  }
}
