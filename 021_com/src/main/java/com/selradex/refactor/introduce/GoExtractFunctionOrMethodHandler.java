/*
 * Implements the Go "extract function or method" refactoring, which moves selected statements or a
 * single expression into a new function and replaces them with a call. invoke collects candidates
 * from the selection or caret and may ask the user to pick one; extract then checks free variables
 * for errors, lets the user choose method or function when inside a method with a receiver, and
 * warns about defer. runExtractTemplate builds one live template from three parts in order: the
 * call site, the rest of the enclosing top-level declaration, and the new declaration. The
 * template replaces text from the first extracted element to the end of that declaration.
 * ExtractedCode holds the selection, its free variables and its return statements, and the
 * call-site and body generators switch on its queries.
 */
package com.selradex.refactor.introduce;

import com.selradex.dataflow.GoDataFlowUtil;
import com.selradex.dataflow.GoNilness;
import com.selradex.dataflow.GoNilnessFunction;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoConditionalExpr;
import com.selradex.psi.GoContinueStatement;
import com.selradex.psi.GoDeferStatement;
import com.selradex.psi.GoElseStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoIfStatement;
import com.selradex.psi.GoLabelDefinition;
import com.selradex.psi.GoLabelRef;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoPsiTreeUtil;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReferencesSearch;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoSimpleStatement;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoExpressionEvaluator;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.fake.GoFakeTypeOwner;
import com.selradex.refactor.GoNameSuggestionProvider;
import com.selradex.refactor.template.GoTemplate;
import com.selradex.refactor.util.GoFreeVarsUtil;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.selradex.util.GoZeroValue;
import com.intellij.codeInsight.FileModificationService;
import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.lang.ContextAwareActionHandler;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pass;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.IntroduceTargetChooser;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.introduce.IntroduceTarget;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.testFramework.TestModeFlags;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Query;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoExtractFunctionOrMethodHandler implements RefactoringActionHandler, ContextAwareActionHandler {
  /**
   * Primary template variable holding the new function's name in its declaration.
   */
  private static final String INPUT_NAME = "INPUT_NAME";
  /**
   * Template variable at the call site that mirrors whatever is typed into INPUT_NAME.
   */
  private static final String DEPENDANT_NAME = "DEPENDANT_NAME";
  /**
   * Test-mode flag holding a predicate that picks one of several caret candidates instead of
   * showing a chooser.
   */
  static final Key<Condition<? super PsiElement>> TESTING_EXPRESSION_SELECTOR = Key.create("GoExtractFunctionOrMethodHandler.TESTING_EXPRESSION_SELECTOR");
  /**
   * Test-mode flag that makes code inside a method extract straight to a method on the same
   * receiver, skipping the target chooser.
   */
  static final Key<Boolean> EXTRACT_METHOD_IN_TEST = Key.create("GoExtractFunctionOrMethodHandler.IS_EXTRACT_METHOD_IN_TEST");

  @Override
  public boolean isAvailableForQuickList(@NotNull Editor editor, @NotNull PsiFile file, @NotNull DataContext dataContext) {
    // The action is offered only when the current selection or caret position yields at least one
    // extractable element.
    return !findElementsToExtract(file, editor).isEmpty();
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile psiFile, DataContext dataContext) {
    // Stops before any work if the file cannot be made writable.
    if (!FileModificationService.getInstance().preparePsiElementsForWrite(psiFile)) return;

    if (psiFile instanceof GoFile && editor != null) {
      List<PsiElement> elements = new SmartList<>();
      elements.addAll(findElementsToExtract(psiFile, editor));
      // With no candidates and no selection, selects the caret's line and tries again, so a
      // whole-line statement can be extracted without selecting it by hand.
      if (elements.isEmpty() && !editor.getSelectionModel().hasSelection()) {
        editor.getSelectionModel().selectLineAtCaret();
        elements.addAll(findElementsToExtract(psiFile, editor));
      }
      if (elements.isEmpty()) {
        showError(project, editor, RefactoringBundle.message("selected.block.should.represent.a.set.of.statements.or.an.expression"));
        return;
      }
      List<GoExpression> expressions = new SmartList<>();
      for (PsiElement element : elements) {
        if (element instanceof GoExpression) {
          expressions.add((GoExpression)element);
        }
      }
      // Without a selection the caret produces nested candidate expressions, so one must be
      // chosen; with a selection, or a single candidate, everything found is extracted.
      if (!editor.getSelectionModel().hasSelection() && expressions.size() > 1) {
        if (ApplicationManager.getApplication().isUnitTestMode()) {
          Condition<? super PsiElement> testingExpressionSelector = TestModeFlags.get(TESTING_EXPRESSION_SELECTOR);
          GoExpression expression = testingExpressionSelector != null
                              ? ContainerUtil.find(expressions, testingExpressionSelector)
                              : ContainerUtil.getFirstItem(expressions);
          // In tests the selector, or else the first candidate, decides; a selector that matches
          // nothing gives an empty list.
          extract((GoFile)psiFile, editor, ContainerUtil.createMaybeSingletonList(expression));
        }
        else {
          IntroduceTargetChooser.showChooser(editor, expressions, new Pass<GoExpression>() {
                                               @Override
                                               public void pass(GoExpression expression) {
                                                 // The chooser calls back later, by which time the
                                                 // file or editor may no longer be usable.
                                                 if (!psiFile.isValid() || editor.isDisposed()) return;
                                                 extract((GoFile)psiFile, editor, Collections.singletonList(expression));
                                               }
                                             },
                                             item -> ((PsiElement)item).getText());
        }
      }
      else {
        extract((GoFile)psiFile, editor, elements);
      }
    }
    else {
      // Reached for non-Go files or when there is no editor; showError substitutes a generic
      // message for null.
      showError(project, editor, null);
    }
  }

  private static void extract(@NotNull GoFile file, @NotNull Editor editor, @NotNull List<PsiElement> elements) {
    // Free-variable analysis gives the inputs, the outputs and any elements that make extraction
    // impossible; getErrorMessage turns those into a message.
    GoFreeVarsUtil.FreeVars vars = GoFreeVarsUtil.getFreeVars(file, elements);
    if (!vars.errors.isEmpty()) {
      showError(file.getProject(), editor, getErrorMessage(vars.errors));
      return;
    }
    // The receiver comes from the nearest method declaration around the first element, so this
    // also applies inside function literals nested in a method.
    GoMethodDeclaration methodDeclaration = PsiTreeUtil.getParentOfType(ContainerUtil.getFirstItem(elements), GoMethodDeclaration.class);
    GoReceiver receiver = methodDeclaration != null ? methodDeclaration.getReceiver() : null;
    if (receiver == null) {
      extract(file, editor, elements, vars, null);
    }
    else {
      if (ApplicationManager.getApplication().isUnitTestMode() && TestModeFlags.is(EXTRACT_METHOD_IN_TEST)) {
        extract(file, editor, elements, vars, receiver);
      }
      else {
        // The method target is offered first; choosing it passes the receiver on, and choosing the
        // function target passes null.
        List<IntroduceTarget> introduceTargets = new SmartList<>(new GoMethodIntroduceTarget(receiver), GoFunctionIntroduceTarget.INSTANCE);
        IntroduceTargetChooser.showIntroduceTargetChooser(editor, introduceTargets, new Pass<IntroduceTarget>() {
                                                            @Override
                                                            public void pass(IntroduceTarget target) {
                                                              if (!file.isValid() || editor.isDisposed()) return;
                                                              extract(file, editor, elements, vars, target instanceof GoMethodIntroduceTarget ? receiver : null);
                                                            }
                                                          },
                                                          GoBundle.message("go.refactoring.introduce.extract.title"),
                                                          -1);
      }
    }
  }

  private static void extract(@NotNull GoFile file,
                              @NotNull Editor editor,
                              @NotNull List<PsiElement> elements,
                              @NotNull GoFreeVarsUtil.FreeVars vars,
                              @Nullable GoReceiver receiver) {
    // A defer that does not end the enclosing function would change when its call runs, because
    // deferred calls run when the new function returns, so the user must confirm.
    if (containsNonTerminatingDeferStatement(elements)) {
      // Tests cannot answer a dialog, so the condition is raised as an error hint instead.
      if (ApplicationManager.getApplication().isUnitTestMode()) {
        throw new CommonRefactoringUtil.RefactoringErrorHintException("Cannot extract defer statement");
      }
      if (Messages.showYesNoDialog(file.getProject(), 
                                   GoBundle.message("go.refactoring.introduce.range.contains.defer.message"),
                                   GoBundle.message("go.refactoring.introduce.extract.function.title"),
                                   RefactoringBundle.message("continue.button"), 
                                   RefactoringBundle.message("cancel.button"),
                                   Messages.getWarningIcon()) != Messages.YES) {
        return;
      }
    }
    runExtractTemplate(file, editor, elements, vars, receiver);
  }

  private static boolean containsNonTerminatingDeferStatement(@NotNull List<PsiElement> elements) {
    // A single extracted expression is exempt from the defer check.
    if (elements.size() == 1 && elements.get(0) instanceof GoExpression) return false;

    // The nearest signature owner may be a function literal, in which case the literal's body is
    // what gets compared.
    PsiElement lastElement = ContainerUtil.getLastItem(elements);
    GoSignatureOwner signatureOwner = PsiTreeUtil.getParentOfType(lastElement, GoSignatureOwner.class);
    GoBlock block = signatureOwner != null ? signatureOwner.getBlockIfExists() : null;
    // If the last selected element is the last statement of that body, the deferred calls still
    // run at the end of the same work. A last element nested inside an if or loop is never equal
    // to that statement, so the check still applies to it.
    if (block != null && lastElement != ContainerUtil.getLastItem(block.getStatementList())) {
      Ref<Boolean> containsDefer = Ref.create();
      for (PsiElement element : elements) {
        element.accept(new PsiRecursiveElementWalkingVisitor() {
          @Override
          public void visitElement(@NotNull PsiElement element) {
            // Any defer found ends the walk of the current element.
            if (element instanceof GoDeferStatement) {
              containsDefer.set(true);
              stopWalking();
            }
            // Function literals are not entered, because a defer inside one belongs to the literal
            // and not to the code being moved.
            if (!(element instanceof GoFunctionLit)) {
              super.visitElement(element);
            }
          }
        });
        // The flag is only ever set to true, so a non-null value means a defer was found and the
        // remaining elements need no walk.
        if (!containsDefer.isNull()) return containsDefer.get();
      }
    }

    return false;
  }

  private static void runExtractTemplate(@NotNull GoFile file,
                                         @NotNull Editor editor,
                                         @NotNull List<PsiElement> elements,
                                         @NotNull GoFreeVarsUtil.FreeVars vars,
                                         @Nullable GoReceiver receiver) {
    // Guards against the empty list that the test-mode selector path can produce.
    if (elements.isEmpty()) {
      showError(file.getProject(), editor, RefactoringBundle.message("selected.block.should.represent.a.set.of.statements.or.an.expression"));
      return;
    }
    // The call site is written as receiverName.func(...), so a receiver without a name cannot be
    // used.
    if (receiver != null && receiver.getIdentifier() == null) {
      showError(file.getProject(), editor, GoBundle.message("go.refactoring.introduce.receiver.without.name.error.message"));
      return;
    }

    // The enclosing function's parameters are passed so that arguments can follow their original
    // order; see getArguments.
    ExtractedCode extractedCode =
      new ExtractedCode(elements, vars, receiver, getOriginalFunctionParams(ContainerUtil.getFirstItem(elements)));

    GoTemplate template = new GoTemplate(file);
    setupCallSite(template, extractedCode);
    // findPrevParent with the file as ancestor yields the file's direct child that contains the
    // selection, which is the top-level declaration.
    PsiElement topLevelEnclosingFunction = PsiTreeUtil.findPrevParent(file, extractedCode.getFirstExtractedElement());
    // The text after the selection up to the end of the declaration is re-emitted unchanged,
    // because the template range below covers it and the new function must follow it.
    template.addTextSegment(getTextAfter(topLevelEnclosingFunction, extractedCode.getLastExtractedElement()));
    setupExtracted(template, extractedCode);

    // The replaced range starts at the selection and ends at the end of the top-level declaration,
    // so the new function is inserted right after that declaration.
    int startOffset = extractedCode.getFirstExtractedElement().getTextRange().getStartOffset();
    int endOffset = topLevelEnclosingFunction.getTextRange().getEndOffset();

    String commandName = receiver == null
                         ? GoBundle.message("go.refactoring.introduce.extract.function.command")
                         : GoBundle.message("go.refactoring.introduce.extract.method.command");

    template.startTemplate(editor, startOffset, commandName, TextRange.create(startOffset, endOffset));
  }

  @Nullable
  private static List<GoParamDefinition> getOriginalFunctionParams(@Nullable PsiElement element) {
    // Any of these lookups may find nothing, for example at top level, in which case null is
    // returned and getArguments keeps the free-variable order.
    GoSignatureOwner originalFunc = PsiTreeUtil.getParentOfType(element, GoSignatureOwner.class);
    GoSignature signature = originalFunc != null ? originalFunc.getSignature() : null;
    GoParameters parameters = signature != null ? signature.getParameters() : null;
    return parameters != null ? parameters.getDefinitionList() : null;
  }

  @NotNull
  private static String getTextAfter(@NotNull PsiElement parent, @NotNull PsiElement child) {
    TextRange parentRange = parent.getTextRange();
    TextRange childRange = child.getTextRange();

    assert parentRange.contains(childRange) : "Child should be inside parent";

    // Offsets are made relative to the parent's text, for example a parent spanning 100 to 200 and
    // a child ending at 150 gives substring(50), which is the last 50 characters.
    return parent.getText().substring(childRange.getEndOffset() - parentRange.getStartOffset());
  }

  private static void setupCallSite(@NotNull GoTemplate template, @NotNull ExtractedCode extractedCode) {
    // Without return statements the outputs are assigned from the call; the join is empty when
    // there are no outputs, and then only the call is written.
    if (extractedCode.getReturns().isEmpty()) {
      String resultText = StringUtil.join(extractedCode.freeVars.output, item -> item.getName(), ", ");
      if (!resultText.isEmpty()) {
        // Outputs not among the inputs are declared inside the extracted code, so the call must
        // declare them with :=. For example, outputs {x, y} and inputs {x} gives "x, y := ", while
        // outputs {x} and inputs {x} gives "x = ".
        Set<GoNamedElement> newVars = new ReferenceOpenHashSet<>(extractedCode.freeVars.output);
        newVars.removeAll(extractedCode.freeVars.input);
        template.addTextSegment(resultText + (newVars.isEmpty() ? " = " : " := "));
      }
      setupCallExpression(template, extractedCode);
    }
    else if (extractedCode.normalExecutionAlwaysLeadsToReturn()) {
      if (extractedCode.enclosingFunctionHasReturnValues()) {
        template.addTextSegment("return ");
        setupCallExpression(template, extractedCode);
      } else {
        // For a function with no results, the call is followed by a bare return, unless the
        // extraction already ends the function and control falls off the end anyway.
        setupCallExpression(template, extractedCode);
        if (!extractedCode.endsEnclosingFunction()) {
          template.addTextSegment("\nreturn");
        }
      }
    }
    else {
      // The remaining case mixes return statements with a normal fall-through exit and needs an
      // extra check after the call.
      setupCallSiteWhenManyExitPoints(template, extractedCode);
    }
  }

  private static void setupCallExpression(@NotNull GoTemplate template, @NotNull ExtractedCode extractedCode) {
    // requireNonNull holds because runExtractTemplate rejects receivers without a name.
    if (extractedCode.receiver != null) {
      String name = Objects.requireNonNull(extractedCode.receiver.getName());
      template.addTextSegment(name + ".");
    }
    // The name is a dependant variable, so it updates as the user edits the name in the new
    // declaration.
    template.addVariableSegment(DEPENDANT_NAME);
    String argsText = StringUtil.join(extractedCode.getArguments(), item -> item.getName(), ", ");
    template.addTextSegment("(" + argsText + ")");
    template.addEndVariable();
  }

  private static void setupCallSiteWhenManyExitPoints(@NotNull GoTemplate template, @NotNull ExtractedCode extractedCode) {
    // A function with no results and no outputs needs only the boolean flag, so the call becomes
    // "if f(a) {\nreturn\n}"; alwaysReturnsNotNilError is false there because there is no last
    // result type.
    if (!extractedCode.enclosingFunctionHasReturnValues() && extractedCode.freeVars.output.isEmpty()) {
      template.addTextSegment("if ");
      setupCallExpression(template, extractedCode);
      template.addTextSegment(" {\nreturn\n}");
    }
    else if (extractedCode.alwaysReturnsNotNilError()) {
      List<String> varNames = new ArrayList<>();
      extractedCode.freeVars.output.forEach(outVar -> varNames.add(outVar.getText()));
      List<String> newVarNames = getNewVarsForEnclosingFunctionReturnTypes(extractedCode);
      varNames.addAll(newVarNames);

      // The last fresh name always matches the last result type, which alwaysReturnsNotNilError
      // has confirmed is error.
      String errorVar = ContainerUtil.getLastItem(newVarNames);
      setupCallSiteWithConditionalReturn(template, extractedCode, varNames, newVarNames, errorVar + " != nil");
    }
    else {
      List<String> varNames = new ArrayList<>();
      extractedCode.freeVars.output.forEach(outVar -> varNames.add(outVar.getText()));
      List<String> newVarNames = getNewVarsForEnclosingFunctionReturnTypes(extractedCode);
      varNames.addAll(newVarNames);

      // Otherwise an extra bool flag is appended to the assigned names. With output x and
      // enclosing results (string), this gives something like "x, s, done := f(a)\nif done
      // {\nreturn s\n}".
      String doneVarName = getDoneVarName(extractedCode.getFirstExtractedElement());
      varNames.add(doneVarName);

      setupCallSiteWithConditionalReturn(template, extractedCode, varNames, newVarNames, doneVarName);
    }
  }

  private static void setupCallSiteWithConditionalReturn(@NotNull GoTemplate template,
                                                         @NotNull ExtractedCode extractedCode,
                                                         @NotNull List<String> assignedVarNames,
                                                         @NotNull List<String> returnedVarNames,
                                                         @NotNull String condition) {
    // Assigned names must match the extracted function's result order: outputs, then enclosing
    // results, then the optional flag, as built in setupExtractedWhenManyExitPoints.
    template.addTextSegment(StringUtil.join(assignedVarNames, ", "));
    template.addTextSegment(" := ");
    setupCallExpression(template, extractedCode);
    // Only the fresh names for the enclosing function's results are returned, never the outputs or
    // the flag.
    template.addTextSegment("\nif " + condition + " {\nreturn ");
    template.addTextSegment(StringUtil.join(returnedVarNames, ", "));
    template.addTextSegment("\n}");
  }

  @NotNull
  private static List<String> getNewVarsForEnclosingFunctionReturnTypes(@NotNull ExtractedCode extractedCode) {
    List<GoType> returnTypes = GoTypeUtil.getListOfTypesFromTypeList(extractedCode.getEnclosingFunction().getResultType());
    // The set keeps result order, and because it grows as names are chosen, each suggestion is
    // made with the earlier names marked as used.
    LinkedHashSet<String> newVarNames = new LinkedHashSet<>();
    for (GoType type : returnTypes) {
      newVarNames.add(getNewVarName(type, extractedCode.getFirstExtractedElement(), newVarNames));
    }

    return new ArrayList<>(newVarNames);
  }

  @NotNull
  private static String getNewVarName(@NotNull GoType type, @NotNull PsiElement context, @NotNull Set<String> usedNames) {
    // A fake type owner lets the name suggester work from a bare type that has no variable of its
    // own.
    GoFakeTypeOwner fakeTypeOwner = new GoFakeTypeOwner(type.getManager(), type, type.getContainingFile());
    GoNameSuggestionProvider.Settings settings =
      new GoNameSuggestionProvider.Settings(usedNames, Collections.emptySet(), GoNameSuggestionProvider.Option.DO_NOT_SUGGEST_EXISTING_ERROR_NAMES);
    // Falls back to "newVar" when the provider suggests nothing.
    return ContainerUtil.getFirstItem(GoNameSuggestionProvider.getSuggestedNames(fakeTypeOwner, context, settings), "newVar");
  }

  @NotNull
  private static String getDoneVarName(@NotNull PsiElement context) {
    LinkedHashSet<String> existingNames = GoNameSuggestionProvider.getNamesInContext(context);
    // Prefers "done" and otherwise takes the first free name among done2, done3 and so on, checked
    // against names visible at the extraction point.
    if (!existingNames.contains("done")) return "done";

    int i = 2;
    for (; existingNames.contains("done" + i); i++) ;
    return "done" + i;
  }

  private static void setupExtracted(@NotNull GoTemplate template, @NotNull ExtractedCode extractedCode) {
    // The new declaration follows a blank line; for a method the original receiver text is copied
    // so the new method binds the same receiver name.
    template.addTextSegment("\n\nfunc ");
    if (extractedCode.receiver != null) {
      template.addTextSegment(extractedCode.receiver.getText());
      template.addWhiteSpace();
    }

    // "funcName" is the initial name offered for editing.
    ConstantNode name = new ConstantNode("funcName");
    template.addPrimaryVariable(INPUT_NAME, name);
    template.addDependantVariable(DEPENDANT_NAME, INPUT_NAME);

    // Parameters come from getArguments, so they match the argument list written at the call site.
    template.setupParameters(extractedCode.getArguments());

    PsiElement firstElement = extractedCode.getFirstExtractedElement();

    // A single expression becomes the whole body: its type is the result, and the body is "return
    // expr", or just the expression when its type is void or unknown.
    if (extractedCode.elements.size() == 1 && firstElement instanceof GoExpression) {
      GoType returnType = ((GoExpression)firstElement).getGoType(null);
      boolean hasReturn = returnType != null && !(returnType instanceof GoLightType.LightVoidType);
      if (hasReturn) {
        template.setupFunctionResult(returnType, false);
      }

      template.addTextSegment(" {\n");
      if (hasReturn) {
        template.addTextSegment("return ");
      }
      template.addTextSegment(firstElement.getText());
      template.addTextSegment("\n}");
    }
    else if (extractedCode.getReturns().isEmpty()) {
      // getOutputVariableTypes gives one type per output, in the same order as the call site's
      // assignment.
      template.setupFunctionResult(getOutputVariableTypes(extractedCode), false);
      template.addTextSegment(" {\n");
      template.addTextSegment(extractedElementsText(extractedCode.elements));

      if (!extractedCode.freeVars.output.isEmpty()) {
        String resultText = StringUtil.join(extractedCode.freeVars.output, item -> item.getName(), ", ");
        template.addTextSegment("\nreturn " + resultText);
      }
      template.addTextSegment("\n}");
    }
    else if (extractedCode.normalExecutionAlwaysLeadsToReturn()) {
      template.setupFunctionResult(extractedCode.getEnclosingFunction().getResultType(), false);
      template.addTextSegment(" {\n");
      template.addTextSegment(extractedElementsText(extractedCode.elements));
      template.addTextSegment("\n}");
    }
    else {
      setupExtractedWhenManyExitPoints(template, extractedCode);
    }
  }

  @NotNull
  private static List<GoType> getOutputVariableTypes(@NotNull ExtractedCode extractedCode) {
    // Each output's type is passed through GoTypeUtil.getInterfaceIfNull, so a missing type still
    // yields an entry and the counts line up.
    return ContainerUtil.map2List(extractedCode.freeVars.output,
                                               item -> GoTypeUtil.getInterfaceIfNull(item.getGoType(null), item));
  }

  @NotNull
  private static String extractedElementsText(@NotNull List<? extends PsiElement> elements) {
    return StringUtil.join(elements, item -> item.getText(), "");
  }

  private static void setupExtractedWhenManyExitPoints(@NotNull GoTemplate template, @NotNull ExtractedCode extractedCode) {
    GoSignatureOwner enclosingFunction = extractedCode.getEnclosingFunction();

    // Result order is outputs, then the enclosing function's results, then the optional bool. For
    // example, output x int and enclosing results (string) gives (int, string, bool).
    List<GoType> resultTypes = new ArrayList<>(getOutputVariableTypes(extractedCode));
    List<GoType> enclosingFunctionResultTypes = GoTypeUtil.getListOfTypesFromTypeList(enclosingFunction.getResultType());
    resultTypes.addAll(enclosingFunctionResultTypes);
    // The flag is dropped when the non-nil error already signals an early exit.
    boolean addBoolFlag = !extractedCode.alwaysReturnsNotNilError();
    if (addBoolFlag) {
      resultTypes.add(GoLightType.getBoolType(enclosingFunction));
    }

    template.setupFunctionResult(resultTypes, false);
    template.addTextSegment(" {\n");

    GoFile file = (GoFile)enclosingFunction.getContainingFile();

    // Each existing return gets defaults for the outputs in front and "true" behind. With output
    // x, "return s" becomes "return dx, s, true", where dx is the default text for x's type.
    List<String> outputVarDefaults =
      ContainerUtil.map(extractedCode.freeVars.output, item -> defaultValue(item.getGoType(null), file));
    String outputVarDefaultsText = StringUtil.join(outputVarDefaults, ", ");
    List<PsiElement> updatedElements =
      updateReturnStatements(extractedCode.elements, outputVarDefaultsText, addBoolFlag ? "true" : "");
    template.addTextSegment(extractedElementsText(updatedElements));

    // Falling off the end returns the outputs' current values, default values for the enclosing
    // results and false, so the caller does not return.
    template.addTextSegment("\nreturn ");
    List<String> additionalReturnValues = new ArrayList<>();
    extractedCode.freeVars.output.forEach(v -> additionalReturnValues.add(v.getText()));
    enclosingFunctionResultTypes.forEach(t -> additionalReturnValues.add(defaultValue(t, file)));
    if (addBoolFlag) additionalReturnValues.add("false");

    template.addTextSegment(StringUtil.join(additionalReturnValues, ", "));
    template.addTextSegment("\n}");
  }

  @NotNull
  private static String defaultValue(@Nullable GoType type, @NotNull GoFile file) {
    // An unknown type gets "nil"; a type for which GoZeroValue gives empty text gets a composite
    // literal such as "T{}", with type text that respects imports.
    if (type == null) return "nil";
    String zeroValueText = GoZeroValue.getText(type, "");
    return !zeroValueText.isEmpty() ? zeroValueText : GoRefactoringUtil.getTypeTextWithImports(file, type).typeText + "{}";
  }

  @NotNull
  private static List<PsiElement> updateReturnStatements(@NotNull List<? extends PsiElement> elements,
                                                         @NotNull String prependedReturnValues,
                                                         @NotNull String appendedReturnValues) {
    // Guards elements.get(0) below, which supplies the project for the command.
    if (elements.isEmpty()) return Collections.emptyList();
    
    // Copies are edited so the selected code in the file stays as it is until the template
    // replaces it.
    List<PsiElement> copies = ContainerUtil.map(elements, item -> item.copy());
    // Returns inside function literals are skipped because they return from the literal, not from
    // the extracted code.
    List<GoReturnStatement> returns = 
      GoPsiTreeUtil.goTraverser().withRoots(copies).forceIgnore(GoFunctionLit.class::isInstance).filter(GoReturnStatement.class).toList();
    // The PSI replacements run in a write action wrapped in a named command, as the platform
    // requires for PSI changes.
    Runnable command = () -> ApplicationManager.getApplication().runWriteAction(
      () -> returns.forEach(r -> r.replace(addReturnValues(r, prependedReturnValues, appendedReturnValues))));
    String commandName = GoBundle.message("go.refactoring.introduce.write.command");
    CommandProcessor.getInstance().executeCommand(elements.get(0).getProject(), command, commandName, null);
    // The copies now carry the rewritten returns, and their text becomes the new function's body.
    return copies;
  }

  @NotNull
  private static GoReturnStatement addReturnValues(@NotNull GoReturnStatement returnStatement,
                                                   @NotNull String prependedValues,
                                                   @NotNull String appendedValues) {
    // Each part is added only when non-empty, so no stray comma appears; a bare "return" with
    // appended "true" becomes "return true". The prepended string may already hold several
    // comma-joined values.
    List<String> returnValues = new ArrayList<>();
    if (!prependedValues.isEmpty()) {
      returnValues.add(prependedValues);
    }
    returnValues.addAll(ContainerUtil.map(returnStatement.getExpressionList(), item -> item.getText()));
    if (!appendedValues.isEmpty()) {
      returnValues.add(appendedValues);
    }

    return GoElementFactory.createReturnStatement(returnStatement.getProject(), StringUtil.join(returnValues, ", "));
  }

  @NotNull
  private static List<? extends PsiElement> findElementsToExtract(@NotNull PsiFile file, @NotNull Editor editor) {
    if (!(file instanceof GoFile)) return Collections.emptyList();

    SelectionModel selection = editor.getSelectionModel();
    // With no selection, the candidates are the extractable expressions around the caret; invoke
    // lets the user choose among them.
    if (!selection.hasSelection()) {
      GoExpression expression = GoRefactoringUtil.findExpressionAtOffset(file, editor.getCaretModel().getOffset());
      return ContainerUtil.filter(GoRefactoringUtil.collectExtractableExpressions(expression), item -> isExtractableExpression(item));
    }

    int startOffset = selection.getSelectionStart();
    int endOffset = selection.getSelectionEnd();
    // Statements or elements lying entirely inside the selection; an empty result means the
    // selection covers only part of a statement.
    List<PsiElement> elements = GoPsiTreeUtil.getTopLevelElementsInRange(file, startOffset, endOffset);
    // A lone simple statement with exactly one left-hand expression, such as a bare call
    // statement, is extracted as that expression so its value can be returned.
    GoExpression leftExpression = findSingleLeftExpressionOfSimpleStatement(elements);
    if (leftExpression != null) return Collections.singletonList(leftExpression);
    if (!elements.isEmpty()) {
      // Any else branch in the range rejects the whole selection, because an else cannot be moved
      // away from its if.
      return ContainerUtil.findInstance(elements, GoElseStatement.class) == null ? new ArrayList<>(elements) : Collections.emptyList();
    }

    // Last fallback: an expression matching the selection, subject to the same checks as caret
    // candidates.
    GoExpression singleExpression = GoRefactoringUtil.findExpressionInSelection(file, startOffset, endOffset);
    return isExtractableExpression(singleExpression) ? Collections.singletonList(singleExpression) : Collections.emptyList();
  }


  private static boolean isExtractableExpression(@Nullable GoExpression e) {
    if (e == null) return false;

    // A reference that is written, or both read and written, cannot become a call, because a call
    // result cannot be assigned to.
    if (e instanceof GoReferenceExpression && ((GoReferenceExpression)e).getReadWriteAccess() != ReadWriteAccessDetector.Access.Read) {
      return false;
    }

    // Otherwise the expression must be used as a statement, sit in a left-hand list, or produce at
    // least one value.
    return e.getParent() instanceof GoStatement || e.getParent() instanceof GoLeftHandExprList
           || GoInspectionUtil.getExpressionResultCount(e) >= 1;
  }

  @Nullable
  private static GoExpression findSingleLeftExpressionOfSimpleStatement(@NotNull List<? extends PsiElement> elements) {
    // Returns null unless there is exactly one element with exactly one left-hand expression.
    if (elements.size() != 1) return null;
    GoSimpleStatement simpleStatement = ObjectUtils.tryCast(elements.get(0), GoSimpleStatement.class);
    GoLeftHandExprList leftList = simpleStatement != null ? simpleStatement.getLeftHandExprList() : null;
    List<GoExpression> list = leftList != null ? leftList.getExpressionList() : null;

    return list != null && list.size() == 1 ? list.get(0) : null;
  }

  @Nls
  @NotNull
  private static String getErrorMessage(@NotNull Set<PsiElement> errorElements) {
    // Returns the message for the first recognised error element in set iteration order.
    for (PsiElement element : errorElements) {
      if (element instanceof GoContinueStatement) {
        return GoBundle.message("go.refactoring.introduce.continue.statement.interrupts.execution.flow.error.message");
      }
      if (element instanceof GoLabelRef) {
        return GoBundle.message("go.refactoring.introduce.label.reference.interrupts.execution.flow.error.message");
      }
      if (element instanceof GoLabelDefinition) {
        return GoBundle.message("go.refactoring.introduce.label.definition.selected.with.all.references.error.message");
      }
    }
    // An empty message makes showError fall back to the generic "cannot perform refactoring" text.
    return "";
  }

  private static void showError(@NotNull Project project, @Nullable Editor editor, @Nullable @Nls String message) {
    message = StringUtil.defaultIfEmpty(message, RefactoringBundle.message("cannot.perform.refactoring"));
    CommonRefactoringUtil.showErrorHint(project, editor, message, GoBundle.message("go.refactoring.introduce.extract.method.or.function.title"), "");
  }
  
  /**
   * Invocation with PSI elements and no editor does nothing; extraction is only supported from an
   * editor.
   */
  @Override
  public void invoke(@NotNull Project project, PsiElement @NotNull [] elements, DataContext dataContext) {}

  /**
   * Bundles the selected elements with their free variables, the optional receiver and the
   * enclosing function's parameters, and answers the questions that decide how the call and the
   * body are shaped.
   */
  private static class ExtractedCode {
    @NotNull List<? extends PsiElement> elements;
    @NotNull GoFreeVarsUtil.FreeVars freeVars;
    @Nullable GoReceiver receiver;
    /**
     * Filled on the first getReturns call and reused afterwards; the elements are not expected to
     * change meanwhile.
     */
    @Nullable private List<GoReturnStatement> cachedReturns;
    @Nullable private final List<GoParamDefinition> originalFuncParams;

    ExtractedCode(@NotNull List<? extends PsiElement> elements,
                  @NotNull GoFreeVarsUtil.FreeVars freeVars,
                  @Nullable GoReceiver receiver,
                  @Nullable List<GoParamDefinition> originalFuncParams) {
      // Enforces the same preconditions that runExtractTemplate checks before construction.
      if (elements.isEmpty()) throw new IllegalArgumentException("Extracted code cannot be empty");
      if (receiver != null && receiver.getIdentifier() == null) {
        throw new IllegalArgumentException("Receiver for extracted method should have name");
      }

      this.elements = elements;
      this.freeVars = freeVars;
      this.receiver = receiver;
      this.originalFuncParams = originalFuncParams;
    }

    @NotNull
    Set<GoNamedElement> getArguments() {
      Set<GoNamedElement> inputs = new LinkedHashSet<>(freeVars.input);
      inputs.remove(receiver);

      LinkedHashSet<GoNamedElement> result = new LinkedHashSet<>();
      if (originalFuncParams != null) {
        for (GoParamDefinition originalParam : originalFuncParams) {
          if (inputs.remove(originalParam)) {
            result.add(originalParam);
          } else {
            break;
          }
        }
      }
      result.addAll(inputs);
      return result;
    }

    @NotNull PsiElement getFirstExtractedElement() {
      return Objects.requireNonNull(ContainerUtil.getFirstItem(elements));
    }

    @NotNull PsiElement getLastExtractedElement() {
      return Objects.requireNonNull(ContainerUtil.getLastItem(elements));
    }

    @NotNull
    List<GoReturnStatement> getReturns() {
      // Collected once, skipping function literals whose returns belong to the literal.
      if (cachedReturns == null) {
        cachedReturns =
          GoPsiTreeUtil.goTraverser().withRoots(elements).forceIgnore(GoFunctionLit.class::isInstance).filter(GoReturnStatement.class).toList();
      }
      return this.cachedReturns;
    }

    boolean normalExecutionAlwaysLeadsToReturn() {
      // True when there is at least one return and control cannot leave the code without one:
      // either the last element is itself a return, or the code runs to the end of the enclosing
      // function.
      return !getReturns().isEmpty() && (getLastExtractedElement() instanceof GoReturnStatement || endsEnclosingFunction());
    }

    boolean enclosingFunctionHasReturnValues() {
      GoResult result = getEnclosingFunction().getResult();
      // A missing result, or one the PSI marks void, means the function returns nothing.
      return result != null && !result.isVoid();
    }

    boolean endsEnclosingFunction() {
      // This is an identity check against the top-level last statement, so a last element nested
      // in a block never counts.
      return getLastExtractedElement() == getLastStatement(getEnclosingFunction());
    }

    boolean alwaysReturnsNotNilError() {
      List<GoType> enclosingFunctionReturnTypes = GoTypeUtil.getListOfTypesFromTypeList(getEnclosingFunction().getResultType());
      GoType lastType = ContainerUtil.getLastItem(enclosingFunctionReturnTypes);
      // Applies only when the enclosing function's last result is error and every return in the
      // code passes a non-nil value there; code with no returns gives false.
      if (lastType != null && GoTypeUtil.isError(lastType, lastType)) {
        List<GoReturnStatement> returns = getReturns();
        return !returns.isEmpty() && returns.stream().allMatch(ExtractedCode::returnsNotNilError);
      }
      return false;
    }

    static boolean cannotChangeInsideBlock(@NotNull GoNamedElement varDefinition, @NotNull GoReferenceExpression ref, @NotNull GoBlock block) {
      // Package-level variables and variables too costly to search are treated as changeable,
      // which keeps the answer false.
      if (GoPsiUtil.isTopLevelDeclaration(varDefinition)) return false;
      if (!GoInspectionUtil.isCheapEnoughToSearch(varDefinition)) return false;

      // All usages in the variable's scope are collected once and checked against the ranges
      // below.
      Query<PsiReference> searchQuery = GoReferencesSearch.search(varDefinition, varDefinition.getUseScope());
      List<PsiElement> usages = ContainerUtil.map(searchQuery, item -> item.getElement());

      // The range runs from the variable's definition to the reference being returned.
      TextRange definitionToUsageRange =
        TextRange.create(varDefinition.getTextRange().getStartOffset(), ref.getTextRange().getEndOffset());

      // The value is treated as stable only when its address is not taken and it is not captured
      // by a function literal in that range, and no assignment to it appears inside the if block.
      return !GoExpressionEvaluator.hasTakeAddressOperationInRange(usages, definitionToUsageRange)
             && !hasReferencesCapturedByFuncLiteralsInRange(varDefinition, usages, definitionToUsageRange)
             && !GoRefactoringUtil.hasAssignToVarInRange(usages, block.getTextRange());
    }

    static boolean hasReferencesCapturedByFuncLiteralsInRange(@NotNull GoNamedElement varDefinition,
                                                              @NotNull List<PsiElement> usages,
                                                              @NotNull TextRange range) {
      for (PsiElement usage : usages) {
        // A usage inside the range that lies in a different function body than the definition
        // means a literal captures the variable.
        if (range.contains(usage.getTextRange()) && usage instanceof GoReferenceExpression) {
          if (!GoDataFlowUtil.isInSameFunctionBlock((GoReferenceExpression)usage, varDefinition)) return true;
        }
      }

      return false;
    }

    @NotNull
    GoSignatureOwner getEnclosingFunction() {
      // The nearest function, method or function literal around the first element; the assert
      // records that extraction is only started inside one.
      GoSignatureOwner enclosingFunction =
        PsiTreeUtil.getParentOfType(getFirstExtractedElement(), GoFunctionOrMethodDeclaration.class, GoFunctionLit.class);
      assert enclosingFunction != null : "Extracted code must be located inside some function";
      return enclosingFunction;
    }

    @Nullable
    static GoStatement getLastStatement(@NotNull GoSignatureOwner enclosingFunction) {
      // Assumes the enclosing function has a body, which holds when statements were selected
      // inside it.
      GoBlock block = Objects.requireNonNull(enclosingFunction.getBlockIfExists());
      return ContainerUtil.getLastItem(block.getStatementList());
    }

    static boolean returnsNotNilError(@NotNull GoReturnStatement returnStatement) {
      GoExpression lastExpression = ContainerUtil.getLastItem(returnStatement.getExpressionList());
      if (lastExpression == null) return false;

      // Accepts a last expression that nilness analysis proves non-nil.
      GoNilness nilness = GoNilnessFunction.getExpressionNilness(lastExpression);
      if (nilness == GoNilness.NOT_NIL) return true;

      // Otherwise matches the pattern "if err != nil { return ..., err }": the returned value,
      // with parentheses removed, must name a variable.
      GoReferenceExpression ref = ObjectUtils.tryCast(lastExpression.unwrapParentheses(), GoReferenceExpression.class);
      GoNamedElement varDefinition = GoDataFlowUtil.findVarDefinition(ref);
      if (varDefinition != null) {
        // The return must sit directly in the if's block, not in a nested block.
        GoBlock parentBlock = ObjectUtils.tryCast(returnStatement.getParent(), GoBlock.class);
        GoIfStatement parentIfStatement = parentBlock != null ? ObjectUtils.tryCast(parentBlock.getParent(), GoIfStatement.class) : null;
        GoExpression condition = parentIfStatement != null ? parentIfStatement.getCondition() : null;
        GoConditionalExpr conditionalExpression = ObjectUtils.tryCast(condition, GoConditionalExpr.class);
        // The condition must compare this same variable with nil, and the variable must not be
        // able to change within the if block, so the return is known to carry a non-nil error.
        return GoDataFlowUtil.findVarNotEqNil(conditionalExpression) == varDefinition
               && cannotChangeInsideBlock(varDefinition, ref, Objects.requireNonNull(parentIfStatement.getBlock()));
      }

      return false;
    }
  }
}
