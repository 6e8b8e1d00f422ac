package com.intellij.lang.typescript.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclaration;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptParenthesizedType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptUnionOrIntersectionType;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.ResolveResultSink.JSResolveResultForSymbolProcessor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

/** Questions about TypeScript declarations and types asked by resolve and type evaluation. */
public final class TypeScriptPsiUtil {
  private static final TypeScriptTypeParameter[] NO_TYPE_PARAMETERS = new TypeScriptTypeParameter[0];

  /**
   * A reference directive, {@code /// <reference path="a.d.ts" />}: group 1 is its kind (path, types or lib), the path is
   * group 3 or 4 (double or single quotes, see getPathText).
   */
  public static final java.util.regex.Pattern TYPESCRIPT_REFERENCE_PATH =
    java.util.regex.Pattern.compile("^///\\s*<reference\\s+(path|types|lib)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')[^>]*>.*$");

  private TypeScriptPsiUtil() {
  }

  /** The path (or name) that a match of TYPESCRIPT_REFERENCE_PATH gives. */
  public static @NotNull String getPathText(@NotNull java.util.regex.Matcher matcher) {
    return matcher.group(3) != null ? matcher.group(3) : matcher.group(4);
  }

  /** The type parameters that the element declares itself, none for an element that takes none. */
  public static TypeScriptTypeParameter @NotNull [] getTypeParametersForOwner(@Nullable PsiElement owner) {
    return owner instanceof TypeScriptTypeParameterListOwner ? ((TypeScriptTypeParameterListOwner)owner).getTypeParameters()
                                                              : NO_TYPE_PARAMETERS;
  }

  /** The function and its overloads: the functions of the same name declared beside it, in order. */
  @NotNull
  public static List<JSFunctionItem> getAllOverloadSignatures(@NotNull com.intellij.lang.javascript.psi.JSFunction function) {
    List<JSFunctionItem> result = new ArrayList<>();
    PsiElement parent = function.getParent();
    String name = function instanceof PsiNamedElement ? ((PsiNamedElement)function).getName() : null;
    if (parent == null || name == null) {
      if (function instanceof JSFunctionItem) result.add((JSFunctionItem)function);
      return result;
    }
    for (PsiElement child : parent.getChildren()) {
      if ((child == function || child instanceof TypeScriptFunction) && child instanceof JSFunctionItem &&
          name.equals(((PsiNamedElement)child).getName())) {
        result.add((JSFunctionItem)child);
      }
    }
    return result;
  }

  /** The overloads of the function with its implementation: the functions of the same name declared beside it, in order. */
  @NotNull
  public static List<TypeScriptFunction> getAllOverloadsWithImplementation(@NotNull TypeScriptFunction function) {
    return com.intellij.util.containers.ContainerUtil.map(getAllOverloadSignatures(function), item -> (TypeScriptFunction)item);
  }

  /** Whether the element is a module augmentation (`declare module "a" {}` adding to "a"). */
  public static boolean isAugmentationModule(@Nullable PsiElement element) {
    return element instanceof TypeScriptModule && ((TypeScriptModule)element).isAugmentation();
  }

  /** `export = x` of a file or an external module, null where it has none. */
  @Nullable
  public static TypeScriptExportAssignment findExportAssignment(@Nullable PsiElement container) {
    if (container == null) return null;
    for (PsiElement child : container.getChildren()) {
      if (child instanceof TypeScriptExportAssignment) return (TypeScriptExportAssignment)child;
    }
    // a module's statements sit in its block
    if (container instanceof TypeScriptModule) {
      for (PsiElement child : container.getChildren()) {
        for (PsiElement statement : child.getChildren()) {
          if (statement instanceof TypeScriptExportAssignment) return (TypeScriptExportAssignment)statement;
        }
      }
    }
    return null;
  }

  /** The class the function is a member of, null for a function outside a class. */
  public static @Nullable com.intellij.lang.javascript.psi.ecmal4.JSClass getParentClass(@NotNull com.intellij.lang.javascript.psi.JSFunction function) {
    PsiElement parent = function.getParent();
    return parent instanceof com.intellij.lang.javascript.psi.ecmal4.JSClass ? (com.intellij.lang.javascript.psi.ecmal4.JSClass)parent : null;
  }

