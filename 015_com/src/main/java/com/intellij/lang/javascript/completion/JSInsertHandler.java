package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.TailType;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.util.text.CharArrayUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Inserts a JavaScript item: a function's name gets its call's parentheses, the caret inside them where it takes arguments. */
public class JSInsertHandler implements InsertHandler<LookupElement> {
  public static final JSInsertHandler DEFAULT = new JSInsertHandler();
  /** A tail the item is to be followed by (a comma before the next argument). */
  public static final Key<TailType> FORCED_TAIL_TYPE = Key.create("js.completion.forced.tail.type");
  /** Call parentheses for an item known as a function without its element (a language service's entry). */
  public static final Key<ForcedCompleteFunctionType> FORCED_COMPLETE_FUNCTION = Key.create("js.completion.forced.function");

  public enum ForcedCompleteFunctionType { EMPTY_PARAMETERS, WITH_PARAMETERS }

  @Override
  public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
    ForcedCompleteFunctionType forced = item.getUserData(FORCED_COMPLETE_FUNCTION);
    if (forced != null) insertBracesIfNeeded(context, forced == ForcedCompleteFunctionType.EMPTY_PARAMETERS ? 2 : 1);
    else insertBracesIfNeeded(context, item.getPsiElement(), item);
    TailType tail = item.getUserData(FORCED_TAIL_TYPE);
    if (tail != null) tail.processTail(context.getEditor(), context.getEditor().getCaretModel().getOffset());
  }

  /** Parentheses after the element's name where it is a function (not an accessor). */
  public static void insertBracesIfNeeded(@NotNull InsertionContext context, @Nullable PsiElement element, @Nullable LookupElement item) {
    if (!(element instanceof JSFunctionItem)) return;
    JSFunctionItem function = (JSFunctionItem)element;
    if (function.isGetProperty() || function.isSetProperty()) return;
    insertBracesIfNeeded(context, function.getParameters().length > 0 ? 1 : 2);
  }

  /** Puts {@code ()} after the item unless a {@code (} follows it, and moves the caret the given number of characters in. */
  public static void insertBracesIfNeeded(@NotNull InsertionContext context, int caretShift) {
    Document document = context.getDocument();
    int tail = context.getTailOffset();
    CharSequence text = document.getCharsSequence();
    int next = CharArrayUtil.shiftForward(text, tail, " \t");
    if (next < text.length() && text.charAt(next) == '(') {
      context.getEditor().getCaretModel().moveToOffset(next + 1);
      return;
    }
    document.insertString(tail, "()");
    context.getEditor().getCaretModel().moveToOffset(tail + caretShift);
    PsiDocumentManager.getInstance(context.getProject()).commitDocument(document);
  }
}
