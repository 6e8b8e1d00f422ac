/*
 * Suggests members from a class's ancestors while the caret is in a class field or in the only
 * parameter of a method, and can write out the chosen member in full. The class hierarchy is
 * walked to collect non-private, non-static functions not yet declared in the class, plus fields
 * for TypeScript. Unimplemented TypeScript members are added as well, and each candidate becomes a
 * lookup element. With overrides completion enabled, each element gets a renderer and an insert
 * handler. The handler builds the member text through a create-members fix, splices it around the
 * typed name, reformats it and puts the caret in the body, or inserts only the parameter list.
 */
package com.intellij.lang.ecmascript6.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.completion.JSLookupElementRenderer;
import com.intellij.lang.javascript.completion.JSLookupPriority;
import com.intellij.lang.javascript.completion.JSLookupUtilImpl;
import com.intellij.lang.javascript.ecmascript6.TypeScriptMemberInfo;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.generation.OverrideMethodsFix;
import com.intellij.lang.javascript.highlighting.JSMethodToImplement;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.javascript.psi.util.JSClassUtils;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.refactoring.FormatFixer;
import com.intellij.lang.javascript.settings.JSApplicationSettings;
import com.intellij.lang.javascript.validation.fixes.BaseCreateMembersFix;
import com.intellij.lang.javascript.validation.fixes.ImplementJSDocMethodsFix;
import com.intellij.lang.javascript.validation.fixes.TypeScriptImplementMembersFix;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.AtomicNotNullLazyValue;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IconUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6ClassMemberCompletionProvider extends CompletionProvider<CompletionParameters> {
  /**
   * Keys for getters and setters get these prefixes in the duplicate-name set, so a getter x and a
   * plain method x count as different members.
   */
  private static final String GET_PREFIX = "$get$_";
  private static final String SET_PREFIX = "$set$_";
  /**
   * Each icon is built once, on the first getValue call, and shared by all lookups after that.
   */
  public static final AtomicNotNullLazyValue<Icon> IMPLEMENTATION = AtomicNotNullLazyValue.createValue(() -> getImplCompletionIcon(true));
  public static final AtomicNotNullLazyValue<Icon> OVERRIDE = AtomicNotNullLazyValue.createValue(() -> getImplCompletionIcon(false));

  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters,
                                @NotNull ProcessingContext context,
                                @NotNull CompletionResultSet result) {
    // The position is the leaf token being completed, so its parent is the field or parameter that
    // contains it.
    PsiElement parent = parameters.getPosition().getParent();

    PsiElement typeMember = findTypeMember(parent);

    if (typeMember == null) return;
    JSClass containingClass = JSUtils.getMemberContainingClass(typeMember);
    if (containingClass == null || containingClass instanceof TypeScriptEnum) return;
    boolean isTypeScript = DialectDetector.isTypeScript(containingClass);
    // In the parameter case this stays null, so addIfValid skips the duplicate check and only the
    // name filter below narrows the candidates.
    HashSet<String> existingMembers = typeMember instanceof JSFunction ? null : new HashSet<>();

    if (!(typeMember instanceof JSFunction)) {
      // Completion runs on a copy of the file, so the member being typed is matched against its
      // original. It is left out so its own partial name cannot hide a suggestion.
      PsiElement originalField = CompletionUtil.getOriginalOrSelf(typeMember);
      for (JSElement member : containingClass.getMembers()) {
        String name = member.getName();
        if (name != null && member != originalField) {
          // For example, a declared getter x is stored as "$get$_x", so an inherited method x is
          // still offered.
          existingMembers.add(prefixName(member, name));
        }
      }
    }

    String nameToCheck = typeMember instanceof JSFunction ? ((JSFunction)typeMember).getName() : null;

    final HashSet<JSElement> forCompletion = new HashSet<>();
    final Map<JSClass, JSTypeSubstitutor> typeSubstitutors = new HashMap<>();

    TypeScriptUtil.JSClassHierarchyProcessor processor = (aClass, typeSubstitutor, fromImplements) -> {
      // The class itself is skipped because only ancestors supply candidates; returning true keeps
      // the walk going.
      if (aClass.isEquivalentTo(containingClass)) {
        return true;
      }
      for (final JSFunction function : aClass.getFunctions()) {
        if (!function.isConstructor() && !isPrivate(function)) {
          // When completing a parameter, only ancestor functions with the same name as the
          // enclosing method qualify, so their parameter list can be copied.
          if (nameToCheck != null && !nameToCheck.equals(function.getName())) continue;
          addIfValid(existingMembers, forCompletion, function);
        }
      }

      // One substitutor is kept per visited ancestor, and they are merged below into the one used
      // for rendering.
      typeSubstitutors.put(aClass, typeSubstitutor);

      // Fields are offered only in TypeScript and only when a field, not a parameter, is being
      // completed.
      if (isTypeScript && nameToCheck == null) {
        for (JSField classField : aClass.getFields()) {
          if (!isPrivate(classField)) {
            addIfValid(existingMembers, forCompletion, classField);
          }
        }
      }
      return true;
    };
    JSClassUtils.processClassesInHierarchy(containingClass, true, processor);

    // Unimplemented members are added whenever they have a name, without the duplicate, static,
    // private or name checks that addIfValid applies.
    Map<TypeScriptMemberInfo, JSClass> infos = TypeScriptUtil.getMemberInfos(containingClass, true);
    for (TypeScriptMemberInfo info : infos.keySet()) {
      if (info.getKind() == TypeScriptMemberInfo.Kind.UNIMPLEMENTED) {
        JSElement element = info.getElement();
        if (element.getName() != null) {
          forCompletion.add(element);
        }
      }
    }

    boolean useOverridesCompletion = JSApplicationSettings.getInstance().isUseOverridesCompletion();
    JSTypeSubstitutor substitutor = null;
    // All ancestor substitutors are folded into one by combining them pairwise in map iteration
    // order. The result stays null if no ancestor was visited.
    for (JSTypeSubstitutor value : typeSubstitutors.values()) {
      if (substitutor == null) {
        substitutor = value;
      }
      else {
        substitutor = JSTypeSubstitutor.combine(substitutor, value);
      }
    }
    final JSTypeSubstitutor finalSubstitutor = substitutor;
    // Parameter-only rendering and insertion apply just to functions. A field that reaches this
    // point keeps normal handling even in parameter mode.
    final boolean isCompetingParameters = parent instanceof JSParameter;
    forCompletion.forEach(element -> result.consume(createLookupElement(element,
                                                                        containingClass,
                                                                        useOverridesCompletion,
                                                                        finalSubstitutor,
                                                                        isCompetingParameters && element instanceof JSFunction)));
  }

  @Nullable
  private static PsiElement findTypeMember(@Nullable PsiElement parent) {
    // Inside a field declaration, the field itself is the member being completed.
    if (parent instanceof JSField) return parent;

    if (parent instanceof JSParameter) {
      PsiElement grand = parent.getParent();
      if (grand instanceof JSParameterList) {
        final JSParameterListElement[] allParams = ((JSParameterList)grand).getParameters();
        // For example, `foo(a)` yields the enclosing function, while `foo(a, b)` gives no
        // completion. A single parameter whose list is not owned by a function yields null through
        // the cast.
        if (allParams.length == 1 && allParams[0] == parent) {
          return ObjectUtils.tryCast(grand.getParent(), JSFunction.class);
        }
        else {
          return null; //only a function with a single parameter is appropriate
        }
      }
    }
    return null;
  }

  private static String prefixName(JSElement o, String name) {
    if (o instanceof JSFunction) {
      if (((JSFunction)o).isGetProperty()) {
        name = GET_PREFIX + name;
      }
      // Both checks run in turn, so an element that reports both flags gets the set prefix outside
      // the get prefix.
      if (((JSFunction)o).isSetProperty()) {
        name = SET_PREFIX + name;
      }
    }
    return name;
  }

  private static void addIfValid(@Nullable HashSet<String> existingMembers, HashSet<JSElement> forCompletion, JSQualifiedNamedElement function) {
    String name = function.getName();
    // Set.add returns false when the key is already present, so anything declared in the class or
    // already taken from an earlier-visited ancestor is dropped. The call also records new names,
    // so the hierarchy walk order decides which ancestor's copy wins.
    if (name != null && (existingMembers == null || existingMembers.add(prefixName(function, name)))) {
      final JSContext jsContext = function instanceof JSPsiElementBase ? ((JSPsiElementBase)function).getJSContext() : null;
      // Static members are never offered. Elements that are not JSPsiElementBase get a null
      // context and pass this check.
      if (jsContext != JSContext.STATIC) {
        forCompletion.add(function);
      }
    }
  }

  private static boolean isPrivate(final JSAttributeListOwner function) {
    final JSAttributeList attributeList = function.getAttributeList();
    // Only an explicit private access type counts; a member without an attribute list is treated
    // as not private.
    if (attributeList != null && attributeList.getAccessType() == JSAttributeList.AccessType.PRIVATE) return true;
    return false;
  }

  private static LookupElement createLookupElement(@NotNull JSElement function,
                                                   @NotNull JSClass containingClass,
                                                   boolean useOverridesCompletion,
                                                   @Nullable JSTypeSubstitutor substitutor,
                                                   boolean paramsOnly) {
    final String name = function.getName();
    assert name != null;
    final LookupElementBuilder element = LookupElementBuilder.create(function, name).withLookupString(function.getName());

    // With the setting off, choosing the item inserts just the name, with no custom rendering and
    // no generated body.
    if (!useOverridesCompletion) return element;
    final JSLookupElementRenderer renderer = getRenderer(function, containingClass, substitutor, name, false, paramsOnly);
    return element.withRenderer(renderer)
                  .withExpensiveRenderer(renderer.getExpensiveRenderer())
                  .withInsertHandler(createInsertHandler(function, containingClass, name, paramsOnly));
  }
  @NotNull
  static JSLookupElementRenderer getRenderer(@NotNull final PsiElement function,
                                             @Nullable final JSClass containingClass,
                                             @Nullable final JSTypeSubstitutor substitutor,
                                             @NotNull String name, boolean partial, boolean paramsOnly) {
    String nameTail = null;
    String nameHead = "";
    // For example, a getter x in full mode renders as "get x" with the tail "{...}".
    // Parameter-only items get neither a head nor a tail.
    if (function instanceof JSFunction && !paramsOnly) {
      nameTail = "{...}";
      if (((JSFunction)function).isGetProperty()) {
        nameHead += "get ";
      }
      if (((JSFunction)function).isSetProperty()) {
        nameHead += "set ";
      }
    }
    // getIcon chooses between the implement and override icons; parameter-only items use the
    // parameter icon instead.
    final Icon icon = paramsOnly ? JSLookupUtilImpl.IconHolder.ourParamParamIcon : getIcon(function, containingClass);
    return new JSLookupElementRenderer(nameHead + name, JSLookupPriority.SMART_PRIORITY, partial, icon, nameTail, substitutor, paramsOnly);
  }

  @Nullable
  private static Icon getIcon(@NotNull final PsiElement psiElement,
                              @Nullable final PsiElement classOfInsertionContext) {
    boolean implemented = false;
    // A member counts as implemented only when it comes from an interface and the insertion target
    // is a class; every other case gets the override icon.
    if (classOfInsertionContext instanceof JSClass) {
      final JSClass sourceClass = JSResolveUtil.getClassOfContext(psiElement);
      if (sourceClass != null && sourceClass.isInterface()) implemented = true;
    }
    return implemented ? IMPLEMENTATION.getValue() : OVERRIDE.getValue();
  }

  @NotNull
  private static Icon getImplCompletionIcon(final boolean implemented) {
    final Icon icon = implemented ? AllIcons.Gutter.ImplementingMethod : AllIcons.Gutter.OverridingMethod;

    final Icon empty = JSLookupUtilImpl.getEmptyIcon();

    // The gutter icon is scaled to the empty lookup icon's size so it lines up with the other
    // items' icons.
    return IconUtil.toSize(icon, empty.getIconWidth(), empty.getIconHeight());
  }

  static InsertHandler<LookupElement> createInsertHandler(@NotNull final PsiElement psiElement,
                                                          @NotNull final PsiElement classOfInsertionContext,
                                                          @NotNull final String name,
                                                          boolean paramsOnly) {
    // Anything that is not a function gets a handler that does nothing, so only its name is
    // inserted.
    if (!(psiElement instanceof JSFunction)) return (context, item) -> {
    };

    if (classOfInsertionContext instanceof JSClass) {
      final JSClass sourceClass = JSResolveUtil.getClassOfContext(psiElement);
      // A function from a concrete class is generated by the override fix, narrowed to this one
      // function.
      if (sourceClass != null && !sourceClass.isInterface()) {
        return (context, item) -> {
          OverrideMethodsFix fix = new OverrideMethodsFix((JSClass)classOfInsertionContext) {
            @Override
            public Set<JSQualifiedNamedElement> getElementsToProcess() {
              return ContainerUtil.set(((JSFunction)psiElement));
            }
          };
          insertFunctionText(((JSFunction)psiElement), name, context, fix, classOfInsertionContext, paramsOnly);
        };
      }
    }
    // A TypeScript function whose class is an interface or cannot be resolved is generated by the
    // implement-members fix, again narrowed to this one element.
    if (psiElement instanceof TypeScriptFunction) {
      return (ctx, item) -> {
        BaseCreateMembersFix<TypeScriptFunction> fix = new TypeScriptImplementMembersFix(classOfInsertionContext, false) {
          @Override
          public Set<TypeScriptFunction> getElementsToProcess() {
            return ContainerUtil.set(((TypeScriptFunction)psiElement));
          }
        };
        insertFunctionText(((TypeScriptFunction)psiElement), name, ctx, fix, classOfInsertionContext, paramsOnly);
      };
    }

    // In the remaining case, the function text is formatted as a JSDoc method stub and then
    // spliced in the same way.
    return (context, item) -> {
      String bodyText = ImplementJSDocMethodsFix
        .formatFunction(classOfInsertionContext, psiElement.getProject(), new JSMethodToImplement((JSFunction)psiElement, false, ""));
      insertFunctionText(name, context, bodyText, classOfInsertionContext);
    };
  }

  private static <T extends JSElement> void insertFunctionText(@NotNull T function,
                                                               @NotNull String name,
                                                               @NotNull InsertionContext context,
                                                               @NotNull final BaseCreateMembersFix<T> fix,
                                                               @NotNull PsiElement classOfInsertionContext,
                                                               boolean paramsOnly) {
    // If the fix returns null text, nothing is inserted and only the typed name stays.
    String functionText = fix.buildFunctionText(function, null);
    if (functionText != null) {
      if (paramsOnly) {
        insertParametersText(function, name, context, functionText);
      }
      else {
        insertFunctionText(name, context, functionText, classOfInsertionContext);
      }
    }
  }

  private static <T extends JSElement> void insertParametersText(@NotNull T function,
                                                                 @NotNull String name,
                                                                 @NotNull InsertionContext context,
                                                                 String functionText) {
    // For example, "foo(a: string, b) {...}" gives the signature "foo(a: string, b) " and the list
    // text "a: string, b". Text with no brace or no parentheses is left untouched.
    final int lBrace = functionText.indexOf('{');
    if (lBrace == -1) return;
    final String signature = functionText.substring(0, lBrace);
    final int lPar = signature.indexOf('(');
    final int rPar = signature.lastIndexOf(')');
    if (lPar == -1 || rPar == -1) return;


    Document document = context.getDocument();
    final int offset = context.getStartOffset();
    // The lookup string, which is the function name, was already inserted at the start offset; it
    // is removed so that only the parameter list stays.
    document.replaceString(offset, offset + name.length(), "");
    String listText = signature.substring(lPar + 1, rPar);
    document.insertString(offset, listText);
    // The document is committed before formatting because the formatter works on the PSI tree.
    context.commitDocument();
    FormatFixer.create(context.getFile(),
                       new TextRange(offset, offset + listText.length()), context.getDocument(), FormatFixer.Mode.Reformat).fixFormat();
  }

  private static void insertFunctionText(@NotNull String name,
                                         @NotNull InsertionContext context,
                                         @NotNull String functionText, @NotNull PsiElement classOfInsertionContext) {

    // For example, "public foo(x) {}" with the name foo gives the prefix "public " and restText
    // "(x) {}". If "foo(" is missing or at index 0, the prefix is empty and the first name.length
    // characters are cut off.
    final int indexOfName = functionText.indexOf(name + "(");
    String prefix = indexOfName > 0 ? functionText.substring(0, indexOfName) : "";
    final String restText = functionText.substring(prefix.length() + name.length());
    int startOffset = context.getEditor().getCaretModel().getOffset();
    final Document document = context.getDocument();
    // restText goes at the caret, after the name already inserted by completion. The prefix is
    // added afterwards so that the caret offset taken earlier stays correct.
    document.insertString(startOffset, restText);

    if (!prefix.isEmpty()) {
      // Members of an object literal cannot have modifiers, so a leading "public " is trimmed
      // there.
      String toInsert = classOfInsertionContext instanceof JSObjectLiteralExpression ? StringUtil.trimStart(prefix, "public ") : prefix;
      document.insertString(context.getStartOffset(), toInsert);
      startOffset = context.getStartOffset();
    }
    context.commitDocument();
    // With a prefix, the range starts at the prefix and covers prefix, name and rest. Without one,
    // it covers only restText from the caret.
    FormatFixer.create(context.getFile(),
                       new TextRange(startOffset,
                                     startOffset + restText.length() + prefix.length() + (prefix.isEmpty() ? 0 : name.length())), document,
                       FormatFixer.Mode.Reformat)
      .fixFormat();
    // The function is found again after reformatting, from the element at the start offset.
    final JSFunction func = PsiTreeUtil.getParentOfType(context.getFile().findElementAt(startOffset), JSFunction.class);
    JSBlockStatement block = PsiTreeUtil.getChildOfType(func, JSBlockStatement.class);
    if(block != null) {
      final JSSourceElement[] statements = block.getStatementListItems();
      // A body with exactly one statement has that statement selected so typing replaces it.
      // Otherwise the caret goes just after the block's opening brace.
      if (statements.length == 1) {
        JSSourceElement statement = statements[0];
        final TextRange range = statement.getTextRange();
        context.getEditor().getCaretModel().moveToOffset(range.getStartOffset());
        context.getEditor().getSelectionModel().setSelection(range.getStartOffset(), range.getEndOffset());
      } else  {
        context.getEditor().getCaretModel().moveToOffset(block.getFirstChild().getTextOffset() + 1);
      }
    }
  }
}
