/*
 * Models the type of a property access `qualifier.name` whose result is only known after
 * evaluation. Each instance holds the property name and the qualifier's type and serializes them
 * in that order. evaluate() produces evaluation tasks: a rest-object type for a `...rest`
 * destructuring entry, the member types found by walking the qualifier with the inner processor,
 * and a plain reference type when the qualifier is a global named type. getDeclarations joins the
 * declarations of the substituted type with namespace symbols found through an index walk, which
 * is skipped in TypeScript files.
 */
package com.intellij.lang.javascript.psi.types.evaluable;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSNumberParser;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSDestructuringObject;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSReferenceItem;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeOwner;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptField;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSEvaluatorComplexityTracker;
import com.intellij.lang.javascript.psi.resolve.JSIndexBasedResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSReferenceExpressionResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSTypeGuardEvaluator;
import com.intellij.lang.javascript.psi.resolve.WalkUpResolveProcessor;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationResultElement;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTask;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTasks;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSRecursiveTypeVisitor;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeKeyTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSerializer;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.guard.JSTypeGuardUtil;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeGuard;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The property name is kept as raw text and the qualifier as an unevaluated type, so resolution
 * happens lazily in evaluate() and getDeclarations().
 */
public class JSQualifiedReferenceType extends JSEvaluableOnlyTypeBase implements JSEvaluableOnlyType, JSTypeWithDeclarations, JSReferenceItem {
  @NotNull
  private final String myReferenceName;
  @NotNull
  private final JSType myQualifierType;

  public JSQualifiedReferenceType(@NotNull String referenceName, @NotNull JSType qualifierType, @NotNull JSTypeSource source) {
    super(source);
    myReferenceName = referenceName;
    myQualifierType = qualifierType;
  }

  /**
   * Reads the name first and then the qualifier type, which must mirror the write order in
   * serialize().
   */
  public JSQualifiedReferenceType(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    super(source);
    myReferenceName = JSTypeSerializer.readString(inputStream);
    myQualifierType = JSTypeSerializer.TYPE_SERIALIZER.read(source, inputStream);
  }

  @Override
  public void serialize(@NotNull StringBuilder outputStream) {
    super.serialize(outputStream);
    // Name before qualifier; changing this order breaks the deserializing constructor.
    JSTypeSerializer.writeString(myReferenceName, outputStream);
    JSTypeSerializer.TYPE_SERIALIZER.write(myQualifierType, outputStream);
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    // Only the qualifier is a nested type; the name is a plain string and has nothing to visit.
    myQualifierType.accept(visitor);
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    // Name and qualifier are shared with the copy; only the source changes.
    return new JSQualifiedReferenceType(myReferenceName, myQualifierType, source);
  }

  @NotNull
  @Override
  public String getReferenceName() {
    return myReferenceName;
  }

  @Override
  public boolean hasQualifier() {
    // Every instance carries a qualifier type, so this is always true.
    return true;
  }

  @NotNull
  public JSType getQualifierType() {
    return myQualifierType;
  }

  @Override
  protected int hashCodeImpl() {
    // Uses the same three parts that isEquivalentToWithSameClass compares: name, source element
    // and qualifier.
    return Objects.hash(myReferenceName, getSourceElement(), myQualifierType);
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type,
                                                @Nullable ProcessingContext context,
                                                boolean allowResolve) {
    final JSQualifiedReferenceType other = (JSQualifiedReferenceType)type;
    // The source element is compared with equals, while the qualifier comparison passes context
    // and allowResolve through to isEquivalentTo.
    return myReferenceName.equals(other.myReferenceName) &&
           Objects.equals(getSourceElement(), other.getSourceElement()) &&
           myQualifierType.isEquivalentTo(other.myQualifierType, context, allowResolve);
  }

  @Override
  @NotNull
  public Collection<PsiElement> getDeclarations() {
    PsiElement element = getSourceElement();
    // Without a source element there is no file to resolve in, so no declarations are returned.
    if (element == null) return Collections.emptyList();

    final List<PsiElement> results = new ArrayList<>();

    final JSType substitute = substitute();
    // The `substitute != this` check stops this method from calling itself when substitution
    // returns the same instance.
    if (substitute instanceof JSTypeWithDeclarations && substitute != this) {
      results.addAll(((JSTypeWithDeclarations)substitute).getDeclarations());
    }

    final String name = getReferenceName();
    final JSType rawQualifierType = getQualifierType();
    // Namespace hits are appended after the substitute's declarations, and duplicates between the
    // two lists are not removed.
    results.addAll(resolveNamespaceElements(element, name, rawQualifierType));

    return results;
  }

