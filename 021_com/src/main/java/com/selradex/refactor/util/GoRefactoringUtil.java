/*
 * Helpers shared by the Go refactorings: finding equivalent expression occurrences and the
 * statement to insert a new declaration before, picking the expression at a caret or selection,
 * rendering a type as text along with the imports it needs, and building the conflict and
 * validation messages shown to the user. Every method is static and keeps no state between calls.
 * importPackageIfNeeded, renameInPsiTree and optimizeImports change PSI directly, so callers must
 * already be inside a write action. getTypeTextMakingImports opens its own write command to add
 * its imports.
 */
package com.selradex.refactor.util;

import com.selradex.GoLanguage;
import com.selradex.codeInsight.imports.GoImport;
import com.selradex.codeInsight.imports.GoImportOptimizer;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoDuplicatesSearch;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParenthesesExpr;
import com.selradex.psi.GoRecursiveVisitor;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.GoReferencesSearch;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoStatementsHolder;
import com.selradex.psi.GoTopLevelDeclaration;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVarOrConstDeclaration;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.presentation.GoContextAwarePresentationFunction;
import com.selradex.psi.presentation.GoPsiPresentationBuilder;
import com.selradex.refactor.GoNameSuggestionProvider;
import com.intellij.codeInsight.CodeInsightUtilCore;
import com.intellij.codeInsight.PsiEquivalenceUtil;
import com.intellij.codeInsight.highlighting.HighlightManager;
import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.ide.DataManager;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.EditorColors;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.RefactoringActionHandlerFactory;
import com.intellij.refactoring.rename.RenameHandler;
import com.intellij.refactoring.rename.RenameHandlerRegistry;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.usageView.UsageViewUtil;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.indexing.IndexingBundle;
import com.intellij.util.text.UniqueNameGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoRefactoringUtil {
  private static final Logger LOG = Logger.getInstance(GoRefactoringUtil.class);

  private GoRefactoringUtil() {}

  @NotNull
  public static List<PsiElement> getLocalOccurrences(@NotNull PsiElement element) {
    // The search area is the outermost GoBlock around the element, usually the whole function
    // body. If the element is not inside any block, the context is null and the result is empty.
    return getOccurrences(element, PsiTreeUtil.getTopmostParentOfType(element, GoBlock.class));
  }

  @NotNull
  public static List<PsiElement> getOccurrences(@NotNull final PsiElement pattern, @Nullable PsiElement context) {
    if (context == null) {
      return Collections.emptyList();
    }
    final List<PsiElement> occurrences = new ArrayList<>();
    // When an element matches, it is recorded and its children are not visited, so a match nested
    // inside another match is never reported. Only elements that do not match are descended into.
    PsiRecursiveElementVisitor visitor = new PsiRecursiveElementVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement element) {
        if (PsiEquivalenceUtil.areElementsEquivalent(element, pattern)) {
          occurrences.add(element);
        }
        else {
          super.visitElement(element);
        }
      }
    };
    // Only the context's descendants are compared, not the context itself. The depth-first walk
    // returns occurrences in document order.
    context.acceptChildren(visitor);
    return occurrences;
  }

  @Nullable
  public static PsiElement findLocalAnchor(@NotNull List<PsiElement> occurrences) {
    // The container is the nearest statements holder at or above the common parent of all
    // occurrences. It is the block a new declaration can be inserted into so that every occurrence
    // can see it.
    return findAnchor(occurrences, PsiTreeUtil.getNonStrictParentOfType(PsiTreeUtil.findCommonParent(occurrences),
                                                                        GoStatementsHolder.class));
  }

  @Nullable
  private static PsiElement findAnchor(@NotNull List<PsiElement> occurrences, @Nullable PsiElement container) {
    PsiElement first = ContainerUtil.getFirstItem(occurrences);
    // Only the first item of the list is used. Callers passing document order therefore get the
    // statement that comes before every other occurrence.
    GoStatement top = PsiTreeUtil.getNonStrictParentOfType(first, GoStatement.class);
    // Example: the first occurrence sits in an if condition nested in the container. The loop
    // climbs from the innermost statement to the if statement, whose parent is the container. If
    // the statement is not strictly inside the container, it is kept as found.
    if (top != null && PsiTreeUtil.isAncestor(container, top, true)) {
      // climb up to the statement that is a direct child of the container
      while (top != null && top.getParent() != container) top = PsiTreeUtil.getParentOfType(top, GoStatement.class);
    }

    // If the occurrence is in no statement, or the climb runs out of statements, the enclosing
    // top-level declaration is used instead.
    return top == null ? GoPsiImplUtil.getTopLevelDeclaration(first) : top;
  }

  @NotNull
  public static TypeTextWithImports getTypeTextWithImports(@NotNull GoFile file, @Nullable GoType type, boolean multiline) {
    // An unknown type is rendered as the empty interface with no imports.
    if (type == null) return TypeTextWithImports.INTERFACE;
    // The presentation function is bound to the target file so package qualifiers are written as
    // that file would see them. It also records the packages the rendered text needs imported.
    GoContextAwarePresentationFunction presentationFunction = new GoContextAwarePresentationFunction(file);
    GoPsiPresentationBuilder typePresentationBuilder = GoPsiPresentationBuilder.create().withPresentationFunction(presentationFunction);
    if (!multiline) {
      typePresentationBuilder.oneline();
    }
    // Java evaluates arguments left to right, so build runs first and fills the import-path map
    // before getPathsToImport reads it. Swapping the two would lose the imports.
    return new TypeTextWithImports(typePresentationBuilder.build(type), presentationFunction.getPathsToImport().values());
  }

  @NotNull
  public static TypeTextWithImports getTypeTextWithImports(@NotNull GoFile file, @Nullable GoType type) {
    return getTypeTextWithImports(file, type, false);
  }

  @NotNull
  public static List<GoExpression> collectExtractableExpressions(@Nullable PsiElement start) {
    return collectExtractableExpressions(start, false);
  }

  @NotNull
  public static List<GoExpression> collectExtractableExpressions(@Nullable PsiElement start, boolean collectParens) {
    // Only a start inside a statement yields candidates. Anything else, such as a package-level
    // initializer, returns an empty list.
    if (start != null && PsiTreeUtil.getParentOfType(start, GoStatement.class) != null) {
      // The walk goes outward from start, so the innermost expression comes first. It stops at the
      // enclosing top-level declaration. Parenthesized wrappers are dropped unless collectParens
      // is set, so the same value is not offered twice.
      return SyntaxTraverser.psiApi().parents(start)
        .takeWhile(Conditions.notInstanceOf(GoTopLevelDeclaration.class))
        .filter(GoExpression.class)
        .filter(collectParens ? Conditions.alwaysTrue() : Conditions.notInstanceOf(GoParenthesesExpr.class))
        .toList();
    }

    return Collections.emptyList();
  }

  @Nullable
  public static GoExpression findExpressionInSelection(@NotNull PsiFile file, int start, int end) {
    GoExpression expression =
      (GoExpression)CodeInsightUtilCore.findElementInRange(file, start, end, GoExpression.class, GoLanguage.INSTANCE);
    // The element found in the range is kept only if GoPsiUtil.isExpression accepts it; otherwise
    // null is returned.
    return GoPsiUtil.isExpression(expression) ? expression : null;
  }

  @Nullable
  public static GoExpression findExpressionAtOffset(@NotNull PsiFile file, int offset) {
    // The caret can sit between two tokens, so expressions are looked up both at the offset and
    // one character before it.
    GoExpression expr = PsiTreeUtil.findFirstParent(file.findElementAt(offset), GoPsiUtil::isExpression);
    GoExpression preExpr =
      PsiTreeUtil.findFirstParent(file.findElementAt(offset - 1), GoPsiUtil::isExpression);
    // Example: in a+b with the caret at offset 1, expr is the whole a+b and preExpr is the
    // reference a. Since a lies inside a+b, the narrower a is returned. When expr is null, or the
    // two are unrelated, expr is preferred if present.
    return (expr != null && !(preExpr != null && PsiTreeUtil.isAncestor(expr, preExpr, false))) ? expr : preExpr;
  }

  public static void runRenameRefactoring(@NotNull final Project project, @NotNull final PsiElement startElement) {
    // The modality is captured before the asynchronous callback. The later invokeLater then runs
    // in the caller's modality, for example inside a dialog, rather than waiting for it to close.
    ModalityState modalityState = ModalityState.defaultModalityState();
    DataManager.getInstance().getDataContextFromFocusAsync().onSuccess(dataContext -> {
      ApplicationManager.getApplication().invokeLater(() -> {
        RenameHandler renameHandler = RenameHandlerRegistry.getInstance().getRenameHandler(dataContext);
        // A rename handler registered for the focused context is preferred. Otherwise the
        // platform's generic rename handler is used.
        if (renameHandler != null) {
          renameHandler.invoke(project, new PsiElement[]{startElement}, dataContext);
        }
        else {
          RefactoringActionHandler renameRefactoringHandler = RefactoringActionHandlerFactory.getInstance().createRenameHandler();
          renameRefactoringHandler.invoke(project, new PsiElement[]{startElement}, dataContext);
        }
      }, modalityState);
    });
  }

  @NotNull
  public static String importPackageIfNeeded(@NotNull GoFile file, @NotNull String path) {
    return importPackageIfNeeded(file, path, GoNameSuggestionProvider.getNamesInContext(file));
  }

  @NotNull
  static String importPackageIfNeeded(@NotNull GoFile file, @NotNull String path, Collection<String> namesInContext) {
    // An empty path imports nothing and yields an empty qualifier.
    if (StringUtil.isEmpty(path)) {
      return "";
    }
    GoImportSpec alreadyImportedPackage = file.getImportedPackagesMap().get(path);
    // For an already imported package, the first qualifier the file uses for it is returned. If it
    // has none, the path string itself is returned.
    if (alreadyImportedPackage != null) {
      Collection<String> qualifiersToUseInFile = GoPsiImplUtil.getImportQualifiersToUseInFile(alreadyImportedPackage);
      return ContainerUtil.getFirstItem(qualifiersToUseInFile, path);
    }

    // A throwaway import spec, never added to the file, is created only to learn the default
    // qualifier the package would get. If there is none, nothing is imported and an empty string
    // is returned.
    Collection<String> qualifiersToUseInFile = GoPsiImplUtil.getImportQualifiersToUseInFile(
      GoElementFactory.createImportSpec(file, path, null), file
    );
    String importName = ContainerUtil.getFirstItem(qualifiersToUseInFile);
    if (StringUtil.isEmpty(importName)) {
      return "";
    }
    // If the default qualifier clashes with a name already in context, a numbered variant is
    // generated. An alias is written only when the name actually changed. The chosen name is not
    // added to namesInContext.
    String uniqueName = UniqueNameGenerator.generateUniqueName(importName, namesInContext);
    file.addImport(path, !importName.equals(uniqueName) ? uniqueName : null);
    return uniqueName;
  }

  @Nullable
  public static String getTypeTextMakingImports(@NotNull final GoType type,
                                                @Nullable final GoFile currentFile,
                                                final boolean allowInterfaceType,
                                                final boolean multiline) {
    if (currentFile == null) return null;
    TypeTextWithImports typeTextWithImports = getTypeTextWithImports(currentFile, type, multiline);
    // Returns null when the text is empty, or when it is the empty interface and the caller does
    // not allow it. No imports are added in that case.
    if (StringUtil.isEmpty(typeTextWithImports.typeText) ||
        !allowInterfaceType && "interface{}".equals(typeTextWithImports.typeText)) {
      return null;
    }
    // Imports are added in one undoable command before the text is returned, so the qualifiers in
    // the returned text resolve in the file.
    WriteCommandAction.runWriteCommandAction(currentFile.getProject(), GoBundle.message("go.add.import.command.name"), null, () -> {
      typeTextWithImports.imports.forEach(i -> currentFile.addImport(i.getImportPath(), i.getAlias()));
    }, currentFile);
    return typeTextWithImports.typeText;
  }

  public static boolean hasAssignToVarInRange(@NotNull List<PsiElement> usages, @Nullable TextRange range) {
    // Only reference expressions are checked, and a null range means every usage. Any access other
    // than a pure read counts, so both writes and read-writes such as x += 1 return true. An empty
    // list returns false.
    return usages.stream()
      .filter(GoReferenceExpression.class::isInstance)
      .filter(usage -> range == null || range.contains(usage.getTextRange()))
      .anyMatch(usage -> ((GoReferenceExpression)usage).getReadWriteAccess() != ReadWriteAccessDetector.Access.Read);
  }

  public static void renameInPsiTree(@NotNull GoNamedElement namedElement, @NotNull String name) {
    // References are updated before the declaration is renamed, so the search still finds them
    // under the old name.
    GoReferencesSearch.search(namedElement, namedElement.getUseScope())
      .forEach((Consumer<PsiReference>)reference -> reference.handleElementRename(name));
    namedElement.setName(name);
  }

  public static void highlightSearchResults(@Nullable Project project,
                                            @Nullable Editor editor,
                                            @NotNull List<PsiElement> elementsToHighlight) {
    // Without a project or editor this does nothing.
    if (project != null && editor != null) {
      HighlightManager highlightManager = HighlightManager.getInstance(project);
      for (PsiElement element : elementsToHighlight) {
        TextRange textRange = element.getTextRange();
        // The highlights use search-result colors. They stay through text changes but disappear on
        // any key press. The created highlighters are not collected.
        highlightManager.addRangeHighlight(editor,
                                           textRange.getStartOffset(), textRange.getEndOffset(),
                                           EditorColors.SEARCH_RESULT_ATTRIBUTES,
                                           false,
                                           true,
                                           null);
      }
    }
  }

  public static void withVerticalScrollingSaved(@Nullable Editor editor, @NotNull Runnable runnable) {
    if (editor == null) {
      runnable.run();
      return;
    }
    // The vertical offset is saved before the runnable edits the document and restored afterwards,
    // so inserting or removing lines does not move the view.
    int scrollOffset = editor.getScrollingModel().getVerticalScrollOffset();
    runnable.run();
    editor.getScrollingModel().scrollVertically(scrollOffset);
  }

  @Nullable
  public static Editor openEditorForRefactoring(@NotNull PsiFile psiFile) {
    Project project = psiFile.getProject();
    VirtualFile targetFile = psiFile.getVirtualFile();
    // A file with no virtual file, such as one that exists only in memory, cannot be opened and
    // yields null.
    if (targetFile == null) {
      return null;
    }
    OpenFileDescriptor openFileDescriptor = new OpenFileDescriptor(project, targetFile);
    FileEditorManager fileEditorManager = FileEditorManager.getInstance(project);
    // The editor is opened with focus. It is null if the file has no text editor.
    Editor editor = fileEditorManager.openTextEditor(openFileDescriptor, true);
    if (editor == null) {
      return null;
    }
    PsiDocumentManager psiDocumentManager = PsiDocumentManager.getInstance(project);
    // The document is committed so the PSI matches the editor text before the refactoring edits
    // it.
    psiDocumentManager.commitDocument(editor.getDocument());
    return editor;
  }

  @NotNull
  public static Collection<GoReferenceExpressionBase> collectReferencesToNamedElements(@NotNull PsiElement element) {
    List<GoReferenceExpressionBase> usages = new SmartList<>();
    // The element itself is visited too, unlike getOccurrences. Each reference is resolved, so the
    // cost grows with the subtree's size.
    element.accept(new GoRecursiveVisitor() {
      @Override
      public void visitCompositeElement(@NotNull GoCompositeElement o) {
        if (o instanceof GoReferenceExpressionBase) {
          GoReferenceExpressionBase e = (GoReferenceExpressionBase)o;
          PsiElement resolve = e.resolve();
          // References resolving to import specs, such as package qualifiers, are left out.
          if (resolve instanceof GoNamedElement && !(resolve instanceof GoImportSpec)) {
            usages.add(e);
          }
        }
        // Recursion continues after a match, so nested references, such as the qualifier of a
        // selector, are collected too.
        super.visitCompositeElement(o);
      }
    });
    return usages;
  }

  @Nullable
  public static GoFile createFile(@NotNull PsiDirectory targetDirectory, @NotNull String fileName, @Nullable String packageName,
                                  @NotNull Project project) {
    // The template defaults back the properties, and the package name overrides them only when
    // given.
    Properties properties = new Properties(FileTemplateManager.getInstance(project).getDefaultProperties());
    if (packageName != null) properties.setProperty("GO_PACKAGE_NAME", packageName);
    FileTemplate fileTemplate = FileTemplateManager.getInstance(project).getInternalTemplate("Go File");
    try {
      return (GoFile)FileTemplateUtil.createFromTemplate(fileTemplate, fileName, properties, targetDirectory);
    }
    catch (Exception e) {
      LOG.warn("Failed to create a new file from a template", e);
      return null;
    }
  }

  @Nls
  @NotNull
  public static String getUnexportedMessage(@NotNull PsiElement declaration, @NotNull PsiElement usage) {
    // The declaration is described without a file fallback, so it may be empty. The usage falls
    // back to naming its file.
    String declarationDesc = getDescription(declaration, false);
    String usageDesc = getDescription(usage, true);
    return GoBundle.message("go.refactoring.unexported.validation.message", declarationDesc, usageDesc);
  }

  @Nls
  @NotNull
  public static String getDescription(@NotNull PsiElement element, boolean isUsage) {
    // A declaration is described by its kind word followed by its emphasized names. For var a, b
    // int this is the variable kind word followed by emphasized a and b, joined with a comma.
    GoCompositeElement declaration = findDeclarationForElement(element);
    if (declaration != null) {
      Collection<GoNamedElement> namedElements = collectNamedElements(declaration);
      return UsageViewUtil.getType(declaration) + " " + StringUtil.join(namedElements, GoRefactoringUtil::htmlEmphasize, ", ");
    }
    else if (isUsage) {
      // A usage outside any known declaration is described by its containing file's name.
      return IndexingBundle.message("terms.file") + " " + CommonRefactoringUtil.htmlEmphasize(element.getContainingFile().getName());
    }
    else {
      return "";
    }
  }

  @Nullable
  public static GoCompositeElement findDeclarationForElement(@NotNull PsiElement element) {
    // The nearest enclosing element of any of the listed kinds is taken, starting from the element
    // itself.
    GoCompositeElement declaration =
      PsiTreeUtil.getNonStrictParentOfType(element, GoTopLevelDeclaration.class, GoFieldDefinition.class, GoVarOrConstSpec.class,
                                           GoVarOrConstDefinition.class, GoTypeSpec.class, GoMethodSpec.class);
    // A var or const spec is narrowed to the single definition whose value contains the element.
    // In var a, b = f(), g(), an element inside g() maps to b. If no value contains it, for
    // example when it is in the type, the spec itself is returned.
    if (declaration instanceof GoVarOrConstSpec) {
      for (GoVarOrConstDefinition def : ((GoVarOrConstSpec<?>)declaration).getDefinitionList()) {
        if (PsiTreeUtil.isAncestor(def.findExpression(), element, false)) {
          return def;
        }
      }
    }

    return declaration;
  }

  @NotNull
  public static Collection<GoNamedElement> collectNamedElements(@NotNull GoCompositeElement declaration) {
    List<GoNamedElement> namedElements = new SmartList<>();
    // The single-named case is checked first, so type specs and single definitions are returned as
    // themselves. The specific spec kinds are checked before the general declaration kind.
    if (declaration instanceof GoNamedElement) {
      namedElements.add((GoNamedElement)declaration);
    }
    else if (declaration instanceof GoTypeDeclaration) {
      namedElements.addAll(((GoTypeDeclaration)declaration).getTypeSpecList());
    }
    else if (declaration instanceof GoVarSpec) {
      namedElements.addAll(((GoVarSpec)declaration).getVarDefinitionList());
    }
    else if (declaration instanceof GoConstSpec) {
      namedElements.addAll(((GoConstSpec)declaration).getConstDefinitionList());
    }
    else if (declaration instanceof GoVarOrConstDeclaration) {
      // A grouped declaration is flattened across all its specs in order. Kinds not listed here
      // yield an empty collection.
      for (GoVarOrConstSpec<?> spec : ((GoVarOrConstDeclaration<?>)declaration).getSpecList()) {
        if (spec instanceof GoVarSpec) {
          namedElements.addAll(((GoVarSpec)spec).getVarDefinitionList());
        }
        else if (spec instanceof GoConstSpec) {
          namedElements.addAll(((GoConstSpec)spec).getConstDefinitionList());
        }
      }
    }
    return namedElements;
  }

  @Nls
  @NotNull
  public static String getRedeclareMessage(@NotNull @NlsSafe String myType, @NotNull String name, @NotNull GoNamedElement duplicate) {
    // The caller's kind word is capitalized, so variable becomes Variable at the start of the
    // sentence.
    String redeclare = StringUtil.capitalize(myType) + " " + CommonRefactoringUtil.htmlEmphasize(name);
    String duplicateType = UsageViewUtil.getType(duplicate);
    return GoBundle.message("go.refactoring.redeclare.validation.message", redeclare, duplicateType);
  }

  @NotNull
  public static String htmlEmphasize(@NotNull GoNamedElement namedElement) {
    String name = namedElement.getName();
    // A missing or empty name gives an empty string rather than empty emphasis markup.
    return StringUtil.isEmpty(name) ? "" : CommonRefactoringUtil.htmlEmphasize(name);
  }

  public static void findDuplicateConflicts(@NotNull GoNamedElement declaration,
                                            @NotNull String name,
                                            @NotNull MultiMap<PsiElement, String> conflicts) {
    // Returning true keeps the search going, so every duplicate is reported, not just the first.
    GoDuplicatesSearch.processDuplicates(name, declaration, holder -> {
      GoNamedElement duplicate = holder.duplicatedElement;
      // The declaration itself shows up among the duplicates and is skipped. Each other duplicate
      // is keyed in the conflicts map with a message naming the declaration's kind.
      if (duplicate != declaration) {
        conflicts.putValue(duplicate, getRedeclareMessage(UsageViewUtil.getType(declaration), name, duplicate));
      }
      return true;
    });
  }

  public static void optimizeImports(@NotNull Set<GoFile> filesToOptimizeImports) {
    for (GoFile f : filesToOptimizeImports) {
      // Cancellation is checked between files so a long batch can be stopped.
      ProgressManager.checkCanceled();
      // The optimizer returns a runnable that applies its changes immediately. That is why this
      // method must run inside a write action.
      new GoImportOptimizer().processFile(f).run();
    }
  }

  /**
   * Pairs rendered type text with the imports it needs. The imports are exposed through an
   * unmodifiable view.
   */
  public static class TypeTextWithImports {
    /**
     * Stands in for an unknown type: the empty interface with no imports.
     */
    public static final TypeTextWithImports INTERFACE = new TypeTextWithImports("interface{}", ContainerUtil.emptyList());
    @NlsSafe
    @NotNull
    public final String typeText;
    @NotNull
    public final Collection<GoImport> imports;

    TypeTextWithImports(@NotNull @NlsSafe String text, @NotNull Collection<GoImport> imports) {
      this.typeText = text;
      this.imports = Collections.unmodifiableCollection(imports);
    }
  }
}
