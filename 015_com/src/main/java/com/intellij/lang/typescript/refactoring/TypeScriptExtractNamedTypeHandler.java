/*
 * Extracts a TypeScript type expression at the caret or selection into a new named type
 * declaration and replaces the expression with a reference to it. getCandidates finds the
 * candidate types, chooseType picks one, and invokeForType runs inside a write command. First it
 * renames inner type parameters that clash with outer ones. Then getScopeAndGenerics picks the
 * scope and collects the type parameters, `this` types and infer types that the new declaration
 * must take as parameters. When equivalent occurrences exist, ReplaceAllChooser decides whether to
 * replace them too. invokeForOccurrences inserts the declaration built by the abstract
 * buildTypeDeclarationFromText, replaces the usages, reformats, and starts an in-place rename of
 * the new name.
 */
package com.intellij.lang.typescript.refactoring;

import com.intellij.codeInsight.PsiEquivalenceUtil;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.names.JSNameSuggestionsUtil;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeDeclarationOwner;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptConditionalType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptGenericOrMappedTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInferType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptMappedTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptParenthesizedType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptThisType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptUnionOrIntersectionType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSUseScopeProvider;
import com.intellij.lang.javascript.refactoring.FormatFixer;
import com.intellij.lang.javascript.refactoring.JSIntroduceTargetChooser;
import com.intellij.lang.javascript.refactoring.introduce.JSBaseIntroduceHandler;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Pass;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.refactoring.IntroduceTargetChooser;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.introduce.inplace.OccurrencesChooser;
import com.intellij.refactoring.rename.inplace.InplaceRefactoring;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses supply the declaration syntax through buildTypeDeclarationFromText and can change
 * separator normalization, candidate filtering and the command name.
 */
public abstract class TypeScriptExtractNamedTypeHandler implements RefactoringActionHandler {
  /**
   * Used only when the caret yields more than one candidate; each entry is labelled with its
   * declaration text.
   */
  @NotNull
  private final JSIntroduceTargetChooser<JSTypeDeclaration> myTypeChooser;

  /**
   * Consulted only when the scope holds more than one equivalent occurrence of the chosen type,
   * including the chosen one itself.
   */
  @NotNull
  private final ReplaceAllChooser myReplaceAllChooser;


  /**
   * Fallback base name when no name can be suggested from the type; it is made unique within the
   * scope before use.
   */
  protected static final String DEFAULT_NAME = "Created";
  /**
   * A `this` type inside the extracted text becomes a type parameter with this base name, and the
   * new usage passes `this` as the matching argument.
   */
  protected static final String THIS_GENERIC_NAME = "TThis";
  /**
   * An infer variable `U` collected from a conditional test type becomes a parameter named from
   * this prefix plus `U`, e.g. `TInferU`.
   */
  protected static final String INFER_GENERIC_NAME_PREFIX = "TInfer";

  /*
  Temp names are generated first, then the actual TThis and TInfer* ones are generated from them.
   */
  protected static final String THIS_GENERIC_TEMP_NAME = "_tmp_WS_" + THIS_GENERIC_NAME;
  /**
   * Because of the shared prefix, invokeForOccurrences can recognize infer entries in its name
   * list with startsWith and recover the variable name by stripping the prefix.
   */
  protected static final String INFER_GENERIC_TEMP_NAME_PREFIX = "_tmp_WS_" + INFER_GENERIC_NAME_PREFIX;

  /**
   * Both interactive steps are injected, so picking a candidate and answering the replace-all
   * question can be done without popups.
   */
  public TypeScriptExtractNamedTypeHandler(@NotNull JSIntroduceTargetChooser<JSTypeDeclaration> typeChooser,
                                           @NotNull ReplaceAllChooser chooser) {
    myTypeChooser = typeChooser;
    myReplaceAllChooser = chooser;
  }

  /**
   * Uses the platform target popup for candidates and the simple occurrences popup for the
   * replace-all choice.
   */
  public TypeScriptExtractNamedTypeHandler() {
    this(IntroduceTargetChooser::showChooser, TypeScriptExtractNamedTypeHandler::showOccurrencesChooser);
  }

  /**
   * Runs the same candidate lookup as invoke, so the action is offered exactly when invoke would
   * have something to extract.
   */
  public boolean isAvailableOnEditorAndFile(@NotNull Editor editor, @NotNull PsiFile file) {
    return !ContainerUtil.isEmpty(getCandidates(editor, file));
  }

  /**
   * Only editor-based invocation is supported, because candidates are derived from the caret or
   * selection.
   */
  @Override
  public void invoke(@NotNull Project project, PsiElement @NotNull [] elements, DataContext dataContext) {
    throw new UnsupportedOperationException();
  }

  /**
   * Name of the undoable write command that wraps the whole extraction.
   */
  @NlsContexts.Command protected String getCommandName() {
    return JavaScriptBundle.message("extract.interface.command.name");
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file, DataContext dataContext) {
    invoke(editor, file);
  }

