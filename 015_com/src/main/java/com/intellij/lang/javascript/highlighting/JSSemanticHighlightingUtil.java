/*
 * Picks semantic highlighting colors for JavaScript, TypeScript and ActionScript code and attaches
 * them as annotations. For a reference, highlight resolves it, sorts each resolved target into a
 * TextAttributeKeyInfo (a text attributes key plus a short label), keeps the most frequent result
 * and marks the identifier through lineMarker. Declarations such as variables, properties,
 * classes, labels, modules and signatures have their own highlight overloads. Most of these build
 * the info directly or through buildHighlightForElement. Sorting first asks the dialect's
 * JSTextAttributeKeysProvider and falls back on rules by element kind. In unit test mode each
 * annotation carries its label, so tests can see which category was chosen.
 */
package com.intellij.lang.javascript.highlighting;

import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.HighlightInfoType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lang.ecmascript6.psi.ES6ComputedName;
import com.intellij.lang.ecmascript6.psi.ES6Property;
import com.intellij.lang.ecmascript6.psi.Es6MetaProperty;
import com.intellij.lang.ecmascript6.resolve.ES6ImportHandler;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.frameworks.commonjs.CommonJSUtil;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSDestructuringShorthandedProperty;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFieldVariable;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSLabeledStatement;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSPsiReferenceElement;
import com.intellij.lang.javascript.psi.JSQualifiedExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSStatementWithLabelReference;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.ES6Decorator;
import com.intellij.lang.javascript.psi.ecma6.JSFunctionSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptGenericOrMappedTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember;
import com.intellij.lang.javascript.psi.ecma6.impl.JSLocalImplicitElementImpl;
import com.intellij.lang.javascript.psi.ecmal4.JSAttribute;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSUseScopeProvider;
import com.intellij.lang.javascript.psi.resolve.ImplicitJSVariableImpl;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.TObjectIntHashMap;