  /** The last of the overloads the function belongs to (the declarations of its name that follow it): itself where none follows. */
  public static @NotNull TypeScriptFunction getLastOverload(@NotNull TypeScriptFunction function) {
    TypeScriptFunction last = function;
    String name = function.getName();
    for (PsiElement next = function.getNextSibling(); next != null && name != null; next = next.getNextSibling()) {
      if (next instanceof TypeScriptFunction && name.equals(((TypeScriptFunction)next).getName())) last = (TypeScriptFunction)next;
      else if (next instanceof com.intellij.lang.javascript.psi.JSElement) break;
    }
    return last;
  }

  /** The element's parent, or the one above where the parent is a default export ({@code export default class}). */
  public static @Nullable PsiElement getParentOverDefaultAssignable(@Nullable PsiElement element) {
    PsiElement parent = element == null ? null : element.getParent();
    return parent instanceof com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment ? parent.getParent() : parent;
  }

  /** The quoted name of a module augmentation ({@code declare module "a" {}} adding to module "a"). */
  public static boolean isLiteralModuleAugmentationName(@NotNull PsiElement element) {
    PsiElement parent = element.getParent();
    return parent instanceof TypeScriptModule && ((TypeScriptModule)parent).isAugmentation() &&
           ((TypeScriptModule)parent).getNameIdentifier() == element;
  }

  /** A file or an external module (`module "a" {}`): the containers that can have an `export =`. */
  public static boolean isTopLevelContainer(@Nullable PsiElement element) {
    return element instanceof JSFile || element instanceof TypeScriptModule && ((TypeScriptModule)element).isExternal();
  }

  /** Whether the element is declared right in a file or an external module. */
  public static boolean isTopLevelContainerMember(@Nullable PsiElement element) {
    return element != null && isTopLevelContainer(element.getParent());
  }

  /** Whether the declarations in the element are exported without an `export` written. */
  public static boolean hasImplicitExportForDeclarations(@Nullable PsiElement element) {
    if (element instanceof TypeScriptImplicitModule) {
      return ((TypeScriptImplicitModule)element).hasImplicitExportForDeclarations();
    }
    // in an ambient module or namespace every declaration is exported
    return element instanceof TypeScriptModule && isAmbientDeclaration(element);
  }

  /** A declaration under `declare`, itself or by an enclosing one, or in a declaration file (.d.ts). */
  public static boolean isAmbientDeclaration(@Nullable PsiElement element) {
    if (element == null) return false;
    PsiFile file = element.getContainingFile();
    String fileName = file == null ? null : file.getName();
    if (fileName != null && fileName.endsWith(".d.ts")) return true;
    for (PsiElement e = element; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      if (hasModifier(e, JSAttributeList.ModifierType.DECLARE)) return true;
    }
    return false;
  }

  /** A place in ambient code: under {@code declare} or in a declaration file. */
  public static boolean isAmbientContext(@Nullable PsiElement place) {
    return isAmbientDeclaration(place);
  }

  /** Whether the element is (in) the key type of an index signature, {@code [key: string]}. */
  public static boolean isTsIndexerType(@Nullable PsiElement element) {
    com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature signature =
      com.intellij.psi.util.PsiTreeUtil.getParentOfType(element, com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature.class);
    return signature != null && com.intellij.psi.util.PsiTreeUtil.isAncestor(signature.getParameterType(), element, false);
  }

  /** The properties every object has from {@code Object}'s prototype. */
  private static final java.util.Set<String> OBJECT_BUILT_IN_PROPERTIES = java.util.Set.of(
    "constructor", "toString", "toLocaleString", "valueOf", "hasOwnProperty", "isPrototypeOf", "propertyIsEnumerable");

  /** Whether the member is one of those every object has from {@code Object}. */
  public static boolean isObjectBuiltInTypeProperty(@Nullable com.intellij.lang.javascript.psi.JSRecordType.TypeMember member) {
    return member instanceof com.intellij.lang.javascript.psi.JSRecordType.PropertySignature &&
           OBJECT_BUILT_IN_PROPERTIES.contains(((com.intellij.lang.javascript.psi.JSRecordType.PropertySignature)member).getMemberName());
  }

  public static boolean isAbstractElement(@Nullable PsiElement element) {
    return hasModifier(element, JSAttributeList.ModifierType.ABSTRACT);
  }

  /** Whether the element is declared in a module augmentation (`declare module "a" {}` adding to "a"). */
  public static boolean isFromAugmentationModule(@Nullable PsiElement element) {
    for (TypeScriptModule module = PsiTreeUtil.getParentOfType(element, TypeScriptModule.class, true);
         module != null;
         module = PsiTreeUtil.getParentOfType(module, TypeScriptModule.class, true)) {
      if (module.isAugmentation()) return true;
    }
    return false;
  }