  /**
   * chooseType may return at once or after a popup. writeCallback wraps the choice in an
   * undo-transparent write action, and the WriteCommandAction inside it is the undoable command
   * that edits the file.
   */
  public void invoke(@NotNull Editor editor, @NotNull PsiFile file) {
    List<Candidate> types = getCandidates(editor, file);

    Consumer<Candidate> callback = selectedType ->
      WriteCommandAction.runWriteCommandAction(file.getProject(), getCommandName(), null, () -> invokeForType(editor, selectedType), file);

    chooseType(editor, types, writeCallback(callback));
  }

  /**
   * Mutates the PSI before extraction through adjustCandidate. Returns without changes when no
   * scope element is found.
   */
  private void invokeForType(@NotNull Editor editor, @NotNull Candidate target) {
    target = adjustCandidate(target);
    Pair<JSElement, GenericsInfo> pair = getScopeAndGenerics(target);

    JSElement scope = pair.first;
    if (scope == null) return;

    // Equivalent occurrences are searched only for whole-type candidates; a partial slice of a
    // union or intersection replaces only itself.
    List<JSTypeDeclaration> occurrences = target.relativeRange == null ? findOccurrences(target.type, scope) : Collections.emptyList();

    // The occurrence list includes the target itself, so a size above one means at least one other
    // equivalent type exists.
    if (occurrences.size() > 1) {
      Candidate finalTarget = target;
      Consumer<OccurrencesChooser.ReplaceChoice> callback = choice -> {
        // Any answer other than ALL passes an empty list, so only the target is replaced.
        List<JSTypeDeclaration> toReplace = choice == OccurrencesChooser.ReplaceChoice.ALL ? occurrences : Collections.emptyList();
        invokeForOccurrences(editor, finalTarget, toReplace, scope, pair.second);
      };

      myReplaceAllChooser.invoke(editor, target.type, occurrences, writeCallback(callback));
    }
    else {
      invokeForOccurrences(editor, target, occurrences, scope, pair.second);
    }
  }

  /**
   * Collects the names of type parameters declared by every ancestor up to the file. Type
   * parameters declared inside the candidate that reuse one of those names are renamed in place.
   * For example, with an outer `<T>` and a candidate `<T>(x: T) => T`, the inner T and its
   * references become T1.
   */
  protected Candidate adjustCandidate(Candidate target) {
    final Set<String> names = new HashSet<>();
    PsiElement parent = target.type.getParent();
    while (parent != null && !(parent instanceof PsiFile)) {
      if (parent instanceof TypeScriptTypeParameterListOwner) {
        names.addAll(ContainerUtil.map(((TypeScriptTypeParameterListOwner)parent).getTypeParameters(), typeParameter -> typeParameter.getName()));
      }
      parent = parent.getParent();
    }

    return adjustWithGenerics(target, names);
  }