  @NotNull
  public static Collection<PsiElement> resolveNamespaceElements(@NotNull PsiElement context,
                                                                @NotNull String name,
                                                                @NotNull JSType rawQualifierType) {
    // TypeScript contexts get no namespace lookup here and always return an empty list.
    if (DialectDetector.isTypeScript(context)) {
      return Collections.emptyList();
    }

    final PsiFile targetFile = context.getContainingFile();
    if (targetFile == null) {
      return Collections.emptyList();
    }

    // A Ref is used because the lambda cannot assign a local variable. The initial empty list is
    // what is returned if the tracker does not run the task.
    final Ref<Collection<PsiElement>> result = Ref.create(Collections.emptyList());
    JSEvaluatorComplexityTracker instance = JSEvaluatorComplexityTracker.getDefaultInstance();
    // The task is registered with cost 1 in the default complexity tracker.
    instance.runTask(1, () -> {
      result.set(doResolveNamespaceElements(name, rawQualifierType, targetFile));
      return true;
    });
    return result.get();
  }
  
  @NotNull
  private static Collection<PsiElement> doResolveNamespaceElements(@NotNull String name,
                                                                   @NotNull JSType rawQualifierType,
                                                                   @NotNull PsiFile targetFile) {
    // The walk starts from the target file, and only complete name matches are kept.
    WalkUpResolveProcessor processor = new WalkUpResolveProcessor(name, targetFile, targetFile);
    processor.setAddOnlyCompleteMatches();
    // The qualifier is substituted first, so only a qualifier that substitutes to a JSNamespace
    // triggers the index walk.
    final JSType qualifierType = rawQualifierType.substitute();
    if (qualifierType instanceof JSNamespace) {
      processor.addTypeHierarchy((JSNamespace)qualifierType);
      JSIndexBasedResolveUtil.processAllSymbols(processor);
      // Resolve results become PSI elements, capped at MAX_RESULTS_COUNT_TO_KEEP.
      return StreamEx.of(JSResolveResult.toElements(processor.getResults(), true)).limit(JSReferenceExpressionResolver.MAX_RESULTS_COUNT_TO_KEEP).toList();
    }
    return Collections.emptyList();
  }

  @Override
  @Nullable
  public JSReferenceItem getReferenceItemQualifier() {
    // Null when the qualifier is not itself a reference item, which ends a chain of qualifiers.
    return ObjectUtils.tryCast(myQualifierType, JSReferenceItem.class);
  }

  @Override
  @NotNull
  public JSEvaluationTask evaluate(@NotNull JSEvaluateContext context) {
    final JSType qualifierType = getQualifierType();
    JSDestructuringProperty property = ObjectUtils.tryCast(getSourceElement(), JSDestructuringProperty.class);
    List<JSEvaluationTask> tasks = new ArrayList<>();

    // For a rest entry such as `const {a, b, ...rest} = obj`, the rest type is the type of obj
    // without a and b.
    if(property != null && property.isRest()) {
      JSDestructuringObject objectPattern = ObjectUtils.tryCast(property.getParent(), JSDestructuringObject.class);

      if(objectPattern != null) {
        // The rest entry maps to null, so for `{a, ...r}` the set is {"a", null};
        // createRestPropertyType filters out that null when building key types.
        Set<String> existingNames = ContainerUtil.map2Set(objectPattern.getProperties(), p -> !p.isRest() ? p.getName() : null);
        JSType valuableType = JSTypeUtils.getValuableType(qualifierType);
        JSType restPropertyType = createRestPropertyType(valuableType, property, existingNames);
        tasks.add(new JSEvaluationResultElement(restPropertyType, false, property, context));
      }
    }

    // Always added: the processor walks the structural parts of the qualifier and calls
    // applyToType on each part to look up the property name.
    tasks.add(new JSQualifierProcessor().process(qualifierType, context, property));

    // When the qualifier is a global named type, the name is also offered as an unqualified
    // reference type with this type's source.
    if (JSSymbolUtil.isGlobalNamedType(qualifierType)) {
      tasks.add(JSEvaluationResultElement.fromType(new JSReferenceType(getReferenceName(), getSource()), context));
    }

    // All collected tasks are combined into one task, in the order they were added.
    return JSEvaluationTasks.fromList(tasks);
  }