import java.util.Collection;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSSemanticHighlightingUtil {
  /**
   * Labels shared by the factories below and shown as annotation text in test mode.
   */
  @NonNls public static final String INSTANCE_FIELD = "instance field";
  @NonNls public static final String INSTANCE_METHOD = "instance method";
  @NonNls public static final String PARAMETER_MESSAGE = "parameter";
  /**
   * Names that count as local variables when they resolve into the Node type declaration files
   * checked in isPredefinedLocalVariable.
   */
  private static final Set<String> PREDEFINED_LOCAL_VARS = ContainerUtil.newHashSet("exports", "require", "module", "__filename", "__dirname");

  /**
   * Read once when the class loads. When true, annotations are created with the label as their
   * message instead of silently.
   */
  private static final boolean debug = ApplicationManager.getApplication().isUnitTestMode();

  /**
   * All members are static; the constructor is protected, so only subclasses and the same package
   * can create an instance.
   */
  protected JSSemanticHighlightingUtil() {
  }

  /**
   * True when the element sits directly in a class, or in a JSFile that itself has a context. A
   * null element gives false.
   */
  private static boolean isClassContext(PsiElement element) {
    if (element == null) return false;
    PsiElement context = element.getContext();
    if (context instanceof JSClass) return true;
    return context instanceof JSFile && context.getContext() != null; // a file nested in another context counts as one
  }

  /**
   * A TypeScript object type that is in class context, i.e. an interface body; used so that
   * functions declared there still count as methods.
   */
  private static boolean isTypeScriptInterfaceReference(PsiElement element) {
    return element instanceof TypeScriptObjectType && isClassContext(element);
  }

  /**
   * Uses the provider registered for the element's language and falls back to the default provider
   * when the element is null or no provider is registered.
   */
  private static JSTextAttributeKeysProvider getTextAttributeKeysProvider(PsiElement element) {
    JSTextAttributeKeysProvider result = DefaultJSTextAttributeKeysProvider.getInstance();

    if (element != null) {
      Language lang = DialectDetector.languageOfElement(element);
      JSTextAttributeKeysProvider attributeKeysProvider = JSTextAttributeKeysProvider.INSTANCE.forLanguage(lang);
      if (attributeKeysProvider != null) result = attributeKeysProvider;
    }

    return result;
  }

  /**
   * Entry point for references. Order matters: unwanted references are filtered out, an empty
   * resolve result gives no mark, and guessing, the unqualified undefined and the single
   * ActionScript class are settled before the general vote over all results.
   */
  public static void highlight(final JSPsiReferenceElement node, final JSHighlighter highlighter, final AnnotationHolder holder) {
    if (!isAcceptableReferenceForHighlighting(node)) return;

    final ResolveResult[] results = node.multiResolve(false);
    if (results.length == 0) return;

    // When resolution stopped because there were too many candidates, classifying each one is
    // skipped and the color is guessed from the syntax of the reference alone.
    if (JSResolveResult.isTooManyCandidatesResult(results) && node instanceof JSReferenceExpression) {
      final TextAttributeKeyInfo info = guessHighlightingForReference((JSReferenceExpression)node, highlighter);
      lineMarker(node, info.type, info.text, holder);

      return;
    }

    // An unqualified undefined is colored as a keyword. No range is set, so the annotation takes
    // the holder's default range.
    if (isGlobalUndefined(node)) {
      holder.newSilentAnnotation(HighlightInfoType.SYMBOL_TYPE_SEVERITY).textAttributes(highlighter.getMappedKey(JSHighlighter.JS_KEYWORD)).create();
      return;
    }

    // With ECMA_4 and exactly one class result, the whole reference is marked. If it has a generic
    // signature child, only the name element is marked, so the type arguments are left uncolored
    // here.
    if (isActionScriptClass(highlighter, results)) {
      final TextAttributeKeyInfo info = buildHighlightForResolveResult(Objects.requireNonNull(results[0].getElement()), node, highlighter);
      if (info != null) {
        final ASTNode genericSignature = node.getNode().findChildByType(JSElementTypes.GENERIC_SIGNATURE);
        final PsiElement element = genericSignature == null ? node : node.getReferenceNameElement();
        if (element != null) {
          createBuilderForHighlight(holder, info.getText()).range(element).textAttributes(info.getType()).create();
          return;
        }
      }
    }

    // Counts how many resolve results map to each category; TextAttributeKeyInfo equality on key
    // and label makes it usable as a map key.
    TObjectIntHashMap<TextAttributeKeyInfo> countByTypes = new TObjectIntHashMap<>();

    // Results from TypeScript definition files win. The first .d.ts result clears the counts
    // gathered so far, and later non-.d.ts results are skipped. Example: [a.js variable, b.d.ts
    // function, c.js variable] ends with only the function counted once.
    boolean tsdOccurred = false;
    for (ResolveResult r : results) {
      PsiElement resolve = r.getElement();
      if (resolve == null) continue;
      PsiFile file = resolve.getContainingFile();
      boolean isFromTsd = file != null && TypeScriptUtil.isDefinitionFile(file);
      if (isFromTsd && !tsdOccurred) {
        tsdOccurred = true;
        countByTypes = new TObjectIntHashMap<>();
      }

      if (tsdOccurred && !isFromTsd) continue;
      final TextAttributeKeyInfo info = buildHighlightForResolveResult(resolve, node, highlighter);
      if (info != null) {
        // A Trove int map returns 0 for a missing key, so the first hit stores 1.
        countByTypes.put(info, countByTypes.get(info) + 1);
      }
    }

    // Refs are used because the lambda below cannot assign local variables.
    Ref<Integer> maxCount = Ref.create(0);
    Ref<TextAttributeKeyInfo> info = Ref.create(null);
    // The highest count wins. On a tie, the label that sorts first wins, so the outcome does not
    // depend on hash iteration order. Example: counts {field:2, local variable:2} pick field.
    // Every stored count is at least 1, so the first entry always takes the first branch and info
    // is set before any tie test.
    countByTypes.forEachEntry((key, count) -> {
      if (count > maxCount.get()) {
        maxCount.set(count);
        info.set(key);
      }
      else if (count == maxCount.get() && info.get().text.compareTo(key.text) > 0) {
        info.set(key); // ensure stable name
      }

      return true;
    });

    // Nothing is marked when no result produced a category.
    if (info.get() != null) {
      lineMarker(node, info.get().type, info.get().text, holder);
    }
  }

  /**
   * Non-expression references are always accepted. Decorator names, bare or called, are rejected.
   * Qualified expressions are accepted. An unqualified one is rejected only if it contains a
   * primitive type token and sits in a type context.
   */
  private static boolean isAcceptableReferenceForHighlighting(JSPsiReferenceElement node) {
    if (!(node instanceof JSReferenceExpression)) return true;

    final JSReferenceExpression referenceExpression = (JSReferenceExpression)node;
    final PsiElement parent = node.getParent();
    if (parent instanceof ES6Decorator ||
        (parent instanceof JSCallExpression && parent.getParent() instanceof ES6Decorator)) {
      return false;
    }
    if (referenceExpression.getQualifier() != null) return true;

    // if no type context, maybe some sort of foo = 'string' where foo is the field name
    return node.getNode().findChildByType(JSDocumentationUtils.ourPrimitiveTypeFilter) == null || !JSResolveUtil.isExprInTypeContext(referenceExpression);
  }

  /**
   * Only a bare undefined qualifies; a qualified member named undefined goes through normal
   * resolution.
   */
  private static boolean isGlobalUndefined(@NotNull final JSPsiReferenceElement node) {
    return "undefined".equals(node.getReferenceName()) && node instanceof JSQualifiedExpression && ((JSQualifiedExpression)node).getQualifier() == null;
  }

  /**
   * Requires the ECMA_4 dialect and exactly one result, which must be a class.
   */
  private static boolean isActionScriptClass(@NotNull final JSHighlighter highlighter, final ResolveResult @NotNull [] results) {
    return results.length == 1
             && highlighter.getDialectOptionsHolder() == DialectOptionHolder.ECMA_4
             && results[0].getElement() instanceof JSClass;
  }

  @NotNull
  private static TextAttributeKeyInfo guessHighlightingForReference(@NotNull final JSReferenceExpression referenceExpression, JSHighlighter highlighter) {
    final PsiElement parent = referenceExpression.getParent();
    final boolean isMethod = parent instanceof JSCallExpression && ((JSCallExpression)parent).getMethodExpression() == referenceExpression;
    final boolean isGlobal = referenceExpression.getQualifier() == null;

    if (isMethod) {
      return isGlobal ? TextAttributeKeyInfo.globalFunction(highlighter) : TextAttributeKeyInfo.instanceMethod(highlighter, referenceExpression);
    }

    return isGlobal
           ? TextAttributeKeyInfo.globalVariable(highlighter, getTextAttributeKeysProvider(referenceExpression))
           : TextAttributeKeyInfo.instanceMemberVariable(highlighter);
  }

  /**
   * For callers that already hold the resolved element; no mark is made when no category applies.
   */
  public static void highlight(final @NotNull PsiElement place, final @NotNull PsiElement resolve, final JSHighlighter highlighter, final AnnotationHolder holder) {
    final TextAttributeKeyInfo info = buildHighlightForResolveResult(resolve, place, highlighter);
    if (info != null) {
      lineMarker(place, info.type, info.text, holder);
    }
  }

  /**
   * Tries the target chosen by calculateMeaningfulElementForHighlighting first and falls back on
   * the raw resolved element when that yields no category.
   */
  @Nullable
  public static TextAttributeKeyInfo buildHighlightForResolveResult(@NotNull PsiElement resolve,
                                                                    @NotNull PsiElement place,
                                                                    final JSHighlighter highlighter) {

    final PsiElement targetElement = calculateMeaningfulElementForHighlighting(resolve);
    final TextAttributeKeyInfo targetElementInfo = buildHighlightForElement(targetElement, place, highlighter);
    return targetElementInfo != null ? targetElementInfo : buildHighlightForElement(resolve, place, highlighter);
  }

  /**
   * Returns null when no rule applies, e.g. an implicit element of a type the switch below does
   * not list. The flags are set by kind and turned into an info at the end.
   */
  private static TextAttributeKeyInfo buildHighlightForElement(@NotNull PsiElement resolve,
                                                               @NotNull PsiElement place,
                                                               final JSHighlighter highlighter) {
    boolean isStatic = false;

    boolean isMethod = false;
    boolean isFunction = false;
    boolean isField = false;

    TextAttributeKeyInfo info = null;

    // The provider comes from the usage site, so the dialect where the name is used decides the
    // colors, and its own answer overrides every rule below.
    final JSTextAttributeKeysProvider attributesKeyProvider = getTextAttributeKeysProvider(place);
    final TextAttributeKeyInfo dialectSpecificInfo = attributesKeyProvider
      .getTextAttributeKeyInfoForResolveResult(resolve, highlighter);
    if (dialectSpecificInfo != null) return dialectSpecificInfo;

    if (resolve instanceof JSImplicitElement) {
      final JSImplicitElement implicitElement = (JSImplicitElement)resolve;
      // A local implicit element with no explicit kind is colored like the element that provides
      // it. This happens only when that parent exists and is not implicit itself.
      if (implicitElement instanceof JSLocalImplicitElementImpl) {
        final JSImplicitElement.Type kind = ((JSLocalImplicitElementImpl)implicitElement).getExplicitKind();
        if (kind == null) {
          final PsiElement provider = implicitElement.getParent();
          if (provider != null && !(provider instanceof JSImplicitElement)) {
            return buildHighlightForElement(provider, place, highlighter);
          }
        }
      }

      final JSImplicitElement.Type type = implicitElement.getType();
      switch (type) {
        case Class:
          return buildHighlightForClass(resolve, place, false, highlighter);
        case Interface:
          return buildHighlightForClass(resolve, place, true, highlighter);
        // An implicit function with no namespace is a plain function; with a namespace it is a
        // method.
        case Function:
          if (implicitElement.getNamespace() == null) {
            isFunction = true;
          }
          else {
            isMethod = true;
          }

          isStatic = implicitElement.getJSContext() == JSContext.STATIC;
          break;

        case Method:
          isMethod = true;
          isStatic = implicitElement.getJSContext() == JSContext.STATIC;
          break;

        // Namespaces and explicitly global implicit variables share the global variable color.
        case Namespace:
          info = TextAttributeKeyInfo.globalVariable(highlighter, attributesKeyProvider);
          break;

        case Variable:
          // If this test fails, control falls through into the Property and Tag cases, so the
          // variable is colored as a field.
          if (implicitElement.getNamespace() == null && implicitElement.isNamespaceExplicitlyDeclared()) {
            info = TextAttributeKeyInfo.globalVariable(highlighter, attributesKeyProvider);
            break;
          }
        case Property:
        case Tag:
          isField = true;
          isStatic = implicitElement.getJSContext() == JSContext.STATIC;
          break;
      }
    }
    else if (resolve instanceof JSProperty) {
      return buildHighlightForInitializerOwner((JSProperty)resolve, place, highlighter);
    }
    else if (resolve instanceof JSDefinitionExpression) {
      return buildHighlightForInitializerOwner((JSDefinitionExpression)resolve, place, highlighter);
    }
    else if (resolve instanceof JSAttributeListOwner) {
      // These subtypes are checked before the generic attribute-list rules. A type alias is a
      // JSClass, so it must be tested before the class branch.
      if (resolve instanceof JSFieldVariable) {
        return buildHighlightForVariable((JSFieldVariable)resolve, place, highlighter);
      }
      else if (resolve instanceof JSClass) {
        if (resolve instanceof TypeScriptTypeAlias) return new TextAttributeKeyInfo(
          highlighter.getMappedKey(JSHighlighter.JS_TYPE_ALIAS), "alias");
        return buildHighlightForClass(resolve, place, ((JSClass)resolve).isInterface(), highlighter);
      }
      else if (resolve instanceof TypeScriptModule) {
        return TextAttributeKeyInfo.exportedVariable(highlighter);
      }

      final JSAttributeList attributeList = ((JSAttributeListOwner)resolve).getAttributeList();

      if (attributeList != null) {
        // Only the static modifier is read from the attribute list; a missing list means not
        // static.
        isStatic = attributeList.hasModifier(JSAttributeList.ModifierType.STATIC);
      }

      DialectOptionHolder dialect = DialectDetector.dialectOfElement(resolve);

      // Functions count as methods, except constructors outside JavaScript dialects. In JavaScript
      // dialects a constructor still counts as a method.
      isMethod = resolve instanceof JSFunction && (!((JSFunction)resolve).isConstructor() || (dialect != null && dialect.isJavaScript()));
      // Functions that are neither in a class nor in a TypeScript interface body are colored as
      // plain functions.
      if (isMethod && !isClassContext(resolve) && !isTypeScriptInterfaceReference(resolve.getContext())) {
        // functions outside classes and interfaces are plain functions
        isMethod = false;
        isFunction = true;
      }

      // A constructor function marked at its own declaration and named constructor gets the
      // keyword color. Anywhere else it takes its class's color, or is colored as a class itself
      // when it is not inside a JSClass. The flag checks below still run afterwards and assign
      // info again if any flag is set.
      if (JSResolveUtil.isConstructorFunction(resolve)) {
        if (place == resolve && "constructor".equals(((JSAttributeListOwner)resolve).getName())) {
          info = TextAttributeKeyInfo.constructor(highlighter);
        } else {
          final PsiElement context = resolve.getContext();
          return buildHighlightForClass((context instanceof JSClass) ? context : resolve, place, false, highlighter);
        }
      }
    }

    // Method wins over function, and function over field, when more than one flag is set.
    if (isMethod) {
      if (isStatic) {
        info = TextAttributeKeyInfo.staticMethod(highlighter);
      }
      else {
        info = TextAttributeKeyInfo.instanceMethod(highlighter, place);
      }
    }
    else if (isFunction) {
      info = getFunctionHighlighter(resolve, highlighter);
    }
    else if (isField) {
      info = TextAttributeKeyInfo.field(highlighter, attributesKeyProvider);
    }

    return info;
  }

  @NotNull
  private static TextAttributeKeyInfo getFunctionHighlighter(@NotNull PsiElement resolve, @NotNull JSHighlighter highlighter) {
    return isExported(resolve)
           ? TextAttributeKeyInfo.exportedFunction(highlighter)
           : resolve.getUseScope() instanceof LocalSearchScope
             ? TextAttributeKeyInfo.localFunction(highlighter)
             : TextAttributeKeyInfo.globalFunction(highlighter);
  }

  @NotNull
  private static TextAttributeKeyInfo buildHighlightForClass(@NotNull PsiElement resolve,
                                                             @NotNull PsiElement place,
                                                             boolean isInterface,
                                                             final JSHighlighter highlighter) {
    if (!isInterface && isExported(resolve)) {
      return TextAttributeKeyInfo.exportedClass(highlighter);
    }

    final TextAttributesKey type = highlighter.getMappedKey(isInterface ? JSHighlighter.JS_INTERFACE : getTextAttributeKeysProvider(place)
      .getTextAttributesKeyForClass());
    return new TextAttributeKeyInfo(type, isInterface ? "interface" : "class");
  }

  @NotNull
  private static TextAttributeKeyInfo buildHighlightForVariable(@NotNull JSFieldVariable element,
                                                                @NotNull PsiElement place,
                                                                final JSHighlighter highlighter) {
    final JSTextAttributeKeysProvider attributesKeyProvider = getTextAttributeKeysProvider(place);
    if (element instanceof JSParameter && !TypeScriptPsiUtil.isFieldParameter((JSParameter)element)) {
      return TextAttributeKeyInfo.parameter(highlighter, attributesKeyProvider);
    }

    // If the variable can stand for a function item that is only callable, it is colored as a
    // function. When that item is a field, a property or inside a property, it is colored as a
    // method instead, static if it has the static modifier.
    final JSFunctionItem item = JSPsiImplUtils.calculatePossibleFunction(element, place, true);
    if (item != null && isFunctionOnly(item)) {
      return item instanceof JSField || item instanceof JSProperty || item.getContext() instanceof JSProperty
             ?
             (item instanceof JSAttributeListOwner && JSPsiImplUtils.hasModifier((JSAttributeListOwner)item, JSAttributeList.ModifierType.STATIC))
             ? TextAttributeKeyInfo.staticMethod(highlighter)
             : TextAttributeKeyInfo.instanceMethod(highlighter, place)
             : getFunctionHighlighter(element, highlighter);
    }

    // A variable whose rightmost initializer is a function item is colored as a function even if
    // no function item was found above.
    if (JSPsiImplUtils.getRightmostInitializer(element) instanceof JSFunctionItem) return getFunctionHighlighter(element, highlighter);
    if (isExported(element)) return TextAttributeKeyInfo.exportedVariable(highlighter);

    // Members are variables in class context, variables with a namespace, or field parameters. The
    // static context picks the static color.
    if (isClassContext(element.getContext()) ||
        element.getNamespace() != null ||
        element instanceof JSParameter && TypeScriptPsiUtil.isFieldParameter((JSParameter)element)) {
      final boolean isStatic = element.getJSContext() == JSContext.STATIC;
      return isStatic
             ? TextAttributeKeyInfo.staticMemberVariable(highlighter)
             : TextAttributeKeyInfo.instanceMemberVariable(highlighter);
    }

    // The implicit arguments object is colored like a parameter.
    if (isArgumentsVariable(element)) {
      return TextAttributeKeyInfo.parameter(highlighter, attributesKeyProvider);
    }
    if (isLocalVariable(element, place)) {
      return TextAttributeKeyInfo.localVariable(highlighter, attributesKeyProvider);
    }
    return TextAttributeKeyInfo.globalVariable(highlighter, attributesKeyProvider);
  }

  /**
   * True for any expression, and for a TypeScript call signature without new. If the signature
   * sits in an object type, every member there must also be such a signature. Example: { (x:
   * number): string; name: string } gives false because of the property. Other items give false.
   */
  private static boolean isFunctionOnly(JSFunctionItem item) {
    if (item instanceof JSExpression) return true;
    TypeScriptCallSignature signature = ObjectUtils.tryCast(item, TypeScriptCallSignature.class);
    if (signature == null || signature.hasNew()) return false;
    PsiElement context = item.getContext();
    if (!(context instanceof TypeScriptObjectType)) return true;
    return ContainerUtil.and(((TypeScriptObjectType)context).getTypeMembers(),
                             (TypeScriptTypeMember e) -> e instanceof TypeScriptCallSignature && !((TypeScriptCallSignature)e).hasNew());
  }

  /**
   * Matches only implicit variables whose JS type is the named type IArguments.
   */
  public static boolean isArgumentsVariable(@NotNull PsiElement element) {
    if (element instanceof ImplicitJSVariableImpl) {
      final JSType type = ((ImplicitJSVariableImpl)element).getJSType();
      if (JSNamedType.isNamedTypeWithName(type, "IArguments")) return true;
    }

    return false;
  }

  /**
   * Local if the use scope element exists and is not an ActionScript file, or if the name is one
   * of the predefined Node names.
   */
  public static boolean isLocalVariable(@NotNull JSFieldVariable element, @NotNull PsiElement place) {
    final PsiElement node = JSUseScopeProvider.getUseScopeElement(element);

    return (node != null && (!(node instanceof JSFile) || !DialectDetector.isActionScript(node))) ||
           isPredefinedLocalVariable(element, place);
  }

  private static boolean isPredefinedLocalVariable(@NotNull PsiElement resolvedElement, @NotNull PsiElement place) {
    JSReferenceExpression ref = ObjectUtils.tryCast(place, JSReferenceExpression.class);
    if (ref != null && PREDEFINED_LOCAL_VARS.contains(ref.getReferenceName())) {
      VirtualFile file = resolvedElement.getContainingFile().getViewProvider().getVirtualFile();
      String path = file.getPath();
      return path.endsWith("/@types/node/index.d.ts") || path.endsWith("/@types/node/globals.d.ts");
    }
    return false;
  }

  /**
   * Labels are marked on their identifier only; statements without one get nothing.
   */
  public static void highlight(final JSLabeledStatement labeledStatement, final JSHighlighter highlighter, final AnnotationHolder holder) {
    PsiElement labelIdentifier = labeledStatement.getLabelIdentifier();
    if (labelIdentifier != null) lineMarker(labelIdentifier, highlighter.getMappedKey(JSHighlighter.JS_LABEL), "label", holder);
  }

  public static void highlight(final JSStatementWithLabelReference labeledStatement, final JSHighlighter highlighter, final AnnotationHolder holder) {
    PsiElement labelIdentifier = labeledStatement.getLabelIdentifier();
    if (labelIdentifier != null) lineMarker(labelIdentifier, highlighter.getMappedKey(JSHighlighter.JS_LABEL), "label", holder);
  }

  /**
   * A null key gives no annotation. The search starts at the last child and walks back over
   * siblings to an identifier token or computed name. If it finds neither, it stops at the first
   * child. Example: for a.b the trailing b identifier is marked.
   */
  protected static void lineMarker(final @NotNull PsiElement element, final TextAttributesKey attrKey, @NotNull String debugName,final AnnotationHolder holder) {
    if (attrKey == null) return;

    PsiElement markedNode = element.getLastChild();
    if (markedNode == null) markedNode = element;

    while(markedNode.getNode().getElementType() != JSTokenTypes.IDENTIFIER &&
          !(markedNode instanceof ES6ComputedName) &&
          markedNode.getPrevSibling() != null) { // find identifier which we'll mark
      markedNode = markedNode.getPrevSibling();
    }

    // These overrides replace the identifier search: attributes are marked whole, named elements
    // on their name identifier, and an ES6 property without a name identifier is not marked.
    if (element instanceof JSAttribute) {
      markedNode = element; // [ and ] highlighting
    } else if (element instanceof JSNamedElement) {
      final PsiElement nameElement = ((JSNamedElement)element).getNameIdentifier();
      if (nameElement != null) {
        markedNode = nameElement;
      } else if (element instanceof ES6Property) {
        markedNode = null; // "[" "]" "{" "}" highlighting
      }
    }
    if (markedNode == null) return;

    final AnnotationBuilder builder = createBuilderForHighlight(holder, debugName);

    builder
      .range(markedNode)
      .textAttributes(attrKey)
      .create();
  }

  @NotNull
  private static AnnotationBuilder createBuilderForHighlight(@NotNull AnnotationHolder holder, @NotNull String debugName) {

    return debug ? holder.newAnnotation(HighlightSeverity.INFORMATION, debugName)
                                      : holder.newSilentAnnotation(HighlightSeverity.INFORMATION);
  }

  /**
   * Builds a HighlightInfo directly rather than through an AnnotationHolder. It covers the whole
   * given element without searching for an identifier. The label becomes the tooltip only in test
   * mode and only when it is not null.
   */
  public static HighlightInfo justLineMarker(final PsiElement markedNode, final TextAttributesKey attrKey,
                                             final @Nullable String debugName) {
    final HighlightInfo.Builder builder = HighlightInfo
        .newHighlightInfo(HighlightInfoType.INFORMATION)
        .range(markedNode)
        .textAttributes(attrKey);
    if (debug && debugName != null) {
      builder.descriptionAndTooltip(debugName);
    }
    return builder.create();
  }

  /**
   * Shorthand properties and properties that are themselves functions get no mark here. All others
   * are colored by their initializer, with the property as its own place.
   */
  public static void highlight(final JSProperty node, final JSHighlighter highlighter, final AnnotationHolder holder) {
    if (node instanceof ES6Property && ((ES6Property)node).isShorthanded()) return;
    if (node instanceof JSFunction) return;
    final TextAttributeKeyInfo info = buildHighlightForInitializerOwner(node, node, highlighter);
    lineMarker(node, info.getType(), info.getText(), holder);
  }

  /**
   * Shorthand and rest destructuring properties are skipped; the rest always get the instance
   * field color.
   */
  public static void highlight(final JSDestructuringProperty node, final JSHighlighter highlighter, final AnnotationHolder holder) {
    if (node instanceof JSDestructuringShorthandedProperty) return;
    if (node.isRest()) return;
    final TextAttributeKeyInfo info = TextAttributeKeyInfo.field(highlighter, getTextAttributeKeysProvider(node));
    lineMarker(node, info.getType(), info.getText(), holder);
  }

  /**
   * Export status is computed once and picks the exported variant in each branch. A class
   * initializer gives a class, anything that may resolve to a function gives a method, and
   * everything else gives a field.
   */
  private static <T extends JSQualifiedNamedElement & JSInitializerOwner> TextAttributeKeyInfo buildHighlightForInitializerOwner(final @NotNull T node,
                                                                                                                                 final PsiElement place,
                                                                                                                                 final JSHighlighter highlighter) {
    final boolean isExported = isExported(node);
    final JSExpression initializer = node.getInitializerOrStub();

    if (initializer instanceof JSClass) {
      return isExported ? TextAttributeKeyInfo.exportedClass(highlighter) : buildHighlightForClass(initializer, place, false, highlighter);
    }

    if (JSPsiImplUtils.calculatePossibleFunction(node, place, true) != null) {
      return isExported ? TextAttributeKeyInfo.exportedFunction(highlighter) : TextAttributeKeyInfo.instanceMethod(highlighter, place);
    }
    return isExported ? TextAttributeKeyInfo.exportedVariable(highlighter) : TextAttributeKeyInfo.field(highlighter, getTextAttributeKeysProvider(place));
  }

  /**
   * Non-parameters are skipped when they have no name identifier or when their name is a reference
   * expression. Parameters are always classified.
   */
  public static void highlight(final JSVariable node, final JSHighlighter highlighter, final AnnotationHolder holder) {
    if (!(node instanceof JSParameter)) {
      PsiElement nameIdentifier = node.getNameIdentifier();
      if (nameIdentifier == null || nameIdentifier instanceof JSReferenceExpression) return;
    }
    final TextAttributeKeyInfo info = buildHighlightForResolveResult(node, node, highlighter);
    if (info != null) {
      lineMarker(node, info.getType(), info.getText(), holder);
    }
  }

   /**
    * Signatures get fixed member colors without resolving anything.
    */
   public static void highlight(final TypeScriptPropertySignature signature, final JSHighlighter highlighter, final AnnotationHolder holder) {
    lineMarker(signature, highlighter.getMappedKey(JSHighlighter.JS_INSTANCE_MEMBER_VARIABLE), "TypeScript property signature", holder);
  }

  public static void highlight(final TypeScriptFunctionSignature signature, final JSHighlighter highlighter, final AnnotationHolder holder) {
    lineMarker(signature, highlighter.getMappedKey(JSHighlighter.JS_INSTANCE_MEMBER_FUNCTION), "TypeScript function signature", holder);
  }

  public static void highlight(final JSFunctionSignature signature, final JSHighlighter highlighter, final AnnotationHolder holder) {
    lineMarker(signature, highlighter.getMappedKey(JSHighlighter.JS_INSTANCE_MEMBER_FUNCTION), "function signature", holder);
  }

  public static void highlight(final TypeScriptGenericOrMappedTypeParameter parameter, final JSHighlighter highlighter, final AnnotationHolder holder) {
    lineMarker(parameter, highlighter.getMappedKey(TypeScriptHighlighter.TS_TYPE_PARAMETER), "TypeScript type parameter", holder);
  }


  /**
   * Only the index parameter name is marked, e.g. key in [key: string]: T. The debug label is the
   * one used for function signatures.
   */
  public static void highlight(final TypeScriptIndexSignature signature, final JSHighlighter highlighter, final AnnotationHolder holder) {
    final PsiElement element = signature.getParameterNameElement();
    if (element != null) {
      lineMarker(element, highlighter.getMappedKey(JSHighlighter.JS_INSTANCE_MEMBER_VARIABLE), "TypeScript function signature", holder);
    }
  }

  /**
   * TypeScript modules use the TypeScript module name key; modules in other dialects use the
   * JavaScript one.
   */
  public static void highlight(@NotNull final TypeScriptModule module, final JSHighlighter highlighter, final AnnotationHolder holder) {
    if (DialectDetector.isTypeScript(module)) {
      lineMarker(module, highlighter.getMappedKey(TypeScriptHighlighter.TS_MODULE_NAME), "moduleName", holder);
    }
    else {
      lineMarker(module, highlighter.getMappedKey(JSHighlighter.JS_MODULE_NAME), "moduleName", holder);
    }
  }

  /**
   * Only the name identifier is marked, and only when it exists.
   */
  public static void highlight(@NotNull final Es6MetaProperty property, final JSHighlighter highlighter, final AnnotationHolder holder) {
    final PsiElement nameIdentifier = property.getNameIdentifier();
    if (nameIdentifier != null) {
      lineMarker(nameIdentifier, highlighter.getMappedKey(JSHighlighter.JS_INSTANCE_MEMBER_VARIABLE), "meta property", holder);
    }
  }

  /**
   * A class declaration is classified with itself as the place, skipping the meaningful-target
   * lookup that references go through.
   */
  public static void highlight(@NotNull final JSClass jsClass, final JSHighlighter highlighter, final AnnotationHolder holder) {
    final TextAttributeKeyInfo info = buildHighlightForElement(jsClass, jsClass, highlighter);
    if (info != null) {
      lineMarker(jsClass, info.type, info.text, holder);
    }
  }

  @NotNull
  private static PsiElement calculateMeaningfulElementForHighlighting(@NotNull final PsiElement element) {
    final PsiFile psiFile = element.getContainingFile();
    if (psiFile == null) return element;

    final VirtualFile file = psiFile.getVirtualFile();
    final ProjectFileIndex index = ProjectRootManager.getInstance(psiFile.getProject()).getFileIndex();
    return file != null && (index.isInContent(file) || index.isInLibrarySource(file))
                                     ? JSStubBasedPsiTreeUtil.calculateTargetElementForHighlighting(element)
                                     : element;
  }

  /**
   * Checked in order: ES6 export, CommonJS export namespace, or module.exports assignment target.
   * Otherwise the element must have an unqualified, source-strict namespace in a CommonJS or
   * maybe-CommonJS file. That file must export exactly one element, and the element's meaningful
   * target must be this element. Example: a file whose only export is function f counts f as
   * exported; two exports give false.
   */
  private static boolean isExported(@NotNull final PsiElement element) {
    if (ES6ImportHandler.isExportedWithNameOrDefaultOrAssignment(element)) return true;
    if (!(element instanceof JSElementBase)) return false;

    final JSElementBase namedElement = (JSElementBase)element;
    if (CommonJSUtil.isExportNamespace(namedElement.getNamespace()) ||
        CommonJSUtil.isModuleExportsAssigmentTarget(namedElement)) {
      return true;
    }
    if (namedElement.getJSNamespace().getQualifiedName() != null || !namedElement.getJSNamespace().isSourceStrict()) {
      return false;
    }
    final PsiFile file = element.getContainingFile();
    if (!(file instanceof JSFile) ||
        ((((JSFile)file).getModuleStatus() != JSFile.ModuleStatus.COMMONJS) &&
         ((JSFile)file).getModuleStatus() != JSFile.ModuleStatus.MAYBE_COMMONJS)) {
      return false;
    }
    final Collection<? extends PsiElement> exportedElements = JSResolveUtil.getExportedElements((JSFile)file);
    if (exportedElements.size() != 1) return false;

    final PsiElement exportedElement = ContainerUtil.getFirstItem(exportedElements);
    return calculateMeaningfulElementForHighlighting(exportedElement) == element;
  }
  /**
   * Immutable pair of a text attributes key and a label. The label is shown in test mode and
   * breaks ties in the reference vote.
   */
  public static final class TextAttributeKeyInfo {
    private final TextAttributesKey type;
    private final String text;

    public TextAttributeKeyInfo(@NotNull TextAttributesKey type, @NotNull String text) {
      this.type = type;
      this.text = text;
    }

    @NotNull
    public TextAttributesKey getType() {
      return type;
    }

    @NotNull
    public String getText() {
      return text;
    }

    /**
     * Factories that take a provider let the dialect choose the key; the others use a fixed
     * JSHighlighter key. Every key is passed through the highlighter's mapping.
     */
    public static TextAttributeKeyInfo localVariable(JSHighlighter highlighter, JSTextAttributeKeysProvider provider) {
      return new TextAttributeKeyInfo(highlighter.getMappedKey(provider.getAttributesKeyForLocalVariable()), "local variable");
    }

    public static TextAttributeKeyInfo staticMemberVariable(JSHighlighter highlighter) {
      return new TextAttributeKeyInfo(highlighter.getMappedKey(JSHighlighter.JS_STATIC_MEMBER_VARIABLE), "static field");
    }

    public static TextAttributeKeyInfo parameter(JSHighlighter highlighter, JSTextAttributeKeysProvider provider) {
      return new TextAttributeKeyInfo(highlighter.getMappedKey(provider.getAttributesKeyForParameter()), PARAMETER_MESSAGE);
    }

    public static TextAttributeKeyInfo field(JSHighlighter highlighter, JSTextAttributeKeysProvider provider) {
      return new TextAttributeKeyInfo(highlighter.getMappedKey(provider.getTextAttributesKeyForInstanceField()), INSTANCE_FIELD);
    }

    public static TextAttributeKeyInfo instanceMemberVariable(JSHighlighter highlighter) {
      return new TextAttributeKeyInfo(highlighter.getMappedKey(JSHighlighter.JS_INSTANCE_MEMBER_VARIABLE), "field");
    }

    public static TextAttributeKeyInfo globalFunction(JSHighlighter highlighter) {
      return new TextAttributeKeyInfo(highlighter.getMappedKey(JSHighlighter.JS_GLOBAL_FUNCTION), "global function");
    }

    public static TextAttributeKeyInfo localFunction(JSHighlighter highlighter) {
      return new TextAttributeKeyInfo(highlighter.getMappedKey(JSHighlighter.JS_LOCAL_FUNCTION), "local function");
    }

    /**
     * The key comes from the provider of the place, so a method reference is colored according to
     * the dialect it is used in.
     */
    public static TextAttributeKeyInfo instanceMethod(JSHighlighter highlighter, PsiElement place) {
      return new TextAttributeKeyInfo(
        highlighter.getMappedKey(getTextAttributeKeysProvider(place).getTextAttributesKeyForInstanceMethod()),
        INSTANCE_METHOD
      );
    }

    public static TextAttributeKeyInfo staticMethod(JSHighlighter highlighter) {
      return new TextAttributeKeyInfo(highlighter.getMappedKey(JSHighlighter.JS_STATIC_MEMBER_FUNCTION), "static method");
    }

    /**
     * Constructors share the keyword color.
     */
    public static TextAttributeKeyInfo constructor(JSHighlighter highlighter) {
      return new TextAttributeKeyInfo(highlighter.getMappedKey(JSHighlighter.JS_KEYWORD), "constructor");
    }

    public static TextAttributeKeyInfo globalVariable(JSHighlighter highlighter, JSTextAttributeKeysProvider provider) {
      return new TextAttributeKeyInfo(highlighter.getMappedKey(provider.getAttributesKeyForGlobalVariable()), "global variable");
    }

    public static TextAttributeKeyInfo exportedVariable(JSHighlighter highlighter) {
      return new TextAttributeKeyInfo(highlighter.getMappedKey(JSHighlighter.JS_EXPORTED_VARIABLE), "exported variable");
    }

    public static TextAttributeKeyInfo exportedFunction(JSHighlighter highlighter) {
      return new TextAttributeKeyInfo(highlighter.getMappedKey(JSHighlighter.JS_EXPORTED_FUNCTION), "exported function");
    }

    public static TextAttributeKeyInfo exportedClass(JSHighlighter highlighter) {
      return new TextAttributeKeyInfo(highlighter.getMappedKey(JSHighlighter.JS_EXPORTED_CLASS), "exported class");
    }

    /**
     * Equal only for the exact same class with equal key and label; highlight relies on this to
     * merge duplicate categories when counting.
     */
    @Override
    public boolean equals(final Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      final TextAttributeKeyInfo info = (TextAttributeKeyInfo)o;

      if (!type.equals(info.type)) return false;
      if (!text.equals(info.text)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      // Combines both fields, consistent with equals.
      int result = type.hashCode();
      result = 31 * result + text.hashCode();
      return result;
    }
  }
}
