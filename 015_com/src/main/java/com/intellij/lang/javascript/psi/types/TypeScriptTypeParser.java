/*
 * Builds JSType values for TypeScript and JavaScript declarations: function types from function
 * items, record types from classes, interfaces, type aliases, enums and namespaces, and record
 * types for a type resolved back to its declaring elements. A class record type is assembled by
 * walking the class hierarchy with a processor that appends members, letting a nearer class's
 * property win over a base's property of the same name. The instance record type and each
 * function's full type are cached per element, and the instance build is guarded against
 * recursion. Static record types gain an implicit construct signature and prototype property when
 * absent. Namespace types merge every declaration of the same qualified name, and
 * TypeParameterGenericId identifies a type parameter by name and owner.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.codeInsight.completion.CompletionUtilCoreImpl;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.psi.JSCallItem;
import com.intellij.lang.javascript.psi.JSCommonTypeNames;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSRecordType.CallSignature;
import com.intellij.lang.javascript.psi.JSRecordType.PropertySignature;
import com.intellij.lang.javascript.psi.JSRecordType.TypeMember;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeOwner;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.ES6ReferenceList;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCompileTimeType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnumField;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptGenericOrMappedTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterfaceClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecma6.impl.ES6ReferenceListImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptClassBase;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceListMember;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSImportHandlingUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.processors.JSResolveProcessor;
import com.intellij.lang.javascript.psi.stubs.JSImplicitPrototypeElement;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl.CallSignatureImpl;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl.IndexSignatureImpl;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl.PropertySignatureImpl;
import com.intellij.lang.javascript.psi.types.evaluable.JSApplyNewType;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.lang.javascript.psi.types.typescript.TypeScriptGenericDeclarationTypeImpl;
import com.intellij.lang.javascript.psi.util.JSClassUtils;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.typescript.library.TypeScriptLibraryProvider;
import com.intellij.lang.typescript.resolve.TypeScriptGenericTypesEvaluator;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.ParameterizedCachedValue;
import com.intellij.psi.util.ParameterizedCachedValueProvider;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.lang.javascript.psi.types.JSTypeSourceFactory.createTypeSource;
import static com.intellij.lang.typescript.psi.TypeScriptPsiUtil.getAllOverloadSignatures;
import static com.intellij.lang.typescript.psi.TypeScriptPsiUtil.getTypeParametersForOwner;
import static com.intellij.psi.util.PsiUtilCore.getVirtualFile;

public class TypeScriptTypeParser {

  /**
   * Computes the cached instance record type of a class, supers included. If the same class is
   * already being built further up this thread's stack, doPreventingRecursion returns null, and an
   * empty record type is cached instead. The entry is invalidated when the class or the shared
   * type dependency changes.
   */
  private static final ParameterizedCachedValueProvider<JSRecordType, JSClass> BUILD_CLASS_PROVIDER =
    currentClass -> {
      JSRecordType result = RecursionManager.doPreventingRecursion(currentClass, false,
                                                                   () -> buildTypeFromClass(currentClass, false, true));

      // Fallback for the recursion case, so callers of the cached path never see null.
      if (result == null) result = new JSRecordTypeImpl(createTypeSource(currentClass, false), ContainerUtil.emptyList());
      return CachedValueProvider.Result.create(result, currentClass, JSTypeUtils.getTypeInvalidationDependency());
    };

  /**
   * Cache slot on each class for the instance type computed by BUILD_CLASS_PROVIDER.
   */
  private static final Key<ParameterizedCachedValue<JSRecordType, JSClass>> BUILD_CLASS_CACHE_KEY =
    Key.create("ts.create.record.cl");

  /**
   * Cache slot on each function item for its full type with the declared return type.
   */
  private static final Key<CachedValue<JSFunctionType>> TS_FULL_FUNCTION_CACHE_KEY = Key.create("ts.fn.full.type.cache");

  @Deprecated
  @NotNull
  public static JSType buildTypeFromTypeScript(@NotNull JSTypeDeclaration type) {
    return type.getJSType();
  }

  /**
   * A constructor function is wrapped as a record with one construct (new) signature, so it is
   * seen as something to instantiate rather than call. Any other function item gets its plain
   * function type.
   */
  @NotNull
  public static JSType buildTypeForFunctionItem(@NotNull final JSFunctionItem type, final JSTypeSource source) {
    final JSFunctionType jsType = buildFunctionType(type);

    if (type instanceof JSFunction && ((JSFunction)type).isConstructor() && jsType instanceof JSFunctionTypeImpl) {
      final List<TypeMember> typeMembers = new SmartList<>(new CallSignatureImpl(true, jsType));
      return new JSRecordTypeImpl(source, typeMembers);
    }

    return jsType;
  }

  /**
   * Cached per function item and rebuilt only when that function changes. The declared return type
   * is used.
   */
  @NotNull
  public static JSFunctionType buildFunctionType(@NotNull final JSFunctionItem function) {
    return CachedValuesManager.getCachedValue(function, TS_FULL_FUNCTION_CACHE_KEY,
                                  () -> CachedValueProvider.Result.create(buildFunctionTypeImpl(function), function));
  }

  /**
   * Returns the function type used for a call: for a class in a new expression, the one function
   * type drawn from its static type; for a called variable, its expanded type when that is a
   * function type; for a function item, its built type. Otherwise returns null.
   */
  @Nullable
  public static JSFunctionType asFunctionType(@Nullable final PsiElement element, @Nullable JSCallItem callItem) {
    if (element instanceof JSClass && callItem != null && callItem.isNewExpression()) {
      List<JSType> collect = JSTypeUtils.getFunctionType(((JSClass)element).getStaticJSType(), true, element).collect(Collectors.toList());
      // Zero or several candidates, for example overloaded constructors, give null rather than
      // picking one.
      return collect.size() == 1 ? ObjectUtils.tryCast(collect.get(0), JSFunctionType.class) : null;
    }
    if (element instanceof JSVariable && callItem != null) {
      // The variable's type is expanded before the check; if the result is not a function type,
      // control falls through to the function-item test.
      JSType jsType = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(((JSVariable)element).getJSType());
      if (jsType instanceof JSFunctionType) {
        return (JSFunctionType)jsType;
      }
    }
    if (!(element instanceof JSFunctionItem)) {
      return null;
    }

    return buildFunctionType((JSFunctionItem)element);
  }

  /**
   * Not cached, because the result depends on the supplied return type rather than only on the
   * function.
   */
  @NotNull
  public static JSFunctionType buildFunctionTypeWithCustomReturnType(@NotNull final JSFunctionItem function,
                                                                     @Nullable final JSType returnType) {
    return buildFunctionTypeImpl(function, returnType);
  }

  @NotNull
  private static JSFunctionType buildFunctionTypeImpl(@NotNull final JSFunctionItem function) {
    return buildFunctionTypeImpl(function, function.getReturnType());
  }

  /**
   * Parameter decorators are taken in declaration order, the explicit this type only from
   * TypeScript functions, and generics from the function's own type parameters.
   */
  @NotNull
  static TypeScriptJSFunctionTypeImpl buildFunctionTypeImpl(@NotNull final JSFunctionItem type, @Nullable final JSType returnType) {
    final List<JSParameterTypeDecorator> decorators = new SmartList<>();
    for (final JSParameterItem p : type.getParameters()) {
      decorators.add(p.getTypeDecorator());
    }
    final JSTypeSource source = createTypeSource(type, true);
    JSType thisType = type instanceof TypeScriptFunction ? ((TypeScriptFunction)type).getExplicitThisType() : null;
    TypeScriptTypeParameter[] typeParameters = getTypeParametersForOwner(type);
    JSType resultType = returnType;
    // A constructor with no type parameters of its own borrows those of its enclosing
    // non-interface class. For example, constructor(v: T) in class Box<T> gets generics [T], and
    // its missing return type becomes Box's instance type.
    if (typeParameters.length == 0 && type instanceof JSFunction && ((JSFunction)type).isConstructor()) {
      final JSClass jsClass = JSUtils.getMemberContainingClass(type);
      if (jsClass != null && !jsClass.isInterface()) {
        typeParameters = getTypeParametersForOwner(jsClass);
        // Only a missing or void declared return type is replaced; an explicit other return type
        // is kept.
        if (resultType instanceof JSVoidType || resultType == null) {
          resultType = jsClass instanceof TypeScriptTypeParameterListOwner
                       ? JSTypeUtils.createNotSubstitutedGenericType(((TypeScriptTypeParameterListOwner)jsClass), jsClass.getJSType())
                       : jsClass.getJSType();
        }
      }
    }
    List<TypeScriptGenericDeclarationTypeImpl> generics = TypeScriptGenericTypesEvaluator.buildGenericParameterDeclarations(
      typeParameters);
    return new TypeScriptJSFunctionTypeImpl(source, generics, decorators, thisType, resultType);
  }

  /**
   * Appends the members of an object type body to typeMembers, in order and after applying the
   * substitutor; members the parser cannot build are dropped. A null type adds nothing, and
   * skipNewSignatures drops construct signatures.
   */
  public static void addObjectTypeProperties(@NotNull List<TypeMember> typeMembers,
                                             @Nullable TypeScriptObjectType type,
                                             @Nullable JSTypeSubstitutor typeSubstitutor,
                                             boolean skipNewSignatures) {
    if (type == null) return;
    TypeScriptTypeMember[] candidates = type.getTypeMembers();
    List<TypeMember> members =
      ContainerUtil.mapNotNull(candidates, candidate -> TypeScriptTypeMemberParser.buildTypeMember(candidate, typeSubstitutor));
    filterAndFillTypeMembers(members, typeMembers, skipNewSignatures);
  }

  /**
   * Appends candidates to result in order, leaving out construct signatures when skipNewSignatures
   * is set.
   */
  private static void filterAndFillTypeMembers(@NotNull List<TypeMember> candidates, @NotNull List<TypeMember> result,
                                               boolean skipNewSignatures) {
    for (TypeMember typeMember : candidates) {
      if (skipNewSignatures && typeMember instanceof CallSignature && ((CallSignature)typeMember).hasNew()) {
        continue;
      }
      result.add(typeMember);
    }
  }

  /**
   * The instance type goes through the per-class cache. The static type is rebuilt on every call,
   * with supers included.
   */
  @NotNull
  public static JSRecordType buildTypeFromClass(@NotNull final JSClass clazz, final boolean isStatic) {
    if (!isStatic) {
      return CachedValuesManager.getManager(clazz.getProject())
        .getParameterizedCachedValue(clazz, BUILD_CLASS_CACHE_KEY, BUILD_CLASS_PROVIDER, false, clazz);
    }
    return buildTypeFromClass(clazz, true, true);
  }

  /**
   * Includes abstract and interface members, then rebinds type sources that lie in library files
   * to the result's source.
   */
  @NotNull
  public static JSRecordType buildTypeFromClass(@NotNull final JSClass clazz, final boolean isStatic, final boolean includeSupers) {
    JSRecordType type = buildTypeFromClass(clazz, isStatic, includeSupers, true, true);
    return overrideSourceForLibrarySymbols(clazz, type);
  }

  @NotNull
  public static JSRecordType buildTypeFromClass(@NotNull final JSClass clazz,
                                                final boolean isStatic,
                                                final boolean includeSupers,
                                                boolean includeAbstractMembers, // if true, then abstract members will be included as well
                                                boolean includeInterfaceMembers) {
    // A type alias with a parsed declaration returns that declaration's record form at once; every
    // other flag is then ignored.
    if (clazz instanceof TypeScriptTypeAlias) {
      final JSType declaration = ((TypeScriptTypeAlias)clazz).getParsedTypeDeclaration();
      if (declaration != null) {
        return declaration.asRecordType();
      }
    }

    final JSTypeSource source = createTypeSource(clazz, true);
    final ArrayList<TypeMember> typeMembers = new ArrayList<>();

    // Enums get a number-keyed index signature with string values, matching lookup of a member
    // name by its numeric value.
    if (clazz instanceof TypeScriptEnum) {
      typeMembers.add(
        new IndexSignatureImpl(new JSNumberType(true, source, JSTypeContext.INSTANCE),
                               new JSStringType(true, source, JSTypeContext.INSTANCE), clazz, false));
    }

    // Called once per class reached in the hierarchy, nearest first. It appends that class's
    // contribution to typeMembers and always returns true, so the walk continues.
    JSClassUtils.JSClassHierarchyProcessor processor = new JSClassUtils.JSClassHierarchyProcessor() {
      private boolean isFunctionProcessed = false;
      // The class that declares each member name, the nearest being walked first: a base class's member of a name that a
      // nearer class declares is overridden by it, as a field's is, and is no member of the type beside it.
      private final Map<String, JSClass> declaringClasses = new HashMap<>();

      @Override
      public boolean process(@NotNull JSClass currentClass,
                             @NotNull JSTypeSubstitutor typeSubstitutor,
                             boolean fromImplements,
                             boolean fromStaticContext, int depth) {
        // Classes reached only through a static context contribute nothing to an instance type.
        if (fromStaticContext && !isStatic) return true;

        // When the walk reaches a library Function class above clazz, the function type members of
        // clazz are added in its place, and only the first time.
        if (currentClass != clazz && isFunctionClass(currentClass)) {
          if (isFunctionProcessed) return true;

          JSRecordType recordFunction = TypeScriptUtil.getFunctionTypeMembers(clazz);
          if (recordFunction != null) {
            typeMembers.addAll(recordFunction.getTypeMembers());
          }
          isFunctionProcessed = true;
        }
        else if (currentClass instanceof TypeScriptTypeAlias) {
          // For a static build, an alias or interface reached outside a static context contributes
          // nothing.
          if (isStatic && !fromStaticContext) return true;

          JSRecordType recordType = TypeScriptUtil.getTypeAliasRecordTypeForSubstitutor((TypeScriptTypeAlias)currentClass, typeSubstitutor);
          if (recordType != null) {
            // fromStaticContext serves as skipNewSignatures: construct signatures of a type
            // reached through a static context are dropped.
            filterAndFillTypeMembers(recordType.getTypeMembers(), typeMembers, fromStaticContext);
          }
        }
        else if (currentClass instanceof TypeScriptInterface) {
          if (isStatic && !fromStaticContext) return true;

          TypeScriptObjectType body = ((TypeScriptInterface)currentClass).getBody();
          final List<TypeMember> members = new ArrayList<>();
          addObjectTypeProperties(members, body, typeSubstitutor, fromStaticContext);
          // An interface's member of a name that a nearer class or interface declares is overridden by it, as a class's is.
          for (TypeMember typeMember : members) {
            // Call and index signatures are always kept. A property is kept when its name is
            // unclaimed or was claimed by this same interface, so repeated declarations of one
            // name in one body all survive.
            if (!(typeMember instanceof PropertySignature) ||
                declaringClasses.computeIfAbsent(((PropertySignature)typeMember).getMemberName(), n -> currentClass) == currentClass) {
              typeMembers.add(typeMember);
            }
          }
        } else {
            // Ordinary classes: each member is converted in turn, with clazz, not currentClass,
            // passed as the owner of the built member.
            for (final JSElement element : currentClass.getMembers()) {
              // Abstract members are skipped only when includeAbstractMembers is false and the
              // member's attribute list carries the abstract modifier.
              if (element instanceof  JSAttributeListOwner && !includeAbstractMembers) {
                JSAttributeListOwner function = (JSAttributeListOwner) element;
                JSAttributeList list = function.getAttributeList();
                if (list != null && list.hasModifier(JSAttributeList.ModifierType.ABSTRACT)) continue;
              }
              final TypeMember typeMember = TypeScriptTypeMemberParser.buildTypeMemberFromElement(clazz, element, isStatic, source, typeSubstitutor);
              // Only property signatures take part in the override check; other member kinds get a
              // null name and are always added.
              final String name = typeMember instanceof PropertySignature ? element.getName() : null;
              // For class A { x } extending B { x }, A is walked first and records x as A's; for
              // B, computeIfAbsent returns A, so B's x is left out.
              if (typeMember != null && (name == null || declaringClasses.computeIfAbsent(name, n -> currentClass) == currentClass)) {
                typeMembers.add(typeMember);
              }
            }

            // Plain JavaScript classes also receive the definition expressions the resolver
            // reports under the class's qualified name, each added as a property with that
            // expression's type. These bypass the override check.
            if (DialectDetector.isJavaScript(currentClass)) {
              String classQName = currentClass.getQualifiedName();

              if (classQName != null) {
                JSClassResolver.getInstance().processNamespaceMembers(classQName, clazz.getContainingFile(), element -> {
                  JSPsiElementBase e = (JSPsiElementBase) element;

                  if (e instanceof JSDefinitionExpression && e.getName() != null) {
                    typeMembers.add(new JSRecordTypeImpl.PropertySignatureImpl(e.getName(), ((JSDefinitionExpression)e).getJSType(), false, false, e));
                  }
                  return true;
                });
              }
            }
        }
        return true;
      }
    };

    if (includeSupers) {
      // The non-class extends items are added only when the walk ran to completion and the type is
      // an instance type.
      if (JSClassUtils.processClassesInHierarchy(clazz, includeInterfaceMembers, processor) && !isStatic) {
        addNonClassExtendsMembers(clazz, typeMembers);
      }
    } else {
      // Without supers, only clazz itself is processed, with an empty substitutor at depth 0.
      processor.process(clazz, JSTypeSubstitutor.EMPTY, false, false, 0);
    }

    // For a static type, the members are scanned to see whether a construct signature and a
    // prototype property already exist.
    if (!(clazz instanceof TypeScriptCompileTimeType) && isStatic) {
      boolean hasConstructor = false;
      boolean hasPrototype = false;
      for (TypeMember member : typeMembers) {
        if (member instanceof CallSignature && ((CallSignature)member).hasNew()) {
          hasConstructor = true;
        }
        if (member instanceof PropertySignature && "prototype".equals(((PropertySignature)member).getMemberName())) {
          hasPrototype = true;
        }
      }

      // A default construct signature is added unless one was found; enums never get one.
      if (!hasConstructor && !(clazz instanceof TypeScriptEnum)) {
        final JSFunctionTypeImpl functionType = createConstructorType(clazz, source);

        typeMembers.add(new CallSignatureImpl(true, functionType));
      }
      // The implicit prototype property is added only when none was found and the class kind
      // allows one.
      if (!hasPrototype && JSClassUtils.canHavePrototypeProperty(clazz)) {
        JSImplicitPrototypeElement property = JSClassUtils.getImplicitPrototypeProperty(clazz);
        typeMembers.add(new PropertySignatureImpl(property.getName(), property.getJSType(), false, false, property));
      }
    }

    // An unnamed class's instance type becomes a simple record type; every named class, and every
    // static type, becomes a JSRecordTypeImpl.
    return clazz.getName() == null && !isStatic
           ? new JSSimpleRecordTypeImpl(source, typeMembers)
           : new JSRecordTypeImpl(source, typeMembers);
  }

  /**
   * Only interface classes have non-class extends items. Each resolved item is turned into an
   * instance member with its own type source, no owner class and no substitutor. Items that yield
   * no member are skipped, and the processor always returns true so every item is visited.
   */
  private static void addNonClassExtendsMembers(@NotNull JSClass clazz, @NotNull ArrayList<TypeMember> typeMembers) {
    if (!(clazz instanceof TypeScriptInterfaceClass)) return;

    TypeScriptClassBase.processNonClassExtendsItem((TypeScriptInterfaceClass)clazz, new JSResolveProcessor() {
      @Override
      public @Nullable String getName() {
        return null;
      }

      @Override
      public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
        TypeMember member =
          TypeScriptTypeMemberParser.buildTypeMemberFromElement(null, element, false, createTypeSource(element, true), null);
        if (member != null) {
          typeMembers.add(member);
        }
        return true;
      }
    }, ResolveState.initial());
  }

  /**
   * The constructor takes no parameters and returns the class instance type. When the class has
   * type parameters, the result is generic over them.
   */
  public static @NotNull JSFunctionTypeImpl createConstructorType(@NotNull final JSClass clazz, @NotNull JSTypeSource source) {
    JSType returnType = createConstructorReturnType(clazz, source);
    TypeScriptTypeParameter[] typeParameters = getTypeParametersForOwner(clazz);
    if (typeParameters.length  > 0) {
      List<TypeScriptGenericDeclarationTypeImpl> generics = TypeScriptGenericTypesEvaluator.buildGenericParameterDeclarations(typeParameters);
      return new TypeScriptJSFunctionTypeImpl(source, generics, ContainerUtil.emptyList(), null, returnType);
    }
    return new JSFunctionTypeImpl(source, ContainerUtil.emptyList(), returnType);
  }

  /**
   * A class with a null or empty qualified name gets its structural instance type, from an
   * uncached build. A named class gets a named instance type, wrapped with its own type parameters
   * as arguments; for example, class Map<K, V> gives Map<K, V>.
   */
  static @NotNull JSType createConstructorReturnType(final @NotNull JSClass clazz, @NotNull JSTypeSource source) {
    String name = clazz.getQualifiedName();
    JSType rawConstructorType;
    if (StringUtil.isEmpty(name)) {
      rawConstructorType = buildTypeFromClass(clazz, false, true);
    } else {
      rawConstructorType = JSNamedTypeFactory.createType(name, source, JSContext.INSTANCE);
      TypeScriptTypeParameter[] typeParameters = getTypeParametersForOwner(clazz);

      if (typeParameters.length > 0) {
        List<JSType> types = TypeScriptGenericTypesEvaluator.buildGenericParameters(typeParameters);
        rawConstructorType = new JSGenericTypeImpl(source, rawConstructorType, types);
      }
    }
    // When the class extends a mixin-style expression, the result is the intersection of the raw
    // instance type and the mixin's instance type.
    JSType mixinType = getMixinInstanceType(clazz, source);
    if (mixinType == null) {
      return rawConstructorType;
    }
    else {
      return JSCompositeTypeFactory.createIntersectionType(Arrays.asList(rawConstructorType, mixinType), source);
    }
  }

  /**
   * Applies only to local TypeScript classes with an ES6 extends list. The first extends member is
   * resolved, and its constructor type counts only when it has foreign generic parameters. A
   * function type then yields its new or return type; any other type yields a deferred
   * JSApplyNewType. Every other case returns null.
   */
  private static @Nullable JSType getMixinInstanceType(@NotNull final JSClass clazz, @NotNull JSTypeSource source) {
    if (clazz instanceof TypeScriptClass && ES6PsiUtil.isLocalClass(clazz)) {
      final JSReferenceList list = clazz.getExtendsList();
      if (!(list instanceof ES6ReferenceList)) {
        return null;
      }
      final JSReferenceListMember[] members = list.getMembers();
      final JSReferenceListMember member = ArrayUtil.getFirstElement(members);
      if (member == null) {
        return null;
      }
      ES6ReferenceListImpl.ClassExpressionResolve resolve = ES6ReferenceListImpl.resolveReferenceListMember(member);
      JSType type = resolve.constructorType;
      if (type != null && JSTypeUtils.hasForeignGenericParameter(type)) {
        return type instanceof JSFunctionType ? JSTypeUtils.getNewOrReturnType(type) : new JSApplyNewType(type, source);
      }
      return null;
    }
    return null;
  }

  /**
   * True when the class name is one of the Function class names and its file name is a TypeScript
   * library file name.
   */
  private static boolean isFunctionClass(JSClass currentClass) {
    String fileName = currentClass.getContainingFile().getName();
    return JSCommonTypeNames.FUNCTION_CLASS_NAMES.contains(currentClass.getName()) &&
           TypeScriptLibraryProvider.getService(currentClass.getProject()).isLibraryFileName(fileName);
  }

  /**
   * Getter gives its return type, setter gives the type of its single parameter (null unless there
   * is exactly one), and any other function gives its full function type. A non-function type
   * owner gives its own type; anything else gives null.
   */
  @Nullable
  public static JSType buildTypeFromClassMember(PsiElement element) {
    if (element instanceof JSFunction) {
      if (((JSFunction)element).isGetProperty()) {
        return ((JSFunction)element).getReturnType();
      }
      else if (!((JSFunction)element).isSetProperty()) {
        return buildFunctionType(((JSFunction)element));
      }
      else {
        JSParameterItem[] parameters = ((JSFunction)element).getParameters();
        if (parameters.length == 1) return parameters[0].getSimpleType();
      }
    }
    else if (element instanceof JSTypeOwner) {
      return ((JSTypeOwner)element).getJSType();
    }
    return null;
  }

  public static JSRecordType buildResolvedType(final @NotNull Collection<? extends PsiElement> elements, @NotNull JSType type) {
    // A fresh visited set is created here and shared across the recursion through type aliases.
    return buildResolvedType(elements, type, new THashSet<>());
  }

  private static JSRecordType buildResolvedType(final @NotNull Collection<? extends PsiElement> elements,
                                                @NotNull JSType type,
                                                @NotNull Set<PsiElement> visited) {
    // Static members are collected only for a named type in static context; every other type gets
    // instance members.
    final boolean isStatic;
    if (type instanceof JSNamedType && ((JSNamedType)type).isStaticOrInstance() == JSContext.STATIC) {
      isStatic = true;
    }
    else {
      isStatic = false;
    }

    final List<TypeMember> members = new ArrayList<>();

    // Elements are visited with root classes first, and each appends its members to the same list.
    for (PsiElement element : sortElements(elements)) {
      addTypeMembersFromClass(type, isStatic, members, element, visited);
    }

    return new JSRecordTypeImpl(type.getSource(), members);
  }

  /**
   * Stable partition: classes without supers first, everything else after, each group keeping its
   * input order. Collections of zero or one element are returned unchanged.
   */
  private static @NotNull Collection<? extends PsiElement> sortElements(final @NotNull Collection<? extends PsiElement> elements) {
    if (elements.size() <= 1) {
      return elements;
    }
    List<PsiElement> result = new ArrayList<>(elements.size());
    List<PsiElement> restElements = new SmartList<>();

    for (PsiElement element : elements) {
      List<PsiElement> toAdd = element instanceof JSClass && ((JSClass)element).getSupers().length == 0 ? result : restElements;
      toAdd.add(element);
    }
    result.addAll(restElements);
    return result;
  }

  /**
   * If any member's source element lies in a library file, the named and generic types inside the
   * result whose source also lies in a library file are rebound to the result's own source.
   * Otherwise the result is returned untouched.
   */
  private static @NotNull JSRecordType overrideSourceForLibrarySymbols(@NotNull PsiElement context, @NotNull JSRecordType resultType) {
    Set<VirtualFile> libraries = TypeScriptLibraryProvider.getAllLibraries(context.getProject());
    boolean hasSourceFromLibrary = false;
    for (TypeMember member : resultType.getTypeMembers()) {
      List<PsiElement> sourceElements = member.getMemberSource().getAllSourceElements();
      for (PsiElement element : sourceElements) {
        VirtualFile virtualFile = getVirtualFile(element);
        if (virtualFile != null && libraries.contains(virtualFile)) {
          hasSourceFromLibrary = true;
          break;
        }
      }
    }
    if (!hasSourceFromLibrary) {
      return resultType;
    }
    JSTypeSource resultTypeSource = resultType.getSource();
    JSType candidate = JSTypeBaseImpl.replaceSourceRecursive(resultType, el -> {
      if (!(el instanceof JSNamedType) && !(el instanceof JSGenericTypeImpl)) return el;
      // Types that already carry the result's source are left as they are.
      if (el.getSource() == resultTypeSource) return el;
      VirtualFile virtualFile = getVirtualFile(el.getSource().getSourceElement());
      if (virtualFile != null && libraries.contains(virtualFile)) {
        return el.withNewSource(resultTypeSource);
      }
      return el;
    });
    // If the rewrite no longer yields a record type, the original result is kept.
    return candidate instanceof JSRecordType ? (JSRecordType)candidate : resultType;
  }

  @NotNull
  public static JSRecordType buildResolvedType(@NotNull final JSType type) {
    Collection<? extends PsiElement> elements = resolveElementsByType(type);
    return buildResolvedType(elements, type);
  }

  /**
   * A null type or a type without a source element resolves to nothing. A function type from a
   * function, or a generic over one, resolves directly to that function; every other case is
   * handled by import resolution.
   */
  public static @NotNull Collection<? extends PsiElement> resolveElementsByType(@Nullable final JSType type) {
    if (type == null) {
      return Collections.emptyList();
    }
    PsiElement sourceElement = type.getSource().getSourceElement();
    if (sourceElement == null) {
      return Collections.emptyList();
    }
    if (type instanceof JSFunctionTypeImpl && sourceElement instanceof JSFunction) {
      return ContainerUtil.createMaybeSingletonList(sourceElement);
    }
    if (type instanceof JSGenericTypeImpl && ((JSGenericTypeImpl)type).getType() instanceof JSFunctionTypeImpl) {
      PsiElement originSourceElement = ((JSGenericTypeImpl)type).getType().getSource().getSourceElement();
      if (originSourceElement instanceof JSFunction) {
        return ContainerUtil.createMaybeSingletonList(originSourceElement);
      }
    }
    return JSImportHandlingUtil.resolveElementsByType(type, sourceElement);
  }

  /**
   * Appends the members that one resolved element contributes. An element already in visited is
   * ignored, which stops cycles through type aliases.
   */
  private static void addTypeMembersFromClass(@NotNull JSType type, final boolean isStatic, @NotNull final List<TypeMember> members,
                                              @NotNull PsiElement resolvedElement, @NotNull Set<PsiElement> visited) {
    if (!visited.add(resolvedElement)) return;
    if (resolvedElement instanceof TypeScriptEnumField) {
      // An enum field stands for its enum, so the members come from the enum.
      resolvedElement = ((TypeScriptEnumField)resolvedElement).getOwner();
    }
    if (resolvedElement instanceof JSClass) {
      // A non-primitive array type is handled as its generic form so the generic branch applies
      // its arguments.
      if (type instanceof JSArrayType && !((JSArrayType)type).isPrimitive()) {
        type = ((JSArrayType)type).asGenericType();
      }
      JSRecordType classType = null;
      boolean hasOuters = false;
      // An outer-generics wrapper is removed, but its presence is remembered when the generic
      // arguments are applied.
      if (type instanceof JSTypeWithOuterGenerics) {
        type = ((JSTypeWithOuterGenerics)type).getType();
        hasOuters = true;
      }
      if (type instanceof JSGenericTypeImpl) {
        classType = JSTypeCastUtil.buildWithAppliedGenericArguments(((JSClass)resolvedElement), (JSGenericTypeImpl)type, hasOuters);
      }
      else {
        if (resolvedElement instanceof TypeScriptTypeAlias) {
          final JSType declaration = ((TypeScriptTypeAlias)resolvedElement).getParsedTypeDeclaration();
          // An alias to a record uses that record directly, and one to a function type uses that
          // type's record form; any other declaration is resolved again, with the same visited
          // set.
          if (declaration instanceof JSRecordType) classType = (JSRecordType)declaration;
          else if (declaration instanceof JSFunctionTypeImpl) classType = declaration.asRecordType();
          else if (declaration != null) {
            classType = buildResolvedType(resolveElementsByType(declaration), declaration, visited);
          }
        }
        else {
          // Other classes are built with the cached instance path when isStatic is false.
          classType = buildTypeFromClass((JSClass)resolvedElement, isStatic);
        }
      }
      if (classType != null) members.addAll(classType.getTypeMembers());
    }
    else if (resolvedElement instanceof TypeScriptModule && isStatic) {
      final JSRecordType moduleType = buildTypeForModule(((TypeScriptModule)resolvedElement));
      if (moduleType != null) members.addAll(moduleType.getTypeMembers());
    }
    else if (resolvedElement instanceof JSFunction) {
      // TypeScript overload signatures come first, then the signature of the function itself.
      if (resolvedElement instanceof TypeScriptFunction) {
        for (JSFunctionItem item : getAllOverloadSignatures((TypeScriptFunction)resolvedElement)) {
          members.add(createCallSignatureForFunction(item));
        }
      }
      members.add(createCallSignatureForFunction(((JSFunction)resolvedElement)));
    }
  }

 /**
  * A plain call signature built from the parameter decorators and the declared return type. Unlike
  * buildFunctionTypeImpl, it carries no generics and no this type.
  */
 private static @NotNull CallSignatureImpl createCallSignatureForFunction(@NotNull JSFunctionItem
                                                                                             resolvedElement) {
    return new CallSignatureImpl(false, new JSFunctionTypeImpl(
      createTypeSource(resolvedElement, true),
      ContainerUtil.map(resolvedElement.getParameterVariables(), parameter -> parameter.getTypeDecorator()),
      resolvedElement.getReturnType()));
  }

  @Nullable
  public static JSRecordType buildTypeForModule(@NotNull TypeScriptModule element) {
    // Returns null for a namespace that is not instantiated.
    if (!element.isInstantiated()) return null;
    // a namespace declared in several places is one namespace: the members of each declaration of its name
    final List<TypeScriptModule> declarations = getNamespaceDeclarations(element);
    final List<JSSourceElement> elements = new ArrayList<>();
    for (TypeScriptModule declaration : declarations) Collections.addAll(elements, JSResolveUtil.getSourceElements(declaration));
    final ArrayList<TypeMember> typeMembers = new ArrayList<>();
    for (JSSourceElement sourceElement : elements) {
      // Var statements are admitted as a whole and then filtered per variable by public access.
      // Other elements must be public themselves, and exported (or where declarations are exported without it). Unnamed entries
      // are dropped.
      if (sourceElement instanceof JSVarStatement ||
          (sourceElement instanceof JSElementBase && ((JSElementBase)sourceElement).getAccessType() == JSAttributeList.AccessType.PUBLIC &&
           (((JSElementBase)sourceElement).isExported() || TypeScriptModule.isImplicitExportAvailable(sourceElement)))) {
        if (sourceElement instanceof JSVarStatement) {
          for (final JSVariable variable : ((JSVarStatement)sourceElement).getStubSafeVariables()) {
            if (variable.getAccessType() == JSAttributeList.AccessType.PUBLIC &&
                (variable.isExported() || TypeScriptModule.isImplicitExportAvailable(variable))) {
              String name = variable.getName();
              if (name != null) typeMembers.add(new PropertySignatureImpl(name, variable.getJSType(), false, false, variable));
            }
          }
        }
        else if (sourceElement instanceof JSFunction) {
          JSFunction function = ((JSFunction)sourceElement);
          String name = function.getName();
          // An exported function becomes a property typed with its full function type.
          if (name != null) typeMembers.add(new PropertySignatureImpl(name, buildFunctionType(function), false, false, function));
        }
        else if (sourceElement instanceof JSClass) {
          JSTypeSource source = createTypeSource(sourceElement, true);
          String name = ((JSClass)sourceElement).getName();
          if (name != null) {
            // An exported class becomes a property whose type is the class's named type in static
            // context.
            JSType type = JSNamedTypeFactory.createType(name, source, JSContext.STATIC);
            typeMembers.add(new PropertySignatureImpl(name, type, false, false, sourceElement));
          }
        }
      }
    }
    // A nested namespace that holds values and is exported is a property holding its own module type.
    Set<String> nestedNames = new HashSet<>();
    for (TypeScriptModule declaration : declarations) {
      // Nested namespaces are built recursively, each merging its own declarations.
      for (TypeScriptModule module : com.intellij.psi.util.PsiTreeUtil.getChildrenOfTypeAsList(declaration, TypeScriptModule.class)) {
        JSRecordType moduleType = buildTypeForModule(module);
        // the rest of a dotted name ({@code Tools} of {@code namespace Org.Tools}) is exported by it
        boolean exported = module.isExported() || declaration instanceof TypeScriptImplicitModule;
        // nestedNames keeps one property per name, since the recursive build already covers every
        // declaration of that nested namespace.
        if (moduleType != null && module.getName() != null && exported && nestedNames.add(module.getName())) {
          typeMembers.add(new PropertySignatureImpl(module.getName(), moduleType, false, false, module));
        }
      }
    }
    final JSTypeSource source = createTypeSource(element, true);
    return new JSRecordTypeImpl(source, typeMembers);
  }

  /**
   * The declarations of the namespace's name that make one namespace with it: those of its file, and, for a namespace of a
   * global script (a file with no import or export), those of the other global scripts.
   */
  public static @NotNull List<TypeScriptModule> getNamespaceDeclarations(@NotNull TypeScriptModule element) {
    List<TypeScriptModule> declarations = new ArrayList<>();
    declarations.add(element);
    String name = element.getName();
    String qName = element.getQualifiedName();
    PsiFile file = element.getContainingFile();
    // An unnamed namespace, one with no qualified name, a non-internal one, or one outside a JS
    // file is its only declaration.
    if (name == null || qName == null || !element.isInternal() || !(file instanceof JSFile)) return declarations;
    boolean global = ((JSFile)file).getModuleStatus() == JSFile.ModuleStatus.NONE;
    // Global scripts search the element's whole resolve scope; module files search only their own
    // file.
    GlobalSearchScope scope = global ? JSResolveUtil.getResolveScope(element) : GlobalSearchScope.fileScope(file);
    JSClassResolver.processElementsByNameIncludingImplicit(name, scope, false, other -> {
      PsiFile otherFile = other.getContainingFile();
      // A match must be another internal module with the same qualified name, and it must lie in
      // the same file or, for global scripts, in another global script.
      if (other instanceof TypeScriptModule && other != element && qName.equals(other.getQualifiedName()) &&
          ((TypeScriptModule)other).isInternal() && (otherFile == file || global && otherFile instanceof JSFile &&
                                                        ((JSFile)otherFile).getModuleStatus() == JSFile.ModuleStatus.NONE)) {
        declarations.add((TypeScriptModule)other);
      }
      return true;
    });
    return declarations;
  }

  /**
   * Identifies a type parameter for substitution by its name and owning declaration.
   */
  public static final class TypeParameterGenericId implements JSTypeSubstitutor.JSTypeGenericId {

    private final @NotNull PsiElement myOwner;

    public @NotNull PsiElement getOwner() {
      return myOwner;
    }

    private final @NotNull String myName;
    private final @Nullable String myOwnerQName;


    public TypeParameterGenericId(@NotNull TypeScriptGenericOrMappedTypeParameter parameter,
                                  @Nullable String name) {
      // A null name is stored as an empty string.
      myName = StringUtil.notNullize(name);
      // A parameter copied for completion is mapped back to its original, so copies and originals
      // share an identity; when there is no original, the parameter itself is used.
      TypeScriptGenericOrMappedTypeParameter originalCandidate =
        (TypeScriptGenericOrMappedTypeParameter)CompletionUtilCoreImpl.getOriginalElement(parameter);
      TypeScriptGenericOrMappedTypeParameter original = originalCandidate == null ? parameter : originalCandidate;
      JSElement owner = original.getOwner();
      // A parameter without an owner is its own owner.
      myOwner = owner == null ? original : owner;
      myOwnerQName = myOwner instanceof JSQualifiedNamedElement ? ((JSQualifiedNamedElement)myOwner).getQualifiedName() : null;
    }

    /**
     * Equal when the names match and either the owners are the same element or both carry the same
     * non-null owner qualified name.
     */
    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof TypeParameterGenericId)) return false;
      if (!getName().equals(((TypeParameterGenericId)obj).getName())) return false;
      if (myOwner.equals(((TypeParameterGenericId)obj).myOwner)) return true;

      return myOwnerQName != null && Objects.equals(myOwnerQName, ((TypeParameterGenericId)obj).myOwnerQName);
    }

    @Override
    public int hashCode() {
      // Hashes only the name and the owner qualified name, both of which equal ids share whenever
      // their owners have the same qualified name.
      return Objects.hash(myName, myOwnerQName);
    }

    @Override
    public @NotNull String getName() {
      return myName;
    }

    @Override
    public String toString() {
      // Prints the owner's name, or its class name when unnamed, then the parameter; for example,
      // owner Box and parameter T give Box@<T>.
      return (myOwner instanceof PsiNamedElement ? ((PsiNamedElement)myOwner).getName() : myOwner.getClass().getSimpleName()) +
             "@<" + getName() + '>';
    }
  }
}