  /**
   * Builds and inserts the declaration, replaces the usages, then hands the new name to the
   * in-place rename. The declaration is inserted before any usage is replaced, and the usages are
   * replaced before formatting.
   */
  void invokeForOccurrences(@NotNull Editor editor,
                            @NotNull Candidate target,
                            @NotNull List<JSTypeDeclaration> occurrences,
                            @NotNull JSElement scope,
                            @NotNull GenericsInfo genericParameters) {
    // Occurrences come from a tree-order walk, so index 0 is the earliest. If it precedes the
    // target, the anchor is derived from it so the declaration lands above every replaced usage.
    JSTypeDeclaration firstInScope = occurrences.size() > 0 &&
                                     occurrences.get(0).getTextRange()
                                       .getStartOffset() < target.type.getTextRange().getStartOffset() ? occurrences
      .get(0) : target.type;

    // The anchor is the ancestor that sits directly in the scope, or directly in a block statement
    // whose parent is the scope.
    PsiElement anchor = PsiTreeUtil.findFirstParent(firstInScope, element ->
    {
      PsiElement parent = element.getParent();
      return scope.isEquivalentTo(parent) || parent instanceof JSBlockStatement && scope.isEquivalentTo(parent.getParent());
    });

    // A leading comment attached to the anchor stays with it, so the new declaration goes above
    // that comment.
    anchor = JSPsiImplUtils.findLeadingCommentOrSelf(anchor);
    if (anchor == null) return;

    // Null when the type's parent is not a type declaration owner; then naming falls back to
    // DEFAULT_NAME.
    JSType jsType = getJSType(target.type);
    List<String> nameCandidates = getNameCandidates(scope, jsType);
    Map<String, String> customNames = new HashMap<>();

    // A real type parameter contributes its full text, so its constraint and default carry over
    // (e.g. `T extends string = "a"`). `this` gets a temp name, and other lifted elements
    // contribute their bare name.
    List<String> genericNames = ContainerUtil.map(genericParameters.genericParameters,
                                                  element -> element instanceof TypeScriptThisType
                                                             ? THIS_GENERIC_TEMP_NAME
                                                             : element instanceof TypeScriptTypeParameter
                                                               ? element.getText()
                                                               : element.getName());
    List<String> allInferItems = ContainerUtil.map(genericParameters.inferParameters,
                                                   inferType -> INFER_GENERIC_TEMP_NAME_PREFIX + inferType.getVariableName());

    // Parameter order is all generics first, then infer variables; the argument list built below
    // follows the same order.
    List<String> names = new ArrayList<>(genericNames.size() + allInferItems.size());
    names.addAll(genericNames);
    names.addAll(allInferItems);

    // Picks a name for `this` that is absent from the parameter list. The entry is harmless when
    // no `this` was collected, because the map is only consulted for names actually in the list.
    customNames.put(THIS_GENERIC_TEMP_NAME, JSNameSuggestionsUtil.ensureUniqueVariableName(THIS_GENERIC_NAME, null, names, true));
    for (String name : names) {
      // E.g. `_tmp_WS_TInferU` yields the real variable `U` and a final name based on `TInferU`,
      // made unique against the list.
      if (name.startsWith(INFER_GENERIC_TEMP_NAME_PREFIX)) {
        String realName = name.substring(INFER_GENERIC_TEMP_NAME_PREFIX.length());
        customNames.put(name, JSNameSuggestionsUtil.ensureUniqueVariableName(INFER_GENERIC_NAME_PREFIX + realName, null, names, true));
      }
    }

    // A partial slice copies only the selected text. A whole type is simplified on a copy, so the
    // semicolon normalization never touches the original expression.
    String introducedText = target.relativeRange != null ? target.relativeRange.substring(target.type.getText()) : getSimplifiedType((JSTypeDeclaration) target.type.copy(),
                                                                                                                                customNames).getText();


    // E.g. names `[_tmp_WS_TThis, T extends string, _tmp_WS_TInferU]` become `<TThis, T extends
    // string, TInferU>`; entries without a mapping are kept as written.
    String genericParametersText =
      genericParameters.isEmpty() ? "" : "<" + StringUtil.join(names, name -> customNames.containsKey(name) ? customNames.get(name) : name, ", ") + ">";

    // The first suggestion is the initial name; the in-place rename later offers the rest.
    JSClass typeDeclaration = buildTypeDeclarationFromText(nameCandidates.get(0), genericParametersText, introducedText, target.type);

    // addBefore returns the inserted element, which is the one later formatting and the rename
    // must work on.
    typeDeclaration = (JSClass)anchor.getParent().addBefore(typeDeclaration, anchor);
    JSChangeUtil.addWs(typeDeclaration.getParent().getNode(), typeDeclaration.getNode().getTreeNext(), "\n");

    // Arguments mirror the parameters: `this` for the this type, the name for other generics and
    // `infer U` for infer variables. E.g. `Created<this, T, infer U>`.
    List<String> generics = ContainerUtil
      .map(genericParameters.genericParameters, element -> element instanceof TypeScriptThisType ? "this" : element.getName());
    List<String> inferArguments = ContainerUtil.map(genericParameters.inferParameters, inferType -> "infer " + inferType.getVariableName());
    List<String> genericArguments = new ArrayList<>(inferArguments.size() + generics.size());

    genericArguments.addAll(generics);
    genericArguments.addAll(inferArguments);

    String genericArgumentsText = genericArguments.isEmpty() ? "" : "<" + StringUtil.join(genericArguments, ", ") + ">";
    String usageReplacementText = nameCandidates.get(0) + genericArgumentsText;

    SmartPointerManager smartPointerManager = SmartPointerManager.getInstance(target.type.getProject());

    // Other occurrences are replaced first; the target is skipped here because it may need its
    // relative range. Smart pointers keep the results usable across the later replacement and
    // reformat.
    List<SmartPsiElementPointer<JSElement>> occurrencesPointers = ContainerUtil.mapNotNull(occurrences, occurrence -> {
      if (occurrence == target.type) return null;

      JSReferenceExpression replacement = replaceUsage(occurrence, null, usageReplacementText);

      if (replacement == null) return null;

      return smartPointerManager.createSmartPsiElementPointer(replacement);
    });

    // Stops if the replacement text contains no reference expression to rename.
    JSElement usageReplacement = replaceUsage(target.type, target.relativeRange, usageReplacementText);
    if (usageReplacement == null) return;

    SmartPsiElementPointer<JSElement> usageReplacementPointer = smartPointerManager.createSmartPsiElementPointer(usageReplacement);

    // Reformatting may leave postponed document operations, which must be flushed before the caret
    // and template use document offsets.
    FormatFixer.create(typeDeclaration, FormatFixer.Mode.Reformat).fixFormat();

    PsiDocumentManager documentManager = PsiDocumentManager.getInstance(typeDeclaration.getProject());
    Document document = documentManager.getDocument(typeDeclaration.getContainingFile());
    if (document != null) {
      documentManager.doPostponedOperationsAndUnblockDocument(document);
    }
    else {
      return;
    }

    // The element is fetched again through its pointer because reformatting can invalidate the
    // PSI.
    usageReplacement = usageReplacementPointer.getElement();
    if (usageReplacement == null) return;

    List<JSElement> filteredOccurrences = ContainerUtil.mapNotNull(occurrencesPointers, pointer -> {
      return pointer.getElement();
    });

    startTemplate(editor, usageReplacement, filteredOccurrences, nameCandidates, typeDeclaration, scope);
  }