  /** A constructor parameter with an access modifier or `readonly`, which declares a field as well. */
  public static boolean isFieldParameter(@NotNull JSParameter parameter) {
    if (!(parameter instanceof JSAttributeListOwner)) return false;
    JSAttributeList list = ((JSAttributeListOwner)parameter).getAttributeList();
    return list != null && (list.getExplicitAccessType() != null || list.hasModifier(JSAttributeList.ModifierType.READONLY));
  }

  /** The `this` parameter that declares a function's `this` type; it is no real parameter. */
  public static @Nullable JSParameterListElement getThisParameter(@NotNull com.intellij.lang.javascript.psi.JSFunction function) {
    JSParameterListElement[] parameters = function.getParameters();
    return parameters.length > 0 && isThisParameter(parameters[0]) ? parameters[0] : null;
  }

  /** The type written for the function's {@code this} parameter; null where it has none. */
  public static @Nullable com.intellij.lang.javascript.psi.JSType getThisParameterType(@NotNull com.intellij.lang.javascript.psi.JSFunction function) {
    JSParameterListElement parameter = getThisParameter(function);
    return parameter == null ? null : parameter.getJSType();
  }

  /** The name its name identifier gives (a quoted name without its quotes), null where it has none. */
  public static @Nullable String getNameFromIdentifierOwner(@NotNull com.intellij.lang.javascript.psi.JSNamedElement owner) {
    com.intellij.lang.ASTNode identifier = owner.findNameIdentifier();
    return identifier == null ? null : com.intellij.lang.javascript.psi.impl.JSPsiImplUtils.getNameFromIdentifier(identifier);
  }

  /** The same for a parameter item: only a parameter written in the code can be {@code this}. */
  public static boolean isThisParameter(@Nullable com.intellij.lang.javascript.psi.JSParameterItem parameter) {
    return parameter instanceof JSParameterListElement && isThisParameter((JSParameterListElement)parameter);
  }

  public static boolean isThisParameter(@Nullable JSParameterListElement parameter) {
    return parameter instanceof PsiNamedElement && "this".equals(((PsiNamedElement)parameter).getName()) &&
           DialectDetector.isTypeScript(parameter);
  }

  /** What a dotted name may go into: a namespace or module (an implicit one of a dotted name too), a file, or an alias of one ({@code import x = A.B}). */
  public static boolean isNamespaceDefinition(@Nullable PsiElement element) {
    return element instanceof TypeScriptModule || element instanceof JSFile || element instanceof TypeScriptImportStatement;
  }

  /** A namespace or module: a named definition that holds types. */
  public static boolean isNamedTypeContainerDefinition(@Nullable PsiElement element) {
    return element instanceof TypeScriptModule || element instanceof TypeScriptEnum;
  }

  /** A named definition of a type: a class, an interface, a type alias or an enum. */
  public static boolean isNamedTypeDefinition(@Nullable PsiElement element) {
    return element instanceof TypeScriptClass || element instanceof TypeScriptInterface ||
           element instanceof TypeScriptTypeAlias || element instanceof TypeScriptEnum;
  }

  /**
   * Whether the place names a value only: a reference in TypeScript outside any type (not an entity name, which may
   * name a namespace or type). With
   * {@code importsAndExports} false, a reference in an import or export declaration (which may
   * name a type as well) does not count.
   */
  public static boolean isPlaceRuntimeOnly(@Nullable PsiElement place, boolean importsAndExports) {
    if (!(place instanceof JSReferenceExpression) || place instanceof TypeScriptEntityName || !DialectDetector.isTypeScript(place)) return false;
    if (PsiTreeUtil.getParentOfType(place, JSTypeDeclaration.class, true) != null) return false;
    return importsAndExports || PsiTreeUtil.getParentOfType(place, ES6ImportExportDeclaration.class, true) == null;
  }

  /** Drops the results whose element exists only at compile time: interfaces, type aliases, namespaces without values. */
  @NotNull
  public static List<JSResolveResultForSymbolProcessor> removeCompileTimeTypes(@NotNull List<JSResolveResultForSymbolProcessor> results) {
    List<JSResolveResultForSymbolProcessor> kept = new ArrayList<>(results.size());
    for (JSResolveResultForSymbolProcessor result : results) {
      if (!isCompileTimeOnly(result.getResolveResult().getElement())) kept.add(result);
    }
    return kept;
  }

  private static boolean isCompileTimeOnly(@Nullable PsiElement element) {
    return element instanceof TypeScriptInterface || element instanceof TypeScriptTypeAlias ||
           element instanceof TypeScriptModule && !((TypeScriptModule)element).isInstantiated();
  }

