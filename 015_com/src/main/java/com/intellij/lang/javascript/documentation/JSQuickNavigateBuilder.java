package com.intellij.lang.javascript.documentation;

import com.intellij.javascript.JSParameterInfoHandler;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.ecmascript6.resolve.ES6ImportHandler;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.actions.JSShowTypeInfoAction;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.presentable.JSFormatUtil;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFieldVariable;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSFunctionProperty;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSOptionalOwner;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeDeclarationOwner;
import com.intellij.lang.javascript.psi.JSTypeOwner;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.impl.JSOffsetBasedImplicitElement;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSImportHandlingUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTagContextBuilder;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.types.JSArrayType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeImpl;
import com.intellij.lang.javascript.psi.types.JSEvaluableType;
import com.intellij.lang.javascript.psi.types.JSFunctionReturnWrapperType;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.javascript.psi.types.JSUnionOrIntersectionType;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.lang.javascript.psi.types.evaluable.JSEvaluableOnlyType;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.settings.JSSymbolPresentationProvider;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.colors.CodeInsightColors;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlToken;
import com.intellij.ui.ColorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.StartupUiUtil;
import com.intellij.xml.util.XmlTagUtilBase;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no per-instance state; the only field is a static constant, so every method result depends
 * only on its arguments and the overridable hooks.
 */
public class JSQuickNavigateBuilder {

  /**
   * Initializer texts longer than this are cut to their first 50 characters followed by " ...", so
   * a 60-character literal shows as 50 characters plus " ...".
   */
  private static final int INITIALIZER_MAX_LENGTH = 50;

  /**
   * Dispatches on the navigation element's PSI type and returns null for any type not listed. The
   * jsDoc flag asks for the bare highlighted HTML with no kind label or file name; the JSFunction
   * branch does not pass it on, and createForFunction always builds the labelled form.
   */
  @Nullable
  @NlsSafe
  public String getQuickNavigateInfoForNavigationElement(@NotNull PsiElement element, @NotNull PsiElement originalElement, boolean jsDoc) {
    // Normalizes the caret element: a leaf token next to an identifier becomes that identifier's
    // parent, so later comparisons with the declaration and file checks use a structural element.
    originalElement = getOriginalElementOrParentIfLeaf(originalElement);
    if (element instanceof JSFunction) {
      return createForFunction((JSFunction)element, originalElement);
    } else if (element instanceof JSClass) {
      return createForJSClass((JSClass)element, originalElement, jsDoc);
    }
    else if (element instanceof JSFieldVariable) {
      return createForVariableOrField((JSFieldVariable)element, originalElement, jsDoc);
    }
    else if (element instanceof JSProperty) {
      return createForProperty((JSProperty)element, originalElement, jsDoc);
    }
    else if (element instanceof JSImplicitElement) {
      // Implicit elements carry no declaration keyword, so an empty declaration and
      // SIMPLE_DECLARATION are used, which gives no label prefix.
      return createQuickNavigateForJSElement((JSImplicitElement)element, originalElement, "", ObjectKind.SIMPLE_DECLARATION, jsDoc);
    }
    else if (element instanceof XmlToken) {
      // A token inside an XML attribute, directly or through its attribute value, is shown as the
      // attribute name and unquoted value, e.g. id="main" gives "id main".
      final String xmlAttributeDoc = checkAndGetXmlAttributeQuickNavigate(element);
      if (xmlAttributeDoc != null) {
        return xmlAttributeDoc;
      }
      // Any other XML token falls back to its own unquoted text, a colon and the type name worked
      // out by the tag context builder for the "XmlTag" context.
      final JSTagContextBuilder builder = new JSTagContextBuilder(element, "XmlTag");
      return StringUtil.unquoteString(element.getText()) + ":" + builder.typeName;
    }

    return null;
  }

  /**
   * Public entry point; it needs an original element to decide the file-name suffix and the leaf
   * normalization, so a null one yields null at once.
   */
  public final @Nullable @Nls String getQuickNavigateInfo(@Nullable PsiElement element, @Nullable PsiElement originalElement) {
    if (originalElement == null) {
      return null;
    }

    // An offset-based implicit element is replaced by the element found at its offset; if none is
    // found the element is null and the result is null.
    if (element instanceof JSOffsetBasedImplicitElement) {
      element = ((JSOffsetBasedImplicitElement)element).getElementAtOffset();
    }

    // While the project is in dumb mode (indexing) no text is built; otherwise the element's
    // navigation element is rendered in the non-jsDoc, labelled form.
    return element != null && !DumbService.isDumb(element.getProject())
           ?
           getQuickNavigateInfoForNavigationElement(element.getNavigationElement(), originalElement, false)
           : null;
  }

  /**
   * Renders an object-literal property as an optional qualified name, type and kind label.
   * Computed property names are allowed; a property with no name yields null.
   */
  @Nullable
  protected final String createForProperty(@NotNull JSProperty element,
                                           @NotNull PsiElement originalElement,
                                           boolean jsDoc) {
    final String name = JSPsiImplUtils.getNameOrComputedPropertyName(element, true);
    if (name == null) return null;

    // When the caret is on the property itself the name stays unqualified; otherwise, for `var cfg
    // = { port: 1 }`, a usage elsewhere is shown with the variable's qualified name in front, e.g.
    // "cfg.port".
    final JSQualifiedNamedElement parent = element == getOriginalElementOrParentIfLeaf(originalElement)
                                           ? null
                                           : getPropertyParent(element);
    final String qName = (parent != null ? parent.getQualifiedName() + "." + name : name);

    final JSTypeSubstitutor substitutor = getTypeSubstitutor(element, originalElement);

    final StringBuilder typePart = new StringBuilder();
    // A narrowed type, when a subclass supplies one, takes the place of the declared type;
    // appendOptionality also writes "?" first for optional properties.
    final JSType narrowed = getNarrowedType(originalElement, substitutor);
    final JSType declared = getPropertyType(element);
    final JSType toUse = appendOptionality(element, declared, narrowed, typePart, originalElement);

    appendTypeWithSeparatorForOwner(element, toUse, substitutor, typePart, originalElement, jsDoc);

    final JSExpression value = element.getValue();
    // A property whose value is a function expression is labelled "(function) "; any other value
    // gives "(property) ".
    final ObjectKind kind = value instanceof JSFunctionExpression ? ObjectKind.FUNCTION : ObjectKind.PROPERTY;
    // In jsDoc mode the type part is HTML with type links, so it is added after the highlighted
    // snippet and is not escaped again; otherwise the plain type text becomes part of the
    // highlighted snippet.
    String result = buildHtmlForProperty(element, qName, jsDoc ? "" : typePart) + (jsDoc ? typePart : "");
    return jsDoc ? result : buildResult(kind, result, element, originalElement);
  }

