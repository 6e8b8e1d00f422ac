/*
 * Indexes include directives in JSP, JSPX and XHTML files and resolves the paths it records. When
 * indexing, each file's text is scanned by a JspDirectiveProcessor, and every directive whose name
 * ends in "include" and has a "file" attribute becomes a FileIncludeInfo holding that path and its
 * offset. Later, resolveIncludedFile parses such a stored path as a file reference relative to the
 * including file.
 */
package com.intellij.jsp.index;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypes;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.include.FileIncludeInfo;
import com.intellij.psi.impl.include.FileIncludeProvider;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Consumer;
import com.intellij.util.indexing.FileContent;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspIncludeProvider extends FileIncludeProvider {

    @NotNull
    @Override
    public String getId() {
        // Identifies this provider's data among the file include providers.
        return "jsp";
    }

    @Override
    public boolean acceptFile(VirtualFile file) {
        final FileType ft = file.getFileType();
        // The file types accepted here match the ones registered for indexing below. Keep the two
        // lists in step.
        return ft == StdFileTypes.JSP || ft == StdFileTypes.JSPX || ft == StdFileTypes.XHTML;
    }

    @Override
    public void registerFileTypesUsedForIndexing(@NotNull Consumer<FileType> fileTypeSink) {
        fileTypeSink.consume(StdFileTypes.JSP);
        fileTypeSink.consume(StdFileTypes.JSPX);
        fileTypeSink.consume(StdFileTypes.XHTML);
    }

    @NotNull
    @Override
    public FileIncludeInfo[] getIncludeInfos(FileContent content) {
        // Content indexed without a project is handled with the default project, so a PsiManager
        // is always available for directive parsing.
        Project project = content.getProject();
        if (project == null) {
            project = ProjectManager.getInstance().getDefaultProject();
        }
        PsiManager psiManager = PsiManager.getInstance(project);

        final List<FileIncludeInfo> list = new ArrayList<FileIncludeInfo>();
        // The flag is false only for plain JSP and true for JSPX and XHTML. The collected list is
        // filled by the callback as processDirectives walks the text.
        new JspDirectiveProcessor(psiManager, !content.getFileType().equals(StdFileTypes.JSP)) {
            @Override
            public void processDirective(XmlTag directive, JspDirectiveKind directiveKind, int offset) {
                // Any directive whose tag name ends with "include" counts. One without a file
                // attribute adds nothing.
                if (directive.getName().endsWith("include")) {
                    final String filePath = directive.getAttributeValue("file");
                    if (filePath != null) {
                        list.add(new FileIncludeInfo(filePath, offset));
                    }
                }
            }
        }.processDirectives(content.getContentAsText());
        // When no include is found, the result is an empty array, never null.
        return list.toArray(FileIncludeInfo.EMPTY);
    }

    @Nullable
    @Override
    public PsiFileSystemItem resolveIncludedFile(@NotNull final FileIncludeInfo info, @NotNull PsiFile context) {
        PsiFileFactory factory = PsiFileFactory.getInstance(context.getProject());
        // The stored path is wrapped in a throwaway plain-text PSI file so FileReferenceSet can
        // split it into path segments. Setting the original file to the including file lets
        // resolution be anchored to it.
        PsiFileImpl psiFile = (PsiFileImpl) factory.createFileFromText("dummy.txt", FileTypes.PLAIN_TEXT, info.path);
        psiFile.setOriginalFile(context);
        final FileReferenceSet referenceSet = new FileReferenceSet(psiFile) {
            @Override
            protected boolean useIncludingFileAsContext() {
                return false;
            }
        };
        return JspUtil.resolveReferenceSet(referenceSet, context);
    }

    @Override
    public int getVersion() {
        // Bump this number whenever the indexed data format or the rules for collecting it change,
        // so stored data gets rebuilt.
        return 1;
    }
}