  /**
   * When true, separators between object type members are normalized to the code-style semicolon
   * in the extracted text.
   */
  protected boolean shouldForceSemicolons() {
    return true;
  }

  /**
   * Strips any number of enclosing parentheses, e.g. `((A | B))` gives `A | B`, stopping at one
   * with no inner type. For object types it then rewrites member separators, and because it edits
   * the element in place, callers pass a copy.
   */
  @NotNull
  protected JSTypeDeclaration getSimplifiedType(@NotNull JSTypeDeclaration targetType, Map<String, String> thisName) {
    while (targetType instanceof TypeScriptParenthesizedType) {
      TypeScriptType innerType = ((TypeScriptParenthesizedType)targetType).getInnerType();
      if (innerType == null) return targetType;
      targetType = innerType;
    }

    if (!shouldForceSemicolons()) return targetType;

    if (targetType instanceof TypeScriptObjectType) {
      String semicolon = JSCodeStyleSettings.getSemicolon(targetType);
      // An empty style semicolon means members should carry no separator at all.
      boolean emptySemicolon = StringUtil.isEmpty(semicolon);
      // normalize variants of semicolons in object type
      for (TypeScriptTypeMember member : ((TypeScriptObjectType)targetType).getTypeMembers()) {
        PsiElement sibling = PsiTreeUtil.skipWhitespacesAndCommentsForward(member);
        IElementType elementType = PsiUtilCore.getElementType(sibling);

        if (elementType == JSTokenTypes.COMMA) {
          // Under that style a trailing comma is removed; otherwise the comma is swapped for the
          // style semicolon.
          if (emptySemicolon) Objects.requireNonNull(sibling).delete();
          else Objects.requireNonNull(sibling).replace(JSChangeUtil.createSemicolonPsiElement(sibling, semicolon));
        }
        else if (elementType == JSTokenTypes.SEMICOLON || emptySemicolon) continue;
        else {
          // Reached only for a member followed by neither comma nor semicolon while a semicolon is
          // wanted, e.g. members separated only by newlines.
          member.getParent().addAfter(JSChangeUtil.createSemicolonPsiElement(member, semicolon), member);
        }
      }
    }

    return targetType;
  }

  /**
   * Never returns an empty list; invokeForOccurrences and the in-place rename both read element 0.
   */
  @NotNull
  protected List<String> getNameCandidates(@NotNull JSElement scope, @Nullable JSType jsType) {
    List<String> nameCandidates = jsType != null ? JSNameSuggestionsUtil.generateTypeNamesFromType(jsType, scope) : ContainerUtil.emptyList();

    if (nameCandidates.isEmpty()) {
      return Collections.singletonList(JSNameSuggestionsUtil.ensureUniqueVariableName(DEFAULT_NAME, scope, new HashSet<>(), false));
    }

    return nameCandidates;
  }

  /**
   * Traverses the candidate type and all its descendants, renaming each clashing type parameter.
   * It returns the same candidate object, changed only through the PSI.
   */
  private static Candidate adjustWithGenerics(Candidate target, Set<String> existingGenerics) {
    SyntaxTraverser.psiTraverser(target.type)
      .filter(TypeScriptTypeParameter.class)
      .forEach(p -> renameIfNeeded(p, existingGenerics));

    return target;
  }

  /**
   * Appends the first counter that gives an unused name: with existing `{T, T1}`, a parameter `T`
   * becomes `T2`. References found by search are replaced with the new name before the declaration
   * itself is renamed.
   */
  private static void renameIfNeeded(TypeScriptTypeParameter p, Set<String> existingGenerics) {
    final String name = p.getName();

    if (name == null) return;
    if (!existingGenerics.contains(name)) return;

    int i = 1;
    String finalName = name;
    while (existingGenerics.contains(finalName)) {
      finalName = name + i;
      i++;
    }

    String finalName1 = finalName;
    ReferencesSearch.search(p).forEach(r -> {
      PsiElement element = r.getElement();
      if (element instanceof JSReferenceExpression) {
        element.replace(JSPsiElementFactory.createJSExpression(finalName1, element));
      }
    });

    p.setName(finalName);
  }

  /**
   * With a range, the new text is spliced into the type's text. E.g. for `A | B | C` with range
   * [4,9) and text `Created`, the result is `A | Created`. Returns the first reference expression
   * in the replacement, limited to the inserted part when a range was given, or null if there is
   * none.
   */
  @Nullable
  private static JSReferenceExpression replaceUsage(@NotNull JSTypeDeclaration type, @Nullable TextRange range, @NotNull String text) {
    String replacementText = range == null
                             ? text
                             : type.getText().substring(0, range.getStartOffset()) + text + type.getText().substring(range.getEndOffset());

    if (type instanceof TypeScriptParenthesizedType) {
      JSBaseIntroduceHandler.fixWhitespacesForParentheses(type);
    }

    JSTypeDeclaration replacement = (JSTypeDeclaration)type.replace(JSPsiElementFactory.createTypeScriptType(replacementText, type));

    // Converts the relative range into document offsets over the inserted text; with the
    // replacement at offset 100, range start 4 and text length 7, it gives [104,111).
    TextRange absoluteRange =
      range != null ? TextRange.from(range.getStartOffset(), text.length()).shiftRight(replacement.getTextRange().getStartOffset()) : null;

    Ref<JSReferenceExpression> result = new Ref<>();
    PsiTreeUtil.processElements(replacement, element -> {
      if (element instanceof JSReferenceExpression && (absoluteRange == null || absoluteRange.contains(element.getTextRange()))) {
        result.set((JSReferenceExpression)element);
        // Returning false stops the walk at the first match.
        return false;
      }

      return true;
    });

    return result.get();
  }

