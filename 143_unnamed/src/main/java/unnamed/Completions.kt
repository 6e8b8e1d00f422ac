@file:JvmName("Completions")

package unnamed

import com.intellij.codeInsight.completion.CodeCompletionHandlerBase
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.codeInsight.completion.InsertionContext
import com.intellij.psi.PsiElement

// Places the caret just before the last character of the argument and reopens basic completion there
fun runCompletion(argument: PsiElement, context: InsertionContext) {
    val range = argument.textRange
    // Minus one lands inside the argument, e.g. range 10..15 puts the caret at 14, before a
    // closing quote or bracket.
    val offset = range.endOffset - 1
    val editor = context.editor
    editor.caretModel.moveToOffset(offset)
    // Deferred via setLaterRunnable so completion reopens only after the current insertion
    // finishes; invoking it inline would run while the lookup is still active.
    context.setLaterRunnable {
        CodeCompletionHandlerBase(CompletionType.BASIC).invokeCompletion(context.project, context.editor)
    }
}
