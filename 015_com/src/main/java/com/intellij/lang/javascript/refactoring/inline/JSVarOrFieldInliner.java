/*
 * Inlines a JavaScript variable or field, or one assignment to it, by substituting an expression
 * for its references. handleVariable checks the declaration and builds MySettings, which holds the
 * target and the expression to substitute. The inliner uses those settings in checkConflicts and
 * doInlineUsage for each reference and in removeDefinition for the declaration. When the variable
 * has no initializer but the action starts on an assigned reference, the target becomes that
 * assignment's definition expression, and only references that resolve locally to it are handled.
 * For destructured variables the substituted expression is rebuilt as a property and index chain
 * on the declaration's initializer.
 */
package com.intellij.lang.javascript.refactoring.inline;

import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.lang.ecmascript6.psi.ES6ComputedName;
import com.intellij.lang.ecmascript6.psi.ES6Property;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.findUsages.JSReadWriteAccessDetector;
import com.intellij.lang.javascript.inspections.unusedsymbols.JSUnusedGlobalSymbolCache;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSDestructuringArray;
import com.intellij.lang.javascript.psi.JSDestructuringArrayRestElement;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSInheritedLanguagesHelper;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSRecursiveElementVisitor;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.ES6ChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.ResolveResultSink;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.lang.javascript.psi.util.JSDestructuringUtil;
import com.intellij.lang.javascript.refactoring.introduce.JSBaseIntroduceHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Per-refactoring inliner; all its state is fixed at construction from the variable and the
 * settings produced by handleVariable.
 */
class JSVarOrFieldInliner extends JSInlineHandler.Inliner {
  @NotNull private final JSVariable myElement;
  /**
   * Nearest function around the declaration, or null at top level; checkConflicts compares it with
   * each usage's function to detect use from a closure.
   */
  private final JSFunction myContainingFunction;
  private final MySettings mySettings;
  /**
   * Non-parameter variable with a local use scope, as decided by isLocalVariable.
   */
  private final boolean myLocalVar;
  /**
   * Computed from the substituted expression, so for an assignment target it reflects the assigned
   * value rather than a declaration initializer.
   */
  private final boolean myDependsOnContext;

  JSVarOrFieldInliner(@NotNull JSVariable element, MySettings settings) {
    super(element);
    myElement = element;
    mySettings = settings;
    myLocalVar = isLocalVariable(element);
    myContainingFunction = PsiTreeUtil.getParentOfType(element, JSFunction.class);
    myDependsOnContext = JSBaseIntroduceHandler.calcDependsOnContext(settings.initialized, null, false, false);
  }

  @Override
  protected void checkReadAccess(@NotNull MultiMap<PsiElement, String> conflicts, PsiElement referenceElement) {
    // When inlining one assignment, references bound to other definitions are left as they are, so
    // no read-access problem is reported for them.
    if (isDefinition(referenceElement)) return;
    super.checkReadAccess(conflicts, referenceElement);
  }

  /**
   * True when the target is an assignment's definition expression and the reference does not
   * resolve locally to that same definition, i.e. the reference is outside the inlined assignment.
   */
  private boolean isDefinition(PsiElement referenceElement) {
    final PsiElement target = mySettings.getTarget();
    return target instanceof JSDefinitionExpression && !referencesOurDefinition(referenceElement, (JSDefinitionExpression)target);
  }

