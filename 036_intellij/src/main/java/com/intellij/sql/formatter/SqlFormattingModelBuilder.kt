package com.intellij.sql.formatter

import com.intellij.formatting.Block
import com.intellij.formatting.FormattingContext
import com.intellij.formatting.FormattingDocumentModel
import com.intellij.formatting.FormattingModel
import com.intellij.formatting.FormattingModelBuilder
import com.intellij.lang.ASTNode
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.database.util.TextWithRanges
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.formatter.model.SqlFormattingContext
import com.intellij.sql.formatter.model.SqlRealRootBlock
import com.intellij.sql.formatter.model.SqlRootBlock
import com.intellij.sql.formatter.settings.SqlCodeStyles

/**
 * The SQL formatter (registered for the SQL languages): its model's root block is a [SqlRootBlock] over the file's
 * tree, whose blocks follow the SQL code style of the file's dialect.
 */
class SqlFormattingModelBuilder : FormattingModelBuilder {

  override fun createModel(formattingContext: FormattingContext): FormattingModel {
    val file = formattingContext.containingFile
    val node = file.node
    val dialect = file.language as? SqlLanguageDialect ?: defaultDialect(file.project)
    val root = createRootBlock(node, file.viewProvider.contents, dialect, formattingContext.codeStyleSettings, null)
    return SqlFormattingModel(root, SqlDocumentModel(file.viewProvider.document ?: DocumentImpl(node.text)))
  }

  companion object {

    /**
     * The root block over the tree of [text] in the dialect, formatted with the settings (only [range] when given;
     * when not [reformatting], the lines are only indented).
     */
    @JvmStatic
    @JvmOverloads
    fun createRootBlock(node: ASTNode,
                        text: CharSequence,
                        dialect: SqlLanguageDialect,
                        settings: CodeStyleSettings,
                        range: TextRange?,
                        reformatting: Boolean = true): SqlRootBlock {
      val context = SqlFormattingContext(text, dialect,
                                         SqlCodeStyles.getSqlSettings(settings, dialect),
                                         settings.getCommonSettings(dialect),
                                         range, reformatting)
      return SqlRealRootBlock(node, context)
    }

    /** A model of the text in the dialect, whose changes go to the document. */
    @JvmStatic
    fun createModel(project: Project,
                    dialect: SqlLanguageDialect,
                    text: CharSequence,
                    document: Document,
                    settings: CodeStyleSettings): FormattingModel {
      val file = PsiFileFactory.getInstance(project).createFileFromText("dummy.sql", dialect, text)
      file.putUserData(SqlPreFormatProcessor.MODEL_DOCUMENT, document)
      val root = createRootBlock(file.node, text, dialect, settings, null)
      return SqlFormattingModel(root, SqlDocumentModel(document))
    }

    /** A model of the text over a document of its own (the formatted text is read back from the model's document). */
    @JvmStatic
    fun createDocumentFormattingModel(project: Project,
                                      dialect: SqlLanguageDialect,
                                      textWithRanges: TextWithRanges,
                                      settings: CodeStyleSettings): FormattingModel {
      val document = DocumentImpl(textWithRanges.text)
      return createModel(project, dialect, document.charsSequence, document, settings)
    }

    private fun defaultDialect(project: Project): SqlLanguageDialect =
      com.intellij.sql.psi.SqlPsiFacade.getInstance(project)?.defaultDialect ?: com.intellij.database.util.SqlDialects.getGenericDialect()
  }
}

/** The formatting model: the root block and the document the formatting changes go to. */
class SqlFormattingModel(private val root: SqlRootBlock, private val documentModel: SqlDocumentModel) : FormattingModel {
  override fun getRootBlock(): Block = root

  override fun getDocumentModel(): FormattingDocumentModel = documentModel
}

/** The document a model formats. */
class SqlDocumentModel(private val document: Document) : FormattingDocumentModel {
  override fun getDocument(): Document = document

  override fun getTextLength(): Int = document.textLength

  override fun getText(range: TextRange): CharSequence = document.getText(range)
}
