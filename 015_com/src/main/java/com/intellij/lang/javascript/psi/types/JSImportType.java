/*
 * Models a type written as an imported name, kept as its raw text and resolved only when needed.
 * Resolution runs the dialect's import handler against the source element. Substitution turns the
 * resolved declarations into a contextual union of their types, or into the any type when nothing
 * resolves. The text, together with the type context, drives equality, hashing, serialization and
 * the printed form. The base type fields are always written and read before the text.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.JSFieldVariable;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSImportHandler;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeResolveResult;
import com.intellij.lang.javascript.psi.types.evaluable.JSTypeWithDeclarations;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSImportType extends JSNamedType implements JSEvaluableType, JSTypeWithDeclarations {
  /**
   * Raw imported name; nothing is resolved or cached at construction, so each substitution or
   * declaration lookup resolves it again.
   */
  private final String myTypeText;
  public JSImportType(String typeText, @NotNull JSTypeSource source, @NotNull JSTypeContext jsTypeContext) {
    super(source, jsTypeContext);
    myTypeText = typeText;
  }

  /**
   * Reads the base fields before the text, which must mirror the write order in serialize.
   */
  protected JSImportType(@NotNull JSTypeSource source, @NotNull CharacterIterator serialized) {
    super(source, serialized);
    myTypeText = JSTypeSerializer.readString(serialized);
  }

  @Override
  @NotNull
  protected JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    // There are no child types to transform, so the same instance is returned unchanged.
    return this;
  }

  @Override
  @NotNull protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSImportType(myTypeText, source, getTypeContext());
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    return super.isEquivalentToWithSameClass(type, context, allowResolve) && myTypeText.equals(((JSImportType)type).myTypeText);
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    // In static type context the text gets a prefix, so a text Foo prints as typeof Foo.
    boolean isStatic = getTypeContext() == JSTypeContext.STATIC;
    builder.append((isStatic ? "typeof " : "") + myTypeText);
  }

  @Nullable
  @Override
  protected JSType substituteImpl(@NotNull JSTypeSubstitutionContext context) {
    Collection<? extends PsiElement> elements = resolveElements();
    // An import with no source element, or one that resolves to nothing, becomes the any type
    // instead of null.
    if (elements.isEmpty()) return JSAnyType.get(getSource());
    return convertImportType(elements);
  }

  @NotNull
  private Collection<? extends PsiElement> resolveElements() {
    PsiElement element = getSourceElement();
    if (element == null) return Collections.emptyList();
    JSImportHandler handler = JSDialectSpecificHandlersFactory.forElement(element).getImportHandler();
    // The dialect is chosen from the source element, so the same text may resolve differently in
    // different dialect files.
    JSTypeResolveResult result = handler.resolveMainElementName(myTypeText, element, getJSContext());
    return result.getElements();
  }

  @NotNull
  private JSType convertImportType(Collection<? extends PsiElement> declarations) {
    List<JSType> types = new SmartList<>();
    boolean isStatic = getJSContext() == JSContext.STATIC;
    Set<String> qNameTypes = new HashSet<>();
    for (PsiElement declaration : declarations) {
      if (declaration instanceof JSClass) {
        // Each class contributes its static or instance type, depending on the JS context.
        JSType type = isStatic ? ((JSClass)declaration).getStaticJSType() : ((JSClass)declaration).getJSType();
        if (type instanceof JSNamedType) {
          // Named class types are deduplicated by type text, so two declarations both yielding Foo
          // add one union member.
          if (!qNameTypes.add(type.getTypeText())) {
            continue;
          }
        }
        types.add(type);
      }
      else if (isStatic || declaration instanceof JSFieldVariable || declaration instanceof JSFile || declaration instanceof JSFunction) {
        ContainerUtil.addIfNotNull(types, JSResolveUtil.getElementJSType(declaration));
      }
    }
    return JSCompositeTypeFactory.createContextualUnionType(types, getSource());
  }

  @Override
  protected int hashCodeImpl() {
    // Combines the text with the type context, matching the text comparison in equality.
    return Objects.hash(myTypeText, getTypeContext());
  }

  @Override
  public void serialize(@NotNull StringBuilder outputStream) {
    super.serialize(outputStream);
    // Written after the base data, in the order the deserializing constructor reads it back.
    JSTypeSerializer.writeString(myTypeText, outputStream);
  }

  @NotNull
  @Override
  public Collection<PsiElement> getDeclarations() {
    // Resolves again on each call and returns a new list the caller may modify.
    return new ArrayList<>(resolveElements());
  }
}
