/*
 * Builds and adjusts code-completion lookup elements for JavaScript and TypeScript declarations.
 * getTypeAndTailTexts works out three strings for a PSI element: the type text, a parenthesised
 * tail such as a parameter list, and a location. When it is also given a lookup element, it stores
 * function data on that element under POSSIBLE_FUNCTION_DATA_KEY. The createPrioritizedLookupItem
 * overloads all lead to one method that checks the priority against smart completion, adjusts it,
 * and attaches a JSLookupElementRenderer and a JSLookupElementInsertHandler. setBold, withPartial
 * and setForceQualify unwrap a PrioritizedLookupElement to reach its LookupElementBuilder, and
 * wrapWithPriority re-wraps a rebuilt builder so its priority settings carry over.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.hint.ShowParameterInfoHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.codeInsight.lookup.LookupElementRenderer;
import com.intellij.icons.AllIcons;
import com.intellij.javascript.JSParameterInfoHandler;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.generation.TypeScriptImplementMembersHandler;
import com.intellij.lang.javascript.index.JSItemPresentation;
import com.intellij.lang.javascript.library.JSCorePredefinedLibrariesProvider;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSOptionalOwner;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeOwner;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.ES6DecoratorDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSNamespaceDeclaration;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.XmlBackedJSClass;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSIconProvider;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.JSImplicitPrototypeElement;
import com.intellij.lang.javascript.psi.types.JSEvaluableType;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.javascript.psi.types.guard.JSTypeGuardUtil;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeGuard;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.css.CssClass;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.PlatformIcons;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.CharArrayUtil;
import com.intellij.util.ui.EmptyIcon;

import icons.JavaScriptPsiIcons;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Icon;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLookupUtilImpl {
  /**
   * Key under which getTypeAndTailTexts stores a JSLookupElementFunctionData on a lookup element;
   * it is package-private so other completion classes in this package can read the data back.
   */
  static final Key<JSLookupElementFunctionData> POSSIBLE_FUNCTION_DATA_KEY =
    Key.create("js.completion.possible.function.and.has.signature");
  /**
   * Threshold used by willCreateLookupElement: during smart completion, only priorities ordered
   * strictly after this one produce an item.
   */
  private static final JSLookupPriority MY_LAST_VALUE_WITHOUT_PRIORITY = JSLookupPriority.RELEVANT_SMARTNESS_PRIORITY;
  @NotNull
  private static final InsertHandler<LookupElement> PARAM_LIST_INSERT_HANDLER = (context, item) -> {
    // Deletes from the tail offset up to, but not including, the next ')', so the closing
    // parenthesis stays and the text the item replaces is removed. For example, with the tail just
    // after an inserted "a, b" and "x, y)" following it, the result reads "a, b)".
    int startOffset = context.getTailOffset();
    int endOffset = CharArrayUtil.shiftForwardUntil(context.getDocument().getImmutableCharSequence(), startOffset, ")");
    context.getDocument().deleteString(startOffset, endOffset);
  };
  public static final Icon SEVERAL_DEFINITIONS_ICON = AllIcons.Nodes.MultipleTypeDefinitions;

  @NotNull
  public static LookupElement createMultiparamCompletionItem(PsiElement element, final String lookupString) {
    // A null element gives a plain string item; otherwise the item keeps a smart pointer to the
    // element, so it can still reach the element after the PSI is reparsed.
    return (element == null
                                          ? LookupElementBuilder.create(lookupString)
                                          : LookupElementBuilder.createWithSmartPointer(lookupString, element))
      .withIcon(IconHolder.ourParamParamIcon)
      .withInsertHandler(PARAM_LIST_INSERT_HANDLER);
  }

  @NotNull
  public static TypeAndTail getTypeAndTailTexts(final @NotNull PsiElement element, @Nullable final JSTypeSubstitutor typeSubstitutor) {
    // Passes a null lookup element, so this overload never stores function data.
    return getTypeAndTailTexts(null, element, typeSubstitutor);
  }

  @NotNull
  public static TypeAndTail getTypeAndTailTexts(
    @Nullable LookupElement lookupElement,
    @NotNull PsiElement element,
    @Nullable final JSTypeSubstitutor typeSubstitutor
  ) {
    // typeText and tailText stay null when no branch below sets them; location is always assigned
    // before returning.
    String typeText = null;
    String tailText = null;
    String location = null;

    // possibleFunction is null when the element is not treated as a function; the branches below
    // then choose the type text from other kinds of element.
    JSFunctionItem possibleFunction = JSPsiImplUtils.calculatePossibleFunction(element, null, false);
    JSType type = null;

    // Completion runs on a copy of the file, so getOriginalElement maps the function back to the
    // real file; the copy is kept when no original is found.
    if (possibleFunction != null && possibleFunction.isValid()) {
      final JSFunctionItem original = CompletionUtil.getOriginalElement(possibleFunction);
      if (original != null) possibleFunction = original;
    }

    boolean fallbackToDefault = false;
    if (possibleFunction != null && possibleFunction.isValid()) {
      // The return type is expanded and simplified only for TypeScript; other dialects keep the
      // type as returned.
      JSType returnType = expandAndOptimizeTypeRecursive(possibleFunction.getReturnType(), DialectDetector.isTypeScript(element));
      // A setter usually has a void or missing return type, so the type taken from its set
      // accessor is shown instead. Only JSFunction instances can supply that type; other function
      // items keep the void or null type.
      if ((returnType instanceof JSVoidType || returnType == null) && possibleFunction.isSetProperty()) {
        final JSType typeFromSetAccessor = possibleFunction instanceof com.intellij.lang.javascript.psi.JSFunction
                                           ? JSResolveUtil.getTypeFromSetAccessor((com.intellij.lang.javascript.psi.JSFunction)possibleFunction) : null;
        if (typeFromSetAccessor != null) {
          returnType = typeFromSetAccessor;
        }
      }

      // Rejected types leave typeText null. Accepted types have generics substituted first, so a
      // return type T with T mapped to string is rendered through the substituted type.
      if (isTypeAcceptableForLookupElement(returnType)) {
        returnType = JSTypeUtils.applyGenericArguments(returnType, typeSubstitutor);
        typeText = returnType.getTypeText(JSType.TypeTextFormat.PRESENTABLE);
      }
    }
    else if (element instanceof JSClass || element instanceof JSNamespaceDeclaration) {
      // ActionScript classes and namespaces show their containing file name as type text. In other
      // dialects they get no type text, and this branch does not fall back to the default path.
      if (DialectDetector.isActionScript(element)) {
        typeText = JSItemPresentation.getFileName( element.getContainingFile() );
      }
    }
    else if (element instanceof JSImplicitElement && element instanceof JSTypeOwner &&
             ((JSImplicitElement)element).getType() == JSImplicitElement.Type.Function) {
      type = ((JSTypeOwner)element).getJSType();
      List<JSType> funcTypes = type == null ? ContainerUtil.emptyList() :
                               type.getFunctionTypes(new ProcessingContext(), false).collect(Collectors.toList());
      if (funcTypes.size() == 1 && funcTypes.get(0) instanceof JSFunctionType) {
        JSFunctionType functionType = (JSFunctionType)funcTypes.get(0);
        StringBuilder result = new StringBuilder();

        // Builds text such as "(p1, p2)", with one rendered signature per parameter and ", "
        // between them; an empty parameter list gives "()".
        result.append("(");
        List<JSParameterTypeDecorator> parameters = functionType.getParameters();
        for (int i = 0; i < parameters.size(); i++) {
          JSParameterItem parameter = parameters.get(i);
          if (i != 0) result.append(", ");
          result.append(JSParameterInfoHandler.getSignatureForParameter(parameter, typeSubstitutor, JSParameterInfoHandler.TYPE_DESCRIBER));
        }
        result.append(")");

        tailText = result.toString();
        JSType returnType = functionType.getReturnType();
        // A function type without a return type is shown as any.
        typeText = returnType == null ? "any" : returnType.getTypeText(JSType.TypeTextFormat.PRESENTABLE);
      }
      else {
        fallbackToDefault = true;
      }
    }
    else {
      // Every element not handled above uses its own declared or inferred type.
      fallbackToDefault = true;
    }

    if (fallbackToDefault) {
      type = expandAndOptimizeTypeRecursive(getElementType(element), DialectDetector.isTypeScript(element));
      if (isTypeAcceptableForLookupElement(type)) {
        type = JSTypeUtils.applyGenericArguments(type, typeSubstitutor);
        // Optional owners have their type wrapped with undefined before rendering, so an optional
        // member typed number is presented together with undefined.
        if (element instanceof JSOptionalOwner && ((JSOptionalOwner)element).isOptional()) {
          type = TypeScriptTypeGuard.wrapWithUndefined(type, type.getSource());
        }
        typeText = type.getTypeText(JSType.TypeTextFormat.PRESENTABLE);
      }
    }

    // A valid function's own signature becomes the tail. getFunctionTailText returns null for
    // getters and setters, and no earlier branch sets a tail for a function, so accessors end with
    // a null tail.
    if (possibleFunction != null && possibleFunction.isValid()) {
      String functionTailText = getFunctionTailText(possibleFunction, typeSubstitutor);
      if (functionTailText != null) {
        tailText = functionTailText;
      }
    }

    // The location is computed for every element, whichever branch chose the type.
    location = getPackageLocationString(element);

    if (lookupElement != null) {
      // type is set only by the implicit-function and default branches. For a resolved function it
      // is still null here, so getPossibleFunctionData relies on possibleFunction alone.
      JSLookupElementFunctionData data = getPossibleFunctionData(element, possibleFunction, type);
      lookupElement.putUserData(POSSIBLE_FUNCTION_DATA_KEY, data);
    }
    return new TypeAndTail(typeText, tailText, location);
  }

  @Nullable
  private static JSType getElementType(@NotNull PsiElement element) {
    // The regular lookup comes first. Only when it yields null, in TypeScript, and for an element
    // accepted for type guards is the resolved element type used.
    JSType type = JSTypeUtils.getTypeOfElement(element);
    if (type == null &&
        DialectDetector.isTypeScript(element) && JSTypeGuardUtil.isAcceptableForTypeGuard(element)) {
      type = JSResolveUtil.getElementJSType(element); // in case of type guard element
    }
    return type;
  }

  @NotNull
  private static JSLookupElementFunctionData getPossibleFunctionData(@NotNull PsiElement element,
                                                                     @Nullable JSFunctionItem possibleFunction,
                                                                     @Nullable JSType type) {
    // Property signatures never carry function data, even when their type is callable.
    if (element instanceof TypeScriptPropertySignature) {
      return JSLookupElementFunctionData.EMPTY;
    }
    boolean hasOtherNonEmptySignature = false;
    // When no function item was found but a type exists, the source function items of the type's
    // function types are collected, after its nullable components are removed. limit(2) is enough
    // because only the first item and whether a second exists are used. For example, three
    // callable items pick the first and set hasOtherNonEmptySignature.
    if (possibleFunction == null && type != null) {
      List<JSFunctionItem> candidates = JSTypeUtils.removeNullableComponents(type)
        .getFunctionTypes(new ProcessingContext(), false)
        .filter(t -> t instanceof JSFunctionType)
        .map(t -> ((JSFunctionType)t).getSourceFunctionItem())
        .filter(t -> t != null)
        .limit(2)
        .collect(Collectors.toList());
      if (!candidates.isEmpty()) {
        possibleFunction = candidates.get(0);
      }
      if (candidates.size() > 1) {
        hasOtherNonEmptySignature = true;
      }
    }
    if (possibleFunction != null && possibleFunction.isValid()) {
      boolean hasPropertySignature = false;
      // hasPropertySignature becomes true on the first member that is neither a call signature nor
      // a built-in Object property, such as a named field on a callable object type. With a null
      // type it stays false.
      if (type != null) {
        JSRecordType record = type.asRecordType();
        for (JSRecordType.TypeMember member : record.getTypeMembers()) {
          if (!TypeScriptPsiUtil.isObjectBuiltInTypeProperty(member) && !(member instanceof JSRecordType.CallSignature)) {
            hasPropertySignature = true;
            break;
          }
        }
      }
      return new JSLookupElementFunctionData(possibleFunction, hasPropertySignature, hasOtherNonEmptySignature);
    }
    // A missing or invalid function gives the shared EMPTY instance rather than a new object.
    return JSLookupElementFunctionData.EMPTY;
  }

  /**
   * Result holder of getTypeAndTailTexts; any of the three fields may be null.
   */
  public static class TypeAndTail {
    final String typeText;
    final String tailText;
    final String location;

    public TypeAndTail(String typeText, String tailText, String location) {
      this.typeText = typeText;
      this.tailText = tailText;
      this.location = location;
    }

    @Override
    public String toString() {
      // Joins the fields as type;tail@location, for example "number;(a)@(pkg)"; null fields print
      // as "null".
      return this.typeText + ";" + this.tailText + "@" + this.location;
    }

    public String getTailAndType() {
      // Puts the tail before the type, for example "(a):number".
      return tailText + ":" + typeText;
    }
  }

  @Nullable
  private static JSType expandAndOptimizeTypeRecursive(@Nullable JSType sourceType, boolean typeScript) {
    // Only TypeScript types are expanded and optimized; other dialects get the source type back
    // unchanged, null included.
    return typeScript ? TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(sourceType) : sourceType;
  }

  @Contract("null -> false")
  private static boolean isTypeAcceptableForLookupElement(@Nullable JSType type) {
    // A named type is accepted unless its text ends with Constructor and its source element
    // belongs to the core predefined libraries. A type Foo is therefore kept, while a library type
    // whose text ends in Constructor is hidden.
    if (type instanceof JSNamedType) {
      String text = type.getTypeText();
      return !text.endsWith("Constructor") || !JSCorePredefinedLibrariesProvider.isLibraryElement(type.getSourceElement());
    }
    // Other types must be non-null and must contain no evaluable or record type, which is why null
    // maps to false.
    return type != null && !JSTypeUtils.hasTypes(type, JSEvaluableType.class, JSRecordType.class);
  }

  @Nullable
  public static String getPackageLocationString(final @NotNull PsiElement original) {
    // Only qualified-named elements can show a namespace. The cast on the next line assumes each
    // of them is a JSElementBase.
    if (!(original instanceof JSQualifiedNamedElement)) {
      return getLocationStringFromPresentation(original);
    }

    JSElementBase elt = (JSElementBase)original;
    PsiElement parent = JSResolveUtil.findParent(original);

    // The namespace is used only for elements declared directly in a package statement or file, or
    // for XML-backed classes. A class in namespace a.b then shows "(a.b)". Without a namespace,
    // and in every other case, the presentation location is used.
    if (parent instanceof JSPackageStatement || parent instanceof JSFile || elt instanceof XmlBackedJSClass) {
      JSQualifiedName namespace = elt.getNamespace();
      if (namespace == null) {
        return getLocationStringFromPresentation(original);
      }

      String namespaceName = namespace.getQualifiedName();

      return "(" + namespaceName + ")";
    }
    return getLocationStringFromPresentation(original);
  }

  @Nullable
  public static Icon getLookupElementIcon(@Nullable final PsiElement element) {
    // Interfaces, type aliases and other classes get fixed icons. Other JS elements, CSS classes
    // and files ask the element itself with no flags. XML elements get the HTML tag icon. Anything
    // else, null included, gets the empty icon rather than null.
    if (element instanceof JSClass) {
      if (element instanceof TypeScriptInterface) {
        return PlatformIcons.INTERFACE_ICON;
      }
      if (element instanceof TypeScriptTypeAlias) {
        return JavaScriptPsiIcons.Classes.Alias;
      }
      return PlatformIcons.CLASS_ICON;
    }
    else if (element instanceof JSElement || element instanceof CssClass || element instanceof PsiFile) {
      return element.getIcon(0);
    }
    else if (element instanceof XmlElement) {
      return JSIconProvider.HTML_TAG_ICON;
    }

    return getEmptyIcon();
  }

  @Nullable
  public static String getFunctionTailText(JSFunctionItem function, @Nullable JSTypeSubstitutor typeSubstitutor) {
    // Getters and setters return null, so they show no parameter list.
    if (!function.isGetProperty() && !function.isSetProperty()) {
      StringBuilder result = new StringBuilder();
      if (function instanceof TypeScriptTypeParameterListOwner) {
        TypeScriptTypeParameter[] typeParameters = ((TypeScriptTypeParameterListOwner)function).getTypeParameters();
        // Type parameters are listed only when at least one lacks a substitution. For f<T, U>(a)
        // with a substitutor that maps only T, the text starts "<T, U>(". When both are mapped,
        // only the parameter list remains.
        if (typeParameters.length > 0 && !hasAllSubstitutions(typeSubstitutor, typeParameters)) {
          result.append('<').append(StringUtil.join(typeParameters, typeParameter -> typeParameter.getName(), ", ")).append('>');
        }
      }
      result.append("(");
      JSParameterItem[] parameters = function.getParameters();
      for (int i = 0; i < parameters.length; i++) {
        JSParameterItem parameter = parameters[i];
        if (i != 0) result.append(", ");
        result.append(JSParameterInfoHandler.getSignatureForParameter(parameter, typeSubstitutor, JSParameterInfoHandler.TYPE_DESCRIBER));
      }
      result.append(")");

      return result.toString();
    }
    return null;
  }

  private static boolean hasAllSubstitutions(@Nullable JSTypeSubstitutor typeSubstitutor, TypeScriptTypeParameter[] typeParameters) {
    // A null substitutor counts as having no substitutions. An empty array would return true, but
    // the caller only calls this when there is at least one type parameter.
    if (typeSubstitutor == null) {
      return false;
    }
    for (TypeScriptTypeParameter p : typeParameters) {
      if (!typeSubstitutor.containsId(p.getGenericId())) {
        return false;
      }
    }
    return true;
  }

  @Nullable
  private static String getLocationStringFromPresentation(@Nullable final PsiElement element) {
    // Returns null for elements that are not navigation items. Returns "" when there is a
    // navigation item but no presentation or no location string, so these two outcomes differ.
    if (!(element instanceof NavigationItem)) return null;

    final ItemPresentation presentation = ((NavigationItem)element).getPresentation();

    if (presentation != null) {
      // JSItemPresentation is asked through its own overload with true; other presentations use
      // the plain location string.
      String locationString = presentation instanceof JSItemPresentation
                              ? ((JSItemPresentation)presentation).getLocationString(true)
                              : presentation.getLocationString();

      if (locationString != null) {
        // Parentheses are added only when missing: "src/app" becomes "(src/app)", while "(pkg)" is
        // kept as it is.
        boolean needBraces = !locationString.startsWith("(");

        if (needBraces) {
          locationString = "(" + locationString + ")";
        }
        return locationString;
      }
    }

    return "";
  }

  public static boolean willCreateLookupElement(final @NotNull JSLookupPriority priority) {
    // In ordinary completion every priority passes. During smart completion only priorities that
    // compareTo orders after RELEVANT_SMARTNESS_PRIORITY pass.
    return priority.compareTo(MY_LAST_VALUE_WITHOUT_PRIORITY) > 0 ||
           !JSCompletionContributor.getInstance().isDoingSmartCodeCompleteAction();
  }

  public static String getShortName(String qName) {
    final JSResolveUtil.GenericSignature signature = JSResolveUtil.extractGenericSignature(qName);
    String textToRender;

    // When extractGenericSignature finds a generic signature, the result is rebuilt as "Vector.<",
    // plus the shortened generic type, plus ">". The recursion also shortens nested generics.
    if (signature != null) {
      textToRender = "Vector.<" + getShortName(signature.genericType) + '>';
    }
    else if (!StringUtil.containsAnyChar(qName, "<[(={")) {
      textToRender = qName.substring(qName.lastIndexOf('.') + 1);
    }
    else {
      textToRender = qName;
    }
    return textToRender;
  }

  @NotNull
  public static LookupElementBuilder createLookupElement(@NotNull final PsiNamedElement element) {
    // A null element name becomes the empty string via notNullize.
    return createLookupElement(element, StringUtil.notNullize(element.getName()));
  }

  @NotNull
  public static LookupElementBuilder createLookupElement(@NotNull final PsiElement element, String name) {

    LookupElementBuilder builder = LookupElementBuilder.createWithSmartPointer(name, element);

    // Items made here always render with MAX_PRIORITY, not partial, and with no substitutor.
    builder = new JSLookupElementRenderer(name, JSLookupPriority.MAX_PRIORITY, false, null).applyToBuilder(builder);
    return builder;
  }

  @NotNull
  public static LookupElement createPrioritizedLookupElement(@NotNull final PsiNamedElement element,
                                                             @NotNull JSLookupPriority priority) {
    // The priority value is applied by wrapping the builder in a PrioritizedLookupElement.
    return PrioritizedLookupElement.withPriority(createLookupElement(element), priority.getPriorityValue());
  }

  public static LookupElement toBoldLookupElement(@NotNull Object lookupElement) {
    // Existing lookup elements keep their priority wrapper through setBold. Any other object
    // becomes a new bold item from its toString.
    if (lookupElement instanceof LookupElement) {
      return setBold((LookupElement)lookupElement, true);
    }
    return LookupElementBuilder.create(lookupElement.toString()).bold();
  }

  @Contract("null, _ -> true; _, null -> true")
  public static boolean matchElementWithContext(@Nullable final PsiElement element, @Nullable final PsiElement place) {
    // A place with no detectable dialect accepts every element.
    DialectOptionHolder holder = DialectDetector.dialectOfElement(place);
    if (holder == null) return true;

    // Only decorator declarations are filtered. They are rejected where the dialect lacks
    // decorator declarations or where the place is not a decorator access context.
    if (element instanceof ES6DecoratorDeclaration &&
        (!holder.hasFeature(JSLanguageFeature.DECORATOR_DECLARATIONS) || !JSUtils.isDecoratorAccessContext(place))) {
      return false;
    }
    return true;
  }

  @NotNull
  public static LookupElement createLookupItemForStaticCall(@NotNull JSElement methodElement,
                                                            @NotNull JSElement ownerElement) {
    // The item text is Owner.method. On insertion, braces are added if needed and then parameter
    // info is shown for the editor.
    LookupElementBuilder builder = createLookupElement(methodElement, ownerElement.getName() + "." +
                                                                      methodElement.getName()).withInsertHandler((c,i) -> {
      JSInsertHandler.insertBracesIfNeeded(c, 1);
      (new ShowParameterInfoHandler()).invoke(c.getProject(), c.getEditor(), c.getFile());
    });
    return PrioritizedLookupElement.withPriority(builder, JSLookupPriority.SMART_PRIORITY.getPriorityValue());
  }

  @NotNull
  public static LookupElement createImplementAbstractOrInterfaceLookupItem(@NotNull final PsiElement namedElement,
                                                                           @NotNull final String className) {
    // Interfaces get "implements", everything else gets "extends". For example, the item text
    // "class extends Base {}" is matched by the extra lookup string Base and displayed as
    // "Base{...}".
    final String extendsWord = namedElement instanceof JSClass && ((JSClass)namedElement).isInterface() ?
                               "implements" :
                               "extends";
    final LookupElementBuilder builder = createLookupElement(namedElement, "class " + extendsWord + " " + className + " {}")
      .withLookupString(className)
      .withPresentableText(className + "{...}")
      .withInsertHandler((c, i) -> generateMissingMembersForItem(c));
    return PrioritizedLookupElement.withPriority(builder, JSLookupPriority.SMART_PRIORITY.getPriorityValue());
  }

  private static String elementOrNullDesc(Object element) {
    // Describes an object by its class name, or "(null)", for the error log below.
    return element == null ? "(null)" : element.getClass().getName();
  }

  private static void generateMissingMembersForItem(@NotNull final InsertionContext c) {
    final Editor editor = c.getEditor();
    final int startOffset = c.getStartOffset();
    // The caret is moved to the item start first, so findElementAt and the implement-members
    // handler work from the inserted class.
    editor.getCaretModel().moveToOffset(startOffset);

    final PsiElement element = c.getFile().findElementAt(startOffset);
    final JSClass jsClass = PsiTreeUtil.getParentOfType(element, JSClass.class);
    // Without an enclosing class, an error is logged with the class names of the element and its
    // execution scope, and nothing is generated.
    if (jsClass == null) {
      Logger
        .getInstance(JSLookupUtilImpl.class)
        .error("Class not found, element: " +
               elementOrNullDesc(element) +
               "context: " +
               elementOrNullDesc(PsiTreeUtil.getParentOfType(element, JSExecutionScope.class)));
      return;
    }
    final TypeScriptImplementMembersHandler handler = new TypeScriptImplementMembersHandler();
    // The member chooser dialog is skipped, so members are generated without asking. Afterwards
    // the caret goes to the end of the class text range.
    handler.setSkipMemberChooserDialog(true);
    handler.invoke(c.getProject(), editor, c.getFile());
    editor.getCaretModel().moveToOffset(jsClass.getTextRange().getEndOffset());
  }

  /**
   * Empty subclass that isBold passes to renderElement as the presentation to render into.
   */
  public static class BoldCheckingLookupElementPresentation extends LookupElementPresentation {}

  public static boolean isBold(@Nullable LookupElement element) {
    // Only one PrioritizedLookupElement layer is unwrapped. Only a LookupElementBuilder can report
    // bold; every other type returns false.
    if (element instanceof PrioritizedLookupElement) {
      //noinspection AssignmentToMethodParameter
      element = ((PrioritizedLookupElement)element).getDelegate();
    }
    if (element instanceof LookupElementBuilder) {
      final BoldCheckingLookupElementPresentation presentation = new BoldCheckingLookupElementPresentation();
      // Boldness is read by rendering into a fresh presentation rather than from a stored flag.
      element.renderElement(presentation);
      return presentation.isItemTextBold();
    }
    return false;
  }

  @NotNull
  public static LookupElement withPartial(@NotNull LookupElement element, boolean partial) {
    // Only builders rendered by a JSLookupElementRenderer are rebuilt; any other element is
    // returned unchanged.
    LookupElement delegate = element;
    if (element instanceof PrioritizedLookupElement) {
      delegate = ((PrioritizedLookupElement)element).getDelegate();
    }
    if (delegate instanceof LookupElementBuilder) {
      final LookupElementRenderer<LookupElement> renderer = ((LookupElementBuilder)delegate).getRenderer();
      if (renderer instanceof JSLookupElementRenderer) {
        final LookupElementBuilder newElement = ((JSLookupElementRenderer)renderer).applyToBuilderWithPartial((LookupElementBuilder)delegate, partial);
        // When the renderer returns the same builder, the original element is returned, wrapper
        // included. Otherwise the new builder is re-wrapped so its priority data carries over.
        if (newElement == delegate) {
          return element;
        }
        return wrapWithPriority(element, newElement);
      }
    }
    return element;
  }

  @Nullable
  @Contract("null,_ -> null; !null,_ -> !null")
  public static LookupElement setBold(@Nullable LookupElement lookupElement, boolean boldness) {
    // When the boldness already matches, the same object comes back. A null input stays null in
    // both branches, because isBold(null) is false and null is neither a wrapper nor a builder.
    if (isBold(lookupElement) == boldness) {
      return lookupElement;
    }
    final LookupElement actualElement = lookupElement;
    if (lookupElement instanceof PrioritizedLookupElement) {
      //noinspection AssignmentToMethodParameter
      lookupElement = ((PrioritizedLookupElement)lookupElement).getDelegate();
    }
    if (lookupElement instanceof LookupElementBuilder) {
      // withBoldness creates a new builder, which is then put back into a wrapper with the
      // original priority, grouping and proximity.
      final LookupElementBuilder newElement = ((LookupElementBuilder)lookupElement).withBoldness(boldness);
      return wrapWithPriority(actualElement, newElement);
    }
    return actualElement;
  }

  public static LookupElement wrapWithPriority(@NotNull LookupElement oldActualElement, @NotNull LookupElementBuilder newElement) {
    // A non-prioritized old element means the new builder is returned bare.
    if (!(oldActualElement instanceof PrioritizedLookupElement)) {
      return newElement;
    }
    // Rebuilds the wrapper chain as priority, then grouping, then explicit proximity around the
    // new builder, so all three values of the old wrapper carry over.
    return PrioritizedLookupElement.withExplicitProximity(
      PrioritizedLookupElement.withGrouping(
        PrioritizedLookupElement.withPriority(newElement, ((PrioritizedLookupElement)oldActualElement).getPriority()),
        ((PrioritizedLookupElement)oldActualElement).getGrouping()
      ),
      ((PrioritizedLookupElement)oldActualElement).getExplicitProximity()
    );
  }

  public static void setForceQualify(@Nullable LookupElement lookupElement) {
    if (lookupElement instanceof PrioritizedLookupElement) {
      //noinspection AssignmentToMethodParameter
      lookupElement = ((PrioritizedLookupElement)lookupElement).getDelegate();
    }
    // Changes the existing insert handler in place instead of making a new element. Items whose
    // handler is not a JSLookupElementInsertHandler are left untouched.
    if (lookupElement instanceof LookupElementBuilder) {
      InsertHandler<LookupElement> handler = ((LookupElementBuilder)lookupElement).getInsertHandler();
      if (handler instanceof JSLookupElementInsertHandler) {
        ((JSLookupElementInsertHandler)handler).setForceQualify(true);
      }
    }
  }

  public static class IconHolder {
    /**
     * EmptyIcon.create gives a blank icon the size of the class icon, so items without a real icon
     * still take the same width.
     */
    public static final Icon ourEmptyIcon = EmptyIcon.create(PlatformIcons.CLASS_ICON);
    public static final Icon ourParamParamIcon = PlatformIcons.PARAMETER_ICON;
  }

  public static Icon getEmptyIcon() {
    return IconHolder.ourEmptyIcon;
  }

  @Nullable
  public static LookupElement createPrioritizedLookupItem(@Nullable PsiElement value, @NotNull String name, final JSLookupPriority priority) {
    // These overloads supply defaults: not partial, no substitutor, not an indexer, no extra
    // lookup string and no insert action.
    return createPrioritizedLookupItem(value, name, priority, false, null);
  }

  @Nullable
  public static LookupElement createPrioritizedLookupItem(@Nullable PsiElement value,
                                                          @NotNull String name,
                                                          @NotNull JSLookupPriority priority,
                                                          boolean partial,
                                                          @Nullable JSTypeSubstitutor typeSubstitutor) {
    return createPrioritizedLookupItem(value, name, priority, partial, typeSubstitutor, false);
  }

  @Nullable
  public static LookupElement createPrioritizedLookupItem(@Nullable PsiElement value,
                                                          @NotNull String name,
                                                          @NotNull JSLookupPriority priority,
                                                          boolean partial,
                                                          @Nullable JSTypeSubstitutor typeSubstitutor,
                                                          boolean insertAsIndexer) {
    return createPrioritizedLookupItem(value, name, priority, partial, typeSubstitutor, insertAsIndexer, null);
  }

  @Nullable
  public static LookupElement createPrioritizedLookupItem(@Nullable PsiElement value,
                                                          @NotNull String name,
                                                          @NotNull JSLookupPriority priority,
                                                          boolean partial,
                                                          @Nullable JSTypeSubstitutor typeSubstitutor,
                                                          boolean insertAsIndexer,
                                                          @Nullable String lookupString) {
    return createPrioritizedLookupItem(value, name, priority, partial, typeSubstitutor, insertAsIndexer, lookupString, null);
  }

  @Nullable
  public static LookupElement createPrioritizedLookupItem(@Nullable PsiElement value,
                                                          @NotNull String name,
                                                          @NotNull JSLookupPriority priority,
                                                          boolean partial,
                                                          @Nullable JSTypeSubstitutor typeSubstitutor,
                                                          boolean insertAsIndexer,
                                                          @Nullable String lookupString,
                                                          @Nullable final Runnable insertHandlerAction) {
    // When willCreateLookupElement rejects the priority, nothing is built and null is returned, so
    // callers must handle null.
    if (willCreateLookupElement(priority)) {
      // Throws ProcessCanceledException if the completion was cancelled, before any work is done
      // for this item.
      ProgressManager.checkCanceled();

      // The indexer adjustment runs first. The prototype cap below therefore sees the adjusted
      // priority, and an indexer item already at NESTING_LEVEL_REST stays there.
      if (insertAsIndexer) priority = getIndexerPriority(priority);
      // Prototype elements are capped: a priority value above NESTING_LEVEL_REST is lowered to it,
      // while a lower one is kept.
      if (value instanceof JSImplicitPrototypeElement && priority.getPriorityValue() > JSLookupPriority.NESTING_LEVEL_REST.getPriorityValue()) {
        priority = JSLookupPriority.NESTING_LEVEL_REST;
      }

      LookupElementBuilder builder = value == null ? LookupElementBuilder.create(name) : LookupElementBuilder.createWithSmartPointer(name, value);

      // The renderer and the final priority wrapper both receive the adjusted priority, not the
      // one the caller passed.
      builder = new JSLookupElementRenderer(name, priority, partial, typeSubstitutor)
        .applyToBuilder(builder)
        .withInsertHandler(new JSLookupElementInsertHandler(insertAsIndexer, insertHandlerAction));
      // A quoted name such as 'my-key' also gets the unquoted my-key as a lookup string, so typing
      // without quotes matches. An explicit lookupString takes precedence and skips this step.
      if (lookupString == null && StringUtil.isQuotedString(name)) {
        lookupString = StringUtil.unquoteString(name);
      }

      if (lookupString != null) builder = builder.withLookupString(lookupString);
      return JSCompletionUtil.withJSLookupPriority(builder, priority);
    }

    return null;
  }

  public static boolean isExoticName(String name) {
    // Names starting with a single quote, a double quote or '[' count as exotic, for example 'a-b'
    // or [Symbol.iterator]. The empty string is not exotic, and a null name throws.
    return name.startsWith("'") || name.startsWith("\"") || name.startsWith("[");
  }

  @NotNull
  public static JSLookupPriority getIndexerPriority(@NotNull JSLookupPriority priority) {
    // Priorities at or above NESTING_LEVEL_REST's value collapse to exactly NESTING_LEVEL_REST,
    // and all lower ones drop to LOWEST_PRIORITY. Indexer items therefore never rank above
    // NESTING_LEVEL_REST.
    if (priority.getPriorityValue() >= JSLookupPriority.NESTING_LEVEL_REST.getPriorityValue()) {
      return JSLookupPriority.NESTING_LEVEL_REST;
    }
    else {
      return JSLookupPriority.LOWEST_PRIORITY;
    }
  }

  /**
   * Immutable function data attached to lookup elements. hasProperty records whether the type also
   * has non-call members, and hasOtherNonEmptySignature whether a second callable source item
   * exists.
   */
  static class JSLookupElementFunctionData {
    /**
     * Shared instance with no function and both flags false, returned whenever no valid function
     * is found.
     */
    static final JSLookupElementFunctionData EMPTY = new JSLookupElementFunctionData(null, false, false);
    @Nullable final JSFunctionItem possibleFunction;
    final boolean hasProperty;
    final boolean hasOtherNonEmptySignature;

    JSLookupElementFunctionData(@Nullable JSFunctionItem possibleFunction, boolean hasProperty, boolean hasOtherNonEmptySignature) {
      this.possibleFunction = possibleFunction;
      this.hasProperty = hasProperty;
      this.hasOtherNonEmptySignature = hasOtherNonEmptySignature;
    }
  }
}
