/*
 * Models a function type made of parameter decorators, an optional this-type and an optional
 * return type. Fields are final and are set either from a list or by reading a character stream in
 * the same order that serialize writes them. Type text is built in one of three forms, picked from
 * the text format and the dialect: just the function name, a TypeScript arrow signature, or a
 * "function(...)" signature. Copies go through createType, which returns the same instance when no
 * part changed, and assignability checks compare against other function types, record call
 * signatures and resolved named types.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.ecmascript6.types.JSTypeHashCodeUtil;
import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluator;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveFunctionType;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.Functions;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSFunctionTypeImpl extends JSTypeBaseImpl implements JSType.CompositeStructure, JSFunctionType, JSUtilType {
  /**
   * Shared one-element parameter list; Collections.singletonList makes it fixed-size and
   * unmodifiable.
   */
  public static final List<JSParameterTypeDecorator> ANY_PARAMETERS =
    Collections.singletonList(new JSParameterTypeDecoratorImpl(null, null, true, true, false));

  @NotNull
  private final List<JSParameterTypeDecorator> myParameters;

  @Nullable private final JSType myThisType;
  @Nullable private final JSType myReturnType;

  public JSFunctionTypeImpl(@NotNull final JSTypeSource source, @NotNull final List<? extends JSParameterTypeDecorator> parameters, @Nullable final JSType returnType) {
    this(source, parameters, returnType, null);
  }

  public JSFunctionTypeImpl(@NotNull final JSTypeSource source, @NotNull final List<? extends JSParameterTypeDecorator> parameters, @Nullable final JSType returnType, @Nullable final JSType thisType) {
    super(source);
    // Stored as a read-only view, so callers of getParameters cannot add or remove parameters
    // through it.
    myParameters = Collections.unmodifiableList(parameters);
    myReturnType = returnType;
    myThisType = thisType;
  }

  public JSFunctionTypeImpl(@NotNull final JSTypeSource source, @NotNull final CharacterIterator inputStream) {
    super(source);

    // Read order must match serialize: parameters, then this type, then return type; swapping
    // either side misreads the stream.
    myParameters = JSTypeSerializer.PARAMETER_LIST.read(source, inputStream);
    myThisType = JSTypeSerializer.NULLABLE_TYPE_SERIALIZER.read(source, inputStream);
    myReturnType = JSTypeSerializer.NULLABLE_TYPE_SERIALIZER.read(source, inputStream);
  }

  @Override
  public void serialize(@NotNull StringBuilder outputStream) {
    // The base part is written first, then the three fields in the order the stream constructor
    // reads them.
    super.serialize(outputStream);
    JSTypeSerializer.PARAMETER_LIST.write(myParameters, outputStream);
    JSTypeSerializer.NULLABLE_TYPE_SERIALIZER.write(myThisType, outputStream);
    JSTypeSerializer.NULLABLE_TYPE_SERIALIZER.write(myReturnType, outputStream);
  }

  @Override
  protected final void buildTypeTextImpl(@NotNull final TypeTextFormat format, @NotNull final JSTypeTextBuilder builder) {
    buildTypeTextImpl(format, builder, true);
  }

  @Override
  protected int hashCodeImpl() {
    // Hashes the same three parts that isEquivalentToWithSameClass compares, so equivalent types
    // get equal hashes.
    return Objects.hash(getThisType(), getReturnType(), JSTypeHashCodeUtil.getHashCodeForDecorators(getParameters()));
  }

  public void buildTypeTextImpl(@NotNull final TypeTextFormat format, @NotNull final JSTypeTextBuilder builder, final boolean defaultPresentation) {
    // In an ECMAScript dialect the CODE format prints only the scope-derived function name, with
    // no signature.
    if (format == TypeTextFormat.CODE && isEcma()) {
      builder.append(getFunctionName());
      return;
    }

    // True only for CODE or PRESENTABLE text in TypeScript; it switches to "name?: type"
    // parameters and an arrow return, e.g. "(x?: string) => number".
    boolean typeScriptCodeFormat = (format == TypeTextFormat.CODE || format == TypeTextFormat.PRESENTABLE) && isTypeScript();
    if (format == TypeTextFormat.RESOLVED) {
      builder.append(getFunctionName());
      return;
    }

    // With defaultPresentation false the "function" keyword is dropped, and the return type later
    // uses getTypeSeparator instead of the arrow.
    if (!typeScriptCodeFormat && defaultPresentation) {
      builder.append("function");
    }
    builder.append("(");
    String prefix = "";

    // The this type is written first as "this:T", parenthesized for unions or intersections, and
    // sets the separator so the first parameter is preceded by ", ".
    if (myThisType != null) {
      builder.append("this:").appendWithParentheses(myThisType, format, TO_PARENTHESIZE);
      prefix = ", ";
    }

    for (final JSParameterTypeDecorator decorator : myParameters) {
      JSType parameterType = getParameterType(decorator, format);

      builder.append(prefix);
      // When getParameterType yields null, only the name and its markers are written, e.g.
      // "...rest" or "x?", with no ": type".
      if (typeScriptCodeFormat) {
        if (decorator.isRest()) builder.append("...");
        builder.append(getParameterName(decorator));
        if (decorator.isOptional()) builder.append("?");
        if (parameterType == null) {
          prefix = ", ";
          continue;
        } else {
          builder.append(": ");
        }
      }

      // Outside the TypeScript form a missing type prints as the language's any type.
      if (parameterType == null) {
        parameterType = JSAnyType.getWithLanguage(getSource().getLanguage(), false);
      }

      // Rest parameters: TypeScript writes an array form, e.g. number becomes "number[]", but a
      // rest type prints its iterable type and tuples or generics print unchanged; other forms
      // write "...[number]".
      if (decorator.isRest()) {
        if (typeScriptCodeFormat) {
          if (parameterType instanceof JSRestTypeImpl) {
            ((JSRestTypeImpl)parameterType).getIterableType().buildTypeText(format, builder);
          } else {
            parameterType.buildTypeText(format, builder);
            if (!(parameterType instanceof JSTupleType) && !(parameterType instanceof JSGenericTypeImpl)) {
              builder.append("[]");
            }
          }
        } else {
          builder.append("...[");
          parameterType.buildTypeText(format, builder);
          builder.append("]");
        }
      } else {
        builder.appendWithParentheses(parameterType, format, TO_PARENTHESIZE);
      }

      // A trailing "=" marks an optional parameter in the non-TypeScript form, e.g.
      // "function(string=)".
      if (decorator.isOptional() && !typeScriptCodeFormat) builder.append("=");
      prefix = ", ";
    }
    builder.append(")");

    JSType returnType = myReturnType;
    // In the TypeScript arrow form a missing return type is shown as any, so the arrow always has
    // a target type.
    if (returnType == null && typeScriptCodeFormat && defaultPresentation) {
      returnType = JSAnyType.getWithLanguage(getSource().getLanguage(), true);
    }

    if (returnType != null) {
      builder.append(typeScriptCodeFormat && defaultPresentation ? " => " : getTypeSeparator())
        .appendWithParentheses(returnType, format, TO_PARENTHESIZE);
    }
  }

  @NotNull
  private String getFunctionName() {
    return JSTypeUtils.getFunctionTypeName(getSource().getScope(), false);
  }

  @NotNull
  public List<Pair<String, JSParameterTypeDecorator>> getParametersWithName() {
    final ArrayList<Pair<String, JSParameterTypeDecorator>> result = new ArrayList<>();
    for (JSParameterTypeDecorator decorator : getParameters()) {
      result.add(Pair.create(getParameterName(decorator), decorator));
    }
    return result;
  }

  @Nullable
  protected JSType getParameterType(@NotNull JSParameterTypeDecorator decorator, @NotNull TypeTextFormat format) {
    // Here the result is never null: a decorator without a type gets the language's any type.
    JSType parameter = decorator.getSimpleType();
    if (parameter == null) {
      parameter = JSAnyType.getWithLanguage(getSource().getLanguage(), false);
    }
    return parameter;
  }

  @Nullable
  protected String getParameterName(@NotNull JSParameterTypeDecorator decorator) {
    return decorator.getName();
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    // Function-to-function assignability is decided by JSRecordTypeImpl comparing arguments and
    // return types.
    if (elementType instanceof JSFunctionTypeImpl) {
      return JSRecordTypeImpl.checkFunctionsArgumentsAndReturnType(this, (JSFunctionTypeImpl)elementType, processingContext);
    }
    else if (elementType instanceof JSRecordType) {
      JSRecordType recordType = (JSRecordType)elementType;
      // A record is accepted if any call signature without new is assignable; outside generic
      // processing the first match returns at once, while during it the loop checks every
      // signature before returning.
      boolean isProcessingGenerics = JSGenericTypesEvaluator.isGenericProcessingInProgress(processingContext);
      boolean result = false;
      for (JSRecordType.CallSignature typeMember : recordType.getCallSignatures()) {
        if (!typeMember.hasNew() && isDirectlyAssignableType(typeMember.getFunctionType(), processingContext)) {
          if (!isProcessingGenerics) return true;
          else result = true;
          // continue processing other signatures or return the first declared signature
        }
      }
      return result;
    }
    else if (elementType instanceof JSTypeImpl || elementType instanceof JSGenericTypeImpl) {
      // TypeScript only: the named or generic type is substituted, and if substitution returns the
      // same instance its record form is tried instead; other dialects fall through to the base
      // check.
      if (isTypeScript()) {
        JSType resolvedElementType = elementType.substitute();
        if (resolvedElementType == elementType) resolvedElementType = elementType.asRecordType();
        return isDirectlyAssignableType(resolvedElementType, processingContext);
      }
    }
    else if (elementType instanceof JSPrimitiveFunctionType || elementType instanceof JSNullType) {
      return true;
    }

    return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  @Override
  public boolean isEquivalentToWithSameClass(@NotNull final JSType type, final ProcessingContext processingContext, boolean allowResolve) {
    // The cast holds only when callers pass an instance of this same class, as the method name
    // requires.
    final JSFunctionTypeImpl rFunction = (JSFunctionTypeImpl)type;

    if (!JSType.isEquivalentToSafe(myThisType, rFunction.getThisType(), processingContext, allowResolve)) {
      return false;
    }

    if (!JSType.isEquivalentToSafe(myReturnType, rFunction.getReturnType(), processingContext, allowResolve)) {
      return false;
    }

    final List<JSParameterTypeDecorator> rParams = rFunction.getParameters();
    final List<JSParameterTypeDecorator> thisParams = getParameters();
    // A different parameter count means not equivalent, even when the extra parameters are
    // optional.
    if (thisParams.size() != rParams.size()) {
      return false;
    }
    for (int i = 0; i < thisParams.size(); i++) {
      final JSParameterTypeDecorator left = thisParams.get(i);
      final JSParameterTypeDecorator right = rParams.get(i);
      if (!left.isEquivalentTo(right, processingContext, allowResolve)) {
        return false;
      }
    }
    return true;
  }

  @Override
  @NotNull
  public List<JSParameterTypeDecorator> getParameters() {
    return myParameters;
  }

  @Override
  @NotNull
  public final JSFunctionType copyWithReturnType(@NotNull final JSType newReturnType) {
    // Returns this when the new return type is equivalent to the current one; otherwise hasChanges
    // true forces a new instance.
    if (newReturnType.isEquivalentTo(myReturnType, null)) return this;
    return createType(getSource(), Functions.id(), myParameters, newReturnType, myThisType, true);
  }

  @NotNull
  @Override
  public JSFunctionType copyWithParameters(@NotNull List<JSParameterTypeDecorator> parameters) {
    // Compares elements by identity, so equal but distinct decorators still produce a copy.
    if (ContainerUtil.equalsIdentity(parameters, myParameters)) return this;
    return createType(getSource(), Functions.id(), parameters, myReturnType, myThisType, true);
  }

  @Override
  @Nullable
  public JSType getThisType() {
    return myThisType;
  }

  @Override
  public boolean hasGenericArguments() {
    return false;
  }

  @Override
  @Nullable
  public JSType getReturnType() {
    return myReturnType;
  }

  @Override
  public void accept(@NotNull JSRecursiveTypeVisitor visitor) {
    visitor.visitJSFunctionType(this);
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    // Visits the return type, then the this type, then each parameter's simple type, skipping
    // nulls.
    if (myReturnType != null) myReturnType.accept(visitor);
    if (myThisType != null) myThisType.accept(visitor);
    for (JSParameterTypeDecorator parameter : myParameters) {
      JSType type = parameter.getSimpleType();
      if (type != null) type.accept(visitor);
    }
  }

  @Override
  @NotNull
  protected JSType copyTypeHierarchy(@NotNull final Function<JSType, JSType> childTransform) {
    // Change detection below uses identity: if the transform returns the same instances for every
    // part, createType returns this.
    final JSType oldReturnType     = getReturnType();
    final JSType returnType = JSTypeUtils.transformTypeHierarchySafe(oldReturnType, childTransform);
    final JSType oldThis = getThisType();
    final JSType thisType = JSTypeUtils.transformTypeHierarchySafe(oldThis, childTransform);

    boolean hasChangedParameterDecorator = false;
    final List<JSParameterTypeDecorator> newParameters = new ArrayList<>();
    for (final JSParameterTypeDecorator typeDecorator : getParameters()) {
      final JSParameterTypeDecorator newDecorator = typeDecorator.copyTypeHierarchy(childTransform);
      if (newDecorator != typeDecorator) hasChangedParameterDecorator = true;
      newParameters.add(newDecorator);
    }

    final boolean hasChanges = hasChangedParameterDecorator || oldReturnType != returnType || oldThis != thisType;
    return createType(getSource(), childTransform, newParameters, returnType, thisType, hasChanges);
  }

  @NotNull
  protected JSFunctionTypeImpl createType(@NotNull JSTypeSource newSource, @NotNull Function<JSType, JSType> childTransform,
                                          @NotNull List<JSParameterTypeDecorator> newParameters,
                                          @Nullable JSType returnType, @Nullable JSType thisType,
                                          boolean hasChanges) {
    // Returns this when nothing changed; otherwise a fresh object literal return type loses its
    // freshness before the new type is built.
    if (!hasChanges) return this;
    if (returnType instanceof JSFreshObjectLiteralType) {
      returnType = ((JSFreshObjectLiteralType)returnType).removeFreshness();
    }
    return new JSFunctionTypeImpl(newSource, newParameters, returnType, thisType);
  }

  @Override
  @NotNull
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSFunctionTypeImpl(source, getParameters(), getReturnType(), getThisType());
  }

  @Override
  @NotNull
  protected JSRecordType asRecordTypeNoCache() {
    // Wraps this function as the only call signature of a record type with the same source.
    final JSRecordType.TypeMember callSignature = new JSRecordTypeImpl.CallSignatureImpl(false, this);
    return new JSRecordTypeImpl(getSource(), Collections.singletonList(callSignature));
  }

  @Nullable
  public JSQualifiedName getQualifiedName() {
    return JSQualifiedNameImpl.create(getFunctionName(), null);
  }

  /**
   * Always true, matching getQualifiedName, which builds a name from getFunctionName.
   */
  public boolean hasQualifiedName() {
    return true;
  }

  /**
   * Union and intersection types are parenthesized wherever they appear as this, parameter or
   * return type.
   */
  private static final Class[] TO_PARENTHESIZE = new Class[] {
    JSUnionOrIntersectionType.class,
  };

  @Override
  @NotNull
  public String getDefaultValue() {
    // Builds a stub such as "function(p1: number,p2: string){return <default>;}"; the trailing
    // comma is trimmed, types are added only when the dialect has TYPES, and with no parameters
    // the result is "function(){}".
    StringBuilder function = new StringBuilder("function(");
    int i = 1;
    for (JSParameterTypeDecorator parameter : getParameters()) {
      function.append("p").append(i);
      JSType type = parameter.getSimpleType();
      if (type != null && DialectDetector.hasFeature(getSource().getSourceElement(), JSLanguageFeature.TYPES)) {
        String typeText = type.getTypeText(JSType.TypeTextFormat.CODE);
        function.append(": ").append(typeText);
      }
      function.append(",");
      i++;
    }
    final JSType returnT = getReturnType();
    // Void, any or missing return types leave the body empty.
    String returnType = (returnT != null && !(returnT instanceof JSVoidType) && !(returnT instanceof JSAnyType))
                        ? "return " + JSTypeUtils.defaultValueOfType(returnT) + ";" : "";
    return StringUtil.trimEnd(function.toString(), ",") + "){" + returnType + "}";
  }

  @Override
  @NotNull
  protected Stream<JSType> getFunctionTypesImpl(@NotNull ProcessingContext processingContext, boolean newCallSignatures) {
    // A function type yields itself as its only function type, whatever the flags.
    return Stream.of(this);
  }
}
