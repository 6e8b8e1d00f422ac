/*
 * Joins a Go list that spans several lines onto one line, with each subclass giving the list PSI
 * type and which children count as elements. isAvailable accepts a list only if it has two or more
 * elements, no direct comment children and a line break between some pair of elements. invoke then
 * edits the document from the end backwards: it trims the gap before the closing token, sets each
 * gap after a separator to one space, and trims the gap after the opening token last.
 */
package com.selradex.intentions.chop;

import com.selradex.intentions.GoBaseIntentionAction;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoJoinListIntentionBase<ListType extends PsiElement> extends GoBaseIntentionAction {

    /**
     * Passed to GoChopIntentionBase.getList to find the list of this type from the caret element;
     * a null result makes the action unavailable.
     */
    private final Class<ListType> myListType;

    protected GoJoinListIntentionBase(@NotNull Class<ListType> listType) {
        myListType = listType;
    }

    @NotNull
    abstract List<? extends PsiElement> getElements(@NotNull ListType list);

    @Override
    @IntentionName
    @NotNull
    public String getText() {
        return getFamilyName();
    }

    @Override
    protected boolean isAvailableInCodeFragment() {
        return false;
    }

    @Override
    public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
        if (!super.isAvailable(project, editor, element)) return false;

        ListType list = GoChopIntentionBase.getList(element, myListType);
        if (list == null) return false;

        List<? extends PsiElement> elements = getElements(list);
        // With zero or one element there is no gap between elements to join.
        if (elements.size() <= 1) {
            return false;
        }

        // comments that could be inside
        if (!PsiTreeUtil.getChildrenOfTypeAsList(list, PsiComment.class).isEmpty()) {
            return false;
        }

        Document doc = editor.getDocument();
        // available only if some element starts on a later line than the previous one ends
        int prevElementEndLine = doc.getLineNumber(elements.get(0).getTextRange().getEndOffset());
        for (PsiElement e : CollectionsKt.drop(elements, 1)) {
            int nextElementStartLine = doc.getLineNumber(e.getTextRange().getStartOffset());
            if (nextElementStartLine > prevElementEndLine) {
                return true;
            }
            prevElementEndLine = doc.getLineNumber(e.getTextRange().getEndOffset());
        }
        return false;
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
        ListType list = GoChopIntentionBase.getList(element, myListType);
        List<? extends PsiElement> elements = list != null ? getElements(list) : null;
        // A null list or a single element leaves the document unchanged.
        if (elements != null && elements.size() > 1) {
            Document doc = editor.getDocument();
            // remove all spaces at the end
            removeSpacesAfterLastElement(doc, elements, list.getLastChild());
            // all elements backwards except first one
            for (int i = elements.size() - 1; i > 0; i--) {
                // Going from the last element down to the second means each edit lies after every
                // offset still to be read, so earlier ranges stay valid.
                PsiElement e = elements.get(i);
                // The visible leaf before each element is taken as its separator; for "(a,\n  b)"
                // the text "\n  " between the comma and b becomes one space, giving "(a, b)".
                PsiElement commaOperator = PsiTreeUtil.prevVisibleLeaf(e);
                if (commaOperator != null) {
                    doc.replaceString(commaOperator.getTextRange().getEndOffset(), e.getTextRange().getStartOffset(), " ");
                }
            }
            // and now, remove spaces at the beginning
            removeSpacesBeforeFirstElement(doc, elements, list.getFirstChild());
        }
    }

    private static void removeSpacesAfterLastElement(@NotNull Document doc, @NotNull List<? extends PsiElement> elements,
                                                     @Nullable PsiElement closingToken) {

        // Skipped when the last child is a trailing comma or is itself an element; otherwise all
        // text between the last element and the closing token is deleted.
        if (closingToken != null
                && !closingToken.textMatches(",")
                && !elements.contains(closingToken)) {
            int lastElementEnd = elements.get(elements.size() - 1).getTextRange().getEndOffset();
            int closingTokenStart = closingToken.getTextRange().getStartOffset();
            doc.deleteString(lastElementEnd, closingTokenStart);
        }

    }

    private static void removeSpacesBeforeFirstElement(@NotNull Document doc, @NotNull List<? extends PsiElement> elements,
                                                       @Nullable PsiElement openingToken) {

        // Deletes all text between the opening token and the first element; the caller runs this
        // last because the deletion shifts every later offset.
        if (openingToken != null) {
            int openingTokenEnd = openingToken.getTextRange().getEndOffset();
            int firstElementStart = elements.get(0).getTextRange().getStartOffset();
            doc.deleteString(openingTokenEnd, firstElementStart);
        }

    }
}