  /**
   * Moves the caret to the end of the main usage and starts the rename. Suggestions are shown only
   * when more than one name exists, and a failed start is finished at once.
   */
  private static void startTemplate(@NotNull Editor editor,
                                    @NotNull JSElement target,
                                    @NotNull List<JSElement> occurrencesWithoutMain,
                                    @NotNull List<String> nameCandidates,
                                    @NotNull JSClass typeDeclaration,
                                    @NotNull PsiElement scope) {
    editor.getCaretModel().moveToOffset(target.getTextRange().getEndOffset());

    InplaceRefactoring refactoring =
      new MyInplaceRefactoring(editor, typeDeclaration, scope, nameCandidates, target, occurrencesWithoutMain);

    boolean success = refactoring
      .performInplaceRefactoring(nameCandidates.size() == 1 ? new LinkedHashSet<>() : new LinkedHashSet<>(nameCandidates));

    if (!success) {
      refactoring.finish(true);
    }
  }

  /**
   * Converts a partial slice into document offsets before walking. If a referenced declaration's
   * use scope was found, that scope wins; otherwise the nearest file, module, or embedded content
   * that is not a type or expression context is used. A non-JSElement use scope becomes null,
   * which makes invokeForType stop.
   */
  @NotNull
  static Pair<JSElement, GenericsInfo> getScopeAndGenerics(@NotNull Candidate candidate) {
    Ref<PsiElement> localTypesScope = new Ref<>();
    GenericsInfo info = new GenericsInfo(new LinkedHashSet<>(), new LinkedHashSet<>());

    TextRange absoluteRange = candidate.relativeRange != null ?
                              candidate.relativeRange.shiftRight(candidate.type.getTextRange().getStartOffset()) :
                              null;

    getScopeAndGenerics(candidate.type, absoluteRange, localTypesScope, info);

    if (!localTypesScope.isNull()) return Pair.create(ObjectUtils.tryCast(localTypesScope.get(), JSElement.class), info);

    JSElement scope = PsiTreeUtil.findFirstParent(candidate.type, element -> {
      return element instanceof JSFile ||
             element instanceof TypeScriptModule ||
             (element instanceof JSEmbeddedContent &&
              !JSPsiImplUtils.isEmbeddedTypeContext(element) &&
              !JSPsiImplUtils.isEmbeddedExpressionContent(element));
    });

    return Pair.create(scope, info);
  }

  /**
   * True when the range lies inside the conditional's test (extends) type, where infer variables
   * are declared.
   */
  private static boolean isInConditionalCondition(TypeScriptConditionalType type, TextRange range) {
    final TypeScriptType testType = type.getTestType();
    return testType != null && testType.getTextRange().contains(range);
  }

  /**
   * Walks the candidate, collecting into `generics` what the extracted text needs from outside,
   * and narrows `scopeRef` to the use scope of referenced declarations. Recursion into defaults
   * and constraints passes a null range, so they are treated as wholly outside.
   */
  static void getScopeAndGenerics(@Nullable PsiElement candidate, @Nullable TextRange textRange, @NotNull Ref<PsiElement> scopeRef, @NotNull GenericsInfo generics) {
    if (candidate == null) return;

    // do not rename generics (or infer type parameters) inside a candidate if extraction is partial
    TextRange range = textRange != null ? textRange : candidate.getTextRange();
    PsiTreeUtil.processElements(candidate, element -> {
      // A `this` type is recorded at most once no matter how often it appears.
      if (element instanceof TypeScriptThisType) {
        if (generics.genericParameters.stream().noneMatch(e -> e instanceof TypeScriptThisType)) {
          generics.genericParameters.add((TypeScriptThisType)element);
        }
        return true;
      }

      // Infer types are handled only by addInferType, which always returns true, so the walk
      // continues into their children.
      if (addInferType(generics.inferParameters, range, element)) return true;
      if (!(element instanceof TypeScriptSingleType)) return true;
      // In a partial slice, references outside the selected part are ignored.
      if (textRange != null && !textRange.contains(element.getTextRange())) return true;

      JSReferenceExpression refExpr = ((TypeScriptSingleType)element).getReferenceExpression();
      if (refExpr == null) return true;

      PsiElement resolved = refExpr.resolve();
      if (resolved instanceof JSNamedElement) {
        PsiElement nameScope = JSUseScopeProvider.getUseScopeElement((JSNamedElement)resolved);
        if (nameScope != null) {
          // Keeps the first scope found and replaces it only with a scope strictly nested inside
          // it, so the innermost one on that chain wins.
          if (scopeRef.get() == null || PsiTreeUtil.isAncestor(scopeRef.get(), nameScope, true)) {
            scopeRef.set(nameScope);
          }
        }
      }

      if (resolved instanceof TypeScriptTypeParameter) {
        // A parameter declared inside the extracted text moves with it and is not lifted.
        if (range.contains(resolved.getTextOffset())) return true;

        TypeScriptTypeParameter typeParameter = (TypeScriptTypeParameter)resolved;
        // add returns false for a parameter already collected, so its default and constraint are
        // scanned once, which also stops cycles such as `<T extends U, U extends T>`. E.g.
        // extracting `U` with `<T, U extends T>` collects U and then T.
        if (generics.genericParameters.add(typeParameter)) {
          getScopeAndGenerics(typeParameter.getDefault(), null, scopeRef, generics);
          getScopeAndGenerics(typeParameter.getTypeConstraint(), null, scopeRef, generics);
        }
      }
      else if (resolved instanceof TypeScriptMappedTypeParameter || resolved instanceof TypeScriptInferType) {
        // Mapped type parameters and infer variables declared outside the range are lifted as
        // plain generics, without scanning further.
        if (range.contains(resolved.getTextOffset())) return true;
        generics.genericParameters.add((TypeScriptGenericOrMappedTypeParameter)resolved);
      }

      return true;
    });
  }