  /**
   * Reuses the variable path with no modifiers and no var keyword, so the snippet gets the "class
   * { " prefix and the property reads like a class member.
   */
  private static String buildHtmlForProperty(@NotNull JSProperty element, String qName, CharSequence typePart) {
    return buildHtmlForVariableOrField(element, "", qName, false, typePart);
  }

  /**
   * Takes the property's JS type through JSTypeUtils.widenLiteralTypes before it is shown;
   * subclasses can supply another type.
   */
  protected @Nullable JSType getPropertyType(@NotNull JSProperty element) {
    return JSTypeUtils.widenLiteralTypes(element.getJSType());
  }

  /**
   * Nothing is appended when the presentable text is null, and appendType also skips empty text,
   * so an unknown type leaves no dangling separator.
   */
  protected void appendTypeWithSeparatorForOwner(@NotNull JSElement typeOwner,
                                                 @Nullable JSType toUse,
                                                 @NotNull JSTypeSubstitutor substitutor,
                                                 @NotNull StringBuilder builder,
                                                 @NotNull PsiElement originalElement,
                                                 boolean jsDoc) {
    final String variableOrFieldTypeText = getPresentableTypeText(toUse, substitutor, jsDoc, typeOwner);
    if (variableOrFieldTypeText != null) {
      appendType(typeOwner, variableOrFieldTypeText, builder);
    }
  }

  /**
   * Only a property whose object literal is the direct initializer of a variable gets a parent;
   * literals nested in other literals, passed as arguments or assigned elsewhere give null and an
   * unqualified name.
   */
  @Nullable
  private static JSQualifiedNamedElement getPropertyParent(@NotNull JSProperty property) {
    final PsiElement parent = property.getParent();
    if (parent instanceof JSObjectLiteralExpression) {
      final PsiElement literalContainer = parent.getParent();
      if (literalContainer instanceof JSVariable) return (JSVariable)literalContainer;
    }
    return null;
  }

  /**
   * A file name is needed when the declaration has no virtual file or lives in a different file
   * from the caret; a null original file with a non-null declaration file also counts as
   * different.
   */
  protected static boolean isFileNameRequired(@NotNull PsiElement element, @NotNull PsiElement originalElement) {
    final VirtualFile elementFile = PsiUtilCore.getVirtualFile(element);
    final VirtualFile originalFile = PsiUtilCore.getVirtualFile(originalElement);
    return elementFile == null || !elementFile.equals(originalFile);
  }

  /**
   * Turns the function's parameters and return type into info objects and renders them with jsDoc
   * off, so the result always has a kind label and, if needed, a file name.
   */
  @Nullable
  protected String createForFunction(@NotNull JSFunction function, @NotNull PsiElement originalElement) {
    final List<JSDocBuilderParameterInfo> newParameters = mapParametersToInfos(function);
    final JSDocBuilderSimpleInfo newReturnInfo = mapReturnTypeToInfo(function);

    return getFunctionDefinitionWithHighlighting(function, newParameters, newReturnInfo, originalElement, false).toString();
  }

  /**
   * Default hook: no flow-narrowed type, so callers fall back to the declared type everywhere.
   */
  protected @Nullable JSType getNarrowedType(@NotNull PsiElement originalElement, @NotNull JSTypeSubstitutor substitutor) {
    return null;
  }

  /**
   * Works out the displayed function name and namespace. For an assignment such as `a.b.foo =
   * function() {}` the name comes from the left side: a reference qualifier is turned into a
   * namespace locally when possible (else its text is used) and joined to the unqualified name,
   * giving "a.b.foo".
   */
  protected @NotNull String getFunctionNameWithHtml(@NotNull JSFunctionItem functionItem, @NotNull JSTypeSubstitutor substitutor) {
    PsiElement parent = JSResolveUtil.findParent(functionItem);
    String namespace = getParentInfo(parent, functionItem, substitutor);

    String functionName = JSPsiImplUtils.findFunctionName(functionItem);
    if (parent instanceof JSAssignmentExpression) {
      String unqualifiedFunctionName = functionName;
      JSExpression definition = ((JSAssignmentExpression)parent).getLOperand();
      if (definition instanceof JSDefinitionExpression) {
        JSExpression expression = ((JSDefinitionExpression)definition).getExpression();
        if (expression != null) {
          // Cleared so any left side that is not a reference with a reference qualifier falls back
          // to its full text, e.g. `this.foo = function() {}` shows "this.foo".
          functionName = null;
          if (expression instanceof JSReferenceExpression) {
            JSExpression qualifier = ((JSReferenceExpression)expression).getQualifier();
            if (qualifier instanceof JSReferenceExpression) {
              final JSNamespace ns = JSSymbolUtil.evaluateNamespaceLocally((JSReferenceExpression)qualifier);
              functionName = (ns != null && ns.getQualifiedName() != null ? ns.getQualifiedName().getQualifiedName() : qualifier.getText()) +
                             "." + unqualifiedFunctionName;
            }
          }

          if (functionName == null) functionName = expression.getText();
          // Drops the namespace when the name already starts with it, so namespace "a.b" and name
          // "a.b.foo" give "a.b.foo" rather than "a.b.a.b.foo". With the default getParentInfo the
          // namespace is empty for non-class parents.
          if (namespace != null && functionName.equals(namespace + "." + unqualifiedFunctionName)) namespace = null;
        }
      }
    }

    // Functions with no name found get the shared anonymous presentation text.
    if (functionName == null) functionName = JSFormatUtil.getAnonymousElementPresentation();

    // A null or empty namespace gives the bare name; otherwise the namespace, separator and name
    // are joined, e.g. class "Foo" and method "bar" give "Foo.bar".
    if (StringUtil.isEmpty(namespace)) {
      return functionName;
    } else {
      return namespace + getQNameSeparator(functionItem) + functionName;
    }
  }

  /**
   * Members whose attribute list reports hasPrivateSharp use ".#" as separator; every other
   * element uses ".".
   */
  protected @NotNull String getQNameSeparator(@NotNull PsiElement element) {
    if (element instanceof JSAttributeListOwner) {
      final JSAttributeList list = ((JSAttributeListOwner)element).getAttributeList();
      if (list != null && list.hasPrivateSharp()) return ".#";
    }
    return ".";
  }

  /**
   * Resolves the substitutor from the hook (empty by default) and the display name, then builds
   * the signature; the name returned is placed into the HTML as given.
   */
  @NotNull
  public final CharSequence getFunctionDefinitionWithHighlighting(@NotNull JSFunctionItem functionItem,
                                                                  @NotNull Collection<JSDocBuilderParameterInfo> parameters,
                                                                  @NotNull JSDocBuilderSimpleInfo returnInfo,
                                                                  @NotNull PsiElement originalElement,
                                                                  boolean jsDoc) {
    JSTypeSubstitutor substitutor = getTypeSubstitutor(functionItem, originalElement);
    String escapedName = getFunctionNameWithHtml(functionItem, substitutor);
    return getFunctionDefinition(functionItem, escapedName, substitutor, parameters, returnInfo, originalElement, jsDoc);
  }

