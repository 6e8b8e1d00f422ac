/*
 * Resolves a FreeMarker name, bare or qualified, to the declarations it can mean, and builds
 * completion entries, a type, error messages and a quick fix from the same lookup. Resolution goes
 * through multiResolve, which caches resolveInner. resolveInner feeds a name-filtered processor
 * first with the assignment declaration, then with processVariantsInner. That walk offers macro
 * parameters and then the enclosing scopes for a bare name, or the qualifier's type and resolved
 * element for a qualified one. getVariants and getCallableCandidates reuse that walk with other
 * processors. Subclasses supply the name, the qualifier and the rename edit.
 */
package com.intellij.freemarker.psi;

import com.intellij.codeInsight.CharTailType;
import com.intellij.codeInsight.TailType;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.util.SimpleMethodCallLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.TailTypeDecorator;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixProvider;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.FtlReferenceContributor;
import com.intellij.freemarker.psi.directives.FtlAssignDirective;
import com.intellij.freemarker.psi.directives.FtlAssignmentDeclaration;
import com.intellij.freemarker.psi.directives.FtlImportDirective;
import com.intellij.freemarker.psi.directives.FtlLoopVariable;
import com.intellij.freemarker.psi.directives.FtlLoopVariableType;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.directives.FtlParameterDeclaration;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlCompositeType;
import com.intellij.freemarker.psi.variables.FtlDynamicMember;
import com.intellij.freemarker.psi.variables.FtlImplicitVariable;
import com.intellij.freemarker.psi.variables.FtlMethodType;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.CheckUtil;
import com.intellij.psi.impl.beanProperties.BeanPropertyElement;
import com.intellij.psi.impl.source.resolve.ResolveCache;
import com.intellij.psi.resolve.JavaMethodResolveHelper.ErrorType;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.scope.util.PsiScopesUtil;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FtlQualifiedReference implements PsiPolyVariantReference, LocalQuickFixProvider {

  /**
   * Stored in every ResolveState built by initialState; true when the element lies inside the
   * macro reference of a macro call, so scope processors can resolve it as a macro.
   */
  public static final Key<Boolean> RESOLVING_MACRO = Key.create("RESOLVING_MACRO");

  /**
   * Used only by multiResolve, so ResolveCache computes the results through resolveInner and
   * serves them from its cache afterwards.
   */
  private static final ResolveCache.PolyVariantResolver<FtlQualifiedReference> MY_RESOLVER = (expression, incompleteCode) -> expression.resolveInner();

  /**
   * The parent of this element decides the contexts tested below: method call, macro argument,
   * assign pair or macro closing name.
   */
  private final FtlReferenceQualifier myElement;

  protected FtlQualifiedReference(FtlReferenceQualifier element) {
    myElement = element;
  }

  @Override
  @NotNull
  public FtlExpression getElement() {
    return myElement;
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return myElement.getText();
  }

  /**
   * A soft reference is not reported by the platform's generic unresolved-reference check; errors
   * come from getUnresolvedMessage instead.
   */
  @Override
  public boolean isSoft() {
    return true;
  }

  /**
   * Starts from getValidExpression, so for a call such as a.b() it climbs from the call expression
   * rather than the name. Returns null when the parent is an index expression whose own qualified
   * reference is this one.
   */
  @Nullable
  public FtlQualifiedReference getParentReference() {
    PsiElement parent = getValidExpression().getParent();
    if (parent == null) return null;
    if (parent instanceof FtlIndexExpression && this == ((FtlIndexExpression)parent).getQualifiedReference()) {
      return null;
    }
    return FtlPsiUtil.getReference(parent);
  }

  /**
   * A non-call reference that resolves to a method or dynamic member is written in property form.
   * For example, getPropertyName("getFoo") gives "foo", so "foo" is written. A name that is not a
   * getter or setter name yields null and is kept as given.
   */
  @Override
  public PsiElement handleElementRename(@NotNull String newText) throws IncorrectOperationException {
    CheckUtil.checkWritable(myElement);
    if (!isCall()) {
      PsiElement target = resolve();
      if (target instanceof PsiMethod || target instanceof FtlDynamicMember) {
        String propertyName = PropertyUtilBase.getPropertyName(newText);
        if (propertyName != null) {
          newText = propertyName;
        }
      }
    }
    return doHandleElementRename(newText);
  }

  protected abstract PsiElement doHandleElementRename(String newName) throws IncorrectOperationException;

  /**
   * Leaves the text unchanged when it already resolves to the element. A named element is renamed
   * to its name through handleElementRename, so getters still become property names. Any other
   * element also leaves the text unchanged.
   */
  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    if (isReferenceTo(element)) return myElement;
    if (element instanceof PsiNamedElement) {
      return handleElementRename(((PsiNamedElement)element).getName());
    }
    return myElement;
  }

  @Nullable
  public abstract String getReferenceName();

  /**
   * Returns a declaration only when this element is the name side of a pair in an assign directive
   * whose operator is "=" or absent. Any other operator token yields null, so such a pair resolves
   * only through the normal scope walk.
   */
  @Nullable
  public FtlAssignmentDeclaration getAssignDeclaration() {
    PsiElement parent = myElement.getParent();
    if (parent instanceof FtlNameValuePair) {
      FtlNameValuePair nameValuePair = (FtlNameValuePair)parent;
      FtlTokenType token = nameValuePair.getOperationToken();
      if (token != null && token != FtlElementTypes.EQ) {
        return null;
      }
      if (nameValuePair.getNameElement() == myElement && parent.getParent() instanceof FtlAssignDirective) {
        return ((FtlAssignDirective)parent.getParent()).getDeclarationFor(nameValuePair);
      }
    }
    return null;
  }

  /**
   * The processor keeps only candidates named referenceName. Bean property elements are swapped
   * for their method, so a property-style access resolves to that method.
   */
  @NotNull
  protected FtlResolveResult[] resolveInner() {
    String referenceName = getReferenceName();
    if (referenceName == null) return FtlResolveResult.EMPTY_ARRAY;
    FtlVariantsProcessor<FtlResolveResult> processor = new FtlVariantsProcessor<FtlResolveResult>(this, referenceName) {
      @Override
      protected FtlResolveResult execute(PsiNamedElement element, ErrorType error, PsiSubstitutor substitutor) {
        if (element instanceof BeanPropertyElement) {
          return new FtlResolveResult(((BeanPropertyElement)element).getMethod(), error, substitutor);
        }
        return new FtlResolveResult(element, error, substitutor);
      }
    };
    // The assign declaration is offered before the scope walk, so the name being assigned resolves
    // to its own declaration even when no earlier one exists.
    FtlAssignmentDeclaration assignmentDeclaration = getAssignDeclaration();
    if (assignmentDeclaration != null) {
      processor.execute(assignmentDeclaration, initialState());
    }
    processVariantsInner(processor, false, initialState());

    FtlResolveResult[] results = processor.toArray(FtlResolveResult.EMPTY_ARRAY);
    // The vararg parameter is used only when nothing matched. An unknown named argument to a macro
    // that has one then resolves to it with ErrorType.NONE.
    if (results.length == 0) {
      FtlParameterDeclaration varargParameter = getVarargParameter();
      if (varargParameter != null) {
        return new FtlResolveResult[]{new FtlResolveResult(varargParameter, ErrorType.NONE, PsiSubstitutor.EMPTY)};
      }
    }
    return results;
  }

  /**
   * The incompleteCode argument is ignored; false is always passed to resolveWithCaching, with
   * recursion prevention on. The method is final, so every caller goes through the cache.
   */
  @NotNull
  @Override
  public final ResolveResult[] multiResolve(boolean incompleteCode) {
    PsiFile file = getElement().getContainingFile();
    return ResolveCache.getInstance(file.getProject()).resolveWithCaching(this, MY_RESOLVER, true, false, file);
  }

  /**
   * With several results, a target is returned only when all of them are FtlVariable and exactly
   * one is implicit. For example, a loop variable plus one implicit variable gives the implicit
   * one. Two implicit variables, none, or any non-variable result give null.
   */
  @Nullable
  @Override
  public final PsiElement resolve() {
    ResolveResult[] results = multiResolve(false);
    if (results.length == 0) return null;
    if (results.length == 1) return results[0].getElement();
    FtlImplicitVariable implicit = null;
    for (ResolveResult result: results) {
      PsiElement element = result.getElement();
      if (!(element instanceof FtlVariable)) {
        // Multiple resolve makes sense only for implicit variables and loop variables
        return null;
      }
      if (element instanceof FtlImplicitVariable) {
        if (implicit != null) return null;
        implicit = (FtlImplicitVariable)element;
      }
    }
    return implicit;
  }

  @NotNull
  @Override
  public Object[] getVariants() {
    // A null name collects every candidate, and processVariantsInner runs with forCompletion true,
    // which widens the macro-argument cases.
    FtlVariantsProcessor<PsiNamedElement> processor = new FtlVariantsProcessor<PsiNamedElement>(this, null) {
      @Override
      protected PsiNamedElement execute(PsiNamedElement element, ErrorType error, PsiSubstitutor substitutor) {
        return element;
      }
    };
    processVariantsInner(processor, true, initialState());
    final boolean isMacroParameter = isMacroParameter(true);
    PsiNamedElement[] elements = processor.toArray(PsiNamedElement.EMPTY_ARRAY);
    return ContainerUtil.map2Array(elements, LookupElement.class, new Function<PsiNamedElement, LookupElement>() {
      @Override
      public LookupElement fun(PsiNamedElement element) {
        if (element instanceof PsiMethod) {
          // Java methods get a call-style lookup element.
          return new SimpleMethodCallLookupElement((PsiMethod)element);
        }

        if (element instanceof FtlVariable) {
          final FtlVariable variable = (FtlVariable)element;
          // Callable variables use the callable lookup element. When a macro is completed in
          // macro-parameter position, a space is appended instead of the default insertion, and a
          // typed space is not added twice.
          FtlCallableType type = FtlPsiUtil.asInstanceOf(variable.getType(), FtlCallableType.class);
          if (type != null) {
            final String name = variable.getName();
            assert name != null;
            return new FtlCallableLookupElement(name, type, false) {
              @Override
              public void handleInsert(@NotNull InsertionContext context) {
                if (type.isMacro() && isMacroParameter) {
                  if (context.getCompletionChar() == ' ') {
                    context.setAddCompletionChar(false);
                  }
                  TailType.insertChar(context.getEditor(), context.getTailOffset(), ' ');
                }
                else {
                  super.handleInsert(context);
                }
              }
            };
          }
        }

        String name = element.getName(); assert name != null;
        String lookupString = name;
        // A name failing isValidVariableName is inserted in bracket form inside reference
        // expressions. An unqualified name x becomes .vars['x'] and a qualified one becomes ['x'].
        // The raw name is still added as a lookup string so typing it matches.
        if (!FtlPsiUtil.isValidVariableName(name) && myElement instanceof FtlReferenceExpression) {
          String quoted = "['" + name +"']";
          lookupString = getReferenceQualifier() == null ? ".vars" + quoted : quoted;
        }
        LookupElementBuilder lookupElement = LookupElementBuilder.create(element, lookupString);
        lookupElement = lookupElement.withLookupString(name).withIcon(element.getIcon(0));
        // Type text comes from the FtlType for template variables and from the property's PsiType
        // for bean properties; other elements show none.
        if (element instanceof FtlVariable) {
          FtlType type = ((FtlVariable)element).getType();
          if (type != null) {
            lookupElement = lookupElement.withTypeText(type.getPresentableText());
          }
        }
        else if (element instanceof BeanPropertyElement) {
          PsiType type = ((BeanPropertyElement)element).getPropertyType();
          if (type != null) {
            lookupElement = lookupElement.withTypeText(type.getPresentableText());
          }
        }
        // Macro parameter names get an "=" tail. Import namespaces get a "." tail, except when the
        // reference sits in an assignment namespace.
        if (element instanceof FtlParameterDeclaration && isMacroParameter) {
          return TailTypeDecorator.withTail(lookupElement, new CharTailType('='));
        }
        if (element instanceof FtlImportDirective && !(myElement.getParent() instanceof FtlAssignmentNamespace)) {
          return TailTypeDecorator.withTail(lookupElement, TailType.DOT);
        }
        return lookupElement;
      }
    });
  }

  /**
   * Uses the same contexts as getMacroReference, which are broader when forCompletion is true.
   */
  public boolean isMacroParameter(boolean forCompletion) {
    return getMacroReference(forCompletion) != null;
  }

  /**
   * Applies only to unqualified references, and only when the referenced callable is a macro
   * rather than a function or method.
   */
  @Nullable
  private FtlCallableType getMacroType(boolean forCompletion) {
    if (getReferenceQualifier() == null) {
      FtlExpression expression = getMacroReference(forCompletion);
      if (expression != null) {
        FtlCallableType type = FtlPsiUtil.asInstanceOf(expression.getType(), FtlCallableType.class);
        if (type != null && type.isMacro()) return type;
      }
    }
    return null;
  }

  @Nullable
  private FtlParameterDeclaration getVarargParameter() {
    FtlCallableType macroType = getMacroType(false);
    return macroType == null ? null : macroType.getVarargParameter();
  }

  /**
   * Shared by resolution, completion and callable lookup. The walk stops as soon as
   * processor.execute returns false.
   */
  protected void processVariantsInner(PsiScopeProcessor processor, boolean forCompletion, ResolveState state) {
    // A name after the end-of-macro start token, as in a closing macro tag, only offers the
    // signature its macro resolves to. Nothing else is searched.
    if (isMacroClosingName()) {
      PsiElement parent = getExpressionParent();
      FtlSignatureDirective directive = parent instanceof FtlMacro ? ((FtlMacro)parent).resolveMacro() : null;
      if (directive != null) {
        processor.execute(directive, ResolveState.initial());
      }
      return;
    }
    FtlExpression qualifier = getReferenceQualifier();
    // Unqualified names see the called macro's parameters first, then the enclosing scopes.
    if (qualifier == null) {
      FtlCallableType type = getMacroType(forCompletion);
      if (type != null) {
        Set<String> definedParameters = new THashSet<String>();
        PsiElement parent = myElement.getParent();
        // While completing a named argument, parameter names written in earlier pairs are skipped,
        // and the scope walk is skipped too. For example, with parameters a and b and an existing
        // a=1 before the cursor, only b is offered. Pairs after the current one are not counted
        // because the loop breaks at it.
        boolean onlyMacroParam = forCompletion && parent instanceof FtlNameValuePair;
        if (onlyMacroParam) {
          FtlArgumentList list = (FtlArgumentList)parent.getParent();
          for (FtlNameValuePair pair: list.getNamedArguments()) {
            if (pair == parent) break;
            definedParameters.add(pair.getName());
          }
        }
        for (FtlVariable variable : type.getParameters()) {
          if (!definedParameters.contains(variable.getName()) && !processor.execute(variable, state)) {
            return;
          }
        }
        if (onlyMacroParam) {
          return;
        }
      }
      // The tree walk always starts from initialState(), not from the state passed in.
      PsiScopesUtil.treeWalkUp(processor, myElement, null, initialState());
    } else {
      // Qualified names are looked up in the qualifier's type, then in whatever the qualifier's
      // own FtlQualifiedReference resolves to.
      FtlType type = qualifier.getType();
      if (type != null && !type.processDeclarations(processor, myElement, state)) {
        return;
      }
      PsiReference reference = qualifier.getReference();
      if (reference instanceof FtlQualifiedReference) {
        PsiElement psiElement = reference.resolve();
        if (psiElement != null && !psiElement.processDeclarations(processor, state, null, myElement)) {
          return;
        }
      }
    }
  }

  /**
   * Compares the element type of the previous sibling, skipping whitespace and comments, against
   * END_MACRO_START.
   */
  public boolean isMacroClosingName() {
    return PsiUtilCore.getElementType(PsiTreeUtil.skipWhitespacesAndCommentsBackward(getElement())) == FtlElementTypes.END_MACRO_START;
  }

  /**
   * Returns the macro reference of the enclosing macro call in two cases. One is when this element
   * is the name of a named argument. The other, only for completion, is when it is the first
   * argument of a positional list.
   */
  @Nullable
  private FtlExpression getMacroReference(boolean forCompletion) {
    PsiElement parent = myElement.getParent();
    if (parent instanceof FtlNameValuePair) {
      FtlNameValuePair nameValuePair = (FtlNameValuePair)parent;
      if (nameValuePair.getNameElement() == myElement && parent.getParent() instanceof FtlArgumentList
        && parent.getParent().getParent() instanceof FtlMacro) {
        return ((FtlMacro)parent.getParent().getParent()).getMacroReference();
      }
    }
    if (forCompletion && parent instanceof FtlArgumentList) {
      FtlArgumentList list = (FtlArgumentList)parent;
      if (list.isPositional() && list.getPositionalArguments()[0] == myElement &&
          parent.getParent() instanceof FtlMacro) {
        return ((FtlMacro)parent.getParent()).getMacroReference();
      }
    }
    return null;
  }

  /**
   * Besides direct equivalence, it matches the method behind a bean property result and the
   * declaration behind a dynamic member, so these references count as usages of those elements.
   */
  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    PsiManager manager = myElement.getManager();
    for (ResolveResult result : multiResolve(false)) {
      PsiElement target = result.getElement();
      if (manager.areElementsEquivalent(element, target)) return true;
      if (target instanceof BeanPropertyElement && manager.areElementsEquivalent(element, ((BeanPropertyElement)target).getMethod())) return true;
      if (target instanceof FtlDynamicMember && manager.areElementsEquivalent(element, ((FtlDynamicMember)target).getDeclaration())) return true;
    }
    return false;
  }

  @Nullable
  public abstract FtlReferenceQualifier getReferenceQualifier();

  /**
   * A fix is offered only when all of these hold: the reference is qualified, there is exactly one
   * result, its error is STATIC, the qualifier has a PSI type, and the qualifier resolves to an
   * implicit variable.
   */
  @Override
  public LocalQuickFix[] getQuickFixes() {
    FtlReferenceQualifier qualifier = getReferenceQualifier();
    if (qualifier == null) return LocalQuickFix.EMPTY_ARRAY;
    ResolveResult[] results = multiResolve(false);
    if (results.length != 1) return LocalQuickFix.EMPTY_ARRAY;
    ResolveResult resolveResult = results[0];
    if (!(resolveResult instanceof FtlResolveResult)) return LocalQuickFix.EMPTY_ARRAY;
    FtlResolveResult result = (FtlResolveResult)resolveResult;
    if (result.getResolveError() != ErrorType.STATIC) return LocalQuickFix.EMPTY_ARRAY;
    FtlPsiType type = FtlPsiUtil.asInstanceOf(qualifier.getType(), FtlPsiType.class);
    if (type == null) return LocalQuickFix.EMPTY_ARRAY;
    FtlQualifiedReference reference = FtlPsiUtil.getReference(qualifier);
    if (reference == null) return LocalQuickFix.EMPTY_ARRAY;
    PsiElement var = reference.resolve();
    if (!(var instanceof FtlImplicitVariable)) return LocalQuickFix.EMPTY_ARRAY;
    // The fix edits the navigation element of the implicit variable, which is the declaring
    // comment, instead of the expression itself.
    return new LocalQuickFix[]{new LocalQuickFix() {
      @Override
      @Nls
      @NotNull
      public String getName() {
        return FreeMarkerBundle.message("quickfix.convert.to.instance", ((FtlImplicitVariable)var).getName());
      }

      @Override
      @Nls
      @NotNull
      public String getFamilyName() {
        return "Convert to instance type";
      }

      @Override
      public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        if (!var.isValid()) return;
        PsiElement comment = var.getNavigationElement();
        if (!comment.isValid()) return;
        // The offset is relative to the comment text, and a negative value means no type end was
        // found. It is then shifted to a document offset.
        int offset = FtlReferenceContributor.getTypeEndOffset(comment.getText());
        if (offset < 0) return;
        offset += comment.getTextRange().getStartOffset();

        Document document = PsiDocumentManager.getInstance(project).getDocument(comment.getContainingFile());
        assert document != null;
        // Acts only when the text just before the type end is ".static". With the type end at 40,
        // characters 33 to 40 are deleted.
        if (!StringUtil.endsWith(document.getCharsSequence().subSequence(0, offset), ".static")) return;
        document.deleteString(offset - ".static".length(), offset);
      }
    }};
  }

  /**
   * A resolved Java member means the reference reached a member through a static qualifier, so the
   * static-member message is used.
   */
  @Nullable
  private String getStaticErrorMessage() {
    PsiElement element = resolve();
    if (element instanceof PsiMember) {
      return FreeMarkerBundle.message("error.static.member.expected");
    }
    return null;
  }

  /**
   * Messages are chosen in this order: macro name, macro parameter, qualifier of a known class
   * (call messages by error kind, otherwise field), qualifier with no type, function call, and
   * finally variable.
   */
  public String getUnresolvedMessage(ErrorType resolveError) {
    String referenceName = getReferenceName();
    if (myElement.getParent() instanceof FtlMacro) {
      return FreeMarkerBundle.message("error.cannot.resolve.macro", referenceName);
    }

    FtlExpression expression = getMacroReference(false);
    if (expression != null) {
      return FreeMarkerBundle.message("error.cannot.resolve.parameter.0.of.macro.1", referenceName, expression.getText());
    }
    FtlExpression qualifier = getReferenceQualifier();
    boolean isCall = isCall();
    if (qualifier != null) {
      PsiClass type = FtlPsiUtil.resolveClassInType(qualifier.getType());
      if (type != null) {
        String typeName = type.getQualifiedName();
        if (isCall) {
          switch (resolveError) {
            // Lists the argument types, showing each null type as ???, for example foo(String,
            // ???). Any null type switches to the overloaded-methods message.
            case RESOLVE:
              final Ref<Boolean> containsNulls = Ref.create(false);
              String s = StringUtil.join(
                ((FtlMethodCallExpression)myElement.getParent()).getArgumentTypes(),
                argumentType -> {
                  if (argumentType == null) {
                    containsNulls.set(true);
                    return "???";
                  }
                  return argumentType.getPresentableText();
                },
                ", ");
              if (containsNulls.get()) {
                return FreeMarkerBundle.message("error.multiple.overloaded.methods", referenceName + "(" + s + ")");
              }
              else {
                return FreeMarkerBundle.message("error.no.applicable.method", referenceName, typeName, "(" + s + ")");
              }
            case STATIC:
              String message = getStaticErrorMessage();
              if (message != null) return message;
              return FreeMarkerBundle.message("error.cannot.resolve.method.of", referenceName, typeName);
            case NONE:
              return FreeMarkerBundle.message("error.cannot.resolve.method.of", referenceName, typeName);
          }
        }
        if (resolveError == ErrorType.STATIC) {
          String message = getStaticErrorMessage();
          if (message != null) return message;
        }
        return FreeMarkerBundle.message("error.cannot.resolve.field.of", referenceName, typeName);
      }
      // A qualifier whose type is known but is not a class skips to the function and variable
      // messages below.
      if (qualifier.getType() == null) {
        if (isCall) {
          return FreeMarkerBundle.message("error.cannot.resolve.method", referenceName);
        }
        return FreeMarkerBundle.message("error.cannot.resolve.field", referenceName);
      }
    }
    if (isCall) {
      return FreeMarkerBundle.message("error.cannot.resolve.function.0", referenceName);
    }

    // A RESOLVE error on a bare name is reported as possibly undefined rather than unresolved.
    if (resolveError == ErrorType.RESOLVE) {
      return FreeMarkerBundle.message("variable.may.be.undefined", referenceName);
    }
    return FreeMarkerBundle.message("error.cannot.resolve.variable.0", referenceName);
  }

  public boolean isCall() {
    return getExpressionParent() instanceof FtlMethodCallExpression;
  }

  /**
   * Node children accessors are typed as a collection of nodes. Otherwise the types of all results
   * are merged in order without duplicates: none gives null, one gives that type, and several give
   * a composite type.
   */
  @Nullable
  public FtlType getType() {
    if (isNodeChildrenAccessor()) {
      return new FtlCollectionType(FtlNodeType.INSTANCE);
    }
    Set<FtlType> types = new LinkedHashSet<FtlType>();
    for (ResolveResult result: multiResolve(false)) {
      PsiSubstitutor substitutor = ((FtlResolveResult)result).getSubstitutor();
      PsiElement element = result.getElement();
      // A clone() with no parameters takes the qualifier's type instead of its declared return
      // type.
      if (element instanceof PsiMethod && "clone".equals(((PsiMethod)element).getName()) && ((PsiMethod)element).getParameterList().getParametersCount() == 0) {
        FtlReferenceQualifier qualifier = getReferenceQualifier();
        if (qualifier != null) {
          types.add(qualifier.getType());
          continue;
        }
      }
      for (FtlType type : FtlPsiUtil.getAllTypeComponents(FtlPsiUtil.getFtlTypeByPsiElement(element, substitutor), FtlType.class)) {
        // Outside a call, a non-macro callable contributes its result type. For example, a getter
        // used as a property contributes its return type.
        if (!isCall() && type instanceof FtlCallableType) {
          FtlCallableType callableType = (FtlCallableType)type;
          if (!callableType.isMacro()) {
            type = callableType.getResultType();
          }
        }
        types.add(type);
      }
      // A loop variable with an empty suffix, used as the target of a built-in, also gets the
      // loop-variable type.
      if (element instanceof FtlLoopVariable && ((FtlLoopVariable)element).getSuffix().isEmpty() &&
          getExpressionParent() instanceof FtlBuiltIn) {
        types.add(FtlLoopVariableType.INSTANCE);
      }
    }
    if (types.isEmpty()) return null;
    if (types.size() == 1) return types.iterator().next();
    return new FtlCompositeType(types.toArray(new FtlType[0]));
  }

  public FtlCallableType[] getCallableCandidates() {
    String referenceName = getReferenceName();
    if (referenceName == null) return FtlCallableType.EMPTY_ARRAY;
    // Built with a null name, so every candidate is seen and filtered here by name. Java methods
    // become method types with their substitutor, signature directives give their own type, and
    // everything else is dropped.
    FtlVariantsProcessor<FtlCallableType> processor = new FtlVariantsProcessor<FtlCallableType>(this, null) {
      @Override
      protected FtlCallableType execute(PsiNamedElement element, ErrorType error, PsiSubstitutor substitutor) {
        if (!referenceName.equals(element.getName())) return null;
        if (element instanceof PsiMethod) {
          return new FtlMethodType((PsiMethod)element, substitutor);
        }
        if (element instanceof FtlSignatureDirective) {
          return ((FtlSignatureDirective)element).getType();
        }
        return null;
      }
    };
    processVariantsInner(processor, false, initialState());
    return processor.toArray(FtlCallableType.EMPTY_ARRAY);
  }

  private ResolveState initialState() {
    return ResolveState.initial().put(RESOLVING_MACRO, isMacroCall(myElement));
  }

  /**
   * True when place lies within the macro reference of its nearest enclosing macro call, for
   * example foo in a call to foo but not an argument value. The ancestor test is non-strict, so
   * the reference itself counts.
   */
  public static boolean isMacroCall(PsiElement place) {
    // if a node belongs to a macro reference, then resolve it accordingly
    FtlMacro macro = PsiTreeUtil.getParentOfType(place, FtlMacro.class);
    return macro != null && PsiTreeUtil.isAncestor(macro.getMacroReference(), place, false);
  }

  public boolean isNodeChildrenAccessor() {
    FtlReferenceQualifier qualifier = getReferenceQualifier();
    if (qualifier == null || FtlPsiUtil.asInstanceOf(qualifier.getType(), FtlNodeType.class) == null) return false;
    String referenceName = getReferenceName();
    if (referenceName == null) return false;
    if ("*".equals(referenceName) || "**".equals(referenceName) || "@@".equals(referenceName) || "@*".equals(referenceName)) return true;
    if (referenceName.startsWith("@@")) return false;
    return NODE_CHILDREN_PATTERN.matcher(referenceName).matches();
  }

  public PsiElement getExpressionParent() {
    return myElement.getParent();
  }

  /**
   * For a call such as a.b() this is the call expression; otherwise it is the element itself.
   */
  @NotNull
  public FtlExpression getValidExpression() {
    if (isCall()) {
      return (FtlExpression)getExpressionParent();
    }
    return myElement;
  }

  /**
   * An optional @ or *, then word characters, then an optional colon followed by word characters.
   */
  @NonNls
  private static final Pattern NODE_CHILDREN_PATTERN = Pattern.compile("[@*]?(\\w*)(:(\\w*))?");

  /**
   * Equality depends only on the element, so two references over the same expression are equal
   * whatever their subclass.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FtlQualifiedReference)) return false;

    FtlQualifiedReference that = (FtlQualifiedReference)o;

    if (!myElement.equals(that.myElement)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    return myElement.hashCode();
  }
}
