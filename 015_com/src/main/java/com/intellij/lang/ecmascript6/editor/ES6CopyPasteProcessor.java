/*
 * Carries import information along with copied JavaScript or TypeScript text so that pasting it
 * can add the matching import statements. On copy, collectTransferableData finds the common parent
 * of each selected range and gathers the imports and the locally exported declarations that the
 * selection references. It stores them as path, import info and module-flag entries in one
 * ES6ImportsTransferableData under a private DataFlavor. extractTransferableData reads that object
 * back, and processTransferableData resolves each entry against the paste location, skips names
 * already visible there and adds the rest in one write action. Both sides need a project that is
 * not in dumb mode and a file in the local file system; copy also needs auto import enabled for
 * the dialect.
 */
package com.intellij.lang.ecmascript6.editor;

import com.intellij.codeInsight.daemon.impl.CollectHighlightsUtil;
import com.intellij.codeInsight.editorActions.CopyPastePostProcessor;
import com.intellij.codeInsight.editorActions.TextBlockTransferableData;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclarationPart;
import com.intellij.lang.ecmascript6.psi.impl.ES6CreateImportUtil;
import com.intellij.lang.ecmascript6.psi.impl.ES6ImportPsiUtil;
import com.intellij.lang.ecmascript6.refactoring.ES6ReferenceExpressionsInfo;
import com.intellij.lang.ecmascript6.resolve.ES6ImportHandler;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.ecmascript6.resolve.JSFileReferencesUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.editing.JSStringLiteralCopyPasteProcessor;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.ecma6.JSStringTemplateExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptImplicitOverloadedAliasElement;
import com.intellij.lang.javascript.psi.impl.JSLiteralExpressionImpl;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.lang.javascript.settings.JSApplicationSettings;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.html.HtmlFileImpl;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6CopyPasteProcessor extends CopyPastePostProcessor<ES6CopyPasteProcessor.ES6ImportsTransferableData> {
  /**
   * Key for both storing and reading the data; ES6ImportsTransferableData.getFlavor returns it, so
   * extractTransferableData only picks up data written by this processor.
   */
  private static final DataFlavor ES6_IMPORTS_FLAVOR = new DataFlavor(ES6ImportsTransferableData.class, "es6 imports");
  public static final Logger LOGGER = Logger.getInstance(ES6CopyPasteProcessor.class);

  /**
   * Collects the imported and exported elements referenced by the copied ranges.
   */
  @NotNull
  @Override
  public List<ES6ImportsTransferableData> collectTransferableData(@NotNull PsiFile file,
                                                                  @NotNull Editor editor,
                                                                  int[] startOffsets,
                                                                  int[] endOffsets) {
    // Checked before any tree walk; an empty list means nothing extra is attached to the
    // clipboard.
    if (!checkAcceptableCopyContext(file, startOffsets)) {
      return ContainerUtil.emptyList();
    }

    try {
      List<ES6ReferenceExpressionsInfo> expressionList = new ArrayList<>();
      Collection<TextRange> ranges = new ArrayList<>();

      // startOffsets and endOffsets are read in pairs, one per selection or caret. Each range is
      // recorded even when it has no common parent, so exported declarations inside it are still
      // excluded later.
      for (int i = 0; i < startOffsets.length; ++i) {
        TextRange range = new TextRange(startOffsets[i], endOffsets[i]);

        ranges.add(range);

        PsiElement commonParent = CollectHighlightsUtil.findCommonParent(file, startOffsets[i], endOffsets[i]);
        if (commonParent != null) {
          // Only at file or embedded-script level are the top-level children inspected. If any
          // child touching a range is an import or export declaration, the whole copy returns no
          // data, including ranges already processed.
          if (commonParent instanceof JSFile || commonParent instanceof JSEmbeddedContent) {
            for (PsiElement element : commonParent.getChildren()) {
              if (element.getTextRange().intersects(range)) {
                if (element instanceof ES6ImportDeclaration || element instanceof ES6ImportExportDeclarationPart) {
                  // check copying import expression
                  return ContainerUtil.emptyList();
                }
              }
            }
          }

          // Reference info is computed for this one range, relative to its common parent.
          expressionList.add(ES6ReferenceExpressionsInfo.getInfo(commonParent, range));
        }
      }
      if (expressionList.isEmpty()) {
        return ContainerUtil.emptyList();
      }

      // The ranges go along so that declarations lying inside the copied text are not turned into
      // imports.
      Collection<ImportedElement> importedElements = toImportedElements(expressionList, ranges);
      return importedElements.isEmpty()
                                                    ? ContainerUtil.emptyList()
                                                    : Collections.singletonList(new ES6ImportsTransferableData(new ArrayList<>(importedElements)));
    }
    catch (Exception e) {
      // Any failure while collecting is logged as an error, and the copy still goes ahead without
      // import data.
      LOGGER.error(e.getMessage(), e);
      return ContainerUtil.emptyList();
    }
  }

  /**
   * The file must be usable and auto import must be enabled for the dialect at the copied context.
   */
  @Contract("null,_ -> false")
  private static boolean checkAcceptableCopyContext(@Nullable PsiFile file, int[] startOffsets) {
    if (!checkFile(file)) return false;

    JSApplicationSettings settings = JSApplicationSettings.getInstance();
    // For a JS file the file's own dialect decides and the offsets are ignored. For HTML, each
    // copy start is checked, and one passing context is enough.
    if (file instanceof JSFile) {
      return checkContextElement(file, settings);
    }

    for (int startOffset : startOffsets) {
      PsiElement contextElement = getContextElementOrFile(file, startOffset);
      // A token is replaced by its parent before dialect detection.
      if (contextElement instanceof LeafElement) {
        contextElement = contextElement.getParent();
      }
      if (checkContextElement(contextElement, settings)) return true;
    }
    return false;
  }

  private static boolean checkContextElement(@NotNull PsiElement context, @NotNull JSApplicationSettings settings) {
    DialectOptionHolder holder = DialectDetector.dialectOfElement(context);
    if (holder != null && holder.hasFeature(JSLanguageFeature.IMPORT_DECLARATIONS)){
      // && binds tighter than ||, so this passes for ECMA6 with JavaScript auto import on, or for
      // TypeScript with TypeScript auto import on.
      if (holder.isECMA6 && settings.isUseJavaScriptAutoImport() ||
          holder.isTypeScript && settings.isUseTypeScriptAutoImport()) {
        return true;
      }
    }
    return false;
  }

  private static PsiElement getExportScope(@NotNull PsiFile file, int caret) {
    PsiElement contextElement = getContextElementOrFile(file, caret);
    PsiElement fileOrModule = ES6PsiUtil.findExternalModule(contextElement);
    // Falls back to the file only if it is a JSFile; otherwise the result is null, and
    // processTransferableData then stops without adding imports.
    return fileOrModule != null ? fileOrModule : ObjectUtils.tryCast(file, JSFile.class);
  }

  @Contract("null -> false")
  private static boolean checkFile(@Nullable PsiFile file) {
    // In dumb mode indexes are unavailable, so neither collection nor resolution is attempted.
    if (file == null || DumbService.isDumb(file.getProject())) return false;

    VirtualFile virtualFile = file.getVirtualFile();
    // Stored paths are file system paths that paste looks up again with findFileByPath, so files
    // outside the local file system are rejected.
    if (virtualFile == null || !virtualFile.isInLocalFileSystem()) return false;

    if (file instanceof JSFile || file instanceof HtmlFileImpl) return true;
    return false;
  }

  @NotNull
  private static Collection<ImportedElement> toImportedElements(@NotNull List<ES6ReferenceExpressionsInfo> expressions,
                                                                @NotNull Collection<TextRange> ranges) {
    // The LinkedHashSet removes duplicates through ImportedElement.equals and keeps first-seen
    // order, so an import referenced from several ranges is added once.
    Set<ImportedElement> imports = new LinkedHashSet<>();
    for (ES6ReferenceExpressionsInfo info : expressions) {
      Map<ES6ImportPsiUtil.CreateImportExportInfo, PsiElement> referencedImports = info.getReferencedImports();
      for (Map.Entry<ES6ImportPsiUtil.CreateImportExportInfo, PsiElement> e : referencedImports.entrySet()) {
        PsiElement element = e.getValue();

        // Prefers the enclosing external module of the imported element and otherwise uses its
        // containing file.
        PsiElement fileOrModule = ObjectUtils.coalesce(ES6PsiUtil.findExternalModule(element, false),
                                                       element.getContainingFile());
        String path = getModuleNameOrPath(fileOrModule);
        if (path != null) {

          // The flag records whether path is a module name rather than a file path, which selects
          // the lookup branch in findFileOrModule.
          imports.add(new ImportedElement(path, e.getKey(), fileOrModule instanceof TypeScriptModule));
        }
      }

      for (PsiElement element : info.getExportedLocalReferencedElements()) {
        // Declarations inside any copied range are skipped.
        if (ContainerUtil.or(ranges,range-> range.intersects(element.getTextRange()))) {
          continue;
        }

        PsiElement fileOrModule = ES6PsiUtil.findExternalModule(element);
        // Only named elements that have an enclosing module produce an entry, and only when the
        // name is non-empty.
        if (element instanceof JSNamedElement && fileOrModule != null) {
          String name = ((JSNamedElement)element).getName();
          if (!StringUtil.isEmpty(name)) {
            ContainerUtil.addIfNotNull(imports, createImportedElement(element, name, fileOrModule));
          }
        }
      }
    }
    return imports;
  }

  @Nullable
  private static ImportedElement createImportedElement(@NotNull PsiElement currentElement,
                                                       @NotNull String name,
                                                       @NotNull PsiElement currentModule) {
    String path = getModuleNameOrPath(currentModule);

    // Returns null for augmentation modules or when no path can be derived. A default-exported
    // element gets a DEFAULT import, anything else a named SPECIFIER.
    if (path != null && !TypeScriptPsiUtil.isAugmentationModule(currentElement)) {
      ES6ImportPsiUtil.ImportExportType type = ES6ImportHandler.isExportedWithDefault(currentElement)
                                               ? ES6ImportPsiUtil.ImportExportType.DEFAULT
                                               : ES6ImportPsiUtil.ImportExportType.SPECIFIER;

      ES6ImportPsiUtil.CreateImportExportInfo info = new ES6ImportPsiUtil.CreateImportExportInfo(name, type);
      return new ImportedElement(path, info, currentModule instanceof TypeScriptModule);
    }
    return null;
  }

  @Nullable
  private static String getModuleNameOrPath(@Nullable PsiElement fileOrModule) {
    // Files and embedded script blocks are identified by their virtual file path, TypeScript
    // modules by their external module text. Anything else yields null and the entry is dropped.
    if (fileOrModule instanceof PsiFile || fileOrModule instanceof JSEmbeddedContent) {
      VirtualFile file = PsiUtilCore.getVirtualFile(fileOrModule);
      return file != null ? file.getPath() : null;
    }
    else if (fileOrModule instanceof TypeScriptModule) {
      return ((TypeScriptModule)fileOrModule).getExternalModuleText();
    }
    return null;
  }

  @NotNull
  @Override
  public List<ES6ImportsTransferableData> extractTransferableData(Transferable content) {
    // Clipboard content without this flavor yields no data.
    if (!content.isDataFlavorSupported(ES6_IMPORTS_FLAVOR)) {
      return ContainerUtil.emptyList();
    }

    try {
      final Object transferData = content.getTransferData(ES6_IMPORTS_FLAVOR);
      // Accepts either a single data object or a list. Exceptions from reading are swallowed, and
      // the call falls back to the superclass.
      if (transferData instanceof ES6ImportsTransferableData) {
        return Collections.singletonList((ES6ImportsTransferableData)transferData);
      }
      else if (transferData instanceof List) {
        //noinspection unchecked
        return (List<ES6ImportsTransferableData>)transferData;
      }
    }
    catch (Exception e) {//suppress
    }
    return super.extractTransferableData(content);
  }

  /**
   * Adds the missing imports; names that already resolve locally at the paste scope are skipped.
   */
  @Override
  public void processTransferableData(Project project,
                                      final Editor editor,
                                      RangeMarker bounds,
                                      int caretOffset,
                                      Ref<Boolean> indented,
                                      List<ES6ImportsTransferableData> values) {
    if (values.isEmpty() || DumbService.getInstance(project).isDumb()) {
      return;
    }

    Document document = editor.getDocument();
    @Nullable PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(document);
    // No imports are added when the caret is inside a string literal, the string part of a
    // template, or a comment.
    if (!checkFile(file) || isStringLiteralOrCommentContext(file, caretOffset)) {
      return;
    }

    final PsiElement scope = getExportScope(file, caretOffset);
    if (scope == null) return;

    // Commits pending edits so the tree reflects the current text before names are resolved.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    GlobalSearchScope resolveScope = JSResolveUtil.getResolveScope(scope);

    List<Pair<ES6ImportPsiUtil.CreateImportExportInfo, PsiElement>> elements = values.stream()
      .flatMap(v -> v.getImportedElements().stream())
      .map(importedElement -> {
        String exportedName = importedElement.myInfo.getExportedName();
        String importedName = importedElement.myInfo.getImportedName();
        // Each missing name is filled from the other. For info exporting "foo" as local "bar", the
        // check is on "bar" and "foo" is resolved in the module; with only "foo", both become
        // "foo".
        String actualExportedName = ObjectUtils.coalesce(exportedName, importedName);
        String actualImportedName = ObjectUtils.coalesce(importedName, exportedName);
        // If the local name already resolves in the paste scope, the entry is dropped rather than
        // importing a clashing name.
        if (actualImportedName != null &&
            !JSStubBasedPsiTreeUtil.resolveLocallyWithMergedResults(actualImportedName,scope).isEmpty()) {
          // name conflict
          return null;
        }

        PsiElement module = findFileOrModule(importedElement, scope, resolveScope);
        PsiElement actualExportedElement = null;
        if (module instanceof JSElement && actualExportedName != null) {
          PsiElement element = JSResolveResult.resolveAny(ES6PsiUtil.resolveSymbolInModule(actualExportedName, scope, (JSElement)module));
          // The symbol is looked up by its exported name inside the module found at the paste
          // location.
          actualExportedElement = ES6ReferenceExpressionsInfo.toNullForLibraries(element);
        }
        // Aliases of implicitly overloaded TypeScript elements are unwrapped to the element they
        // alias.
        if (actualExportedElement instanceof TypeScriptImplicitOverloadedAliasElement) {
          actualExportedElement = ((TypeScriptImplicitOverloadedAliasElement)actualExportedElement).getAliasElement();
        }
        if (actualExportedElement == null) {
          // When no symbol is found, the module or file itself becomes the target. Entries with
          // neither are filtered out below.
          actualExportedElement = module;
        }
        return actualExportedElement != null ? Pair.create(importedElement.myInfo, actualExportedElement) : null;
      })
      .filter(pair -> pair != null)
      .collect(Collectors.toList());

    // Resolution is finished before this point, and all imports are added together in a single
    // write action.
    WriteAction.run(() -> ES6CreateImportUtil.addRequiredImports(scope, elements));
  }

  @Nullable
  private static PsiElement findFileOrModule(@NotNull ImportedElement importedElement,
                                             @NotNull PsiElement scopeElement,
                                             @NotNull GlobalSearchScope scope) {
    // Module-name entries are resolved from the paste scope, and the first TypeScriptModule among
    // the results is used.
    if (importedElement.myExternalModule) {
      return JSFileReferencesUtil.resolveModuleReference(scopeElement, importedElement.myPath).stream().filter(
        t -> t instanceof TypeScriptModule).findFirst().orElse(null);
    }

    VirtualFile scopeFile = PsiUtilCore.getVirtualFile(scopeElement);
    if (scopeFile == null) return null;

    // The path is looked up in the paste file's file system and must lie inside the resolve scope.
    // A target equal to the scope element returns null, so no import to itself is made.
    VirtualFile file = scopeFile.getFileSystem().findFileByPath(importedElement.myPath);
    if (file == null || !scope.accept(file)) return null;

    PsiFile targetFile = scopeElement.getManager().findFile(file);
    return targetFile != null && !targetFile.equals(scopeElement) ? targetFile : null;
  }

  public static boolean isStringLiteralOrCommentContext(@NotNull PsiFile file, int offset) {
    PsiElement element = getContextElementOrFile(file, offset);
    if (element instanceof PsiFile) return false;

    // Finds the nearest literal, template or comment enclosing the element, or the element itself.
    PsiElement target = PsiTreeUtil.getNonStrictParentOfType(element, JSLiteralExpressionImpl.class, JSStringTemplateExpression.class, PsiComment.class);
    // A template counts only when isInStringRange accepts the offset; any other literal or comment
    // counts as soon as it is found.
    return target instanceof JSStringTemplateExpression ? JSStringLiteralCopyPasteProcessor.isInStringRange((JSStringTemplateExpression)target, offset) : target != null;
  }

  /**
   * Returns the element just before the offset, or the file itself if there is none.
   */
  @NotNull
  public static PsiElement getContextElementOrFile(@NotNull PsiFile file, int offset) {
    // Uses the element before the offset, so a caret just past a token still sees that token.
    // Offset 0 has nothing before it.
    if (offset == 0) return file;
    PsiElement element = file.findElementAt(offset - 1);
    return element != null ? element : file;
  }

  @Override
  public boolean requiresAllDocumentsToBeCommitted(@NotNull Editor editor, @NotNull Project project) {
    // Documents only need committing for files that checkFile accepts.
    return checkFile(PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument()));
  }

  /**
   * Holds the entries of one copy. getOffsetCount is 0 and getOffsets and setOffsets return the
   * index unchanged, so this data adds nothing to the shared offset array.
   */
  public static class ES6ImportsTransferableData implements TextBlockTransferableData {
    @NotNull private final ArrayList<ImportedElement> myList;

    public ES6ImportsTransferableData(@NotNull ArrayList<ImportedElement> list) {
      myList = list;
    }

    @NotNull
    public List<ImportedElement> getImportedElements() {
      return myList;
    }

    @Override
    public DataFlavor getFlavor() {
      return ES6_IMPORTS_FLAVOR;
    }

    @Override
    public int getOffsetCount() {
      return 0;
    }

    @Override
    public int getOffsets(int[] offsets, int index) {
      return index;
    }

    @Override
    public int setOffsets(int[] offsets, int index) {
      return index;
    }
  }

  /**
   * One import to recreate: where the export lives, what to import, and whether the location is a
   * module name. Equality covers all three fields, which the deduplication in toImportedElements
   * relies on.
   */
  public static class ImportedElement implements Serializable {
    @NotNull private final String myPath;
    @NotNull private final ES6ImportPsiUtil.CreateImportExportInfo myInfo;
    /**
     * True when myPath holds TypeScript module text rather than a file path.
     */
    private final boolean myExternalModule;

    public ImportedElement(@NotNull String filePath, @NotNull ES6ImportPsiUtil.CreateImportExportInfo info,
                           boolean externalModule) {
      myPath = filePath;
      myInfo = info;
      this.myExternalModule = externalModule;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      ImportedElement element = (ImportedElement)o;
      return myExternalModule == element.myExternalModule &&
             Objects.equals(myPath, element.myPath) &&
             Objects.equals(myInfo, element.myInfo);
    }

    @Override
    public int hashCode() {
      return Objects.hash(myPath, myInfo, myExternalModule);
    }
  }
}