  /**
   * Builds "(params): returnType" in which every type is a placeholder, then lets the highlighting
   * utility put the function's modifiers, name and types together. Non-jsDoc output keeps all
   * parameters on one line joined by ", "; jsDoc output puts each parameter after the first on its
   * own line.
   */
  protected @NotNull CharSequence getFunctionDefinition(@NotNull JSFunctionItem functionItem,
                                                        @NotNull String escapedName,
                                                        @NotNull JSTypeSubstitutor substitutor,
                                                        @NotNull Collection<JSDocBuilderParameterInfo> parameters,
                                                        @NotNull JSDocBuilderSimpleInfo returnInfo,
                                                        @NotNull PsiElement originalElement,
                                                        boolean jsDoc) {
    final StringBuilder currentBuilder = new StringBuilder();
    currentBuilder.append("(");

    // Parameter expansion is a hook used only for the one-line form; jsDoc output shows the
    // parameters exactly as given.
    parameters = jsDoc ? parameters : expandParameters(functionItem, parameters, substitutor);
    final PsiElement parent = JSResolveUtil.findParent(functionItem);
    boolean shouldAppendFunctionKeyword = shouldAppendFunctionKeyword(functionItem, parent);
    final StringBuilder modifiers = new StringBuilder();

    appendFunctionAttributes(functionItem, modifiers, shouldAppendFunctionKeyword);

    if (functionItem.isGetProperty()) modifiers.append("get ");
    if (functionItem.isSetProperty()) modifiers.append("set ");

    // Column where parameters would start: one for "(", plus name and modifier lengths. Name "foo"
    // with "function " gives 1+3+9 = 13, which is at least 10, so jsDoc output indents by 4 and
    // starts the first parameter on a new line; a method "f" with no modifiers gives 2, so later
    // parameters line up under the first.
    final int paramsStart = currentBuilder.length() + escapedName.length() + modifiers.length();
    final int lengthToWrapAll = 10;
    final int alignment = paramsStart >= lengthToWrapAll ? 4 : paramsStart;
    List<JSHtmlHighlightingUtil.TextPlaceholder> placeholders = new ArrayList<>();
    // Starts at minus the name length so that, for the first line, currentBuilder.length() -
    // lastLineStart counts the name too when checking the 80-character return-type wrap below.
    int lastLineStart = -escapedName.length();

    for (JSDocBuilderParameterInfo parameterInfo : parameters) {
      // The builder holds only "(" until a parameter is written, so length 1 means this is the
      // first parameter.
      final boolean firstArg = currentBuilder.length() == 1;

      if (!firstArg) {
        lastLineStart = currentBuilder.length();
        if (!jsDoc) {
          currentBuilder.append(", ");
        }
        else {
          currentBuilder.append(",\n");
          StringUtil.repeatSymbol(currentBuilder, ' ', alignment);
        }
      } else if (jsDoc && paramsStart >= lengthToWrapAll) {
        lastLineStart = currentBuilder.length();
        currentBuilder.append("\n");
        StringUtil.repeatSymbol(currentBuilder, ' ', alignment);
      }

      final JSParameterItem key = parameterInfo.getParameterItem();
      // Each parameter type is substituted, dropped when it is not source-strict, and replaced by
      // a placeholder "$$Type$$ParameterN"; N is the list size before adding, so every placeholder
      // is distinct and the highlighter can later swap each for a linked type.
      currentBuilder.append(JSParameterInfoHandler.getSignatureForParameter(key, substitutor, t -> {
        if (t != null) {
          t = t.substitute();
          if (!t.isSourceStrict()) t = null;
        }
        JSHtmlHighlightingUtil.TextPlaceholder holder =
          JSHtmlHighlightingUtil.getTypeWithLinksPlaceholder(t, parameterInfo.hasFiredEvents, "$$Type$$Parameter" + placeholders.size());
        placeholders.add(holder);
        return holder.getHolderText().toString();
      }));
    }

    currentBuilder.append(")");

    final StringBuilder returnTypeBuilder = new StringBuilder();

    // A return type part is written only when the return info has a type; otherwise the signature
    // ends at ")".
    if (returnInfo.hasType()) {
      currentBuilder.append(": ");

      // In jsDoc mode, when the current line is already longer than 80 characters, the return type
      // moves to a new line indented by two spaces.
      if (jsDoc && currentBuilder.length() - lastLineStart > 80) {
        currentBuilder.append("\n");
        StringUtil.repeatSymbol(currentBuilder, ' ', 2);
      }

      // Only getters take a narrowed type; for a setter getReturnTypeForQuickNavigate yields the
      // first parameter's type rather than the declared return type.
      final JSType narrowedGetterType = functionItem.isGetProperty() ? getNarrowedType(originalElement, substitutor) : null;
      final JSType returnType = getReturnTypeForQuickNavigate(functionItem, functionItem.isSetProperty(), returnInfo.type, substitutor);

      // Only a getter uses appendOptionality's choice of type; other functions keep the computed
      // return type. Anything appendOptionality writes goes into returnTypeBuilder, which is added
      // after the highlighted HTML.
      JSType type = appendOptionality(functionItem, returnType, narrowedGetterType, returnTypeBuilder, originalElement);
      if (!functionItem.isGetProperty()) type = returnType;

      JSHtmlHighlightingUtil.TextPlaceholder placeholder =
        JSHtmlHighlightingUtil.getTypeWithLinksPlaceholder(type, returnInfo.hasFiredEvents, "$$Type$$Unique");
      ContainerUtil.addIfNotNull(placeholders, placeholder);
      currentBuilder.append(placeholder.getHolderText());
    }

    // The highlighting utility fills in the name and type placeholders; non-jsDoc output then gets
    // the kind label chosen by getFunctionKind and a possible file name.
    final String html = JSHtmlHighlightingUtil.getFunctionHtmlHighlighting(functionItem, escapedName, shouldAppendFunctionKeyword, modifiers,
                                                                           currentBuilder, placeholders) + returnTypeBuilder.toString();
    if (jsDoc) {
      return html;
    } else {
      return buildResult(getFunctionKind(functionItem, JSPsiImplUtils.isGetterOrSetter(functionItem),
                                                        shouldAppendFunctionKeyword), html, functionItem, originalElement);
    }
  }

