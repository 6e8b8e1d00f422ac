/*
 * Lets lesson tasks reach the Go file open in the editor and find functions or methods in it by
 * name.
 */
package training.learn.lesson.go

import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.GoMethodDeclaration
import com.intellij.psi.PsiDocumentManager
import training.commands.kotlin.TaskRuntimeContext

val TaskRuntimeContext.goFile: GoFile?
  get() = if (project.isDisposed) null else PsiDocumentManager.getInstance(project).getPsiFile(editor.document) as? GoFile

fun GoFile.findFunction(name: String): GoFunctionDeclaration? = functions.find { it.name == name }

fun GoFile.findMethod(name: String): GoMethodDeclaration? = methods.find { it.name == name }
