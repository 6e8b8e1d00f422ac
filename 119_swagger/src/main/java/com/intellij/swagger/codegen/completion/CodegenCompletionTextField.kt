/*
 * Editor text field that starts empty and takes its completion variants from the given provider.
 */
package com.intellij.swagger.codegen.completion

import com.intellij.openapi.project.Project
import com.intellij.util.TextFieldCompletionProvider
import com.intellij.util.textCompletion.TextFieldWithCompletion

class CodegenCompletionTextField(
    project: Project,
    completionProvider: TextFieldCompletionProvider
) : TextFieldWithCompletion(project, completionProvider, "", false, false, false)