  /**
   * Default hook returns the parameters unchanged.
   */
  protected @NotNull Collection<JSDocBuilderParameterInfo> expandParameters(@NotNull JSFunctionItem functionItem,
                                                                            @NotNull Collection<JSDocBuilderParameterInfo> parameters,
                                                                            @NotNull JSTypeSubstitutor substitutor) {
    return parameters;
  }

  /**
   * Methods have no "function" keyword, so their snippet is wrapped in "class Foo { " to read as a
   * class member; that prefix is left out of the output. With modifiers "static " the name
   * placeholder spans characters 19 to 27 (12 prefix + 7 modifiers, plus 8 for "$$Name$$").
   */
  public static @NotNull String buildHtmlForFunction(@NotNull PsiElement context,
                                                     @NotNull CharSequence modifiers,
                                                     @NotNull CharSequence qName,
                                                     boolean hasFunctionKeyword,
                                                     @NotNull CharSequence parametersWithReturnType) {
    String prefix = hasFunctionKeyword ? "" : "class Foo { ";
    String finalText = prefix + modifiers + "$$Name$$" + parametersWithReturnType;
    int beforeNameLength = prefix.length() + modifiers.length();
    TextRange toHighlight = new TextRange(beforeNameLength, beforeNameLength + "$$Name$$".length());
    return getQuickNavigateHtmlHighlighting(context, qName, prefix, finalText, toHighlight);
  }

  /**
   * Getters and setters are labelled as properties; constructors and functions shown with their
   * own "function" keyword get no label; methods, function properties and signatures get
   * "(function) ".
   */
  protected @NotNull ObjectKind getFunctionKind(@NotNull JSFunctionItem function, boolean isGetterOrSetter, boolean shouldAppendKeyword) {
    if (isGetterOrSetter) {
      return ObjectKind.PROPERTY;
    }
    if (function instanceof JSFunction && ((JSFunction)function).isConstructor()) {
      return ObjectKind.SIMPLE_DECLARATION;
    }
    return shouldAppendKeyword ? ObjectKind.SIMPLE_DECLARATION : ObjectKind.FUNCTION;
  }

  /**
   * Joins the kind label, the object text and, for a declaration in another file, a styled span
   * with the file name, e.g. a parameter from util.js hovered in main.js gives "(parameter) " +
   * html + " <span ...>(util.js)</span>".
   */
  protected static String buildResult(@NotNull ObjectKind kind, @NotNull String objectText, @NotNull PsiElement element, @NotNull PsiElement originalElement) {
    boolean needFileName = isFileNameRequired(element, originalElement);
    if (!needFileName) {
      return kind.toPrefix() + objectText;
    }

    final PsiFile psiFile = element.getContainingFile();
    String fileNameText = "(" + psiFile.getName() + ")";
    final String kindText = kind.toPrefix();
    return kindText + objectText + buildAdditionalInformationText(fileNameText);
  }

  /**
   * Builds the variable or field text in order: attributes and visibility, var keyword, qualified
   * name, optional marker and type, then (outside jsDoc) a shortened initializer. The kind label
   * is "(parameter) " for parameters and empty otherwise.
   */
  @NotNull
  protected final String createForVariableOrField(@NotNull JSFieldVariable variableOrField, PsiElement originalElement, boolean jsDoc) {
    PsiElement parent = JSResolveUtil.findParent(variableOrField);
    StringBuilder modifiers = new StringBuilder();
    JSTypeSubstitutor substitutor = getTypeSubstitutor(variableOrField, originalElement);

    appendAttrList(variableOrField, modifiers);

    // A var keyword makes the snippet a full declaration statement, so buildHtmlForVariableOrField
    // needs no wrapping prefix.
    boolean hasVarPrefix = false;
    if (variableOrField instanceof JSVariable) {
      String prefix = getVarPrefix((JSVariable)variableOrField);
      if (!prefix.isEmpty()) {
        hasVarPrefix = true;
        modifiers.append(prefix);
      }
    }

    final String parentInfo = getParentInfo(parent, variableOrField, substitutor);
    String name = JSDocumentationBuilder.getNameForDocumentation(variableOrField);

    String qName = "";
    // The separator is left out before names starting with '[', so a class "Foo" and a name like
    // "[key]" give "Foo[key]" rather than "Foo.[key]".
    if(!StringUtil.isEmpty(parentInfo)) {
      qName = parentInfo;
      if (!StringUtil.startsWithChar(name, '[')) {
        qName += getQNameSeparator(variableOrField);
      }
    }
    qName += name;

    StringBuilder typeAndInitializer = new StringBuilder();

    JSType declaredType = getVariableOrFieldType(variableOrField);
    JSType narrowedType = getNarrowedType(originalElement, substitutor);
    JSType type = appendOptionality(variableOrField, declaredType, narrowedType, typeAndInitializer, originalElement);

    appendTypeWithSeparatorForOwner(variableOrField, type, substitutor, typeAndInitializer, originalElement, jsDoc);

    // Initializers are shown only for JSVariable elements and never in jsDoc mode.
    if (variableOrField instanceof JSVariable && ((JSVariable)variableOrField).hasInitializer() && !jsDoc) {
      appendVariableInitializer((JSVariable)variableOrField, typeAndInitializer);
    }

    ObjectKind kind = getFieldOrVariableKind(variableOrField);
    String textWithHighlighting =
      buildHtmlForVariableOrField(variableOrField, modifiers.toString(), qName, hasVarPrefix, jsDoc ? "" : typeAndInitializer);
    // In jsDoc mode the type text is already HTML with links, so it is added after the highlighted
    // name instead of going through escaping.
    if (jsDoc) {
      return textWithHighlighting + typeAndInitializer;
    }
    else {
      return buildResult(kind, textWithHighlighting, variableOrField, originalElement);
    }
  }

  /**
   * One info object per parameter, in declaration order.
   */
  @NotNull
  protected List<JSDocBuilderParameterInfo> mapParametersToInfos(@NotNull JSFunctionItem parsedFunction) {
    return StreamEx.of(parsedFunction.getParameters()).map(JSDocBuilderParameterInfo::new).toList();
  }

  /**
   * Wraps the function's reported return type; whether it is shown is decided later by
   * returnInfo.hasType().
   */
  @NotNull
  protected JSDocBuilderSimpleInfo mapReturnTypeToInfo(@NotNull JSFunctionItem parsedFunction) {
    JSDocBuilderSimpleInfo newReturnInfo = new JSDocBuilderSimpleInfo();
    newReturnInfo.setJSType(parsedFunction.getReturnType());
    return newReturnInfo;
  }