  @NotNull
  private static StreamEx<JSType> resolveTypesFromElements(@NotNull JSType type, String propertyName) {
    // Only named types in instance context are looked up through the namespace index; every other
    // type yields an empty stream.
    if (type instanceof JSNamedType && ((JSNamedType)type).getJSContext() == JSContext.INSTANCE) {
      PsiElement sourceElement = type.getSourceElement();
      if (sourceElement != null) {
        var declarations = resolveNamespaceElements(sourceElement, propertyName, type);
        if (!declarations.isEmpty()) {
          // Keeps only declarations that own a type, and drops those whose type is null.
          return StreamEx.of(declarations).select(JSTypeOwner.class).map(JSTypeOwner::getJSType).nonNull();
        }
      }
    }
    return StreamEx.empty();
  }

  @NotNull
  private static JSType createRestPropertyType(@NotNull JSType type,
                                               @NotNull JSDestructuringProperty property,
                                               @NotNull Set<String> existingNames) {
    // The resulting type's source points at the rest property instead of the original type's
    // element.
    JSTypeSource jsTypeSource = JSTypeSourceFactory.copyTypeSource(type.getSource(), property);
    if (type instanceof JSRecordType) {
      // Keeps only property signatures whose names were not taken by other entries. Methods and
      // index signatures are dropped, so `{a: number; b: string; [k: string]: any}` with existing
      // {a} gives `{b: string}`.
      List<JSRecordType.TypeMember> typeMembers = ContainerUtil
        .filter(((JSRecordType)type).getTypeMembers(), p -> p instanceof JSRecordType.PropertySignature &&
                                                            !existingNames.contains(((JSRecordType.PropertySignature)p).getMemberName()));
      return new JSRecordTypeImpl(jsTypeSource, typeMembers);
    }
    JSRecordType recordType = type.asRecordType();
    // For a non-record type, builds `Pick<T, Exclude<keyof T, "a" | "b">>`, with one key type for
    // each named entry and the record view of T as the owner of those keys.
    JSType keyOf = JSCompositeTypeFactory.createKeyOfType(type, jsTypeSource);
    JSType existingPropsType = JSCompositeTypeFactory.createUnionType(
      jsTypeSource,
      existingNames.stream()
        .filter(n -> n != null)
        .map(name -> new JSTypeKeyTypeImpl(name, recordType, jsTypeSource))
        .collect(Collectors.toList()));
    JSType excludeNamedType = JSNamedTypeFactory.createType("Exclude", jsTypeSource, JSTypeContext.INSTANCE);
    JSGenericTypeImpl exclude = new JSGenericTypeImpl(jsTypeSource, excludeNamedType, Arrays.asList(keyOf, existingPropsType));
    JSType pickNamedType = JSNamedTypeFactory.createType("Pick", jsTypeSource, JSTypeContext.INSTANCE);
    return new JSGenericTypeImpl(jsTypeSource, pickNamedType, Arrays.asList(type, exclude));
  }

  /**
   * A non-static inner class, because it reads the enclosing type's reference name, source element
   * and source.
   */
  private class JSQualifierProcessor extends JSTypeStructuralPartProcessor {

    @Override
    protected boolean processSpecialTypes(@NotNull JSType type,
                                          @NotNull JSEvaluateContext evaluateContext,
                                          PsiElement source,
                                          @NotNull List<JSEvaluationTask> outTasks) {
      // A type that still needs evaluation yields true here and adds no tasks; every other type
      // adds tasks and yields false.
      if (type instanceof JSEvaluableOnlyType) {
        return true;
      }

      // A non-Ecma, non-record type is replaced by its record view only if that view has
      // properties or the type is TypeScript. Otherwise the original is kept, so a property-less
      // named type in JavaScript still reaches the namespace branch of applyToType.
      if (!(type instanceof JSRecordType) && !type.isEcma()) {
        final JSRecordType candidate = type.asRecordType();
        if (candidate.hasProperties() || type.isTypeScript()) {
          type = candidate;
        }
      }

      List<JSType> types = applyToType(type);
      outTasks.addAll(ContainerUtil.map(types, t -> JSEvaluationResultElement.fromType(t, evaluateContext)));
      return false;
    }

