/*
 * Represents the "any" type with six shared instances, one for each source language (TS, JS, AS)
 * and each declared/evaluated flag. The static factories, deserialize and copyWithNewSource all go
 * through getWithLanguage, so callers get those cached instances rather than new objects.
 * Serialization writes a one-letter language code followed by the strictness boolean, and
 * deserialize reads them back in that order. The type accepts any assignment and treats any other
 * instance of its class as equivalent. It has no qualified name, no children to visit and an empty
 * record type.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.types.JSTypeSource.SourceLanguage;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.text.CharacterIterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The "any" type: printed as {@code any} for TypeScript and as {@code *} for ActionScript.
 */
public class JSAnyType extends JSSimpleTypeBaseImpl implements JSNamespace, JSUtilType {
  /**
   * Kept alongside the source because serialize and buildTypeTextImpl choose the code letter and
   * the spelling from it.
   */
  @NotNull private final SourceLanguage myLanguage;

  /**
   * The "Declared" instances carry a strict source and the "Evaluated" ones a non-strict source,
   * matching the explicitlyDeclared flag of getWithLanguage.
   */
  private static final JSAnyType ourTSDeclared = new JSAnyType(SourceLanguage.TS, true);
  private static final JSAnyType ourTSEvaluated = new JSAnyType(SourceLanguage.TS, false);
  private static final JSAnyType ourJSDeclared = new JSAnyType(SourceLanguage.JS, true);
  private static final JSAnyType ourJSEvaluated = new JSAnyType(SourceLanguage.JS, false);
  private static final JSAnyType ourASDeclared = new JSAnyType(SourceLanguage.AS, true);
  private static final JSAnyType ourASEvaluated = new JSAnyType(SourceLanguage.AS, false);


  protected JSAnyType(@NotNull SourceLanguage language, boolean isSourceStrict) {
    // The source has no PSI element, so an instance is tied to no element and can be shared.
    super(new JSTypeSource(null, language, isSourceStrict));
    myLanguage = language;
  }

  @NotNull
  public static JSAnyType deserialize(final @NotNull CharacterIterator inputStream) {
    // The language letter comes first and the iterator is advanced past it before the boolean is
    // read. This mirrors serialize, so a declared TS type round-trips as 'T' followed by the
    // encoding of true.
    char kindIndex = inputStream.current();
    inputStream.next();

    final boolean declared = JSTypeSerializer.readBoolean(inputStream);

    SourceLanguage sourceLanguage;
    switch (kindIndex) {
      case 'J':
        sourceLanguage = SourceLanguage.JS;
        break;
      case 'T':
        sourceLanguage = SourceLanguage.TS;
        break;
      case 'A':
        sourceLanguage = SourceLanguage.AS;
        break;
      default:
        // Any letter other than J, T or A aborts the read.
        throw new JSTypeSerializer.JSTypeDeserializationException();
    }

    return getWithLanguage(sourceLanguage, declared);
  }


  @Override
  public void serialize(@NotNull StringBuilder outputStream) {
    switch (myLanguage) {
      case JS:
        outputStream.append('J');
        break;
      case TS:
        outputStream.append('T');
        break;
      case AS:
        outputStream.append('A');
        break;
    }
    // The strictness written here is the explicitlyDeclared flag the instance was created with.
    JSTypeSerializer.writeBoolean(isSourceStrict(), outputStream);
  }

  @NotNull
  public static JSAnyType get(@NotNull JSTypeSource source) {
    return getWithLanguage(source.getLanguage(), source.isStrict());
  }

  @NotNull
  public static JSAnyType get(final @Nullable PsiElement context, boolean explicitlyDeclared) {
    final JSTypeSource.SourceLanguage language = JSTypeSourceFactory.getSourceLanguage(context);
    return getWithLanguage(language, explicitlyDeclared);
  }

  @NotNull
  public static JSAnyType getWithLanguage(final SourceLanguage language, boolean explicitlyDeclared) {
    // Any other language, including null, falls back to the JS instances.
    if (language == SourceLanguage.TS) return explicitlyDeclared ? ourTSDeclared : ourTSEvaluated;
    else if (language == SourceLanguage.AS) return explicitlyDeclared ? ourASDeclared : ourASEvaluated;
    else return explicitlyDeclared ? ourJSDeclared : ourJSEvaluated;
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    // Presentable text uses "*" only for AS, while other formats use "any" only for TS. A JS any
    // therefore shows as "any" to users but as "*" in every other format.
    if (format == TypeTextFormat.PRESENTABLE) {
      builder.append(myLanguage == SourceLanguage.AS ? "*" : "any");
    }
    else {
      builder.append(myLanguage == SourceLanguage.TS ? "any" : "*");
    }
  }

  /**
   * Does not call the visitor, since this type has no child types.
   */
  @Override
  public void accept(@NotNull JSRecursiveTypeVisitor visitor) {

  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    // Every type can be assigned to any.
    return true;
  }

  @Override
  public boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext processingContext, boolean allowResolve) {
    // Any two instances compare as equivalent here, whatever their language or strictness.
    return true;
  }

  @Override
  protected @NotNull JSAnyType copyWithNewSource(@NotNull JSTypeSource source) {
    // Returns a shared instance, so only the language and strictness of the new source are kept
    // and its element is dropped.
    return getWithLanguage(source.getLanguage(), source.isStrict());
  }

  @Override
  public @Nullable JSQualifiedName getQualifiedName() {
    return null;
  }

  @Override
  public boolean hasQualifiedName() {
    return false;
  }

  @NotNull
  @Override
  protected JSRecordType asRecordTypeNoCache() {
    // An any type exposes no members.
    return emptyRecordType();
  }

  @Override
  public boolean isDeclaration() {
    return false;
  }

  @NotNull
  @Override
  public JSContext getJSContext() {
    return JSContext.UNKNOWN;
  }
}