  /**
   * Chooses the type to display and writes "?" for optional owners. The narrowed type wins over
   * the declared one. For an optional element with a narrowed type, null and undefined are removed
   * from it, unless the declared type is a union that already holds undefined; e.g. optional `x?:
   * string` narrowed to `string | undefined` shows "?" with "string".
   */
  protected @Nullable JSType appendOptionality(@NotNull JSElement variableLikeElement,
                                               @Nullable JSType declaredType,
                                               @Nullable JSType narrowedType,
                                               @NotNull StringBuilder builder,
                                               @NotNull PsiElement originalElement) {
    JSType toUse = narrowedType == null ? declaredType : narrowedType;
    if (variableLikeElement instanceof JSOptionalOwner && ((JSOptionalOwner)variableLikeElement).isOptional()) {
      builder.append("?");
      if (narrowedType != null && (!(declaredType instanceof JSUnionType) || !TypeScriptTypeRelations.isUnionWithUndefinedType(declaredType))) {
        toUse = JSCompositeTypeImpl.optimizeTypeIfComposite(narrowedType, JSUnionOrIntersectionType.OptimizedKind.OPTIMIZED_REMOVED_NULL_UNDEFINED);
      }
    }
    return toUse;
  }

  /**
   * Picks a prefix so the snippet reads as code: none after a var keyword, "function f( " for
   * parameters, "class { " otherwise. A parameter with type ": number" gives "function f(
   * $$Name$$: number" with the name range 12 to 20.
   */
  public static @NotNull String buildHtmlForVariableOrField(@NotNull PsiElement owner,
                                                            @NotNull CharSequence modifiers,
                                                            @NotNull CharSequence escapedName,
                                                            boolean hasVarPrefix,
                                                            @NotNull CharSequence typeAndInitializer) {

    String prefix = hasVarPrefix ? "" : owner instanceof JSParameter ? "function f( " : "class { ";
    String finalText = prefix + modifiers + "$$Name$$" +  typeAndInitializer;

    final int modifiersWithPrefixLength = modifiers.length() + prefix.length();
    TextRange toHighlight = new TextRange(modifiersWithPrefixLength, modifiersWithPrefixLength + "$$Name$$".length());
    return getQuickNavigateHtmlHighlighting(owner, escapedName, prefix, finalText, toHighlight);
  }

  /**
   * Highlights the snippet from the end of the prefix to its end; in unit-test mode, or when
   * highlighting gives null, the snippet minus the prefix is just escaped. Italic styling is
   * removed from highlighted output. The name is swapped in last, after escaping and highlighting,
   * so it is inserted exactly as passed and is never read as part of the code.
   */
  public static @NotNull String getQuickNavigateHtmlHighlighting(@NotNull PsiElement owner,
                                                                 @NotNull CharSequence escapedName,
                                                                 @NotNull String prefixToExclude,
                                                                 @NotNull String finalText,
                                                                 @Nullable TextRange toHighlight) {
    CharSequence result = ApplicationManager.getApplication().isUnitTestMode()
                          ? null
                          : JSHtmlHighlightingUtil.tryGetHtmlHighlighting(owner,
                                                                              finalText,
                                                                              toHighlight,
                                                                              prefixToExclude.length(),
                                                              finalText.length());
    if (result == null) {
      result = XmlTagUtilBase.escapeString(finalText.substring(prefixToExclude.length()), false);
    }
    else {
      result = result.toString().replace("font-style:italic;", "");
    }

    return result.toString().replace("$$Name$$", escapedName);
  }

  /**
   * Parameters get "(parameter) "; all other fields and variables get no label.
   */
  protected @NotNull ObjectKind getFieldOrVariableKind(@NotNull JSFieldVariable variableOrField) {
    return variableOrField instanceof JSParameter ? ObjectKind.PARAMETER : ObjectKind.SIMPLE_DECLARATION;
  }

  /**
   * Empty text gives an empty string. Otherwise it is wrapped in a span styled with the label font
   * size and the default colour for unused elements; in unit-test mode both are left out, leaving
   * an empty style attribute.
   */
  private static String buildAdditionalInformationText(@NotNull String text) {
    if (StringUtil.isEmpty(text)) {
      return "";
    }

    Color color = CodeInsightColors.NOT_USED_ELEMENT_ATTRIBUTES.getDefaultAttributes().getForegroundColor();

    StringBuilder result = new StringBuilder();
    result.append(" <span");
    result.append(" style=\"");

    Font font = StartupUiUtil.getLabelFont();
    if (!ApplicationManager.getApplication().isUnitTestMode()) {
      if (font != null) {
        result.append("font-size:").append(font.getSize()).append("pt").append(";");
      }
      if (color != null) {
        result.append("color:").append(ColorUtil.toHex(color)).append(";");
      }
    }


    result.append("\">");
    result.append(text);
    result.append("</span>");

    return result.toString();
  }

  /**
   * Renders a class or interface header. A class with no qualified name yields null. The package
   * comes from the qualified name, and extends/implements entries in that same package are
   * shortened to their simple names.
   */
  @Nullable
  public String createForJSClass(@NotNull JSClass jsClass, PsiElement originalElement, boolean jsDoc) {
    String qName = jsClass.getQualifiedName();
    if (qName == null) return null;

    StringBuilder attributesAndKeyword = new StringBuilder();
    // The package is everything before the last dot, e.g. "a.b.Foo" gives "a.b"; a name with no
    // dot gives "".
    String packageName = StringUtil.getPackageName(qName);

    appendClassAttributes(jsClass, originalElement, packageName, attributesAndKeyword);

    qName = getClassQualifiedName(jsClass, packageName);

    StringBuilder extendsImplements = new StringBuilder();
    appendClassExtendsAndImplements(jsClass, originalElement, packageName, extendsImplements);

    String htmlForClass = buildHtmlForClass(jsClass, attributesAndKeyword, qName, extendsImplements);
    return jsDoc ? htmlForClass: buildResult(ObjectKind.SIMPLE_DECLARATION, htmlForClass, jsClass, originalElement);
  }

  /**
   * The attributes end with "class " or "interface ", so the snippet already reads as a class
   * header and no wrapping prefix is needed.
   */
  private static String buildHtmlForClass(@NotNull JSClass jsClass, CharSequence attributesAndKeyword, String qName,
                                          CharSequence extendsImplements) {
    String finalText = attributesAndKeyword + "$$Name$$" +  extendsImplements;
    TextRange range = new TextRange(attributesAndKeyword.length(), attributesAndKeyword.length() + "$$Name$$".length());
    return getQuickNavigateHtmlHighlighting(jsClass, qName, "", finalText, range);
  }

  /**
   * Class members get the class's qualified name, or "default" when it has none; every other
   * parent gives "", which callers treat as no namespace.
   */
  protected @Nullable String getParentInfo(@Nullable PsiElement parent, @NotNull PsiNamedElement element, @NotNull JSTypeSubstitutor substitutor) {
    if (parent instanceof JSClass) {
      return StringUtil.notNullize(((JSClass)parent).getQualifiedName(), "default");
    }
    return "";
  }

