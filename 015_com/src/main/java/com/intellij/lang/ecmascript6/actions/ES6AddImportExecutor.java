/*
 * Builds import descriptors for an element referenced at a fixed place and turns them into ES6 or
 * TypeScript import statements in that place's file. A descriptor pairs a module (a file, an
 * external TypeScript module or a dotted namespace name) with an import kind that getImportType
 * picks from the element, its export container and the tsconfig options. createDescriptors builds
 * the descriptors and filters them by import context. createImports runs on the dispatch thread:
 * for each descriptor it first tries to complete or extend an existing import, and otherwise
 * creates and inserts a new one. It then restarts highlighting for the file. The editor, place and
 * project are fixed at construction and shared by every method.
 */
package com.intellij.lang.ecmascript6.actions;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ExportedDefaultBinding;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclarationPart;
import com.intellij.lang.ecmascript6.psi.JSExportAssignment;
import com.intellij.lang.ecmascript6.psi.impl.ES6CreateImportUtil;
import com.intellij.lang.ecmascript6.psi.impl.ES6ImportPsiUtil;
import com.intellij.lang.ecmascript6.resolve.ES6ImportHandler;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.ecmascript6.TypeScriptImportHandler;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.modules.JSImportPlaceInfo;
import com.intellij.lang.javascript.modules.imports.JSImportCandidate;
import com.intellij.lang.javascript.modules.imports.JSImportDescriptor;
import com.intellij.lang.javascript.modules.imports.JSImportExportType;
import com.intellij.lang.javascript.modules.imports.JSModuleDescriptor;
import com.intellij.lang.javascript.modules.imports.JSSimpleImportDescriptor;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCompileTimeType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.JSTypeResolveResult;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.lang.typescript.psi.TypeScriptAutoImportUtil;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ES6AddImportExecutor {
  /**
   * May be null; it is only passed on to error display and import insertion.
   */
  @Nullable
  private final Editor myEditor;
  /**
   * Anchor of the import: its file supplies the insertion scope, the tsconfig and the export scope
   * that decides whether any import is needed.
   */
  @NotNull
  private final PsiElement myPlace;
  @NotNull
  private final Project myProject;

  public ES6AddImportExecutor(@Nullable Editor editor, @NotNull PsiElement place) {
    myEditor = editor;
    myPlace = place;
    myProject = place.getProject();
  }

  public final void execute(@NotNull String importedName, @NotNull JSElement elementToImport) {
    createImports(createDescriptors(importedName, elementToImport, JSImportPlaceInfo.ImportContext.SIMPLE));
  }

  public void createImports(@NotNull JSImportCandidate candidate) {
    createImports(candidate.getDescriptors());
  }

  /**
   * Asserts the dispatch thread before touching PSI. An empty list shows an error but still
   * restarts highlighting. Each descriptor is handled on its own, and the boolean result of each
   * insertion is ignored, so one failed descriptor does not stop the rest.
   */
  public void createImports(@NotNull List<JSImportDescriptor> descriptors) {
    ApplicationManager.getApplication().assertIsDispatchThread();

    PsiFile file = myPlace.getContainingFile();

    if (descriptors.isEmpty()) {
      TypeScriptAutoImportUtil.showError(myProject, myEditor);
    }
    for (JSImportDescriptor descriptor : descriptors) {
      createImportOrUseExisting(descriptor);
    }

    // Restarting after every insertion lets highlighting of the now-resolvable reference refresh.
    DaemonCodeAnalyzer.getInstance(myProject).restart(file);
  }

  /**
   * BINDING keeps only default-kind descriptors and SPECIFIER keeps only specifier-kind ones. Any
   * other context keeps all of them. For example, a SPECIFIER context drops a DEFAULT descriptor,
   * which can leave an empty list.
   */
  public final List<JSImportDescriptor> createDescriptors(@NotNull String importedName,
                                                          @NotNull JSElement elementToImport,
                                                          @NotNull JSImportPlaceInfo.ImportContext importContext) {
    List<JSImportDescriptor> descriptors = createDescriptorsImpl(importedName, elementToImport);
    return ContainerUtil.filter(descriptors, descriptor -> {
      var type = descriptor.getImportType();
      return switch (importContext) {
        case BINDING -> type.isDefault();
        case SPECIFIER -> type.isSpecifier();
        default -> true;
      };
    });
  }

  /**
   * Handles composite kinds. It climbs from the element's parent to the node directly under the
   * nearest external module, which must be a named qualified element (the outer namespace). If
   * that name does not already resolve at the place, descriptors importing the namespace from its
   * module come first. If none can be made, nothing is returned, so no partial pair is produced. A
   * TS_NAMESPACE descriptor for the element itself always follows.
   */
  private List<JSImportDescriptor> executeForNamespaceAndModuleImport(@NotNull String importedName,
                                                                      @NotNull JSElement elementToImport) {
    PsiElement current = elementToImport.getParent();
    PsiElement lastElement = null;
    // If no ancestor is an external module, lastElement stays null and the instanceof check below
    // returns an empty list.
    while (current != null) {
      PsiElement parent = current.getParent();
      if (parent != null && ES6PsiUtil.isExternalModule(parent)) {
        lastElement = current;
        break;
      }
      current = parent;
    }
    if (!(lastElement instanceof JSQualifiedNamedElement)) {
      return Collections.emptyList();
    }
    JSQualifiedNamedElement element = (JSQualifiedNamedElement)lastElement;
    String moduleName = element.getName();
    if (moduleName == null) return Collections.emptyList();

    List<JSImportDescriptor> descriptors = new SmartList<>();
    if (!hasImportForNamespace(element, moduleName)) {
      descriptors.addAll(createDescriptorsImpl(moduleName, element));
      if (descriptors.isEmpty()) return Collections.emptyList();
    }

    descriptors.addAll(
      createDescriptorsForImportType(importedName, elementToImport, ES6ImportPsiUtil.ImportExportType.TS_NAMESPACE));
    return descriptors;
  }

  /**
   * Returns false when there is no scope to add imports to. Otherwise it resolves the name at the
   * place and checks whether that exact element is among the results, which means the namespace is
   * already imported or visible.
   */
  private boolean hasImportForNamespace(@NotNull JSQualifiedNamedElement element, @NotNull String name) {
    PsiElement scope = ES6CreateImportUtil.getScopeToAdd(myPlace, false);
    if (scope == null) return false;

    JSTypeResolveResult result = TypeScriptImportHandler.getInstance().resolveName(name, myPlace);
    return result.getElements().contains(element);
  }

  @NotNull
  private List<JSImportDescriptor> createDescriptorsImpl(@NotNull String importedName, @NotNull JSElement elementToImport) {
    JSImportExportType importType = getImportType(elementToImport);
    if (importType == null) return Collections.emptyList();
    return createDescriptorsForImportType(importedName, elementToImport, importType);
  }

  @Nullable
  public JSImportExportType getImportType(@NotNull PsiElement candidate) {
    if (!(candidate instanceof JSElement)) return null;
    JSElement elementToImport = (JSElement)candidate;
    PsiElement elementContainer = getExportContainer(elementToImport);
    PsiElement placeContainer = ES6PsiUtil.getExportScope(myPlace);
    boolean equivalentTo = elementContainer != null && elementContainer.isEquivalentTo(placeContainer);
    if (elementContainer == null || equivalentTo) {
      return null;
    }
    return getImportType(elementToImport, elementContainer);
  }

  @Nullable
  private static JSQualifiedName getElementNamespace(@NotNull JSElement elementToImport) {
    JSQualifiedName namespace = null;
    if (elementToImport instanceof JSQualifiedNamedElement) {
      namespace = ((JSQualifiedNamedElement)elementToImport).getNamespace();
    }
    else if (elementToImport instanceof ES6ImportExportDeclarationPart) {
      PsiElement psiElement = ES6PsiUtil.findExternalModule(elementToImport);
      if (psiElement instanceof TypeScriptModule && ((TypeScriptModule)psiElement).isExternal() && !((TypeScriptModule)psiElement).isAugmentation()) {
        String name = ((TypeScriptModule)psiElement).getName();
        if (name == null) return null;
        namespace = JSQualifiedNameImpl.fromQualifiedName(name);
      }
    }
    return namespace;
  }

  /**
   * Composite kinds go through the namespace-plus-module path. Namespace kinds build a module
   * descriptor with no element, whose name is the importedName prefixed by the namespace's string
   * form and a dot when a namespace exists. Other kinds resolve the raw external module first.
   */
  public List<JSImportDescriptor> createDescriptorsForImportType(@NotNull String importedName, @NotNull JSElement elementToImport, @NotNull JSImportExportType importType) {
    if (importType.isComposite()) {
      return executeForNamespaceAndModuleImport(importedName, elementToImport);
    }
    JSQualifiedName namespace = getElementNamespace(elementToImport);
    PsiElement elementContainer = getExportContainer(elementToImport);
    if (elementContainer == null) return Collections.emptyList();

    JSModuleDescriptor descriptor = null;
    if (importType.isNamespace()) {
      String moduleOrNamespaceName = namespace == null ? importedName : namespace + "." + importedName;
      descriptor = new JSModuleDescriptor.SimpleModuleDescriptor(null, moduleOrNamespaceName);
    }
    else {
      var rawExternalModule = getRawExternalModule(elementToImport, elementContainer, namespace);
      if (rawExternalModule == null) return Collections.emptyList();

      // For a file module, the descriptor comes from the shared import utility. If that yields
      // null, descriptor stays null and the method returns an empty list.
      if (rawExternalModule instanceof PsiFile) {
        PsiFile moduleFile = (PsiFile)rawExternalModule;
        JSImportDescriptor importDescriptor =
          ES6CreateImportUtil.getImportDescriptor(importedName, elementToImport, moduleFile.getVirtualFile(), myPlace, true);
        if (importDescriptor != null) {
          return Collections.singletonList(importDescriptor);
        }
      }
      else if (rawExternalModule instanceof TypeScriptModule) {
        String rawName = ((TypeScriptModule)rawExternalModule).getExternalModuleText();
        if (rawName == null) {
          return Collections.emptyList();
        }
        // The module's raw text keeps its quotes, so they are stripped before it becomes the
        // module name.
        descriptor = new JSModuleDescriptor.SimpleModuleDescriptor(rawExternalModule, StringUtil.unquoteString(rawName));
      }
    }

    if (descriptor == null) {
      return Collections.emptyList();
    }
    // The element's own name becomes the exported name and importedName the local one. The prefix
    // kind depends on whether the element is a compile-time type.
    return Collections.singletonList(createDescriptor(importedName, elementToImport.getName(), descriptor, importType, detectPrefixKind(elementToImport, myPlace)));
  }

  @Nullable
  public static JSElement getExportContainer(@NotNull JSElement elementToImport) {
    final JSElement scope = ES6PsiUtil.getExportScope(elementToImport);
    if (scope instanceof TypeScriptModule && ((TypeScriptModule)scope).isInternal() && !(elementToImport instanceof TypeScriptModule)) {
      final String name = scope.getName();
      if (name == null) return scope;

      PsiElement parent = scope.getContext();
      // Only namespaces whose context is a file are checked for re-export by a sibling module.
      if (!(parent instanceof JSFile)) return scope;

      List<TypeScriptModule> modules =
        StreamEx.of(JSStubBasedPsiTreeUtil.getFileOrModuleChildrenStream(parent))
        .select(TypeScriptModule.class)
        .filter(TypeScriptModule::isExternal)
        .toList();
      for (TypeScriptModule module : modules) {
        TypeScriptExportAssignment assignment = TypeScriptPsiUtil.findExportAssignment(module);
        if (assignment != null && name.equals(assignment.getInitializerReference())) {
          List<PsiElement> elements = JSStubBasedPsiTreeUtil.resolveLocallyWithMergedResults(name, module);
          if (elements.contains(scope)) {
            return module;
          }
        }
      }

      return scope;
    }
    return scope;
  }

  @Nullable
  public PsiElement getRawExternalModule(@NotNull JSElement elementToImport,
                                         @NotNull PsiElement elementContainer,
                                         @Nullable JSQualifiedName namespace) {
    if (ES6PsiUtil.isExternalModule(elementToImport)) {
      return elementToImport;
    }
    if (elementContainer instanceof TypeScriptModule && ((TypeScriptModule)elementContainer).isAugmentation()) {
      return elementContainer.getParent();
    }
    boolean isDefaultExport = elementToImport instanceof JSPsiElementBase && ((JSPsiElementBase)elementToImport).isExportedWithDefault();
    if (namespace == null && !isDefaultExport) {
      return elementContainer.getContainingFile();
    }
    PsiElement externalModuleForContainer = ES6PsiUtil.isExternalModule(elementContainer) ? elementContainer : elementContainer.getParent();
    if (!ES6PsiUtil.isExternalModule(externalModuleForContainer)) {
      return null;
    }
    if (externalModuleForContainer instanceof TypeScriptModule) {
      String currentModuleName = ((TypeScriptModule)externalModuleForContainer).getExternalModuleText();
      // A TypeScript module without external module text cannot be named in an import, so null is
      // returned.
      if (currentModuleName == null) return null;
      return externalModuleForContainer;
    }
    else {
      return elementContainer.getContainingFile();
    }
  }

  @NotNull
  public static ES6ImportExportDeclaration.ImportExportPrefixKind detectPrefixKind(@Nullable PsiElement element, @NotNull PsiElement place) {
    if (element == null) return ES6ImportExportDeclaration.ImportExportPrefixKind.IMPORT;

    boolean isTypeContext = element instanceof TypeScriptCompileTimeType;
    if (!isTypeContext) return ES6ImportExportDeclaration.ImportExportPrefixKind.IMPORT;

    PsiElement externalModule = ES6PsiUtil.findExternalModule(element);
    if (externalModule != null && DialectDetector.isFlow(externalModule)) {
      return ES6ImportExportDeclaration.ImportExportPrefixKind.IMPORT_TYPE;
    }

    TypeScriptConfig config = TypeScriptConfigUtil.getConfigForPsiFile(place.getContainingFile());
    return config != null && config.importsNotUsedAsValues() == TypeScriptConfig.ImportsValues.ERROR
           ? ES6ImportExportDeclaration.ImportExportPrefixKind.IMPORT_TYPE
           : ES6ImportExportDeclaration.ImportExportPrefixKind.IMPORT_TYPE_OR_SIMPLE;
  }

  @NotNull
  public JSImportDescriptor createDescriptor(@NotNull String importedName,
                                             @Nullable String exportedName,
                                             @NotNull JSModuleDescriptor moduleDescriptor,
                                             @NotNull JSImportExportType importType,
                                             @NotNull ES6ImportExportDeclaration.ImportExportPrefixKind prefixKind) {
    return new JSSimpleImportDescriptor(moduleDescriptor,
                                        new ES6ImportPsiUtil.CreateImportExportInfo(exportedName, importedName, importType, prefixKind));
  }

  /**
   * Wraps the raw parts in a descriptor and delegates to the descriptor overload.
   */
  public boolean createImportOrUseExisting(@NotNull ES6ImportPsiUtil.CreateImportExportInfo info,
                                           @Nullable PsiElement externalModule,
                                           @NotNull String quotedModuleOrNamespaceName) {
    return createImportOrUseExisting(new JSSimpleImportDescriptor(externalModule, quotedModuleOrNamespaceName, info));
  }

  /**
   * Returns false only when no scope can hold the import. Namespace kinds ask for a scope with a
   * false flag and all other kinds with true. Reusing an existing import is tried first, so a
   * second declaration is not added when one can be extended. Non-bare ES6 declarations are placed
   * with the module name; bare ones and other import forms use the generic insertion.
   */
  public boolean createImportOrUseExisting(@NotNull JSImportDescriptor descriptor) {
    JSImportExportType type = descriptor.getImportType();
    PsiElement scope = ES6CreateImportUtil.getScopeToAdd(myPlace, !type.isNamespace());
    if (scope == null) return false;
    if (tryToUseExistingImport(descriptor, scope)) return true;

    PsiElement importPsi = createTypeScriptOrES6Import(descriptor);
    if (importPsi instanceof ES6ImportDeclaration && !type.isBare()) {
      ES6CreateImportUtil.findPlaceAndInsertES6Import(scope, importPsi, descriptor.getModuleName(), myEditor);
    }
    else {
      ES6CreateImportUtil.findPlaceAndInsertAnyImport(scope, importPsi, myEditor);
    }
    return true;
  }

  @NotNull
  private PsiElement createTypeScriptOrES6Import(@NotNull JSImportDescriptor info) {
    return ES6ImportPsiUtil.createImportOrExport(myPlace, info);
  }

  @Nullable
  public ES6ImportPsiUtil.ImportExportType getImportType(@NotNull JSElement elementToImport, @NotNull PsiElement elementContainer) {
    JSQualifiedName namespace = getElementNamespace(elementToImport);
    if (ES6PsiUtil.isExternalModule(elementToImport)) {
      return ES6ImportPsiUtil.ImportExportType.IMPORT_BINDING_ALL;
    }
    if (elementToImport instanceof ES6ExportSpecifierAlias) {
      elementToImport = ((ES6ExportSpecifierAlias)elementToImport).findSpecifierElement();
    }
    if (elementToImport instanceof ES6ExportedDefaultBinding) {
      // For a default binding, only the literal name "default" counts as a default import; any
      // other name is imported as a specifier.
      boolean isDefault = "default".equals(elementToImport.getName());
      return isDefault ? ES6ImportPsiUtil.ImportExportType.DEFAULT : ES6ImportPsiUtil.ImportExportType.SPECIFIER;
    }
    if (elementToImport instanceof ES6ExportSpecifier) {
      return ((ES6ExportSpecifier)elementToImport).isExportDefault()
             ? ES6ImportPsiUtil.ImportExportType.DEFAULT
             : ES6ImportPsiUtil.ImportExportType.SPECIFIER;
    }
    if (elementContainer instanceof TypeScriptModule && ((TypeScriptModule)elementContainer).isAugmentation()) {
      if (TypeScriptAutoImportUtil.isSelfExportedAugmentationModule((TypeScriptModule)elementContainer)) {
        return ES6ImportPsiUtil.ImportExportType.SPECIFIER;
      }
      return null;
    }
    boolean isExported = ES6ImportHandler.checkExportedOrCalculate(elementToImport);
    boolean isExportedDefault = ES6ImportHandler.checkExportedWithDefaultOrCalculate(elementToImport);
    JSExportAssignment exportAssignment = TypeScriptAutoImportUtil.getExportAssignment(elementContainer);
    if (exportAssignment instanceof TypeScriptExportAssignment) {
      // An element that is exported and lies outside the container (a non-strict ancestor check)
      // is imported by name even though the container also has an export assignment.
      if (isExported && !PsiTreeUtil.isAncestor(elementContainer, elementToImport, true)) {
        return ES6ImportPsiUtil.ImportExportType.SPECIFIER;
      }
      TypeScriptConfig config = TypeScriptConfigUtil.getConfigForPsiFile(myPlace.getContainingFile());
      // With allowSyntheticDefaultImports, a module using export assignment can be imported as a
      // default import.
      if (config != null && config.allowSyntheticDefaultImports()) {
        return ES6ImportPsiUtil.ImportExportType.DEFAULT;
      }
      if (elementToImport instanceof TypeScriptModule) {
        return ES6ImportPsiUtil.ImportExportType.IMPORT_BINDING_ALL;
      }
      return ES6ImportPsiUtil.ImportExportType.TS_REQUIRE_IMPORT;
    }
    // Only namespaced elements inside a non-external TypeScript module reach this branch. Without
    // an enclosing external module, the namespace is referenced globally.
    if (namespace != null && elementContainer instanceof TypeScriptModule && !ES6PsiUtil.isExternalModule(elementContainer)) {
      PsiElement module = ES6PsiUtil.findExternalModule(elementContainer);
      if (module == null) {
        return ES6ImportPsiUtil.ImportExportType.TS_NAMESPACE;
      }
      JSExportAssignment externalModuleExportAssignment = TypeScriptAutoImportUtil.getExportAssignment(module);
      // The namespace needs its own module import unless the external module uses export
      // assignment and the namespace is its direct child. In that case the code falls through to
      // the default and specifier checks.
      if (!(externalModuleExportAssignment instanceof TypeScriptExportAssignment) || elementContainer.getParent() != module) {
        return ES6ImportPsiUtil.ImportExportType.TS_NS_AND_MODULE;
      }
    }

    if (isExportedDefault) {
      return ES6ImportPsiUtil.ImportExportType.DEFAULT;
    }

    // Falls back to DEFAULT, which also covers non-exported elements. SPECIFIER is chosen only for
    // exported elements whose context is not an export assignment.
    var resultKind = ES6ImportPsiUtil.ImportExportType.DEFAULT;
    if (elementToImport != null && !(elementToImport.getContext() instanceof JSExportAssignment) && isExported) {
      resultKind = ES6ImportPsiUtil.ImportExportType.SPECIFIER;
    }
    return resultKind;
  }

  /**
   * When the place is, or sits directly inside, part of an import declaration that has no from
   * clause yet, the clause is filled in with the module name wrapped in the code-style quote, and
   * true is returned whatever the kind. Otherwise merging into an existing import is tried only
   * when the merge setting is on and the kind is ES6.
   */
  public boolean tryToUseExistingImport(@NotNull JSImportDescriptor descriptor, @NotNull PsiElement scope) {
    PsiElement parent = myPlace instanceof ES6ImportExportDeclarationPart ? myPlace : myPlace.getParent();
    if (parent instanceof ES6ImportExportDeclarationPart) {
      ES6ImportExportDeclaration grandParent = ((ES6ImportExportDeclarationPart)parent).getDeclaration();
      if (grandParent instanceof ES6ImportDeclaration && grandParent.getFromClause() == null) {
        String quote = JSCodeStyleSettings.getQuote(scope);
        String name = quote + descriptor.getModuleName() + quote;
        ES6CreateImportUtil.insertFromClause((ES6ImportExportDeclarationPart)parent, grandParent, name);
        return true;
      }
    }

    JSImportExportType importType = descriptor.getImportType();
    if (JSCodeStyleSettings.isMergeImports(myPlace) && importType.isES6()) {
      ES6ImportDeclaration possibleImport = ES6ImportPsiUtil.findExistingES6Import(scope, descriptor);
      // True only when an import from the same module exists and the descriptor was added to it.
      // Otherwise the caller creates a new declaration.
      return possibleImport != null && ES6ImportPsiUtil.tryToAddImportToExistingDeclaration(possibleImport, descriptor);
    }

    return false;
  }
}
