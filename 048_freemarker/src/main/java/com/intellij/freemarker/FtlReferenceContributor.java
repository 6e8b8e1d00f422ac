/*
 * Attaches navigable references to text inside FreeMarker template comments. Comments containing
 * "@ftlvariable" get Java class references from the type attribute, file references from the file
 * attribute, and references from the segments of the name attribute that resolve to implicit
 * variables. Comments containing "@ftlroot" get file references for the first quoted path, where a
 * segment ending in ".jar!" steps into the root of that jar. Each provider rereads the comment's
 * own text and finds its attribute with plain string searches, mostly through the shared offset
 * helpers. The offsets are relative to the comment, so they serve directly as reference ranges.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.variables.FtlImplicitVariable;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReferenceProvider;
import com.intellij.psi.search.PsiFileSystemItemProcessor;
import com.intellij.util.ProcessingContext;
import com.intellij.util.SmartList;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FtlReferenceContributor extends PsiReferenceContributor{
    /**
     * Three providers are registered on this pattern, and each reads a different attribute from
     * the same comment.
     */
    public static final ElementPattern<PsiComment> FTL_COMMENT = ftlCommentPattern("@ftlvariable");
    public static final ElementPattern<PsiComment> FTL_ROOT_COMMENT = ftlCommentPattern("@ftlroot");

    @NotNull
    private static PsiElementPattern.Capture<PsiComment> ftlCommentPattern(String withText) {
        // The regex must match the whole text: one character, then "#--", then anything, so "<#--
        // @ftlvariable ... -->" passes. The marker text may appear anywhere after that.
        return PlatformPatterns.psiElement(PsiComment.class).inFile(PlatformPatterns.psiElement(FtlFile.class)).withText(StandardPatterns.string().matches(".#--.*").contains(withText));
    }

    @Override
    public void registerReferenceProviders(@NotNull final PsiReferenceRegistrar registrar) {
        registrar.registerReferenceProvider(FTL_COMMENT, new PsiReferenceProvider() {
            @NotNull
            @Override
            public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
                final String text = element.getText();
                // The offset points just past the opening quote of type=", or is -1 when that
                // attribute is absent.
                int start = getTypeStartOffset(text);
                if (start < 0) {
                    return PsiReference.EMPTY_ARRAY;
                }
                final int end = getTypeEndOffset(text);
                if (end < 0) {
                    return PsiReference.EMPTY_ARRAY;
                }
                // The start offset is passed so the class references are placed inside the
                // comment. For `<#-- @ftlvariable name="u" type="a.B" -->` the substring is "a.B".
                return new JavaClassReferenceProvider().getReferencesByString(text.substring(start, end), element, start);
            }
        });
        // This runs independently of the type provider, so one comment can carry both class and
        // file references.
        registrar.registerReferenceProvider(FTL_COMMENT, new PsiReferenceProvider() {
            @NotNull
            @Override
            public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
                return FtlReferenceContributor.getFileReferences(element);
            }
        });

        registrar.registerReferenceProvider(FTL_ROOT_COMMENT, new PsiReferenceProvider() {
            @NotNull
            @Override
            public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
                final String text = element.getText();
                // indexOf gives -1 when there is no quote, and adding 1 turns that into 0; hence
                // the check is start <= 0 rather than < 0.
                int start = text.indexOf('"') + 1;
                if (start <= 0) {
                    return FileReference.EMPTY;
                }
                final int end = text.indexOf('"', start);
                if (end < 0) {
                    return FileReference.EMPTY;
                }
                // Only the text between the first pair of quotes becomes the path, offset by start
                // within the comment.
                return new FileReferenceSet(text.substring(start, end), element, start, null, true) {
                    @Override
                    protected Condition<PsiFileSystemItem> getReferenceCompletionFilter() {
                        return new Condition<PsiFileSystemItem>() {
                            @Override
                            public boolean value(PsiFileSystemItem candidate) {
                                // Completion offers only directories and files named *.jar,
                                // because a path may continue into a jar through
                                // JarAwareFileReference.
                                return candidate instanceof PsiDirectory || candidate instanceof PsiFile && candidate.getName().endsWith(".jar");
                            }
                        };
                    }

                    @NotNull
                    @Override
                    public Collection<PsiFileSystemItem> computeDefaultContexts() {
                        // The path resolves from the template's parent directory, not from source
                        // roots.
                        Collection<PsiFileSystemItem> parentDirectoryContext = getParentDirectoryContext();
                        return parentDirectoryContext;
                    }

                    @Override
                    public FileReference createFileReference(TextRange range, int index, String text) {
                        // Every path segment uses the jar-aware subclass, so "x.jar!" can appear
                        // at any position.
                        return new JarAwareFileReference(this, range, index, text);
                    }
                }.getAllReferences();
            }
        });


        // References from the name attribute to implicit variables
        registrar.registerReferenceProvider(FTL_COMMENT, new PsiReferenceProvider() {
            @NotNull
            @Override
            public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
                final String nameEq = "name=\"";
                final String text = element.getText();
                int start = text.indexOf(nameEq);
                if (start < 0) {
                    return PsiReference.EMPTY_ARRAY;
                }
                // start now indexes the first character of the variable name inside the comment.
                start+=nameEq.length();
                final int end = text.indexOf("\"",start);
                if (end < 0) {
                    return PsiReference.EMPTY_ARRAY;
                }
                final String name = text.substring(start, end);
                // The name is parsed into a qualified reference whose element lives in a separate
                // FTL file, not in the comment.
                FtlQualifiedReference qualifiedReference = FtlPsiUtil.parseQualifiedReference(name, element.getProject());
                if (qualifiedReference == null) {
                    return PsiReference.EMPTY_ARRAY;
                }
                FtlFile ftlFile = (FtlFile) qualifiedReference.getElement().getContainingFile();
                // Links the parsed file to the comment's file, so the resolve calls below see the
                // variables known in the template.
                ftlFile.setContext(element.getContainingFile());
                List<PsiReference> result = new SmartList<PsiReference>();
                // Walks from the last segment back through its qualifiers; for "a.b.c" it visits
                // c, then b, then a. Only segments that resolve to an implicit variable produce a
                // reference.
                while (qualifiedReference != null) {
                    PsiElement target = qualifiedReference.resolve();
                    if (target instanceof FtlImplicitVariable) {
                        final FtlImplicitVariable variable = (FtlImplicitVariable) target;

                        // Maps the segment's range from the parsed file into comment coordinates
                        // by adding the parsed element's start offset and the name's start in the
                        // comment.
                        TextRange range = qualifiedReference.getRangeInElement().shiftRight(qualifiedReference.getElement().getTextRange().getStartOffset()+start-2);
                        // The reference always returns the variable found now and does not resolve
                        // again later.
                        final PsiReferenceBase<PsiComment> newRef = new PsiReferenceBase<PsiComment>((PsiComment) element, range) {
                            @Override
                            public PsiElement resolve() {
                                return variable;
                            }
                        };
                        result.add(newRef);
                    }
                    // A null qualifier ends the loop after the first segment.
                    qualifiedReference = FtlPsiUtil.getReference(qualifiedReference.getReferenceQualifier());
                }

                return result.toArray(new PsiReference[result.size()]);
            }
        });
    }

    public static FileReference[] getFileReferences(@NotNull PsiElement element) {
        final String text = element.getText();
        int start = getAttributeStartOffset("file", text);
        if (start < 0) {
            return FileReference.EMPTY;
        }
        final int end = getAttributeEndOffset("file", text);
        if (end < 0) {
            return FileReference.EMPTY;
        }
        // Offsets are taken from the comment text, so the file references are placed inside the
        // comment.
        FileReferenceSet referenceSet = new FileReferenceSet(text.substring(start, end), element, start, null, true);
        // Top-level absolute paths are evaluated from the top-level roots, not from the template's
        // directory.
        referenceSet.addCustomization(FileReferenceSet.DEFAULT_PATH_EVALUATOR_OPTION, FileReferenceSet.ABSOLUTE_TOP_LEVEL);
        return referenceSet.getAllReferences();
    }

    public static int getTypeEndOffset(String text) {
        return getAttributeEndOffset("type", text);
    }

    private static int getAttributeEndOffset(@NonNls String attrName, String text) {
        // The closing quote is searched from the attribute's start. If the attribute is missing,
        // start is -1 and indexOf treats it as 0, so callers must check the start offset first, as
        // getFileReferences and the type provider do.
        return text.indexOf("\"", getAttributeStartOffset(attrName, text));
    }

    public static int getTypeStartOffset(String text) {
        return getAttributeStartOffset("type", text);
    }

    /**
     * Returns the offset just past the opening quote, or -1 when the attribute is absent. For
     * `type="x"` the match is at 0 and str has length 6, so the result is 6.
     */
    private static int getAttributeStartOffset(@NonNls String attrName, String text) {
        String str = attrName + "=\"";
        int start = text.indexOf(str);
        if (start >= 0) {
            start += str.length();
        }
        return start;
    }

    // Resolves a "name.jar!" path segment to the root directory inside that jar
    private static class JarAwareFileReference extends FileReference {
        JarAwareFileReference(FileReferenceSet set, TextRange range, int index, String text) {
            super(set, range, index, text);
        }

        @Override
        public void innerResolveInContext(@NotNull String text, @NotNull PsiFileSystemItem context, Collection<ResolveResult> result, boolean caseSensitive) {
            // Only a segment ending exactly in ".jar!" is handled here; "lib.jar!" becomes the
            // file name "lib.jar".
            if (text.endsWith(".jar!")) {
                final String name = StringUtil.trimEnd(text, "!");
                processVariants(context, new PsiFileSystemItemProcessor() {
                    @Override
                    public boolean acceptItem(String fileName, boolean isDirectory) {
                        // Only a plain file whose name equals the segment is accepted, so a
                        // directory named "lib.jar" is skipped.
                        return !isDirectory && name.equals(fileName);
                    }

                    @Override
                    public boolean execute(@NotNull PsiFileSystemItem element) {
                        VirtualFile vFile = element.getVirtualFile();
                        if (vFile != null) {
                            // The jar root is null when the file cannot be opened as a jar, and
                            // then nothing is added.
                            VirtualFile inside = JarFileSystem.getInstance().getJarRootForLocalFile(vFile);
                            if (inside != null) {
                                PsiDirectory psiInside = element.getManager().findDirectory(inside);
                                if (psiInside != null) {
                                    result.add(new PsiElementResolveResult(psiInside));
                                }
                            }
                        }
                        // Returning true keeps processing, so every matching jar in the context is
                        // added as a result.
                        return true;
                    }
                });
            } else {
                // Any other segment resolves in the normal way.
                super.innerResolveInContext(text, context, result, caseSensitive);
            }
        }
    }
}
