package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.openapi.util.Segment;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.CharacterIterator;

/**
 * A type worked out from an expression of the type's file, kept by the expression's range so that it outlives edits
 * elsewhere and can be written to the index (the range's start and end). It is evaluated when substituted.
 */
public abstract class JSEvaluableTypeBase extends JSTypeBaseImpl implements JSCodeBasedType {
  protected final @NotNull Segment myRange;

  protected JSEvaluableTypeBase(@NotNull JSTypeSource source, @NotNull Segment range) {
    super(source);
    myRange = TextRange.create(range.getStartOffset(), range.getEndOffset());
  }

  protected JSEvaluableTypeBase(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    super(source);
    int start = JSTypeSerializer.readInt(inputStream);
    myRange = TextRange.create(start, JSTypeSerializer.readInt(inputStream));
  }

  @Override
  public void serialize(@NotNull StringBuilder outputStream) {
    JSTypeSerializer.writeInt(myRange.getStartOffset(), outputStream);
    JSTypeSerializer.writeInt(myRange.getEndOffset(), outputStream);
  }

  public final @NotNull Segment getSegment() {
    return myRange;
  }

  /** The text written before the expression's text in the type's text. */
  protected abstract String getPrefix();

  /** The text written after the expression's text in the type's text. */
  protected abstract String getPostfix();

  /** Whether the element is the kind of expression this type is worked out from. */
  protected abstract boolean isElementAcceptable(@NotNull PsiElement element);

  /** The widest acceptable element of the type's file that covers exactly the range; null where there is none. */
  protected @Nullable PsiElement findElementToProcess(@Nullable Segment range) {
    if (range == null) return null;
    PsiFile file = getSource().getScope();
    if (file == null) return null;
    PsiElement found = null;
    for (PsiElement element = file.findElementAt(range.getStartOffset()); element != null && !(element instanceof PsiFile);
         element = element.getParent()) {
      TextRange elementRange = element.getTextRange();
      if (elementRange == null || elementRange.getStartOffset() != range.getStartOffset() ||
          elementRange.getEndOffset() > range.getEndOffset()) {
        break;
      }
      if (elementRange.getEndOffset() == range.getEndOffset() && isElementAcceptable(element)) found = element;
    }
    return found;
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    PsiElement element = findElementToProcess(myRange);
    if (format == TypeTextFormat.CODE || element == null) {
      JSType substituted = substitute();
      if (substituted != this && substituted != null) {
        substituted.buildTypeText(format, builder);
        return;
      }
    }
    builder.append(getPrefix() + (element != null ? element.getText() : "") + getPostfix());
  }

  @Override
  protected JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> transformation) {
    return this;
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext processingContext, boolean allowResolve) {
    JSEvaluableTypeBase other = (JSEvaluableTypeBase)type;
    return myRange.getStartOffset() == other.myRange.getStartOffset() && myRange.getEndOffset() == other.myRange.getEndOffset() &&
           getSource().getScope() == other.getSource().getScope();
  }

  @Override
  protected int hashCodeImpl() {
    return 31 * myRange.getStartOffset() + myRange.getEndOffset();
  }
}
