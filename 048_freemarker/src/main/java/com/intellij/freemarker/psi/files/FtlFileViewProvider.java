/*
 * Splits one FTL document into two PSI trees: one in a base language chosen from the directive
 * style guessed from the file, and one in the template data language taken from the project
 * mapping or, by default, from the extension. The base language is re-guessed whenever contents
 * synchronize, and the stale base tree is dropped. createFile builds each tree through its
 * language's parser definition, tagging the data tree with the TEMPLATE_DATA content element type.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.LanguageSubstitutors;
import com.intellij.psi.MultiplePsiFilesPerDocumentFileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.PsiPlainTextFileImpl;
import com.intellij.psi.templateLanguages.ConfigurableTemplateLanguageFileViewProvider;
import com.intellij.psi.templateLanguages.TemplateDataLanguageMappings;
import com.intellij.psi.templateLanguages.TemplateLanguage;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlFileViewProvider extends MultiplePsiFilesPerDocumentFileViewProvider implements ConfigurableTemplateLanguageFileViewProvider {

    /**
     * Fixed for this provider's lifetime; clones reuse it.
     */
    private final Language myTemplateDataLanguage;

    private Language myBaseLanguage;

    /**
     * Always rebuilt together with myBaseLanguage in setBaseLanguage so getLanguages stays
     * consistent.
     */
    private Set<Language> myAllLanguages;

    public FtlFileViewProvider(PsiManager manager, VirtualFile file, boolean physical) {
        this(manager, file, physical, getSubstitutedLanguage(manager, file),
                FtlLexer.guessDirectiveStyle(file, manager.getProject()).getLanguage());
    }

    private FtlFileViewProvider(PsiManager manager, VirtualFile virtualFile, boolean physical,
                                Language templateDataLanguage, Language baseLanguage) {
        super(manager, virtualFile, physical);
        myTemplateDataLanguage = templateDataLanguage;
        setBaseLanguage(baseLanguage);
    }

    /**
     * A mapping to another template language falls back to plain text; any other language may
     * still be replaced by a registered language substitutor.
     */
    private static Language getSubstitutedLanguage(PsiManager manager, VirtualFile file) {
        Language language = getTemplateDataLanguage(file, manager.getProject());

        if (language instanceof TemplateLanguage) {
            // a template language as template data is treated as plain text
            language = PlainTextLanguage.INSTANCE;
        } else {
            LanguageSubstitutors substitutor = LanguageSubstitutors.getInstance();
            language = substitutor.substituteLanguage(language, file, manager.getProject());
        }

        return language;
    }

    @NotNull
    @Override
    public Language getBaseLanguage() {
        return myBaseLanguage;
    }

    @Override
    public void contentsSynchronized() {
        super.contentsSynchronized();
        // If editing changes the guessed directive style, the base language changes; removeFile
        // drops the PSI built for the old one so it is rebuilt on demand.
        Language newBaseLanguage = FtlLexer.guessDirectiveStyle(getContents()).getLanguage();
        if (myBaseLanguage != newBaseLanguage) {
            removeFile(myBaseLanguage);
            setBaseLanguage(newBaseLanguage);
        }
    }

    private void setBaseLanguage(Language newBaseLanguage) {
        myBaseLanguage = newBaseLanguage;
        myAllLanguages = ContainerUtil.immutableSet(myBaseLanguage, myTemplateDataLanguage);
    }

    @NotNull
    @Override
    public Set<Language> getLanguages() {
        // The language set may change on synchronization, so reads must hold read access.
        ApplicationManager.getApplication().assertReadAccessAllowed();
        return myAllLanguages;
    }

    @Nullable
    @Override
    protected PsiFile createFile(@NotNull Language lang) {
        // Languages are compared by identity; any language other than the two known ones gets no
        // file.
        if (lang == getBaseLanguage()) {
            ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(lang);
            return parserDefinition.createFile(this);
        } else if (lang == getTemplateDataLanguage()) {
            ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(lang);

            // A data language without a parser definition is parsed as plain text.
            PsiFileImpl file = parserDefinition == null ? new PsiPlainTextFileImpl(this)
                    : (PsiFileImpl) parserDefinition.createFile(this);

            IElementType contentElementType = getContentElementType(lang);
            if (file != null) {
                file.setContentElementType(contentElementType);
            }

            return file;
        }

        return null;
    }

    @Override
    public IElementType getContentElementType(@NotNull Language language) {
        // Only the template data tree gets a special content element type; null leaves the base
        // tree at its default.
        return language == getTemplateDataLanguage() ? FtlFileElementTypes.TEMPLATE_DATA : null;
    }

    @Override
    @NotNull
    protected FtlFileViewProvider cloneInner(@NotNull VirtualFile copy) {
        // The copy is non-physical and keeps both languages as they are, without re-guessing them
        // from the copy.
        return new FtlFileViewProvider(getManager(), copy, false, myTemplateDataLanguage, myBaseLanguage);
    }

    @NotNull
    public Language getTemplateDataLanguage() {
        return myTemplateDataLanguage;
    }

    public static Language getTemplateDataLanguage(VirtualFile file, Project project) {
        Language dataLang = TemplateDataLanguageMappings.getInstance(project).getMapping(file);
        if (dataLang == null) {
            // Without a mapping, an "ftlx" extension means XML and any other extension, including
            // none, means HTML.
            return "ftlx".equals(file.getExtension()) ? XMLLanguage.INSTANCE : HTMLLanguage.INSTANCE;
        }
        return dataLang;
    }

}
