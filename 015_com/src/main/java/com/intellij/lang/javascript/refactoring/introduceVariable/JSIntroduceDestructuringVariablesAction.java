/*
 * Turns repeated property or index reads on one qualifier into a single destructuring declaration
 * in ES6 or TypeScript code. The action finds the access at the caret and moves the caret onto its
 * qualifier. It then runs an introduce-variable handler that stores the qualifier in a temporary,
 * keeps only read occurrences that are named property accesses or valid indexers, and checks them
 * against type guards. Afterwards each access through the temporary is replaced by a plain name,
 * and a const declaration of those names is inserted and turned into destructuring by an existing
 * intention. The temporary is then inlined and removed. The chooser sets myIsIndexer before
 * occurrences are searched, and that flag steers filtering, the declaration text and the search
 * for the final caret position.
 */
package com.intellij.lang.javascript.refactoring.introduceVariable;

import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.findUsages.JSReadWriteAccessDetector;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.inspections.NewLineEraser;
import com.intellij.lang.javascript.intentions.destructuring.JSDestructuringIntentionBase;
import com.intellij.lang.javascript.intentions.destructuring.JSSubsequentIndexingToDestructuringIntention;
import com.intellij.lang.javascript.intentions.destructuring.JSSubsequentPropertyAccessToDestructuringIntention;
import com.intellij.lang.javascript.names.JSNameSuggestionsUtil;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDestructuringArray;
import com.intellij.lang.javascript.psi.JSDestructuringContainer;
import com.intellij.lang.javascript.psi.JSDestructuringObject;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFieldVariable;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSQualifiedExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.types.guard.JSTypeGuardUtil;
import com.intellij.lang.javascript.refactoring.JSIntroduceTargetChooser;
import com.intellij.lang.javascript.refactoring.inline.JSInlineHandler;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Pass;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.refactoring.IntroduceTargetChooser;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.actions.BaseRefactoringAction;
import com.intellij.refactoring.introduce.inplace.OccurrencesChooser;
import com.intellij.refactoring.ui.ConflictsDialog;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import gnu.trove.TObjectIntHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSIntroduceDestructuringVariablesAction extends BaseRefactoringAction {
  /**
   * Start of the generated declaration; const needs ES6 syntax, which isAvailableForLanguage
   * requires.
   */
  private static final String VAR_PREFIX = "const ";
  /**
   * Name offered for the temporary that holds the qualifier; afterIntroduce inlines and deletes
   * that variable.
   */
  private static final String TEMP_VAR_NAME = "_tmp_webstorm_";
  /**
   * True when the chosen expression is the object of an indexed access such as a[0], false for a
   * property access such as a.x; set by the chooser and later read by filter, afterIntroduce and
   * isOurContainer.
   */
  private boolean myIsIndexer;
  public JSIntroduceDestructuringVariablesAction() {
    getTemplatePresentation().setText(JavaScriptBundle.messagePointer("refactoring.destructuring.vars.for.refactor.this"));
  }

  @Override
  protected boolean isAvailableInEditorOnly() {
    // The target is found from the caret offset, so an editor is required.
    return true;
  }

  @Override
  protected boolean isEnabledOnElements(PsiElement @NotNull [] elements) {
    // No element check here; isAvailableForLanguage decides availability, and a caret position
    // that cannot be used makes the handler return without changes.
    return true;
  }

  /**
   * Looks up the access at the caret, retrying one character to the left, because the caret may
   * sit just after a token, e.g. right after x in obj.x.
   */
  @Nullable
  public static JSQualifiedExpression findReference(final Editor editor, final PsiFile file) {
    int offset = editor.getCaretModel().getOffset();
    JSQualifiedExpression ref = findRef(file, offset);
    return ref != null ? ref : findRef(file, offset - 1);
  }

  /**
   * Maps the leaf at offset to its enclosing access: a bracket or the literal 0 in a[0] gives
   * a[0], the a in a[0] gives a[0], this in this.x gives this.x, the x in obj.x gives obj.x, and
   * anything else gives null.
   */
  @Nullable
  private static JSQualifiedExpression findRef(PsiFile file, int offset) {
    final PsiElement element = file.findElementAt(offset);
    if (element == null) return null;

    PsiElement elementParent = element.getParent();

    if (elementParent instanceof JSIndexedPropertyAccessExpression) {
      return (JSQualifiedExpression)elementParent;
    }

    if (elementParent instanceof JSLiteralExpression) {
      return ObjectUtils.tryCast(elementParent.getParent(), JSIndexedPropertyAccessExpression.class);
    }

    JSReferenceExpression referenceExpression =
      ObjectUtils.tryCast(elementParent, JSReferenceExpression.class);
    // Only an unqualified reference can be the object of an enclosing access; a qualified
    // reference is itself the access and is returned at the end.
    if (referenceExpression != null && referenceExpression.getQualifier() == null) {
      PsiElement parent = referenceExpression.getParent();
      if (parent instanceof JSIndexedPropertyAccessExpression) {
        return (JSQualifiedExpression)parent;
      }
      // An unqualified name that is not used as a qualifier yields null here.
      return ObjectUtils.tryCast(parent, JSReferenceExpression.class);
    }

    final JSThisExpression thisExpression = ObjectUtils.tryCast(elementParent, JSThisExpression.class);
    if (thisExpression != null) {
      return ObjectUtils.tryCast(thisExpression.getParent(), JSReferenceExpression.class);
    }

    return referenceExpression;
  }

  @Nullable
  @Override
  protected RefactoringActionHandler getHandler(@NotNull DataContext dataContext) {
    return createHandler();
  }

  @NotNull
  public RefactoringActionHandler createHandler() {
    return new RefactoringActionHandler() {
      @Override
      public void invoke(@NotNull final Project project, final Editor editor, final PsiFile file, final DataContext dataContext) {
        // The caret has to end up on the qualifier, because the introduce-variable handler picks
        // its expression from the caret.
        final JSQualifiedExpression parent = findReference(editor, file);
        if (parent == null) return;

        // Since && binds tighter than ||, this reads as not ((indexed access with the caret away
        // from its brackets) or an access that is itself qualified); so the caret on the brackets
        // of a[0], or on an access not qualified further, enters the block.
        if (!(parent instanceof JSIndexedPropertyAccessExpression &&
              !isInsideBrackets(file, editor) ||
              parent.getParent() instanceof JSReferenceExpression)) {
          final JSExpression qualifier = parent.getQualifier();
          if (qualifier instanceof JSQualifiedExpression ||
              qualifier instanceof JSThisExpression ||
              qualifier instanceof JSCallExpression) {
            // The caret goes onto the last character of the qualifier, e.g. the ) in foo().x, so
            // the handler picks the qualifier as its target.
            editor.getCaretModel().moveToOffset(qualifier.getTextRange().getEndOffset() - 1);
          }
          else {
            // Any other kind of qualifier, or none, ends the action without changes.
            return;
          }
        }

        // A new handler per invocation, so the collected names start empty each time.
        new IntroduceTemporaryVariableHandler(project, editor, file).invoke(project, editor, file, dataContext);
      }

      // True when the caret token or either neighbouring leaf is [ or ], so a caret just before or
      // after a bracket also counts.
      private boolean isInsideBrackets(PsiFile file, Editor editor) {
        int offset = editor.getCaretModel().getOffset();
        PsiElement element = file.findElementAt(offset);
        if (element == null) return false;

        IElementType elementType = PsiUtilCore.getElementType(element);
        if (elementType == JSTokenTypes.LBRACKET || elementType == JSTokenTypes.RBRACKET) return true;

        elementType = PsiUtilCore.getElementType(PsiTreeUtil.prevLeaf(element));
        if (elementType == JSTokenTypes.LBRACKET || elementType == JSTokenTypes.RBRACKET) return true;

        elementType = PsiUtilCore.getElementType(PsiTreeUtil.nextLeaf(element));
        if (elementType == JSTokenTypes.LBRACKET || elementType == JSTokenTypes.RBRACKET) return true;

        return false;
      }

      @Override
      public void invoke(@NotNull final Project project, final PsiElement @NotNull [] elements, final DataContext dataContext) {}
    };
  }

  @Override
  protected boolean isAvailableForLanguage(Language language) {
    if (!(language instanceof JSLanguageDialect)) return false;

    DialectOptionHolder holder = ((JSLanguageDialect)language).getOptionHolder();
    // const and destructuring need an ES6 dialect or TypeScript.
    return holder.isECMA6 || holder.isTypeScript;
  }

  protected void chooseOccurrences(Editor editor, Map<OccurrencesChooser.ReplaceChoice, List<JSExpression>> occurrencesMap, Pass<OccurrencesChooser.ReplaceChoice> callback) {
    OccurrencesChooser<JSExpression> occurrencesChooser = new OccurrencesChooser<JSExpression>(editor) {
      @Override
      protected TextRange getOccurrenceRange(JSExpression occurrence) {
        // Highlights the whole access, e.g. obj.x rather than just obj, since the whole access is
        // what gets rewritten.
        return occurrence.getParent().getTextRange();
      }
    };
    occurrencesChooser.showChooser(callback, occurrencesMap);
  }

  @NotNull
  private JSIntroduceTargetChooser<JSExpression> createChooser() {
    // Unsuitable candidates are dropped before choosing, and myIsIndexer is set from the picked
    // expression before the handler continues, so occurrence filtering runs in the matching mode.
    return (editor, elements, callback, presenter) -> {
      chooseElement(editor, presenter, new Pass<JSExpression>() {
                      @Override
                      public void pass(JSExpression expression) {
                        myIsIndexer = shouldIntroduceIndexer(expression);
                        callback.pass(expression);
                      }
                    }, ContainerUtil.filter(elements, element -> isSuitable(element)));
    };
  }

  protected void chooseElement(Editor e,
                             Function<? super JSExpression,String> presenter,
                             final Pass<? super JSExpression> callback, List<? extends JSExpression> filteredElements) {
    // With no candidate nothing happens; a single candidate is taken without showing a popup.
    if (filteredElements.size() == 0) return;
    if (filteredElements.size() == 1) {
      callback.pass(filteredElements.get(0));
      return;
    }
    IntroduceTargetChooser.showChooser(
      e, filteredElements, callback, presenter,
      JavaScriptBundle.message("popup.title.select.destructuring.assignment.target"));
  }

  private static boolean shouldIntroduceIndexer(@NotNull JSExpression expression) {
    // For a in a[0] this is true; for a in a.x it is false.
    return expression.getParent() instanceof JSIndexedPropertyAccessExpression;
  }

  /**
   * A literal cannot be a destructuring source, and a candidate must be the object of a property
   * access or of an indexer accepted by the shared destructuring rules.
   */
  private static boolean isSuitable(@NotNull JSExpression el) {
    if (el instanceof JSLiteralExpression) return false;
    PsiElement parent = el.getParent();
    if (parent instanceof JSQualifiedExpression) {
      if (parent instanceof JSIndexedPropertyAccessExpression) {
        return JSDestructuringIntentionBase.isValidIndexer((JSIndexedPropertyAccessExpression)parent);
      }
      return true;
    }
    return false;
  }

  /**
   * Verdict per occurrence: keep it, skip it, or discard what was kept before it.
   */
  private enum Filter {
    Allow,
    Drop,
    DropAllBefore
  }

  private final class IntroduceTemporaryVariableHandler extends JSNoBalloonIntroduceVariableHandler {
    private final Project myProject;
    private final Editor myEditor;
    private final PsiFile myFile;
    /**
     * Names to declare, mapped to the array index for indexed accesses or to -1 for property
     * names; keys are unique, so tmp.x used twice yields one variable.
     */
    private final TObjectIntHashMap<String> myNamesToIntroduce = new TObjectIntHashMap<>();

    private IntroduceTemporaryVariableHandler(Project project, Editor editor, PsiFile file) {
      super(createChooser());
      myProject = project;
      myEditor = editor;
      myFile = file;
    }

    @Override
    protected JSExpression @NotNull [] findOccurrences(@NotNull Pair<JSExpression, TextRange> expressionDescriptor, @NotNull JSElement scope) {
      JSExpression[] occurrences = super.findOccurrences(expressionDescriptor, scope);

      JSExpression sourceExpression = expressionDescriptor.first;
      Set<String> writeUsageItems = new HashSet<>();
      List<JSExpression> results = new ArrayList<>();

      // Sorting by offset lets filter record a write before any later read of the same access
      // text.
      Arrays.sort(occurrences, Comparator.comparing(o -> o.getTextOffset()));

      for (JSExpression o : occurrences) {
        final Filter filter = filter(o, writeUsageItems);

        if (filter == Filter.Allow) {
          results.add(o);
        } else if (filter == Filter.DropAllBefore) {
          // a write happened earlier: only occurrences from here on can share the value
          if (o.getTextOffset() <= sourceExpression.getTextOffset()) {
            // Example: a.x = 1; f(a.x) with the source being the second a.x: the assignment is
            // dropped and recorded, so the read clears everything collected before it; a read of a
            // written access lying after the source is simply dropped.
            results.clear();
            results.add(o);
          }
        }
      }

      return ContainerUtil.toArray(results, JSExpression[]::new);
    }

    /**
     * Returns false when narrowed and non-narrowed reference usages are mixed, or when narrowed
     * ones differ in type, e.g. one string and one number; returns true when none are narrowed or
     * all narrow to equivalent types. Each narrowed usage adds a conflict message, and usages that
     * are not references are not checked.
     */
    private boolean validateAgainstTypeGuards(@NotNull List<JSExpression> results,
                                              @NotNull MultiMap<PsiElement, String> conflicts) {
      boolean hasNonAffected = false;
      boolean hasAffected = false;
      boolean hasNonEq = false;
      JSType type = null;
      for (JSExpression usage : results) {
        if (usage instanceof JSReferenceExpression) {
          final JSType typeAfterGuard = JSTypeGuardUtil.getTypeIfAffectedByTypeGuard((JSReferenceExpression)usage);
          if (typeAfterGuard != null) {
            hasAffected = true;
            conflicts.putValue(usage, JavaScriptBundle.message("refactoring.destructuring.vars.intention.guard.conflict", typeAfterGuard.getTypeText()));
            if (type == null) {
              type = typeAfterGuard;
            } else if (!type.isEquivalentTo(typeAfterGuard, null)) {
              hasNonEq = true;
            }
          } else {
            hasNonAffected = true;
          }
        }
      }

      //contaminated but mixed
      if (hasAffected && hasNonAffected) {
        return false;
      }

      //contaminated but all of them after guard
      if (!conflicts.isEmpty() && !hasNonEq) {
        // The caller passes an empty map, so conflicts is non-empty exactly when some usage was
        // narrowed.
        return true;
      }

      //contaminated but both guards has different types
      if (!conflicts.isEmpty()) {
        return false;
      }

      return true;
    }

    private Filter filter(JSExpression o, Set<String> writeUsageItems) {
      PsiElement parent = o.getParent();
      // Writes and read-writes, e.g. a.x = 1 or a.x++, are never replaced; their text is recorded
      // with whitespace collapsed so that a . x and a.x match.
      if (JSReadWriteAccessDetector.ourInstance.getExpressionAccess(parent) != ReadWriteAccessDetector.Access.Read) {
        writeUsageItems.add(StringUtil.collapseWhiteSpace(parent.getText()));
        return Filter.Drop;
      }
      if (writeUsageItems.contains(StringUtil.collapseWhiteSpace(parent.getText()))) {
        return Filter.DropAllBefore;
      }

      // Property mode keeps only named accesses such as a.x; indexed mode keeps only indexed
      // accesses that pass isValidIndexer.
      if (!myIsIndexer) {
        return (parent instanceof JSReferenceExpression &&
                ((JSReferenceExpression)parent).getReferenceName() != null) ?
               Filter.Allow :
               Filter.Drop;
      }
      else {
        if (!(parent instanceof JSIndexedPropertyAccessExpression)) {
          return Filter.Drop;
        }
        return JSDestructuringIntentionBase.isValidIndexer((JSIndexedPropertyAccessExpression)parent) ? Filter.Allow : Filter.Drop;
      }
    }

    @Override
    protected void chooseOccurrencesToReplace(Editor editor, final Map<OccurrencesChooser.ReplaceChoice, List<JSExpression>> occurrencesMap,
                                              final Pass<OccurrencesChooser.ReplaceChoice> callback) {
      chooseOccurrences(editor, occurrencesMap, new Pass<OccurrencesChooser.ReplaceChoice>() {
        @Override
        public void pass(OccurrencesChooser.ReplaceChoice choice) {
          MultiMap<PsiElement, String> conflicts = new MultiMap<>();

          // "All" takes every occurrence in the map; otherwise only the list under NO is taken,
          // which holds the selected occurrence.
          List<JSExpression> results = choice.isAll()
                                       ? ContainerUtil.flatten(occurrencesMap.values())
                                       : occurrencesMap.get(OccurrencesChooser.ReplaceChoice.NO);
          if (!validateAgainstTypeGuards(results, conflicts)) {
            // In unit tests the conflicts are thrown instead of being shown in a dialog.
            if (ApplicationManager.getApplication().isUnitTestMode()) {
              throw new BaseRefactoringProcessor.ConflictsInTestsException(conflicts.values());
            }

            final ConflictsDialog dlg =
              new ConflictsDialog(myProject, conflicts, () -> callback.pass(choice), false, true);
            // Cancelling the dialog abandons the refactoring.
            if (!dlg.showAndGet()) {
              return;
            }
          }

          callback.pass(choice);
        }
      });
    }

    @Override
    protected void afterIntroduce(boolean isInPlace, JSElement scope, Editor editor) {
      PsiDocumentManager documentManager = PsiDocumentManager.getInstance(myProject);
      // Commits first so the PSI contains the introduced temporary before the reference at the
      // caret is resolved.
      documentManager.commitDocument(myEditor.getDocument());
      // The caret is expected on an access through the new temporary, whose qualifier must resolve
      // to the temporary's declaration; the asserts below enforce this.
      final JSQualifiedExpression parent = findReference(myEditor, myFile);
      if (parent == null) return;

      JSReferenceExpression parentQualifier = ObjectUtils.tryCast(parent.getQualifier(), JSReferenceExpression.class);
      assert parentQualifier != null;
      String semicolon = JSCodeStyleSettings.getSemicolon(parent);
      final PsiElement resolved = parentQualifier.resolve();
      assert resolved instanceof JSFieldVariable;
      final JSStatement parentStatement =
        PsiTreeUtil.getParentOfType(resolved, JSStatement.class);
      assert parentStatement != null : "parent statement != null; resolved: " + resolved.getClass().getCanonicalName();

      // A smart pointer lets the temporary be found again after the edits below.
      SmartPsiElementPointer<PsiElement> pointer = SmartPointerManager.createPointer(resolved);

      String varName = ((JSFieldVariable)resolved).getName();

      // Original member name mapped to the unique name it is declared under, filled by
      // aliasIfNeeded.
      Map<String, String> conflictingNameAliases = new HashMap<>();
      ReferencesSearch.search(resolved).forEach(r -> {
        PsiElement element = r.getElement();
        PsiElement parentExp = element.getParent();
        if (parentExp instanceof JSReferenceExpression) {
          String name = ((JSReferenceExpression)parentExp).getReferenceName();
          if (name != null) {
            // For example, tmp.x becomes x, or its alias, and x is recorded with -1, meaning no
            // index.
            myNamesToIntroduce.put(name, -1);
            parentExp.replace(
              JSPsiElementFactory
                .createJSExpression(aliasIfNeeded(parentStatement, conflictingNameAliases, name), parentExp));
          }
        } else if (parentExp instanceof JSIndexedPropertyAccessExpression && 
                   JSDestructuringIntentionBase.isValidIndexer((JSIndexedPropertyAccessExpression)parentExp)) {
          JSExpression expression = ((JSIndexedPropertyAccessExpression)parentExp).getIndexExpression();
          assert expression != null;
          // For example, tmp[2] gives 2; the ordinal name generated from it maps to 2, so the
          // declaration reads name = tmp[2].
          int value = (int)JSDestructuringIntentionBase.toDouble((JSLiteralExpression)expression);
          String name = JSNameSuggestionsUtil.generateOrdinal(value);
          myNamesToIntroduce.put(name, value);
          parentExp.replace(
            JSPsiElementFactory
              .createJSExpression(aliasIfNeeded(parentStatement, conflictingNameAliases, name), parentExp));
        }
      });

      // Builds e.g. const x = tmp.x, y = tmp.y; declared names use aliases, while member names and
      // indexes use the recorded originals; order follows the map's iteration.
      final StringBuilder varBuilder = new StringBuilder(VAR_PREFIX);
      boolean first = true;
      for (Object anyName : myNamesToIntroduce.keys()) {
        String name = (String)anyName;
        if (!first) varBuilder.append(", ");
        first = false;
        varBuilder.append(conflictingNameAliases.containsKey(name) ? conflictingNameAliases.get(name) : name)
          .append(" = ").append(varName);
        if (!myIsIndexer) {
          varBuilder.append(".").append(name);
        }
        else {
          varBuilder.append("[").append(myNamesToIntroduce.get(name)).append("]");
        }
      }
      varBuilder.append(semicolon);

      final JSStatement statement = PsiTreeUtil.getParentOfType(pointer.getElement(), JSStatement.class);
      assert statement != null;
      // Inserted right after the temporary's declaration, so it precedes the uses that were
      // replaced.
      final PsiElement newStatement = statement.getParent().addAfter(JSPsiElementFactory.createJSStatement(varBuilder.toString(), statement), statement);

      // Puts the caret inside the new declaration, one character before its semicolon, where the
      // intention looks for its target.
      myEditor.getCaretModel().moveToOffset(newStatement.getTextRange().getEndOffset() - semicolon.length() - 1);

      // The intention merges the run of accesses in that declaration into one destructuring
      // declaration.
      final PsiElementBaseIntentionAction intention =
        myIsIndexer ? new JSSubsequentIndexingToDestructuringIntention() : new JSSubsequentPropertyAccessToDestructuringIntention();

      intention.invoke(myProject, myEditor, myFile);

      // Commit again so the inline step below sees the intention's edits.
      documentManager.commitDocument(myEditor.getDocument());

      // If the intention left no variable behind the pointer, there is nothing left to inline.
      JSVariable variable = ObjectUtils.tryCast(pointer.getElement(), JSVariable.class);
      if (variable == null) return;

      pointer = SmartPointerManager.createPointer(variable);
      // Inlining puts the qualifier expression in place of the temporary; the fresh pointer tracks
      // the variable through that edit.
      new JSInlineHandler(true).inlineElement(myProject, myEditor, variable);

      variable = ObjectUtils.tryCast(pointer.getElement(), JSVariable.class);
      if (variable == null || !variable.isValid()) return;
      JSVarStatement varStatement = variable.getStatement();
      // The eraser is made before the deletion and run after it, to tidy the line left by the
      // removed declaration.
      NewLineEraser eraser = varStatement == null ? null : new NewLineEraser(varStatement);
      variable.delete();
      if (eraser != null) eraser.process();
    }

    @Override
    protected int getCustomFinalOffset() {
      // Finds the first destructuring in the file that matches the introduced names; the caret
      // ends before its semicolon, or -1 is returned when none matches.
      JSDestructuringContainer container = SyntaxTraverser.psiTraverser(myFile).filter(JSDestructuringContainer.class)
        .filter(el -> isOurContainer(el, myNamesToIntroduce)).first();
      if (container != null) {
        JSStatement jsStatement = PsiTreeUtil.getParentOfType(container, JSStatement.class);
        if (jsStatement != null) {
          return jsStatement.getTextRange().getEndOffset() - JSCodeStyleSettings.getSemicolon(jsStatement).length();
        }
      }
      return -1;
    }

    private boolean isOurContainer(JSDestructuringContainer c, TObjectIntHashMap<String> namesToIntroduce) {
      // Object form: every property name must be one of the recorded names.
      if (!myIsIndexer && c instanceof JSDestructuringObject) {
        return Arrays.stream(((JSDestructuringObject)c).getProperties())
          .map(p -> p.getName())
          .allMatch(n -> namesToIntroduce.containsKey(n));
      } else if (myIsIndexer && c instanceof JSDestructuringArray) {
        // Array form: each element must be a named variable, and the element at position i must
        // start with the name recorded for index i, which is a prefix match rather than equality.
        JSInitializerOwner[] elements = ((JSDestructuringArray)c).getElements();
        for (int i = 0; i < elements.length; i++) {
          JSInitializerOwner element = elements[i];
          if (!(element instanceof JSVariable)) return false;
          String name = element.getName();
          if (name == null) return false;
          for (Object name1 : namesToIntroduce.keys()) {
            if (namesToIntroduce.get((String)name1) == i) {
              if (!name.startsWith((String)name1)) return false;
            }
          }
        }
        return true;
      }

      return false;
    }

    /**
     * Caches the first result per name, so every access to the same member gets the same variable;
     * uniqueness is checked in the scope containing the temporary's declaration.
     */
    private String aliasIfNeeded(JSStatement parentStatement, Map<String, String> conflictingNameAliases, String name) {
      if (conflictingNameAliases.containsKey(name)) return conflictingNameAliases.get(name);

      String newName = JSNameSuggestionsUtil.ensureUniqueVariableName(name, parentStatement.getParent(), ContainerUtil.emptyList(), false);
      conflictingNameAliases.put(name, newName);
      return newName;
    }

    @Nullable
    @Override
    protected Expression createCustomTemplateExpression(PsiElement selectedElement) {
      // The in-place template offers the fixed temporary name as the variable's default.
      return new ConstantNode(TEMP_VAR_NAME);
    }
  }
}