  @Override
  public void checkConflicts(@NotNull final PsiReference reference, @NotNull final MultiMap<PsiElement, String> conflicts) {
    super.checkConflicts(reference, conflicts);

    final PsiElement expression = reference.getElement();
    if (isDefinition(expression)) {
      return;
    }

    final JSFunction usageContainingFunction = PsiTreeUtil.getParentOfType(expression, JSFunction.class);

    // Only a local variable whose value depends on context and is used from a different function
    // than its declaration can change meaning, because the expression would then be evaluated
    // later inside that other function.
    if (myLocalVar && myDependsOnContext && myContainingFunction != usageContainingFunction) {
      // An arrow function keeps the outer this, so a this in the initializer stays correct only
      // when the usage sits in an arrow function.
      final boolean isArrowFunction = usageContainingFunction != null && usageContainingFunction.isArrowFunction();
      final JSExpression initializer = myElement.getInitializer();
      if (initializer != null) {
        initializer.accept(new JSRecursiveElementVisitor() {
          final Set<String> processed = new THashSet<>();

          @Override
          public void visitJSReferenceExpression(JSReferenceExpression node) {
            super.visitJSReferenceExpression(node);
            String referenced;
            // Each unqualified name is examined once per usage, and the scan stops once the
            // conflict map holds any entry, including entries added by the superclass check.
            if (node.getQualifier() != null || (referenced = node.getReferenceName()) == null || !processed.add(referenced) ||
                conflicts.size() != 0) {
              return;
            }

            PsiElement resolve = node.resolve();
            if (resolve != null) {
              JSFunction funScope = PsiTreeUtil.getParentOfType(resolve, JSFunction.class);
              SearchScope scope;
              // A symbol declared inside a function is searched in its own use scope; anything
              // else is searched only in the current file.
              if (funScope != null) {
                scope = resolve.getUseScope();
              }
              else {
                scope = GlobalSearchScope.fileScope(node.getContainingFile());
              }
              for (PsiReference ref : ReferencesSearch.search(resolve, scope).findAll()) {
                // Any reference that is not a pure read (a write or read-write, e.g. an assignment
                // or increment) means the value may differ by the time the closure runs.
                if (JSReadWriteAccessDetector.ourInstance.getExpressionAccess(ref.getElement()) != ReadWriteAccessDetector.Access.Read) {
                  conflicts.putValue(expression,
                                     JavaScriptBundle.message("javascript.refactoring.variable.value.is.changed.when.accessed.from.closure"));
                }
              }
            }
          }

          @Override
          public void visitJSThisExpression(JSThisExpression node) {
            super.visitJSThisExpression(node);
            if (!isArrowFunction) {
              conflicts.putValue(expression,
                                 JavaScriptBundle.message("javascript.refactoring.variable.value.is.changed.when.accessed.from.closure"));
            }
          }
        });
      }
    }
  }

  @Nullable
  @Override
  PsiElement doInlineUsage(@NotNull JSReferenceExpression usageElement) {
    final JSNamedElement target = mySettings.getTarget();
    // Returning null leaves a usage bound to another assignment untouched.
    if (target instanceof JSDefinitionExpression && !referencesOurDefinition(usageElement, (JSDefinitionExpression)target)) {
      return null;
    }

    final JSExpression initializer = mySettings.initialized;
    final JSExpression qualifier = usageElement.getQualifier();
    // No parameter map or argument list is passed, so the replacement text is built only from the
    // target, the substituted expression and the usage's qualifier.
    String s = JSFunctionInliner.buildReplacement(target, initializer, usageElement, Collections.emptyMap(), ContainerUtil.emptyList(), qualifier, false);
    final PsiElement parent = usageElement.getParent();
    // A shorthand property such as {x} cannot take an expression in place of its name, so it is
    // expanded to x: <replacement>; replacing the reference alone would break the literal.
    if (parent instanceof ES6Property && ((ES6Property)parent).isShorthanded()) {
      return parent.replace(ES6ChangeUtil.expandShorthandPropertyWithValue((ES6Property)parent, s));
    } else {
      // The text is parsed in the initializer's context so that it is read in the same language
      // setting as the original expression.
      final JSExpression replacementExpression = (JSExpression)JSInheritedLanguagesHelper.createExpressionFromText(s, initializer);
      return JSFunctionInliner.performExpressionReplacement(usageElement, replacementExpression);
    }
  }

  /**
   * True only when the usage is a reference that local resolution maps to exactly this definition
   * expression.
   */
  private static boolean referencesOurDefinition(@NotNull PsiElement usageElement, @NotNull final JSDefinitionExpression target) {
    return usageElement instanceof JSReferenceExpression && findDefinition((JSReferenceExpression)usageElement) == target;
  }

  @Nullable
  private static PsiElement findDefinition(@NotNull JSReferenceExpression usageElement) {
    final PsiElement usageElementParent = usageElement.getParent();
    final String referencedName = usageElement.getReferenceName();
    // A reference whose parent is a named element is taken as that element's own name and is not
    // resolved; null is also returned for a nameless reference.
    if (!(usageElementParent instanceof JSNamedElement) && referencedName != null) {
      SinkResolveProcessor p = new SinkResolveProcessor<>(referencedName, true, new ResolveResultSink(null, referencedName));
      // Resolution is limited to local resolution, walking up the scopes from the usage, and the
      // first result found is returned.
      p.setLocalResolve(true);
      JSResolveUtil.treeWalkUp(p, usageElement, usageElementParent, usageElement);
      return p.getResult();
    }
    return null;
  }

  static boolean isLocalVariable(JSVariable jsVariable) {
    // Parameters are excluded even when their use scope is local.
    return !(jsVariable instanceof JSParameter) && jsVariable.getUseScope() instanceof LocalSearchScope;
  }