    @NotNull
    @Override
    protected List<JSType> applyToType(@NotNull JSType type) {
      String propertyName = getReferenceName();
      // An empty property name produces no member types.
      if (StringUtil.isEmpty(propertyName)) {
        return Collections.emptyList();
      }

      List<JSType> types = new ArrayList<>();

      if (type instanceof JSRecordType) {
        evaluateRecordTypeDestructuringProperty((JSRecordType) type, propertyName, types);
      } else if (type instanceof JSNamedType) {
        String resolvedTypeText = type.getTypeText(JSType.TypeTextFormat.RESOLVED);
        // Appends the property to the resolved qualifier text, so a qualifier resolving to `a.B`
        // with property `c` yields the static namespace `a.B.c`.
        JSQualifiedName newTypeName = JSQualifiedNameImpl.create(propertyName, JSQualifiedNameImpl.fromQualifiedName(resolvedTypeText));
        JSTypeSource newTypeSource = type.getSource();
        boolean isLocal = ((JSNamedType)type).isLocal();
        JSDestructuringProperty property = ObjectUtils.tryCast(getSourceElement(), JSDestructuringProperty.class);
        // Non-local named types take the destructuring property as their source element, while
        // local ones keep the qualifier's source.
        if (property != null && !isLocal) {
          newTypeSource = JSTypeSourceFactory.copyTypeSource(newTypeSource, property);
        }
        JSType newType = JSNamedTypeFactory.createNamespace(newTypeName, newTypeSource, JSTypeContext.STATIC, isLocal);
        types.add(newType);

        // For instance-context named types, the types of index-resolved declarations are added as
        // one union alongside the namespace type.
        List<JSType> typesFromElements = resolveTypesFromElements(type, propertyName).toList();
        if (!typesFromElements.isEmpty()) {
          types.add(JSCompositeTypeFactory.createUnionType(type.getSource(), typesFromElements));
        }
      } else if (type instanceof JSAnyType) {
        // An any qualifier makes the member any as well.
        types.add(type);
      }

      return types;
    }

    private void evaluateRecordTypeDestructuringProperty(@NotNull JSRecordType recordType,
                                                         @NotNull String propertyName,
                                                         @NotNull List<JSType> outTypes) {
      JSRecordType.PropertySignature signature = recordType.findPropertySignature(propertyName);
      if (signature != null) {
        // An optional property yields its declared type widened with undefined.
        JSType type = signature.isOptional() ? TypeScriptTypeGuard.wrapWithUndefined(signature.getJSType(), null) : signature.getJSType();
        // A field with no declared type that counts as an auto-type field has its type inferred in
        // a fresh context built from the field's containing file.
        if (type == null && signature instanceof TypeScriptField && JSTypeGuardUtil.isAutoTypeField((TypeScriptField) signature)) {
          TypeScriptField field = (TypeScriptField)signature;
          type = JSTypeGuardEvaluator.applyToResolveResultType(null, field, new JSEvaluateContext(field.getContainingFile()));
        }
        acceptMemberType(type, outTypes);
      } else {
        JSRecordType.IndexSignature numericIndexer = recordType.findIndexer(JSRecordType.IndexSignatureKind.NUMERIC);
        // With no matching property, the numeric indexer is used only for names that parse as
        // numbers, such as "0". All other names, and numeric names when no numeric indexer exists,
        // fall back to the string indexer.
        if (numericIndexer != null && JSNumberParser.tryParseNumericValue(propertyName, false) != null) {
          acceptMemberType(numericIndexer.getMemberType(), outTypes);
        } else {
          JSRecordType.IndexSignature stringIndexer = recordType.findIndexer(JSRecordType.IndexSignatureKind.STRING);
          if (stringIndexer != null) {
            acceptMemberType(stringIndexer.getMemberType(), outTypes);
          }
        }
      }
    }

    private void acceptMemberType(@Nullable JSType propertyType, @NotNull List<JSType> outTypes) {
      // Null member types are skipped, so a failed lookup adds nothing to the list.
      if (propertyType != null) {
        outTypes.add(propertyType);
      }
    }

    @NotNull
    @Override
    protected JSType copyOwnerType(@NotNull JSType baseType) {
      // Builds a copy of this reference with a different qualifier, keeping the property name and
      // this type's source.
      return new JSQualifiedReferenceType(myReferenceName, baseType, getSource());
    }
  }
}