  /**
   * Checks each enclosing conditional type outward. An infer element is recorded when the range
   * lies in that conditional's test type and the conditional declares it, unless one with the same
   * variable name is already recorded. E.g. extracting `Array<infer U>` from `T extends
   * Array<infer U> ? U : never` records U.
   */
  private static boolean addInferType(@NotNull Collection<TypeScriptInferType> genericParameters, TextRange range, PsiElement element) {
    if (!(element instanceof TypeScriptInferType)) return false;

    TypeScriptConditionalType type = PsiTreeUtil.getParentOfType(element, TypeScriptConditionalType.class, true);
    while (type != null) {
      if (isInConditionalCondition(type, range) && type.getInferTypes().contains(element) &&
          genericParameters.stream().noneMatch(e -> Objects.equals(e.getVariableName(), ((TypeScriptInferType)element).getVariableName()))) {
        genericParameters.add((TypeScriptInferType)element);
      }

      type = PsiTreeUtil.getParentOfType(type, TypeScriptConditionalType.class, true);
    }

    // allow processing
    return true;
  }

  /**
   * Receives the chosen name, the parameter list text (`<...>` or empty), the body text and a
   * context element; the result is inserted as the declaration.
   */
  @NotNull
  protected abstract JSClass buildTypeDeclarationFromText(@NotNull String name,
                                                          @NotNull String genericParametersText,
                                                          @NotNull String introducedText,
                                                          @NotNull PsiElement context);

  /**
   * Default filter: rejects type declarations whose direct parent is an interface.
   */
  protected boolean isAcceptableType(@NotNull JSTypeDeclaration declaration) {
    return !(declaration.getParent() instanceof TypeScriptInterface);
  }

  /**
   * Walks the whole scope in tree order and collects structurally equivalent type declarations,
   * including the target itself. Declarations whose parent is an interface are skipped here
   * regardless of any isAcceptableType override.
   */
  @NotNull
  private static List<JSTypeDeclaration> findOccurrences(@NotNull JSTypeDeclaration typeDeclaration, @NotNull JSElement scope) {
    List<JSTypeDeclaration> results = new ArrayList<>();
    PsiTreeUtil.processElements(scope, e -> {
        if (e instanceof JSTypeDeclaration &&
            !(e.getParent() instanceof TypeScriptInterface) &&
            PsiEquivalenceUtil.areElementsEquivalent(e, typeDeclaration)) {
          results.add((JSTypeDeclaration)e);
        }
        return true;
      }
    );

    return results;
  }

  /**
   * With no candidates nothing happens; with one it is used directly. Otherwise the popup's
   * selection is mapped back to its candidate by identity.
   */
  private void chooseType(Editor editor, List<Candidate> candidates, Pass<Candidate> callback) {
    if (candidates.isEmpty()) return;
    if (candidates.size() == 1) {
      callback.pass(candidates.get(0));
    }
    else {
      List<JSTypeDeclaration> list = ContainerUtil.map(candidates, candidate -> candidate.type);

      myTypeChooser.invoke(editor, list, new Pass<JSTypeDeclaration>() {
        @Override
        public void pass(JSTypeDeclaration selected) {
          callback.pass(ContainerUtil.find(candidates, candidate -> candidate.type == selected));
        }
      }, declaration -> declaration.getText());
    }
  }