  /**
   * Accepts a token whose parent is an attribute, or whose parent is an attribute value inside an
   * attribute; a missing value becomes "" before unquoting, and any other token gives null.
   */
  private static @Nullable String checkAndGetXmlAttributeQuickNavigate(@NotNull PsiElement element) {
    String xmlAttributeDoc = null;
    PsiElement xmlAttribute = element.getParent() instanceof XmlAttribute
                              ? element.getParent()
                              : element.getParent() instanceof XmlAttributeValue && element.getParent().getParent() instanceof XmlAttribute
                                ? element.getParent().getParent()
                                : null;
    if (xmlAttribute != null) {
      String value = StringUtil.unquoteString(StringUtil.notNullize(((XmlAttribute)xmlAttribute).getValue()));
      xmlAttributeDoc = ((XmlAttribute)xmlAttribute).getName() + " " + value;
    }
    return xmlAttributeDoc;
  } 

  /**
   * Kind labels put in front of quick-navigate text; toJSDocPrefix is "import " for the named and
   * default import kinds and empty for all others.
   */
  public enum ObjectKind {
    SIMPLE_DECLARATION {
      @Override
      public @NotNull String toPrefix() {
        return "";
      }
    },
    PROPERTY {
      @Override
      public @NotNull String toPrefix() {
        return "(property) ";
      }
    },
    PARAMETER {
      @Override
      public @NotNull String toPrefix() {
        return "(parameter) ";
      }
    },
    FUNCTION {
      @Override
      public @NotNull String toPrefix() {
        return "(function) ";
      }
    },
    METHOD {
      @Override
      public @NotNull String toPrefix() {
        return "(method) ";
      }
    },
    IMPORT_SPECIFIER {
      @Override
      public @NotNull String toPrefix() {
        return "(named import) ";
      }

      @Override
      public @NotNull String toJSDocPrefix() {
        return "import ";
      }
    },
    IMPORT_DEFAULT {
      @Override
      public @NotNull String toPrefix() {
        return "(default import) ";
      }

      @Override
      public @NotNull String toJSDocPrefix() {
        return "import ";
      }
    },
    IMPORT_ALL {
      @Override
      public @NotNull String toPrefix() {
        return "(namespace import) ";
      }
    },
    EXPORT {
      @Override
      public @NotNull String toPrefix() {
        return "(export element) ";
      }
    },;

    public abstract @NotNull String toPrefix();

    public @NotNull String toJSDocPrefix() {
      return "";
    }
  }

  /**
   * For setters the shown type is the first parameter's inferred type, and a setter with no
   * parameters gives null. For other functions a return-wrapper type is substituted first, and
   * types that JSFormatUtil does not deem presentable give null.
   */
  protected @Nullable JSType getReturnTypeForQuickNavigate(@NotNull JSFunctionItem function,
                                                           boolean set,
                                                           JSType returnType,
                                                           @NotNull JSTypeSubstitutor substitutor) {
    if (!set) {
      JSType type = returnType;
      if (type instanceof JSFunctionReturnWrapperType) {
        type = type.substitute();
      }
      if (!JSFormatUtil.isPossiblyPresentableType(type, function, true)) {
        return null;
      }
      return getTypeWithAppliedSubstitutor(type, substitutor);
    } else {
      final JSParameterItem[] parameters = function.getParameters();
      if (parameters.length > 0) {
        return getTypeWithAppliedSubstitutor(parameters[0].getInferredType(), substitutor);
      }
    }
    return null;
  }

  /**
   * Applies the substitutor, then gives linked HTML for jsDoc or plain presentable text otherwise;
   * in plain mode JavaScript types that are only evaluable are hidden by returning null.
   */
  protected @Nullable String getPresentableTypeText(@Nullable JSType rawType,
                                                    @NotNull JSTypeSubstitutor substitutor,
                                                    boolean jsDoc,
                                                    @Nullable PsiElement context) {
    final JSType type = getTypeWithAppliedSubstitutor(rawType, substitutor);
    if (type == null) return null;

    if (jsDoc) {
      return JSHtmlHighlightingUtil.getTypeWithLinksHtmlHighlighting(expandTypeForPresentation(type, false), context, false).toString();
    } else {
      if (type.isJavaScript() && type instanceof JSEvaluableOnlyType) return null;
      return expandTypeForPresentation(type, false).getTypeText(JSType.TypeTextFormat.PRESENTABLE);
    }
  }

  /**
   * Evaluable, union/intersection, generic and evaluable-typedef types are substituted before
   * display. Only the top-level call simplifies generic arguments, and arguments are expanded with
   * nested set, so substitution goes one level into the arguments and no deeper.
   */
  private static @NotNull JSType expandTypeForPresentation(@NotNull JSType type, boolean nested) {
    if (type instanceof JSEvaluableType || type instanceof JSUnionOrIntersectionType || type instanceof JSGenericTypeImpl ||
        type instanceof JSTypeImpl && ((JSTypeImpl)type).getJSTypedef() instanceof JSEvaluableType) {
      return nested ? type.substitute() : simplifyGenericArguments(type.substitute());
    }
    return type;
  }

  /**
   * Rebuilds the generic type with the same source and base type but with each argument expanded.
   */
  private static @NotNull JSType simplifyGenericArguments(@NotNull JSType type) {
    if (type instanceof JSGenericTypeImpl) {
      List<JSType> nested = ContainerUtil.map(((JSGenericTypeImpl)type).getArguments(), argument -> expandTypeForPresentation(argument, true));
      return new JSGenericTypeImpl(type.getSource(), ((JSGenericTypeImpl)type).getType(), nested);
    }
    return type;
  }

  /**
   * Optimizes each composite component, turns it into an array type through asArrayIfGenericType,
   * then applies the substitutor's generic arguments; with the default empty substitutor only the
   * first two steps change anything.
   */
  protected @Nullable JSType getTypeWithAppliedSubstitutor(@Nullable JSType rawType, @NotNull JSTypeSubstitutor substitutor) {
    return JSTypeUtils.
      applyGenericArguments(JSTypeUtils.applyCompositeMapping(rawType, type -> JSArrayType.GenericArrayBuilder
        .asArrayIfGenericType(JSCompositeTypeImpl.optimizeTypeIfComposite(type))),
                            substitutor);
  }

