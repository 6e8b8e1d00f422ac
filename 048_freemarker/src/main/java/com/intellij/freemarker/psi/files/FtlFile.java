/*
 * Represents a FreeMarker template as a PSI file and supplies the declarations visible inside it.
 * Variable declarations written in specially formatted comments are collected once per
 * modification into a cache, grouped by the FTL file their file attribute resolves to; the null
 * key holds declarations without such an attribute. processDeclarations feeds a scope processor,
 * under a recursion guard, with these variables, the root tag's directive declarations, global
 * variable providers and the declarations of implicitly included files in the module. The FOR_FILE
 * entry in ResolveState marks a nested pass made on behalf of another file.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.freemarker.FtlFileIndex;
import com.intellij.freemarker.FtlReferenceContributor;
import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.FtlXmlRootTag;
import com.intellij.freemarker.psi.directives.FtlFileReferenceDirective;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.freemarker.psi.variables.FtlImplicitVariable;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.FileBasedIndex;

import gnu.trove.THashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlFile extends PsiFileBase {
    /**
     * ResolveState key carrying the file being resolved when an implicitly included file is asked
     * for declarations; its presence switches processDeclarationsNoRecursion into the nested mode.
     */
    private static final Key<FtlFile> FOR_FILE = Key.create("FOR_FILE");

    private static final Logger LOG = Logger.getInstance("#com.intellij.freemarker.psi.files.FtlFile");

    /**
     * Must match the whole comment text; the single-character wildcards at both ends accept either
     * bracket style. Group 1 is the name, group 2 the type, group 4 the optional file value.
     */
    @NonNls
    public static final Pattern VAR_DECL_PATTERN = Pattern.compile(".#-- @ftlvariable name=\"(.*)\"[ \n\t]+type=\"([^\"]*)\"([ \n\t]+file=\"(.*)\")?([ \n\t]*)--.");

    /**
     * Recomputed after any PSI modification; same map shape as collectImplicitVariables returns.
     */
    private final CachedValue<Map<FtlFile, Map<String, FtlImplicitVariable>>> myTopLevelVars =
      CachedValuesManager.getManager(getProject()).createCachedValue(
        () -> CachedValueProvider.Result.create(collectImplicitVariables(this), this, PsiModificationTracker.MODIFICATION_COUNT),
        false
      );

    /**
     * Set through setContext; when non-null it replaces the context the base class would report.
     */
    private PsiElement myContext;

    public FtlFile(FileViewProvider viewProvider) {
        super(viewProvider, FtlLanguage.INSTANCE);
    }

    /**
     * Walks every descendant of scope and turns each matching comment into a variable tree: the
     * first part from splitVarNames is the top-level variable, later parts become nested
     * sub-variables, and the type from group 2 is added to the innermost one. For parts {p0, p1},
     * p0 gets sub-variable p1 and p1 receives the type. Repeated declarations with the same first
     * part in one scope group reuse the same variable.
     */
    public static Map<FtlFile, Map<String, FtlImplicitVariable>> collectImplicitVariables(PsiElement scope) {
        final Map<FtlFile, Map<String, FtlImplicitVariable>> result = new HashMap<>();
        scope.acceptChildren(new PsiRecursiveElementWalkingVisitor() {
            @Override
            public void visitElement(PsiElement e) {
                // Returning without calling super skips the whole subtree, so declaration comments
                // inside signature directives are never collected here.
                if (e instanceof FtlSignatureDirective) return;
                super.visitElement(e);
            }

            @Override
            public void visitComment(PsiComment comment) {
                String text = comment.getText();
                Matcher m = VAR_DECL_PATTERN.matcher(text);
                if (m.matches()) {
                    String prefixes[] = FtlPsiUtil.splitVarNames(m.group(1), comment.getProject());
                    // A null result from splitVarNames leaves the comment ignored.
                    if (prefixes != null) {
                        FtlFile scopeFile = getScopeFile(comment);
                        // Only a missing file attribute lands under the null key; an attribute
                        // that resolves to no FTL file drops the declaration instead of making it
                        // unscoped.
                        if (scopeFile == null && text.contains("file=\"")) {
                            // a file attribute is given but doesn't resolve to an FTL file
                            return;
                        }
                        // HashMap accepts the null key used for unscoped declarations.
                        Map<String, FtlImplicitVariable> map = ContainerUtil.getOrCreate(result, scopeFile, () -> new THashMap<>());
                        FtlImplicitVariable var = ContainerUtil.getOrCreate(map, prefixes[0], () -> new FtlImplicitVariable(comment, prefixes[0], scopeFile));
                        map.put(prefixes[0], var);
                        for (int i = 1; i < prefixes.length; ++i) {
                            var = var.addSubVariable(prefixes[i]);
                        }
                        var.addType(m.group(2));
                    }
                }
            }
        });
        return result;
    }

    @Override
    @NotNull
    public FileType getFileType() {
        return FtlFileType.INSTANCE;
    }

    /**
     * Cached until this file changes.
     */
    public boolean isImplicitlyIncluded() {
        return CachedValuesManager.getCachedValue(this, () ->
          CachedValueProvider.Result.create(calcImplicitlyIncluded(), this));
    }

    private boolean calcImplicitlyIncluded() {
        // Both accepted markers are 37 characters long, so one prefix length serves both; shorter
        // files are never implicitly included and the match is exact, character for character.
        int prefixLen = "[#ftl]\n[#-- @implicitly included --]\n".length();
        if (getTextLength() >= prefixLen) {
            String textPrefix = getText().substring(0, prefixLen);
            return "[#ftl]\n[#-- @implicitly included --]\n".equals(textPrefix) ||
                    "<#ftl>\n<#-- @implicitly included -->\n".equals(textPrefix);
        }
        return false;
    }

    @Nullable
    private static FtlFile getScopeFile(PsiComment comment) {
        // Returns the first file reference in the comment that resolves to an FTL file; references
        // resolving elsewhere are passed over.
        FileReference[] fileRefs = FtlReferenceContributor.getFileReferences(comment);
        for (FileReference fileRef : fileRefs) {
            PsiFileSystemItem fileSystemItem = fileRef.resolve();
            if (fileSystemItem instanceof FtlFile) return (FtlFile) fileSystemItem;
        }
        return null;
    }

    @Override
    @NonNls
    public String toString() {
        return "FtlFile:" + getName();
    }

    @NotNull
    public FtlXmlRootTag getRootTag() {
        FtlXmlRootTag rootTag = findChildByClass(FtlXmlRootTag.class);
        // Logs an error through the logger when the parser produced no root tag.
        LOG.assertTrue(rootTag != null, "Shit happened");
        return rootTag;
    }

    public Collection<FtlImplicitVariable> getTopLevelFtlVariables(@Nullable FtlFile scopeFile) {
        // A null scopeFile selects the unscoped declarations; an absent group yields an empty
        // list.
        Map<String, FtlImplicitVariable> fileVars = myTopLevelVars.getValue().get(scopeFile);
        return fileVars == null ? Collections.<FtlImplicitVariable>emptyList() : fileVars.values();
    }

    @Override
    public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                       @NotNull ResolveState state,
                                       PsiElement lastParent,
                                       @NotNull PsiElement place) {
        // doPreventingRecursion yields null when this file is already being processed on the
        // current stack; null is not Boolean.FALSE, so a blocked re-entry counts as "continue" and
        // only an explicit false from the inner pass stops processing.
        return !Boolean.FALSE.equals(
                FtlFileReferenceDirective.FILE_RECURSION_GUARD.doPreventingRecursion(this, false,
                        () -> processDeclarationsNoRecursion(processor, state, place))
        );
    }

    private boolean processDeclarationsNoRecursion(PsiScopeProcessor processor, ResolveState state, PsiElement place) {
        // Nested mode: realFile is the file being resolved, mapped to its original file before it
        // is used as a lookup key. This file then contributes only the variables it scopes to
        // realFile, plus its directive declarations.
        FtlFile realFile = state.get(FOR_FILE);
        if (realFile != null) {
            realFile = (FtlFile) realFile.getOriginalFile();
            for (FtlImplicitVariable ftlVariable : getTopLevelFtlVariables(realFile)) {
                if (ftlVariable.isForFile(realFile)) {
                    if (!processVariable(ftlVariable, processor, state, place)) {
                        return false;
                    }
                }
            }
            FtlXmlRootTag root = getRootTag();
            if (!root.processDirectiveDeclarations(processor, state, null, true)) return false;
        }

        // Unscoped declarations are offered in both modes.
        for (FtlImplicitVariable ftlVariable : getTopLevelFtlVariables(null)) {
            if (!processVariable(ftlVariable, processor, state, place)) return false;
        }

        // Global providers and implicit includes are consulted only in a top-level pass over a
        // file that is not itself implicitly included, so included files never pull in further
        // includes.
        if (realFile == null && !isImplicitlyIncluded()) {
            for (FtlGlobalVariableProvider provider : FtlGlobalVariableProvider.EP_NAME.getExtensionList()) {
                if (!provider.processGlobalVariables(this, processor, state, place)) return false;
            }

            Module module = ModuleUtilCore.findModuleForPsiElement(this);
            // A file outside any module has no implicitly included files but still succeeded.
            if (module == null) return true;
            for (FtlFile implicitFile : getImplicitlyIncludedFiles(module)) {
                // Passing FOR_FILE = this makes the included file contribute its variables scoped
                // to this file and its directives.
                if (!implicitFile.processDeclarations(processor, state.put(FOR_FILE, this), null, place)) return false;
            }
        }

        return true;
    }

    /**
     * A variable with an empty name stands for its type: the type's own declarations are offered
     * directly, or nothing when the type is null. A named variable is handed to the processor
     * itself. False means the processor asked to stop.
     */
    static boolean processVariable(FtlVariable ftlVariable, PsiScopeProcessor processor, ResolveState state, PsiElement place) {
        if (StringUtil.isEmpty(ftlVariable.getName())) {
            final FtlType type = ftlVariable.getType();
            if (type != null && !type.processDeclarations(processor, place, state)) return false;
        } else if (!processor.execute(ftlVariable, state)) return false;
        return true;
    }

    @Override
    public PsiElement getContext() {
        return myContext == null ? super.getContext() : myContext;
    }

    public static Collection<FtlFile> getImplicitlyIncludedFiles(@NotNull Module module) {
        Project project = module.getProject();
        // Cached per module and dropped on any out-of-code-block modification.
        return CachedValuesManager.getManager(project).getCachedValue(module,
                () -> CachedValueProvider.Result.create(
                        getImplicitlyIncludedFiles(project, GlobalSearchScope.moduleScope(module)),
                        PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT)
        );
    }

    public static Collection<FtlFile> getImplicitlyIncludedFiles(Project project, GlobalSearchScope scope) {
        // Asks the FTL file index for files stored under the IMPLICITLY_INCLUDED key; files whose
        // PSI is not an FtlFile are skipped.
        Collection<VirtualFile> files = FileBasedIndex.getInstance().getContainingFiles(FtlFileIndex.NAME,
                FtlFileIndex.FtlIndexKey.IMPLICITLY_INCLUDED, scope);
        List<FtlFile> ftlFiles = new ArrayList<>(files.size());
        for (VirtualFile file : files) {
            PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
            if (psiFile instanceof FtlFile) ftlFiles.add((FtlFile) psiFile);
        }
        return ftlFiles;
    }

    @Nullable
    public FtlImplicitVariable findImplicitVariable(@NotNull PsiComment comment) {
        // Searches the variables of every scope group, not only one.
        return findImplicitVariable(comment, ContainerUtil.concat(this.myTopLevelVars.getValue().values(), Map::values));
    }

    @Nullable
    private static FtlImplicitVariable findImplicitVariable(PsiComment comment, Collection<FtlImplicitVariable> variables) {
        for (FtlImplicitVariable v1 : variables) {
            if (v1.getNavigationElement() == comment) {
                FtlImplicitVariable v2 = findImplicitVariable(comment, v1.getSubVariables());
                return v2 == null ? v1 : v2;
            }
        }
        return null;
    }

    public FtlDirectiveStyle getDirectiveStyle() {
        // Re-guessed from the full text on each call.
        return FtlLexer.guessDirectiveStyle(getText());
    }

    public void setContext(PsiElement context) {
        myContext = context;
    }

}
