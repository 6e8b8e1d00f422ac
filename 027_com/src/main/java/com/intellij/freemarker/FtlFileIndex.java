/*
 * Indexes FreeMarker files by two things: whether each file is marked as implicitly included, and
 * a summary of what it declares and references. One visitor pass over the PSI collects
 * leading-slash include paths, macro and function names from signature directives, and root paths
 * from comments that match the root pattern. Each file maps to two keys: IMPLICITLY_INCLUDED or
 * USUAL_FILE with a null value, and DATA with the collected FtlIndexInfo. Values pass through a
 * nullable externalizer, so the null values of the marker keys can be stored next to the DATA
 * records.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.FtlStringLiteral;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.directives.FtlFileReferenceDirective;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementVisitor;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.util.SmartList;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.DefaultFileTypeSpecificInputFilter;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumDataDescriptor;
import com.intellij.util.io.IOUtil;
import com.intellij.util.io.KeyDescriptor;
import com.intellij.util.io.NullableDataExternalizer;

import gnu.trove.THashSet;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FtlFileIndex extends FileBasedIndexExtension<FtlFileIndex.FtlIndexKey, FtlIndexInfo> {
    public static final ID<FtlIndexKey, FtlIndexInfo> NAME = ID.create("FtlFileIndex");

    @NonNls
    public static final String IMPLICIT_INCLUDE_MARKER = "[#ftl]\n[#-- @implicitly included --]\n";
    @NonNls
    public static final String ANGLE_IMPLICIT_INCLUDE_MARKER = "<#ftl>\n<#-- @implicitly included -->\n";

    /**
     * The two flag keys split files by kind, so looking up one of them finds every file of that
     * kind; DATA holds the per-file details.
     */
    public enum FtlIndexKey {
        IMPLICITLY_INCLUDED, USUAL_FILE, DATA
    }

    @NotNull
    @Override
    public ID<FtlIndexKey, FtlIndexInfo> getName() {
        return NAME;
    }

    @NotNull
    @Override
    public DataIndexer<FtlIndexKey, FtlIndexInfo, FileContent> getIndexer() {
        return new DataIndexer<FtlIndexKey, FtlIndexInfo, FileContent>() {
            @Override
            public @NotNull Map<FtlIndexKey, FtlIndexInfo> map(@NotNull final FileContent inputData) {
                // These are filled by the visitor below. Includes is a list, so repeated
                // references keep their order and duplicates, while the name and root sets drop
                // duplicates.
                final List<String> includes = new SmartList<String>();
                final Set<String> macros = new THashSet<String>();
                final Set<String> functions = new THashSet<String>();
                final Set<String> roots = new THashSet<String>();
                PsiFile psiFile = inputData.getPsiFile();
                if (!(psiFile instanceof FtlFile)) return Collections.emptyMap();

                psiFile.acceptChildren(new PsiRecursiveElementVisitor() {
                    @Override
                    public void visitComment(@NotNull PsiComment comment) {
                        String text = comment.getText();
                        // The whole comment text must match; its first group is stored as a root.
                        Matcher m = FtlFileReferenceDirective.FTL_ROOT_PATTERN.matcher(text);
                        if (m.matches()) {
                            roots.add(m.group(1));
                        }
                    }

                    // These empty overrides keep whitespace, outer-language and error elements
                    // from falling through to visitElement, so they are neither inspected nor
                    // descended into.
                    @Override
                    public void visitWhiteSpace(@NotNull PsiWhiteSpace space) {
                    }

                    @Override
                    public void visitOuterLanguageElement(@NotNull OuterLanguageElement element) {
                    }

                    @Override
                    public void visitErrorElement(@NotNull PsiErrorElement element) {
                    }

                    @Override
                    public void visitElement(@NotNull PsiElement element) {
                        if (element instanceof LeafElement) return;

                        if (element instanceof FtlFileReferenceDirective) {
                            FtlFileReferenceDirective directive = (FtlFileReferenceDirective) element;
                            FtlStringLiteral literal = directive.getReferenceLiteral();
                            if (literal != null) {
                                String refText = literal.getValueText();
                                // Only references that start with a slash or backslash are kept,
                                // and backslashes are normalized; for example, \a\b.ftl is stored
                                // as /a/b.ftl, while relative references are not indexed.
                                if (refText.startsWith("/") || refText.startsWith("\\")) {
                                    includes.add(refText.replace('\\', '/'));
                                }
                            }
                        }
                        if (element instanceof FtlSignatureDirective) {
                            FtlSignatureDirective directive = (FtlSignatureDirective) element;
                            String name = directive.getName();
                            // Null or empty names are skipped; isFunction decides whether a name
                            // goes to functions or to macros.
                            if (StringUtil.isNotEmpty(name)) {
                                (directive.isFunction() ? functions : macros).add(name);
                            }
                        }
                        // Recursion into children happens only here, so the visitor reaches
                        // top-level elements and elements nested inside FtlXmlTag elements, but
                        // not elements nested in other element kinds.
                        if (element instanceof FtlXmlTag)
                            super.visitElement(element);
                    }
                });
                HashMap<FtlIndexKey, FtlIndexInfo> map = new HashMap<FtlIndexKey, FtlIndexInfo>();
                // Exactly one of the two flag keys is written per file, with a null value; only
                // the key itself carries the information.
                map.put(((FtlFile) psiFile).isImplicitlyIncluded()
                        ? FtlIndexKey.IMPLICITLY_INCLUDED
                        : FtlIndexKey.USUAL_FILE, null);
                // DATA is written for every FtlFile, even when all four collections are empty.
                map.put(FtlIndexKey.DATA, new FtlIndexInfo(includes, macros, functions, roots));
                return map;
            }
        };
    }

    @NotNull
    @Override
    public KeyDescriptor<FtlIndexKey> getKeyDescriptor() {
        return new EnumDataDescriptor<FtlIndexKey>(FtlIndexKey.class);
    }

    @NotNull
    @Override
    public DataExternalizer<FtlIndexInfo> getValueExternalizer() {
        // The nullable wrapper lets the null values stored under the flag keys be saved and read
        // back alongside the DATA values.
        return new NullableDataExternalizer<FtlIndexInfo>(
                new DataExternalizer<FtlIndexInfo>() {
                    @Override
                    public void save(@NotNull DataOutput out, FtlIndexInfo value) throws IOException {
                        // The stream order is includes, functions, macros, roots, which differs
                        // from the constructor's order, so read must consume lists in this order
                        // and then pass macros before functions.
                        IOUtil.writeStringList(out, value.includes);
                        IOUtil.writeStringList(out, value.functions);
                        IOUtil.writeStringList(out, value.macros);
                        IOUtil.writeStringList(out, value.roots);
                    }

                    @Override
                    public FtlIndexInfo read(@NotNull DataInput in) throws IOException {
                        List<String> includes = IOUtil.readStringList(in);

                        // The sets are rebuilt from the stored lists in the same order save wrote
                        // them.
                        Set<String> functions = new THashSet<String>(IOUtil.readStringList(in));
                        Set<String> macros = new THashSet<String>(IOUtil.readStringList(in));
                        Set<String> roots = new THashSet<String>(IOUtil.readStringList(in));

                        return new FtlIndexInfo(includes, macros, functions, roots);
                    }
                }
        );
    }

    @NotNull
    @Override
    public FileBasedIndex.InputFilter getInputFilter() {
        // Only files of the FreeMarker file type are given to the indexer.
        return new DefaultFileTypeSpecificInputFilter(FtlFileType.INSTANCE);
    }

    @Override
    public boolean dependsOnFileContent() {
        return true;
    }

    @Override
    public int getVersion() {
        // The version must be raised whenever the indexer output or the stored format changes, so
        // that index data already on disk is rebuilt.
        return 5;
    }
}