  /**
   * Detects a default value anywhere between the variable and its declarator, e.g. const {a = 1} =
   * obj or const [x = 0] = arr; the declarator's own initializer is not counted because the walk
   * stops once it reaches the declarator.
   */
  private static boolean hasInitializerInDestructuring(PsiElement elementToInline) {
    final JSInitializerOwner parentDeclaration = findOwner(elementToInline);
    if (parentDeclaration == null) {
      return false;
    }

    PsiElement el = elementToInline;
    // The loop covers the element and its ancestors strictly below the declaration, since
    // isAncestor is true for the declaration itself and for everything above it.
    while (el != null && !PsiTreeUtil.isAncestor(el, parentDeclaration, false)) {
      if (el instanceof JSInitializerOwner) {
        JSExpression initializer = ((JSInitializerOwner)el).getInitializer();
        if (initializer != null) {
          return true;
        }
      }
      el = el.getParent();
    }
    return false;
  }

  @Nullable
  private static JSInitializerOwner findOwner(PsiElement elementToInline) {
    final PsiElement parent = JSDestructuringUtil.getParentSkippingDestructuring((JSElement)elementToInline);
    if (!(parent instanceof JSVarStatement)) {
      return null;
    }

    JSInitializerOwner parentDeclaration = null;
    for (JSInitializerOwner declaration : ((JSVarStatement)parent).getDeclarations()) {
      if (PsiTreeUtil.isAncestor(declaration, elementToInline, false)) {
        parentDeclaration = declaration;
        break;
      }
    }
    return parentDeclaration;
  }

  @Nullable
  public static MySettings handleVariable(JSVariable element,
                                          @Nullable final Editor editor,
                                          @Nullable PsiReference invocationReference,
                                          NotNullLazyValue<Collection<PsiReference>> deferredUsages,
                                          boolean isInvokedOnReference) {
    final PsiElement elementParent = element.getParent();
    final boolean destructuring = JSDestructuringUtil.isDestructuring(elementParent);
    // A rest element collects several values, so no single access expression can stand in for it.
    if (destructuring && (elementParent instanceof JSDestructuringArrayRestElement ||
                          elementParent instanceof JSDestructuringProperty && ((JSDestructuringProperty)elementParent).isRest())) {
      showErrorHint(element, editor, JavaScriptBundle.message("javascript.refactoring.cannot.inline.destructuring.rest.variable"));
      return null;
    }

    if (destructuring && hasInitializerInDestructuring(element)) {
      showErrorHint(element, editor, JavaScriptBundle.message("javascript.refactoring.cannot.inline.destructuring.variable.with.default"));
      return null;
    }

    if (destructuring) {
      final JSInitializerOwner owner = findOwner(element);
      if (owner == null || owner.getInitializer() == null) {
        showErrorHint(element, editor, JavaScriptBundle.message("javascript.refactoring.cannot.inline.not.initialized.variable"));
        return null;
      }
    }

    if (!destructuring && element.getInitializer() == null) {
      // Without an initializer the value can come only from the assignment the action was invoked
      // on; any other invocation ends in the not-initialized error.
      if (invocationReference != null) {
        JSDefinitionExpression expr = null;
        if (invocationReference instanceof JSReferenceExpression) {
          PsiElement parent = invocationReference.getElement().getParent();
          // If the reference is not itself the left side of an assignment, it is resolved locally
          // to the definition it reads from, e.g. the x in foo(x) after x = 5.
          if (!(parent instanceof JSDefinitionExpression)) {
            parent = findDefinition((JSReferenceExpression)invocationReference);
          }

          PsiElement grandParent;
          if (parent instanceof JSDefinitionExpression && (grandParent = parent.getParent()) instanceof JSAssignmentExpression) {
            // An assignment without a right operand cannot supply a value, so expr stays null.
            if (((JSAssignmentExpression)grandParent).getROperand() != null) {
              expr = (JSDefinitionExpression)parent;
            }
          }
        }

        if (expr != null) {
          // The assignment is accepted only if at least one usage resolves to it; otherwise there
          // would be nothing to inline.
          for (PsiReference ref : deferredUsages.getValue()) {

            if (referencesOurDefinition(ref.getElement(), expr)) {
              return new MySettings(expr, deferredUsages, true);
            }
          }

          showErrorHint(element, editor, JavaScriptBundle.message("javascript.refactoring.cannot.find.usages.of.definition.to.inline"));
          return null;
        }
      }

      showErrorHint(element, editor, JavaScriptBundle.message("javascript.refactoring.cannot.inline.not.initialized.variable"));
      return null;
    }

    // Here either a destructured variable whose declaration has an initializer or a plain variable
    // with its own initializer is inlined.
    return new MySettings(element, deferredUsages, isInvokedOnReference);
  }

