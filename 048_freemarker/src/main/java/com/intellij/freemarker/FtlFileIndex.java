/*
 * Builds a file-based index over FreeMarker files. Each indexed file yields exactly two entries.
 * The first is a category key, IMPLICITLY_INCLUDED or USUAL_FILE, with a null value, so files of
 * one kind can be found by key. The second is DATA, holding an FtlIndexInfo with absolute include
 * paths, macro and function names, and root paths declared in comments. The indexer walks the PSI
 * and descends only through FtlXmlTag nodes, and the value externalizer writes and reads the four
 * lists in one fixed order.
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

    /**
     * IMPLICITLY_INCLUDED and USUAL_FILE classify a file, and DATA carries its collected info.
     * Keys are stored by enum constant through EnumDataDescriptor, so reordering or removing
     * constants changes the stored keys.
     */
    public enum FtlIndexKey {
        IMPLICITLY_INCLUDED, USUAL_FILE, DATA
    }

    public static final ID<FtlIndexKey, FtlIndexInfo> NAME = ID.create("FtlFileIndex");

    /**
     * File headers for an implicitly included file, in square-bracket syntax here and in
     * angle-bracket syntax below.
     */
    @NonNls
    public static final String IMPLICIT_INCLUDE_MARKER = "[#ftl]\n" +
            "[#-- @implicitly included --]\n";
    @NonNls
    public static final String ANGLE_IMPLICIT_INCLUDE_MARKER = "<#ftl>\n" +
            "<#-- @implicitly included -->\n";

    @Override
    @NotNull
    public ID<FtlIndexKey, FtlIndexInfo> getName() {
        return NAME;
    }

    @NotNull
    public DataIndexer<FtlIndexKey, FtlIndexInfo, FileContent> getIndexer() {
        return new DataIndexer<FtlIndexKey, FtlIndexInfo, FileContent>() {
            @NotNull
            public Map<FtlIndexKey, FtlIndexInfo> map(@NotNull FileContent inputData) {
                final List<String> includes = new SmartList<String>();
                final Set<String> macros = new THashSet<String>();
                final Set<String> functions = new THashSet<String>();
                final Set<String> roots = new THashSet<String>();

                PsiFile file = inputData.getPsiFile();
                // A non-FreeMarker PSI file contributes no keys at all, not even a category.
                if (!(file instanceof FtlFile)) {
                    //noinspection unchecked
                    return Collections.emptyMap();
                }

                file.acceptChildren(new PsiRecursiveElementVisitor() {
                    @Override
                    public void visitComment(PsiComment comment) {
                        String text = comment.getText();
                        // The pattern must match the whole comment text, and its first group is
                        // stored as a root. Duplicate roots collapse in the set.
                        Matcher matcher = FtlFileReferenceDirective.FTL_ROOT_PATTERN.matcher(text);
                        if (matcher.matches()) {
                            roots.add(matcher.group(1));
                        }
                    }

                    // The empty overrides keep whitespace, outer-language and error nodes out of
                    // visitElement. Like comments, none of them is descended into.
                    @Override
                    public void visitWhiteSpace(PsiWhiteSpace whiteSpace) {
                    }

                    @Override
                    public void visitOuterLanguageElement(OuterLanguageElement element) {
                    }

                    @Override
                    public void visitErrorElement(PsiErrorElement element) {
                    }

                    public void visitElement(PsiElement element) {
                        // Leaves hold no directives, so they are skipped.
                        if (element instanceof LeafElement) {
                            return;
                        }
                        if (element instanceof FtlFileReferenceDirective) {
                            FtlFileReferenceDirective directive = (FtlFileReferenceDirective)element;
                            FtlStringLiteral literal = directive.getReferenceLiteral();
                            if (literal != null) {
                                String refText = literal.getValueText();
                                if (refText.startsWith("/") || refText.startsWith("\\")) {
                                    includes.add(refText.replace('\\', '/'));
                                }
                            }
                        }
                        if (element instanceof FtlSignatureDirective) {
                            FtlSignatureDirective signatureDirective = (FtlSignatureDirective)element;
                            String name = signatureDirective.getName();
                            // Unnamed signatures are dropped. A named one goes to functions when
                            // it is a function and to macros otherwise, and repeated names
                            // collapse.
                            if (StringUtil.isNotEmpty(name)) {
                                (signatureDirective.isFunction() ? functions : macros).add(name);
                            }
                        }
                        // Only FtlXmlTag nodes are recursed into. Other composite elements are
                        // checked themselves, but their children are not visited.
                        if (element instanceof FtlXmlTag) {
                            super.visitElement(element);
                        }
                    }
                });
                Map<FtlIndexKey, FtlIndexInfo> map = new HashMap<FtlIndexKey, FtlIndexInfo>();
                // The category entry has a null value, which is why the externalizer below is
                // wrapped to accept nulls.
                map.put(((FtlFile)file).isImplicitlyIncluded() ? FtlIndexKey.IMPLICITLY_INCLUDED : FtlIndexKey.USUAL_FILE, null);
                map.put(FtlIndexKey.DATA, new FtlIndexInfo(includes, macros, functions, roots));
                return map;
            }
        };
    }

    @NotNull
    public KeyDescriptor<FtlIndexKey> getKeyDescriptor() {
        return new EnumDataDescriptor<FtlIndexKey>(FtlIndexKey.class);
    }

    @NotNull
    public DataExternalizer<FtlIndexInfo> getValueExternalizer() {
        // The wrapper lets the null values of category keys be stored next to the real
        // FtlIndexInfo of the DATA key.
        return (DataExternalizer)new NullableDataExternalizer<FtlIndexInfo>(new DataExternalizer<FtlIndexInfo>() {
            public void save(@NotNull DataOutput out, FtlIndexInfo value) throws IOException {
                // The write order is includes, functions, macros, roots. read must consume them in
                // this same order, even though the FtlIndexInfo constructor takes macros before
                // functions.
                IOUtil.writeStringList(out, value.includes);
                IOUtil.writeStringList(out, value.functions);
                IOUtil.writeStringList(out, value.macros);
                IOUtil.writeStringList(out, value.roots);
            }

            public FtlIndexInfo read(@NotNull DataInput in) throws IOException {
                List<String> includes = IOUtil.readStringList(in);
                // Each name list is read back into a hash set, restoring set semantics. Only the
                // includes keep their list form.
                THashSet<String> functions = new THashSet<String>(IOUtil.readStringList(in));
                THashSet<String> macros = new THashSet<String>(IOUtil.readStringList(in));
                THashSet<String> roots = new THashSet<String>(IOUtil.readStringList(in));
                return new FtlIndexInfo(includes, macros, functions, roots);
            }
        });
    }

    @NotNull
    public FileBasedIndex.InputFilter getInputFilter() {
        // Only files of the FreeMarker file type are offered to the indexer.
        return new DefaultFileTypeSpecificInputFilter(FtlFileType.INSTANCE);
    }

    public boolean dependsOnFileContent() {
        // The indexer parses the file's PSI, so it needs the file content.
        return true;
    }

    public int getVersion() {
        // Raising this number makes the platform rebuild the index. This is required whenever the
        // key set, the collected data or the serialized order changes.
        return 5;
    }
}
