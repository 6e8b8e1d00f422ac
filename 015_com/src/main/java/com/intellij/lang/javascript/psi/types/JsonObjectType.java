/*
 * Turns a JSON object from the PSI tree into a JavaScript type whose shape is a record of that
 * object's properties. createJsonObjectType maps a JSON element to a type: objects become
 * JsonObjectType, boolean, string and number literals become named primitive types, and other
 * elements become the any type. asRecordTypeNoCache builds the record by calling
 * createJsonObjectType on each property value, so nested objects turn into nested types, and the
 * record is cached because useCacheForRecordType returns true. Equivalence and hashing both depend
 * only on the source element.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.json.psi.JsonBooleanLiteral;
import com.intellij.json.psi.JsonElement;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonNumberLiteral;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonStringLiteral;
import com.intellij.json.psi.JsonValue;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.psi.PsiElement;
import com.intellij.util.AstLoadingFilter;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.SmartList;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsonObjectType extends JSTypeBaseImpl {
  public JsonObjectType(@NotNull JsonObject element) {
    super(JSTypeSourceFactory.createTypeSource(element, true));
  }

  protected JsonObjectType(@NotNull JSTypeSource source) {
    super(source);
    // Every instance keeps a JsonObject as its source element, including copies made through
    // copyWithNewSource.
    assert source.getSourceElement() instanceof JsonObject;
  }

  @Override
  @NotNull
  protected JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    // Returns itself because it holds no child types to transform; property types are only
    // computed from the PSI when the record is built.
    return this;
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    // SIMPLE format prints the raw source text, for example json({"a": 1}); any other format
    // builds the record type and prints that.
    if (format == TypeTextFormat.SIMPLE) {
      PsiElement element = getSourceElement();
      builder.append("json(" + (element != null ? element.getText() : "") + ")");
      return;
    }
    JSRecordType type = asRecordType();
    builder.append(type, format);
  }

  @Override
  @NotNull
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JsonObjectType(source);
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    return Objects.equals(getSourceElement(), type.getSourceElement());
  }

  @Override
  protected int hashCodeImpl() {
    return getSourceHashCode();
  }

  @Override
  protected boolean useCacheForRecordType() {
    return true;
  }

  @Override
  @NotNull
  protected JSRecordType asRecordTypeNoCache() {
    PsiElement element = getSourceElement();
    // A JsonFile is unwrapped to its top-level value, so a file whose root is an object yields
    // that object's properties.
    if (element instanceof JsonFile) element = ((JsonFile)element).getTopLevelValue();
    if (element instanceof JsonObject) {
      List<JsonProperty> list = ((JsonObject)element).getPropertyList();
      List<JSRecordType.PropertySignature> properties = new SmartList<>();
      for (JsonProperty property : list) {
        JsonValue value = property.getValue();
        // Each value is typed with itself as context, and a property with no value gets a null
        // type; for {"a": true, "b": {}} this gives a as boolean and b as a nested JsonObjectType.
        JSType type = value == null ? null : createJsonObjectType(value, null);
        properties.add(new JSRecordTypeImpl.PropertySignatureImpl(property.getName(), type, false, false, property));
      }
      return new JSRecordTypeImpl(getSource(), properties);
    }

    // A source that is not an object gives the shared marker for "no record type".
    return JSTypeCastUtil.NO_RECORD_TYPE;
  }

  @NotNull
  public static JSType createJsonObjectType(@NotNull JsonElement element, @Nullable PsiElement context) {
    // The context becomes the source of any named or any type returned below.
    if (context == null) context = element;
    if (element instanceof JsonFile) {
      JsonFile file = (JsonFile)element;
      // Tree loading is forced so that the top-level value can be read even where AST loading is
      // otherwise filtered.
      element = AstLoadingFilter.forceAllowTreeLoading(file, () -> file.getTopLevelValue());
    }
    else if (element instanceof JsonProperty) element = ((JsonProperty)element).getValue();
    if (element instanceof JsonValue) {
      if (element instanceof JsonObject) return new JsonObjectType(((JsonObject)element));
      String name = null;
      if (element instanceof JsonBooleanLiteral) name = "boolean";
      if (element instanceof JsonStringLiteral) name = "string";
      if (element instanceof JsonNumberLiteral) name = "number";
      // Only these three literal kinds get a name; any other value, such as an array, falls
      // through to the any type.
      if (name != null) return JSNamedTypeFactory.createType(name, JSTypeSourceFactory.createTypeSource(context, true), JSTypeContext.INSTANCE);
    }
    return JSAnyType.get(context, true);
  }
}