  public static boolean elementsPossiblyContainDuplicates(@NotNull Collection<? extends ResolveResult> results) {
    return results.size() > 1;
  }

  /**
   * Keeps the first of the results that point to the same element; results without an element
   * are all kept.
   */
  @NotNull
  public static <T> List<T> removeDuplicates(@NotNull List<T> results,
                                             @NotNull Function<? super T, ? extends PsiElement> toElement,
                                             @Nullable PsiElement place) {
    if (results.size() < 2) return results;
    Map<PsiElement, Boolean> seen = new IdentityHashMap<>();
    List<T> kept = new ArrayList<>(results.size());
    for (T result : results) {
      PsiElement element = toElement.apply(result);
      if (element == null || seen.put(element, Boolean.TRUE) == null) kept.add(result);
    }
    return kept;
  }

  /**
   * Climbs from the type past the unions and intersections that hold it (and, with
   * {@code skipParentheses}, past parentheses) to the outermost of them.
   */
  @NotNull
  public static TypeScriptType getParentTypeViaUnionsAndIntersections(@NotNull TypeScriptType type, boolean skipParentheses) {
    TypeScriptType current = type;
    while (true) {
      PsiElement parent = current.getParent();
      if (parent instanceof TypeScriptUnionOrIntersectionType ||
          skipParentheses && parent instanceof TypeScriptParenthesizedType) {
        current = (TypeScriptType)parent;
      }
      else {
        return current;
      }
    }
  }

  @Nullable
  public static JSTypeDeclaration unparenthesizeType(@Nullable JSTypeDeclaration type) {
    while (type instanceof TypeScriptParenthesizedType) {
      type = ((TypeScriptParenthesizedType)type).getInnerType();
    }
    return type;
  }

  /** The declared type of the element, its type child, of the type the caller takes it as. */
  @Nullable
  @SuppressWarnings("unchecked")
  public static <T extends JSTypeDeclaration> T getStubOrPsiTypeElement(@NotNull PsiElement element) {
    return (T)PsiTreeUtil.getChildOfType(element, JSTypeDeclaration.class);
  }

  /** The element's type child at the index (among its type children), null where it has fewer. */
  @Nullable
  @SuppressWarnings("unchecked")
  public static <T extends JSTypeDeclaration> T getStubOrPsiTypeElement(@NotNull PsiElement element, int index) {
    JSTypeDeclaration[] types = PsiTreeUtil.getChildrenOfType(element, JSTypeDeclaration.class);
    return types != null && index < types.length ? (T)types[index] : null;
  }

  /** The name an identifier gives: its text, without quotes where it is a string. */
  @Nullable
  public static String getNameFromIdentifier(@Nullable ASTNode identifier) {
    return JSPsiImplUtils.getNameFromIdentifier(identifier);
  }

  @NotNull
  public static String getMemberName(@NotNull TypeScriptPropertySignature signature) {
    return Objects.requireNonNullElse(signature instanceof PsiNamedElement ? ((PsiNamedElement)signature).getName() : null, "");
  }

  private static boolean hasModifier(@Nullable PsiElement element, @NotNull JSAttributeList.ModifierType modifier) {
    if (!(element instanceof JSAttributeListOwner)) return false;
    JSAttributeList list = ((JSAttributeListOwner)element).getAttributeList();
    return list != null && list.hasModifier(modifier);
  }

  /** The types the element holds itself (a type argument list's arguments), in their order. */
  public static com.intellij.lang.javascript.psi.ecma6.TypeScriptType @NotNull [] getStubOrPsiTypeElements(
    @NotNull com.intellij.psi.PsiElement element) {
    com.intellij.lang.javascript.psi.ecma6.TypeScriptType[] types =
      com.intellij.psi.util.PsiTreeUtil.getChildrenOfType(element, com.intellij.lang.javascript.psi.ecma6.TypeScriptType.class);
    return types != null ? types : new com.intellij.lang.javascript.psi.ecma6.TypeScriptType[0];
  }

  /** The innermost element of the file that covers the range; null where no element is at its start. */
  public static @Nullable PsiElement getPsiElementByRange(@NotNull PsiFile file, @NotNull com.intellij.openapi.util.TextRange range) {
    PsiElement element = file.findElementAt(range.getStartOffset());
    while (element != null && !(element instanceof PsiFile) && !element.getTextRange().contains(range)) {
      element = element.getParent();
    }
    return element;
  }
}
