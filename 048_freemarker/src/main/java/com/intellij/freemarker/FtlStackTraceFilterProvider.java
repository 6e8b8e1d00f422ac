/*
 * Turns FreeMarker error locations in console output into hyperlinks to the template file. Each
 * console line is pre-checked and matched against PATTERN, and the line, column and template name
 * are pulled from the capture groups. findOffendingFile then maps that name to a project file,
 * trying several places in a fixed order. The link covers only the "line N, column M in name"
 * span, and its offsets are made absolute from the console's total length.
 */
package com.intellij.freemarker;

import com.intellij.execution.filters.ConsoleFilterProvider;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.OpenFileHyperlinkInfo;
import com.intellij.freemarker.psi.directives.FtlFileReferenceDirective;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.indexing.FileBasedIndex;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlStackTraceFilterProvider implements ConsoleFilterProvider {
    @NonNls
    final static Pattern PATTERN = Pattern.compile(".*(line ([0-9]+), column ([0-9]+)(,)? in (template )?([^ ]*[^\\.\\]]))((\\.\n)|(\\]\n)|(\n)|( .*\n))");

    @NotNull
    public Filter[] getDefaultFilters(@NotNull final Project project) {
        final ProjectRootManager rootManager = ProjectRootManager.getInstance(project);
        final Filter[] filters = {
                new Filter() {
                    @Override
                    public Result applyFilter(@NotNull String line, int entireLength) {
                        // Cheap substring test so that most console lines skip the regex.
                        if ((line.contains("line ") && line.contains(", column "))) {
                            final Matcher matcher = PATTERN.matcher(line);
                            if (!matcher.matches()) {
                                return null;
                            }
                            // Group 2 and group 3 match only digits, but a very long run such as
                            // "99999999999" overflows int, so parsing is guarded.
                            try {
                                final int l = Integer.parseInt(matcher.group(2));
                                final int c = Integer.parseInt(matcher.group(3));
                                final String fileName = getFileName(matcher);

                                final VirtualFile vFile = findOffendingFile(rootManager, fileName, project);
                                if (vFile == null) return null;
                                // entireLength is the console length up to the end of this line,
                                // so this converts match offsets to absolute ones: with 100 and a
                                // 40-character line, offset 0 becomes 60.
                                final int start = entireLength - line.length();
                                return new Result(matcher.start(1) + start, matcher.end(1) + start,
                                        new OpenFileHyperlinkInfo(project, vFile, l - 1, c - 1));
                            } catch (NumberFormatException e) {
                                return null;
                            }
                        } else {
                            return null;
                        }
                    }
                }
        };
        return filters;
    }

    /**
     * Template name or relative path, as captured by group 6 of PATTERN.
     */
    public static String getFileName(Matcher matcher) {
        return matcher.group(6);
    }

    /**
     * Returns the first match in this order: the template roots collected from implicitly included
     * files, indexed FTL files with that exact name that define no roots of their own, content
     * source roots, content roots, and finally any indexed file with that name; null if none
     * matches.
     */
    @Nullable
    private static VirtualFile findOffendingFile(ProjectRootManager rootManager, final String fileName, Project project) {
        final GlobalSearchScope filter = GlobalSearchScope.projectScope(project);
        final THashSet<PsiFileSystemItem> result = new THashSet<PsiFileSystemItem>();
        for (FtlFile file : FtlFile.getImplicitlyIncludedFiles(project, filter)) {
            FtlFileReferenceDirective.collectFtlRoots(file, result);
        }

        for (PsiFileSystemItem item : result) {
            final VirtualFile file = getRelativeFile(item.getVirtualFile(), fileName);
            if (file != null) {
                return file;
            }
        }

        // The index lookup is reused by the final fallback, and both loops compare against the
        // bare file name only.
        final Collection<VirtualFile> usualFiles =
                FileBasedIndex.getInstance().getContainingFiles(FtlFileIndex.NAME, FtlFileIndex.FtlIndexKey.USUAL_FILE, filter);
        for (final VirtualFile file : usualFiles) {
            if (fileName.equals(file.getName())) {
                final THashSet<PsiFileSystemItem> items = new THashSet<PsiFileSystemItem>();
                final PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
                if (psiFile != null) {
                    items.addAll(FtlFileReferenceDirective.getDefinedFtlRoots(PsiManager.getInstance(project), psiFile));
                }
                // A file that declares its own template roots is skipped here and is reached only
                // by the final fallback.
                if (items.isEmpty()) {
                    return file;
                }
            }
        }

        for (VirtualFile root : rootManager.getContentSourceRoots()) {
            VirtualFile file = getRelativeFile(root, fileName);
            if (file != null) {
                return file;
            }
        }
        for (VirtualFile root : rootManager.getContentRoots()) {
            VirtualFile file = getRelativeFile(root, fileName);
            if (file != null) {
                return file;
            }
        }

        for (final VirtualFile file : usualFiles) {
            if (fileName.equals(file.getName())) {
                return file;
            }
        }
        return null;
    }

    /**
     * Resolves fileName relative to root, and gives null for a null root or a missing file.
     */
    @Nullable
    private static VirtualFile getRelativeFile(@Nullable VirtualFile root, final String fileName) {
        if (root == null) return null;
        VirtualFile file = root.findFileByRelativePath(fileName);
        if (file != null) {
            return file;
        } else {
            return null;
        }
    }
}