  /**
   * Only JSFunction elements have an attribute list to print. Decorator functions get "decorator
   * @" in place of "function "; other function items get at most the keyword.
   */
  protected void appendFunctionAttributes(@NotNull JSFunctionItem functionItem, @NotNull StringBuilder result, boolean shouldAppendKeyword) {
    if (functionItem instanceof JSFunction) {
      final JSFunction function = (JSFunction)functionItem;

      appendAttrList(function, result);
      if (shouldAppendKeyword) {
        result.append(function.getKind() == JSFunction.FunctionKind.DECORATOR ? "decorator @" : "function ");
      }
    }
    else if (shouldAppendKeyword) {
      result.append("function ");
    }
  }

  /**
   * Getters, setters, function properties, TypeScript signatures and function types never get the
   * keyword, and neither do functions whose parent is a class.
   */
  protected boolean shouldAppendFunctionKeyword(@NotNull JSFunctionItem function, @Nullable PsiElement parent) {
    if (JSPsiImplUtils.isGetterOrSetter(function)) return false;
    if (function instanceof JSFunctionProperty || function instanceof TypeScriptFunctionSignature || function instanceof TypeScriptFunctionType) return false;
    return !(parent instanceof JSClass); // don't show `function` keyword for class members
  }

  /**
   * Class members get their visibility text. Elements outside a class whose export scope is a
   * TypeScript module or an external module get "export", or "export default" when exported as
   * default. Then async, static and generator modifiers follow in that fixed order; an owner with
   * no attribute list adds nothing.
   */
  protected void appendAttrList(@NotNull final JSAttributeListOwner owner, @NotNull StringBuilder result) {
    final JSAttributeList attributeList = owner.getAttributeList();
    if (attributeList == null) return;

    final JSAttributeList.AccessType type = attributeList.getAccessType();
    String visibilityOrExportPart = null;

    JSClass jsClass = JSUtils.getMemberContainingClass(owner);

    if (jsClass != null) {
      visibilityOrExportPart = formatVisibility(owner, attributeList, type);
    }
    else if (owner instanceof JSQualifiedNamedElement) {
      JSElement exportScope = ES6PsiUtil.getExportScope(owner);
      if (exportScope instanceof TypeScriptModule || ES6PsiUtil.isExternalModule(exportScope)) {
        if (((JSQualifiedNamedElement)owner).isExported()) {
          visibilityOrExportPart = "export";
        }
        else if (ES6ImportHandler.isExportedWithDefault(owner)) {
          visibilityOrExportPart = "export default";
        }
      }
    }

    if (visibilityOrExportPart != null) {
      result.append(visibilityOrExportPart);
      result.append(" ");
    }

    appendPlainModifierList(attributeList, result);
  }

  /**
   * Hook; by default JSFormatUtil formats the access type for the owner.
   */
  protected @Nullable String formatVisibility(@NotNull JSAttributeListOwner owner, @NotNull JSAttributeList attributeList, @NotNull JSAttributeList.AccessType type) {
      return JSFormatUtil.formatVisibility(type, owner);
  }

  protected void appendPlainModifierList(@NotNull JSAttributeList attributeList, @NotNull StringBuilder result) {
    appendModifierWithSpace(result, attributeList, JSAttributeList.ModifierType.ASYNC);
    appendModifierWithSpace(result, attributeList, JSAttributeList.ModifierType.STATIC);
    appendModifierWithSpace(result, attributeList, JSAttributeList.ModifierType.GENERATOR);
  }

  /**
   * Hook; by default the type comes from JSShowTypeInfoAction.getTypeForDocumentation.
   */
  protected JSType getVariableOrFieldType(@NotNull JSTypeDeclarationOwner variable) {
    return JSShowTypeInfoAction.getTypeForDocumentation(variable);
  }

  /**
   * Default hook returns the empty substitutor, so generic parameters stay unresolved.
   */
  protected @NotNull JSTypeSubstitutor getTypeSubstitutor(@NotNull JSElement el, @NotNull PsiElement originalElement) {
    return JSTypeSubstitutor.EMPTY;
  }

  /**
   * The separator comes from JSSymbolPresentationProvider for the context; empty or null type text
   * adds nothing.
   */
  protected void appendType(@NotNull PsiElement context, @Nullable String typeText, @NotNull StringBuilder builder) {
    if (!StringUtil.isEmpty(typeText)) builder.append(JSSymbolPresentationProvider.getDefaultTypeSeparator(context)).append(typeText);
  }

  /**
   * Leaves the keyword last, with a trailing space, so the name placeholder can follow it
   * directly.
   */
  protected void appendClassAttributes(@NotNull JSClass jsClass,
                                       @NotNull PsiElement originalElement,
                                       @Nullable String packageOrModule,
                                       @NotNull StringBuilder result) {
    appendAttrList(jsClass, result);
    result.append(jsClass.isInterface() ? "interface " : "class ");
  }

  /**
   * Package "a.b" and name "Foo" give "a.b.Foo"; an empty or null package gives just "Foo".
   */
  protected String getClassQualifiedName(@NotNull JSClass jsClass, @Nullable String packageOrModule) {
    return !StringUtil.isEmpty(packageOrModule) ? packageOrModule + "." + jsClass.getName() : jsClass.getName();
  }

  /**
   * With the hook enabled, a class with no extends list is shown extending "Object", unless it is
   * itself named "Object". Implements goes on its own line.
   */
  protected void appendClassExtendsAndImplements(@NotNull JSClass jsClass,
                                                 PsiElement originalElement, @NotNull String packageNameOrEmptyString,
                                                 @NotNull StringBuilder result) {
    String extendsList = generateReferenceTargetList(jsClass.getExtendsList(), packageNameOrEmptyString);
    if (extendsList == null && isIncludeObjectInExtendsList()) {
      if (!"Object".equals(jsClass.getName())) {
        extendsList = "Object";
      }
    }
    if (extendsList != null) {
      result.append(" extends ").append(extendsList);
    }

    String implementsList = generateReferenceTargetList(jsClass.getImplementsList(), packageNameOrEmptyString);
    if (implementsList != null) {
      result.append("\nimplements ").append(implementsList);
    }
  }

  /**
   * Default hook: classes without an extends list show no extends clause.
   */
  protected boolean isIncludeObjectInExtendsList() {
    return false;
  }

  /**
   * Resolves each reference text to a type name and joins them with ", ". A name in the same
   * package as the class is cut to its simple name, e.g. package "a.b" and "a.b.Base" give "Base",
   * while "c.Other" stays whole. A missing or empty list gives null so no clause is printed.
   */
  private static @Nullable String generateReferenceTargetList(@Nullable JSReferenceList implementsList, @NotNull String packageName) {
    if (implementsList == null) return null;
    StringBuilder result = null;
    String[] referenceExpressionTexts = implementsList.getReferenceTexts();

    for (String refExprText : referenceExpressionTexts) {
      refExprText = JSImportHandlingUtil.resolveTypeName(refExprText, implementsList);

      if (result == null) result = new StringBuilder();
      else result.append(", ");
      // An unresolved name becomes "", which then has package "" and shortens to "".
      refExprText = StringUtil.notNullize(refExprText);
      final String referencedPackageName = StringUtil.getPackageName(refExprText);
      result.append(referencedPackageName.equals(packageName) ? refExprText.substring(refExprText.lastIndexOf('.') + 1) : refExprText);
    }

    return result == null ? null : result.toString();
  }

