/*
 * Supplies a browser profile panel, a BrowserProfileForFile, for JSP, JSPX, HTML, XHTML and
 * JavaScript files, and no panel for other files.
 */
package com.intellij.jsp.impl.browserprofile;

import com.intellij.lang.StdLanguages;
import com.intellij.openapi.editor.HectorComponentPanel;
import com.intellij.openapi.editor.HectorComponentPanelsProvider;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An Hector component panel provider for browser profile selector
 *
 */
public class BrowserProfileProvider implements HectorComponentPanelsProvider {
    /**
     * Compared with the language ID of a language file type.
     */
    @NonNls private static final String JAVA_SCRIPT = "JavaScript";

    public
    @Nullable
    HectorComponentPanel createConfigurable(@NotNull PsiFile file) {
        final FileType type = file.getFileType();
        // JSP and JSPX are matched by file type, while HTML and XHTML are matched by the file's
        // language. JavaScript is matched by the ID of the language its file type declares. Any
        // other file gets null.
        if (StdFileTypes.JSPX ==type ||
                StdFileTypes.JSP ==type ||
                StdLanguages.HTML == file.getLanguage() ||
                StdLanguages.XHTML == file.getLanguage() ||
                (type instanceof LanguageFileType &&
                        JAVA_SCRIPT.equals(((LanguageFileType) type).getLanguage().getID()))) {
            return new BrowserProfileForFile(file);
        }
        return null;
    }

}
