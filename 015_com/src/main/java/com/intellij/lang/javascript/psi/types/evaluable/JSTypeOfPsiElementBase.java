/*
 * Ties a type to one code element: identity, hash and text all come from that element alone. Two
 * such types with equal elements are therefore equivalent whatever their sources. Subclasses
 * supply how the element is evaluated.
 */
package com.intellij.lang.javascript.psi.types.evaluable;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The type an element of the code has, known once the element is evaluated. */
public abstract class JSTypeOfPsiElementBase<T extends PsiElement> extends JSEvaluableOnlyTypeBase {
  protected final @NotNull T myElement;

  protected JSTypeOfPsiElementBase(@NotNull T element) {
    // Derives the source from the element itself.
    this(element, JSTypeSourceFactory.createTypeSource(element, false));
  }

  protected JSTypeOfPsiElementBase(@NotNull T element, @NotNull JSTypeSource source) {
    super(source);
    myElement = element;
  }

  public @NotNull T getElement() {
    return myElement;
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    // Prints the element's source text, so an element `foo.bar` prints as `typeof foo.bar`.
    builder.append("typeof ").append(myElement.getText());
  }

  @Override
  protected int hashCodeImpl() {
    return myElement.hashCode();
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    // The cast holds because this check runs only against an instance of the same class.
    return myElement.equals(((JSTypeOfPsiElementBase<?>)type).myElement);
  }
}