  /**
   * A selection yields at most one candidate: an exact type or a contiguous slice of a union or
   * intersection. Without a selection, every enclosing type at the caret is offered.
   */
  @NotNull
  private List<Candidate> getCandidates(@NotNull Editor editor, @NotNull PsiFile file) {
    SelectionModel selectionModel = editor.getSelectionModel();
    if (selectionModel.hasSelection()) {
      Candidate fromSelection = findTypeInRange(file, new TextRange(selectionModel.getSelectionStart(), selectionModel.getSelectionEnd()));
      return fromSelection != null && isAcceptableType(fromSelection.type) ? Collections.singletonList(fromSelection) : Collections.emptyList();
    }
    else {
      return lookUpCandidates(file, editor.getCaretModel().getOffset());
    }
  }

  /**
   * The start is found scanning forward from the selection start, and the end scanning backward
   * from the selection end. Each is raised to the largest type still inside the selection. E.g.
   * selecting `B | C` in `A | B | C` at offset 10 gives the union with relative range [4,9).
   */
  @Nullable
  private static Candidate findTypeInRange(@NotNull PsiFile file, @NotNull TextRange range) {
    JSTypeDeclaration startElement = findTypeElementAt(file, range.getStartOffset(), true);
    JSTypeDeclaration endElement = findTypeElementAt(file, range.getEndOffset(), false);
    if (startElement == null || endElement == null) return null;

    Condition<PsiElement> rangeContainsCondition = element -> range.contains(element.getTextRange());
    startElement = findTopmostType(startElement, rangeContainsCondition);
    endElement = findTopmostType(endElement, rangeContainsCondition);

    if (startElement == null || endElement == null) return null;
    if (startElement == endElement && range.contains(startElement.getTextRange())) return new Candidate(startElement, null);
    if (startElement.getParent() == endElement.getParent() && startElement.getParent() instanceof TypeScriptUnionOrIntersectionType) {
      final PsiElement parent = startElement.getParent();
      final TextRange meaningfulRange = new TextRange(startElement.getTextRange().getStartOffset(), endElement.getTextRange().getEndOffset());
      return parent.getTextRange().contains(meaningfulRange)
             ? new Candidate((JSTypeDeclaration)parent, meaningfulRange.shiftLeft(parent.getTextRange().getStartOffset()))
             : null;
    }

    return null;
  }

  /**
   * Climbs from the innermost type at the caret outward, e.g. `string`, then `Array<string>`, then
   * `Array<string> | null`. It skips one parenthesized level at a time and drops a type whose
   * range equals the previously added one.
   */
  @NotNull
  private List<Candidate> lookUpCandidates(@NotNull PsiFile file, int offset) {
    JSTypeDeclaration current = findTypeElementAt(file, offset, true);
    if (current == null) return Collections.emptyList();

    List<Candidate> types = new ArrayList<>();
    while (current != null) {
      final Candidate last = ContainerUtil.getLastItem(types);
      if ((last == null || !current.getTextRange().equals(last.type.getTextRange())) && isAcceptableType(current)) {
        types.add(new Candidate(current, null));
      }

      current = PsiTreeUtil.getParentOfType(current, JSTypeDeclaration.class);

      if (current instanceof TypeScriptParenthesizedType) {
        current = PsiTreeUtil.getParentOfType(current, JSTypeDeclaration.class);
      }
    }

    return types;
  }

  /**
   * Returns null when the element itself fails the condition; otherwise it climbs while each
   * enclosing type declaration still satisfies it.
   */
  @Nullable
  private static JSTypeDeclaration findTopmostType(@NotNull JSTypeDeclaration element, @NotNull Condition<PsiElement> condition) {
    if (!condition.value(element)) return null;
    for (JSTypeDeclaration parent = PsiTreeUtil.getParentOfType(element, JSTypeDeclaration.class);
         parent != null && condition.value(parent);
         parent = PsiTreeUtil.getParentOfType(element, JSTypeDeclaration.class)) {
      element = parent;
    }

    return element;
  }

  /**
   * At the end of the file, a backward search looks one offset earlier so findElementAt has a
   * leaf. Whitespace, comments and parentheses are then skipped in the search direction before
   * taking the enclosing type declaration.
   */
  @Nullable
  private static JSTypeDeclaration findTypeElementAt(@NotNull PsiFile file, int offset, boolean forward) {
    PsiElement element = file.findElementAt(offset == file.getTextLength() && !forward && offset > 0 ? offset - 1 : offset);

    if (element == null) return null;
    if (!forward) element = PsiTreeUtil.prevLeaf(element);

    while (element != null &&
           (element instanceof PsiWhiteSpace || element instanceof PsiComment ||
            element.getNode().getElementType() == JSTokenTypes.LPAR || element.getNode().getElementType() == JSTokenTypes.RPAR)) {
      element = forward ? PsiTreeUtil.nextLeaf(element) : PsiTreeUtil.prevLeaf(element);
    }

    return PsiTreeUtil.getParentOfType(element, JSTypeDeclaration.class);
  }

  /**
   * Only the direct parent is asked, so a type nested deeper than an owner's own declaration gets
   * no type and uses the default name.
   */
  @Nullable
  private static JSType getJSType(@NotNull JSTypeDeclaration typeDeclaration) {
    JSTypeDeclarationOwner owner = ObjectUtils.tryCast(typeDeclaration.getParent(), JSTypeDeclarationOwner.class);
    return owner != null ? owner.getJSType() : null;
  }