  private static void showErrorHint(@NotNull final PsiElement element, @Nullable final Editor editor, @NlsContexts.DialogMessage @NotNull final String message) {
    // The last argument is the help topic id shown with the hint.
    CommonRefactoringUtil.showErrorHint(element.getProject(), editor, message, JavaScriptBundle.message("javascript.refactoring.inline.variable.title"),
                                        "refactoring.inlineVariable");
  }

  @Override
  public void removeDefinition(@NotNull PsiElement element) {
    PsiElement toRemove = mySettings.getTarget();
    if (toRemove instanceof JSDefinitionExpression) {
      // For an assignment target the nearest enclosing expression statement, e.g. x = 5;, is
      // removed instead of the bare definition, so no dangling statement remains.
      final JSExpressionStatement expressionStatement = PsiTreeUtil.getParentOfType(toRemove, JSExpressionStatement.class);
      if (expressionStatement != null) {
        toRemove = expressionStatement;
      }
    }
    JSInlineHandler.deleteElementWithReformat(toRemove);

    // The declaration is removed only when it was not already removed above and the unused-symbol
    // cache reports it unused after the assignment is removed.
    if ((element instanceof JSNamedElement) && toRemove != element) {
      final boolean unused = JSUnusedGlobalSymbolCache.calcUnused(element);
      if (unused) {
        JSInlineHandler.deleteElementWithReformat(element);
      }
    }
  }

  /**
   * Carries the inlining target and the expression that replaces each usage; the constructor
   * requires that expression to exist, which handleVariable ensures on every path that builds
   * settings.
   */
  static class MySettings extends JSInlineHandler.Settings{
    /**
     * A smart pointer keeps the target reachable across PSI changes made while usages are
     * replaced; getTarget returns whatever element it currently points to.
     */
    private final SmartPsiElementPointer<JSNamedElement> myTargetPointer;
    private JSExpression initialized;

    MySettings(final JSNamedElement target, NotNullLazyValue<Collection<PsiReference>> deferredUsages, boolean isInvokedOnReference) {
      super(deferredUsages, isInvokedOnReference);
      myTargetPointer = SmartPointerManager.createPointer(target);
      if (target instanceof JSVariable) {
        if (JSDestructuringUtil.isDestructuring(target.getParent())) {
          initialized = createDestructuringTail(target);
        }
        else {
          initialized = ((JSVariable)target).getInitializer();
        }
      }
      else if (target instanceof JSDefinitionExpression) {
        // The cast depends on handleVariable only building definition targets whose parent is an
        // assignment with a right operand.
        initialized = ((JSAssignmentExpression)target.getParent()).getROperand();
      }
      assert initialized != null;
    }

    // Builds an access expression (property and index chain) on the declaration's initializer that yields the destructured value
    @NotNull
    private static JSExpression createDestructuringTail(@NotNull JSNamedElement target) {
      final JSInitializerOwner owner = findOwner(target);
      assert owner != null;
      JSExpression initializer = owner.getInitializer();
      assert initializer != null;
      final StringBuilder tail = new StringBuilder();
      PsiElement element = target;
      // The walk goes up to the root and prepends one step per level. For const {a: [x, y]} = obj,
      // target y yields [1] from its array position, then .a from the enclosing property, giving
      // .a[1].
      while (element != null) {
        if (element instanceof JSDestructuringProperty) {
          ES6ComputedName computedName = ((JSDestructuringProperty)element).getComputedPropertyName();
          if (computedName != null) {
            // A computed key is copied with its brackets as written, e.g. [key], rather than
            // turned into a dotted name.
            tail.insert(0, computedName.getText());
          }
          else {
            tail.insert(0, "." + ((JSDestructuringProperty)element).getName());
          }
        }
        final PsiElement parent = element.getParent();
        if (parent instanceof JSDestructuringArray) {
          int index = ArrayUtil.indexOf(((JSDestructuringArray)parent).getElements(), element);
          tail.insert(0, "[" + index + "]");
        }
        element = parent;
      }

      // The chain is appended to the initializer's text, parenthesized unless it is a reference or call,
      // and parsed in the initializer's context, so the replacement reads the same value the pattern extracted.
      String initializerText = initializer instanceof JSReferenceExpression || initializer instanceof JSCallExpression
                               ? initializer.getText() : "(" + initializer.getText() + ")";
      return JSPsiElementFactory.createJSExpression(initializerText + tail, initializer);
    }

    /**
     * The result is null if the pointed element no longer exists, and callers here treat null as a
     * target that is not a definition expression.
     */
    public JSNamedElement getTarget() {
      return myTargetPointer.getElement();
    }
  }
}