  /**
   * Returns the statement's keyword text plus a space, e.g. "const "; gives "" when the variable
   * has no statement or the statement has no keyword.
   */
  protected @NotNull String getVarPrefix(@NotNull JSVariable variable) {
    final JSVarStatement statement = variable.getStatement();
    final JSVarStatement.VarKeyword keyword = statement != null ? statement.getVarKeyword() : null;
    return keyword != null ? keyword.getText() + " " : "";
  }

  /**
   * Prefers the literal-or-reference initializer text and falls back to the full initializer
   * source; long text is cut to INITIALIZER_MAX_LENGTH and a missing initializer adds nothing.
   */
  protected void appendVariableInitializer(@NotNull JSVariable variable, @NotNull StringBuilder result) {
    String initializerText = variable.getLiteralOrReferenceInitializerText();
    if (initializerText == null) {
      final JSExpression initializer = variable.getInitializer();
      if (initializer != null) initializerText = initializer.getText();
    }

    if (initializerText != null) {
      if (initializerText.length() > INITIALIZER_MAX_LENGTH) {
        initializerText = initializerText.substring(0, INITIALIZER_MAX_LENGTH) + " ...";
      }

      result.append(" = ").append(initializerText);
    }
  }

  /**
   * Appends the modifier's keyword and a space only when the attribute list has that modifier.
   */
  protected static void appendModifierWithSpace(@NotNull StringBuilder result, @NotNull JSAttributeList attributeList, @NotNull JSAttributeList.ModifierType modifier) {
    if (attributeList.hasModifier(modifier)) {
      result.append(modifier.keyword).append(" ");
    }
  }

  /**
   * Renders an element with a caller-supplied declaration keyword. An empty qualified name gives
   * null. The type is always built in jsDoc form and added after the highlighted name, so even the
   * labelled result holds linked HTML for the type.
   */
  protected @Nullable String createQuickNavigateForJSElement(@NotNull JSElement element,
                                                             @NotNull PsiElement originalElement,
                                                             @NotNull String declaration,
                                                             @NotNull ObjectKind kind, boolean jsDoc) {
    String qName =
      element instanceof JSQualifiedNamedElement ? ((JSQualifiedNamedElement)element).getQualifiedName() : element.getName();
    if (StringUtil.isEmpty(qName)) return null;

    StringBuilder attributesAndDeclaration = new StringBuilder();
    if (element instanceof JSAttributeListOwner) {
      appendAttrList((JSAttributeListOwner)element, attributesAndDeclaration);
    }
    attributesAndDeclaration.append(declaration);
    String result = buildHtmlForJSElement(element, attributesAndDeclaration, qName, !declaration.isEmpty());

    JSType declared = getJSElementType(element, originalElement);
    if (declared != null) {
      JSTypeSubstitutor substitutor = getTypeSubstitutor(element, originalElement);
      JSType narrowedType = getNarrowedType(originalElement, substitutor);
      StringBuilder typeBuilder = new StringBuilder();
      JSType type = appendOptionality(element, declared, narrowedType, typeBuilder, originalElement);
      appendTypeWithSeparatorForOwner(element, type, substitutor, typeBuilder, originalElement, true);
      result = result + typeBuilder;
    }

    return jsDoc ? result : buildResult(kind, result, element, originalElement);
  }

  /**
   * Type owners report their own type. An imported binding is typed only when it resolves to
   * exactly one target and that target is an expression; anything else gives null and no type is
   * shown.
   */
  protected @Nullable JSType getJSElementType(@NotNull JSElement element, @NotNull PsiElement originalElement) {
    if (element instanceof JSTypeOwner) {
      return ((JSTypeOwner)element).getJSType();
    }
    else if (element instanceof ES6ImportedBinding) {
      ResolveResult[] results = ((ES6ImportedBinding)element).multiResolve(false);
      if (results.length == 1) {
        PsiElement el = results[0].getElement();
        if (el instanceof JSExpression) return JSResolveUtil.getElementJSType(el);
      }
    }
    return null;
  }

  /**
   * With declaration text the whole "declaration name" snippet is highlighted; without it the
   * prefix is used as is and only the name is highlighted on its own.
   */
  private static String buildHtmlForJSElement(@NotNull JSElement element,
                                               CharSequence prefix,
                                               String qName,
                                               boolean hasDeclaration) {

    if (hasDeclaration) {
      String finalText = prefix + "$$Name$$";
      TextRange range = new TextRange(prefix.length(), prefix.length() + "$$Name$$".length());
      return getQuickNavigateHtmlHighlighting(element, qName, "", finalText, range);
    } else {
      return prefix + buildHtmlForName(element, qName);
    }
  }

  /**
   * In unit-test mode, or when highlighting fails, the name is just escaped.
   */
  private static @NotNull String buildHtmlForName(@NotNull JSElement element, @NotNull String name) {
    String result = ApplicationManager.getApplication().isUnitTestMode()
                    ? null
                    : JSHtmlHighlightingUtil.tryGetHtmlHighlightingForName(element, name);
    return result == null ? XmlTagUtilBase.escapeString(name, false) : result;
  }

  /**
   * Non-null input gives non-null output; only leaf elements are changed. If the leaf is an
   * identifier, or the leaf just before a non-identifier is one (e.g. caret right after a name, on
   * "(" or a space), that identifier's parent is returned; otherwise the leaf itself.
   */
  @Contract("!null->!null")
  protected static PsiElement getOriginalElementOrParentIfLeaf(@Nullable PsiElement originalElement) {
    if (originalElement instanceof LeafPsiElement) {
      final PsiFile file = originalElement.getContainingFile();
      final int offset = ((LeafPsiElement) originalElement).getStartOffset();
      PsiElement candidate = originalElement;
      ASTNode node = originalElement.getNode();
      // when the leaf is not an identifier, try the leaf right before it
      if (offset > 0 && !isIdentifier(node)) {
        candidate = file.findElementAt(offset - 1);
        if (candidate != null) {
          node = candidate.getNode();
        }
      }
      if (candidate != null && isIdentifier(node)) {
        return candidate.getParent();
      }
    }
    return originalElement;
  }

  /**
   * Checks the node's element type against the JavaScript identifier-name token set.
   */
  private static boolean isIdentifier(@NotNull ASTNode node) {
    return JSKeywordSets.IDENTIFIER_NAMES.contains(node.getElementType());
  }
}