  /**
   * Adapts a consumer to a Pass that runs it inside a write action marked undo-transparent.
   */
  private static <T> Pass<T> writeCallback(Consumer<T> cb) {
    return new Pass<>() {
      @Override
      public void pass(T t) {
        ApplicationManager.getApplication().runWriteAction(
          () -> CommandProcessor.getInstance().runUndoTransparentAction(() -> cb.accept(t))
        );
      }
    };
  }

  /**
   * Default replace-all step: the platform's simple occurrences popup.
   */
  private static void showOccurrencesChooser(Editor editor,
                                             JSTypeDeclaration main,
                                             List<JSTypeDeclaration> occurrences,
                                             Pass<OccurrencesChooser.ReplaceChoice> callback) {
    OccurrencesChooser.simpleChooser(editor).showChooser(main, occurrences, callback);
  }

  /**
   * Must eventually call the callback with a choice; only ALL makes every listed occurrence get
   * replaced.
   */
  public interface ReplaceAllChooser {
    void invoke(Editor editor, JSTypeDeclaration main, List<JSTypeDeclaration> occurrences, Pass<OccurrencesChooser.ReplaceChoice> callback);
  }

  /**
   * A whole type declaration, or a slice of it when relativeRange is set, measured from the start
   * of the type's text.
   */
  static class Candidate {
    @NotNull
    public final JSTypeDeclaration type;
    @Nullable
    public final TextRange relativeRange;

    Candidate(@NotNull JSTypeDeclaration type, @Nullable TextRange range) {
      this.type = type;
      this.relativeRange = range;
    }
  }

  /**
   * Both collections are insertion-ordered sets from getScopeAndGenerics, and that order becomes
   * the order of parameters and arguments.
   */
  public static final class GenericsInfo {
    @NotNull
    Collection<TypeScriptInferType> inferParameters; // can be multiple in the case of conditional types with same infer variables

    /**
     * Holds `this` types, type parameters, mapped type parameters and infer variables declared
     * outside the extracted text.
     */
    @NotNull
    Collection<JSElement> genericParameters;

    private GenericsInfo(@NotNull Collection<TypeScriptInferType> inferParameters, @NotNull Collection<JSElement> genericParameters) {
      this.inferParameters = inferParameters;
      this.genericParameters = genericParameters;
    }

    /**
     * When true, neither a parameter list nor an argument list is written.
     */
    public boolean isEmpty() {
      return inferParameters.isEmpty() && genericParameters.isEmpty();
    }
  }

  /**
   * Renames the new declaration together with the replaced usages by plain text ranges, without a
   * reference search. The extraction edits are already applied when it starts.
   */
  private static final class MyInplaceRefactoring extends InplaceRefactoring {
    private final PsiElement myScope;
    private final JSElement myTarget;
    private final List<JSElement> myOccurrencesWithoutMain;

    private MyInplaceRefactoring(@NotNull Editor editor,
                                 @NotNull JSClass typeDeclaration,
                                 @NotNull PsiElement scope,
                                 @NotNull List<String> nameCandidates,
                                 @NotNull JSElement target,
                                 @NotNull List<JSElement> occurrencesWithoutMain) {
      super(editor, typeDeclaration, scope.getProject(), nameCandidates.get(0), null);
      myScope = scope;

      myTarget = target;
      myOccurrencesWithoutMain = occurrencesWithoutMain;
    }

    @Override
    protected void collectAdditionalElementsToRename(@NotNull List<Pair<PsiElement, TextRange>> stringUsages) {
      // Each whole usage element is a rename site, so editing the name updates the main usage and
      // every replaced occurrence.
      stringUsages.add(Pair.create(myTarget, new TextRange(0, myTarget.getTextLength())));

      for (JSElement element : myOccurrencesWithoutMain) {
        stringUsages.add(Pair.create(element, new TextRange(0, element.getTextLength())));
      }
    }

    @Override
    protected boolean shouldSelectAll() {
      return false;
    }

    @Override
    protected String getCommandName() {
      return JavaScriptBundle.message("command.name.extract.named.type");
    }

    /**
     * Returns false because the document edits were already made before the template started.
     */
    @Override
    protected boolean performRefactoring() {
      return false;
    }

    @NotNull
    @Override
    protected PsiElement checkLocalScope() {
      // Limits the rename to the scope where the declaration was inserted.
      return myScope;
    }

    @Override
    protected Collection<PsiReference> collectRefs(SearchScope referencesSearchScope) {
      // Empty because all usages are supplied through collectAdditionalElementsToRename.
      return new ArrayList<>();
    }

    @Override
    protected PsiElement getSelectedInEditorElement(@Nullable PsiElement nameIdentifier,
                                                    Collection<? extends PsiReference> refs,
                                                    Collection<? extends Pair<PsiElement, TextRange>> stringUsages,
                                                    int caretOffset) {
      // Keeps the editing session on the main usage, where the caret was placed.
      return myTarget;
    }
  }
}
