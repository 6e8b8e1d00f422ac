/*
 * Annotates FreeMarker PSI elements in four areas. For built-ins, it checks known names,
 * snake/camel case mixing, fit to the qualifier type, and argument count and types. For variable
 * declaration comments, it checks the declared Java type and the referenced FTL file. For ftl root
 * comments, the path must be relative and resolve to a directory. Numeric interpolations get their
 * format specifier checked. annotate sends each element to at most one check, based on its kind.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInsight.daemon.impl.analysis.JavaHighlightUtil;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.FtlBuiltInDescriptor;
import com.intellij.freemarker.FtlBuiltIns;
import com.intellij.freemarker.FtlReferenceContributor;
import com.intellij.freemarker.psi.FtlBuiltIn;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlMethodCallExpression;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.directives.FtlFileReferenceDirective;
import com.intellij.freemarker.psi.directives.FtlLoopVariableType;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlImplicitVariable;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeCodeFragment;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.ui.SimpleTextAttributes;

import java.awt.Font;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlAnnotator implements Annotator {

    /**
     * Accepts an optional m with digits followed by an optional M with digits, in that order:
     * "m2M4", "m2", "M4" or empty text match, while "M4m2" does not.
     */
    private static final Pattern FORMAT_STRING_PATTERN = Pattern.compile("(m[0-9]+)?(M[0-9]+)?");

    @Override
    public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        // A built-in is checked through its identifier token. Annotations created without an
        // explicit range therefore cover just the built-in's name.
        if (element.getParent() instanceof FtlBuiltIn &&
            element.getNode().getElementType() == FtlElementTypes.IDENTIFIER)
        {
            checkBuiltIn(holder, (FtlBuiltIn)element.getParent());
        }
        else if (element instanceof PsiComment && FtlReferenceContributor.FTL_COMMENT.accepts(element)) {
            checkDeclarationComment(element, holder);
        }
        else if (FtlReferenceContributor.FTL_ROOT_COMMENT.accepts(element)) {
            checkFtlRootComment(element, holder);
        }
        else if (element instanceof FtlInterpolation) {
            checkInterpolation(holder, (FtlInterpolation)element);
        }
    }

    //
    // Check routines
    //

    private static void checkBuiltIn(@NotNull AnnotationHolder holder, FtlBuiltIn builtIn) {
        String name = builtIn.getBuiltInName();
        if (name == null) {
            return;
        }

        // A name counts as unknown when getBuiltIns with a null first argument returns nothing.
        // Unknown names get an italic informational message, known names a silent annotation, and
        // both force dark text attributes.
        boolean unknown = FtlBuiltIns.getBuiltIns(null, name).isEmpty();
        TextAttributes attributes = SimpleTextAttributes.DARK_TEXT.toTextAttributes();
        if (unknown) {
            attributes.setFontType(Font.ITALIC);
            holder.newAnnotation(HighlightSeverity.INFORMATION, FreeMarkerBundle.message("unknown.builtin", name))
                    .enforcedTextAttributes(attributes)
                    .create();
        }
        else {
            holder.newSilentAnnotation(HighlightSeverity.INFORMATION).enforcedTextAttributes(attributes).create();
        }

        FtlBuiltInDescriptor descriptor = builtIn.getBuiltInDescriptor();
        // Using a snake_case spelling whose camelCase form differs is an error in a file that uses
        // camel case, for example ?upper_case where ?upperCase is used elsewhere.
        if (descriptor != null && name.equals(descriptor.getSnakeCaseName()) && !name.equals(descriptor.getCamelCaseName()) &&
                FtlPsiUtil.isUsingCamelCase(builtIn.getContainingFtlFile()))
        {
            holder.newAnnotation(HighlightSeverity.ERROR, FreeMarkerBundle.message("error.mixing.camelcase.lowercase")).create();
            return;
        }

        FtlType qualifierType = builtIn.getQualifierType();
        if (qualifierType == null) {
            return;
        }
        // No result type, no eval and a qualifier other than a loop variable means the built-in
        // does not apply. This is reported only for known names, so unknown ones are not flagged
        // twice.
        if (builtIn.getType() == null && !builtIn.isEval() && qualifierType != FtlLoopVariableType.INSTANCE) {
            if (!unknown) {
                holder.newAnnotation(
                        HighlightSeverity.ERROR, FreeMarkerBundle.message("builtin.not.applicable", name, qualifierType.getPresentableText()))
                        .create();
            }
            return;
        }

        PsiElement parent = builtIn.getParent();
        if (parent instanceof FtlMethodCallExpression) {
            FtlMethodCallExpression root = (FtlMethodCallExpression) parent;
            // A call on a built-in with no callable signatures is an error on the argument list.
            if (builtIn.getCallableCandidates().length == 0) {
                holder.createErrorAnnotation(root.getArgumentList(),
                        FreeMarkerBundle.message("builtin.should.not.have.params", name));
                return;
            }

            PsiType[] types = root.getArgumentTypes();
            // If any argument type is unresolved, the type check is skipped rather than reported.
            if (Arrays.asList(types).contains(null)) {
                return;
            }

            // The error is raised only when no candidate signature accepts the argument types.
            for (FtlCallableType callableType : builtIn.getCallableCandidates()) {
                if (isApplicable(types, callableType.getParameters())) {
                    return;
                }
            }

            holder.createErrorAnnotation(root.getArgumentList(), FreeMarkerBundle.message("wrong.builtin.parameter.types"));
        }
        else if (builtIn.isCallableOnly()) {
            holder.newAnnotation(HighlightSeverity.ERROR, FreeMarkerBundle.message("builtin.should.have.params", name)).create();
        }
    }

    private static void checkDeclarationComment(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        String text = element.getText();
        Matcher matcher = FtlFile.VAR_DECL_PATTERN.matcher(text);
        // Only comments matching the declaration pattern are checked. The type is checked first,
        // and the file reference is checked only if the type passes.
        if (matcher.matches()) {
            if (reportInvalidType(element, holder, text, matcher)) {
                return;
            }

            FileReference[] references = FtlReferenceContributor.getFileReferences(element);
            if (references.length > 0) {
                // The last reference segment resolves the whole path, which passes only if it is
                // an FtlFile. Otherwise the whole path text, taken from the reference set's start
                // offset, is highlighted.
                PsiFileSystemItem file = references[references.length - 1].resolve();
                if (file instanceof FtlFile) {
                    return;
                }

                FileReferenceSet set = references[0].getFileReferenceSet();
                TextRange range = TextRange.from(set.getStartInElement(), set.getPathString().length());
                addError(element, holder, FreeMarkerBundle.message("invalid.ftl.file"), range);
            }
        }
    }

    /**
     * Returns true when checking should stop: type offsets are missing or an error was reported.
     * Returns false only when the declared type is valid.
     */
    private static boolean reportInvalidType(@NotNull PsiElement element, @NotNull AnnotationHolder holder,
                                             String text, Matcher matcher)
    {
        int start = FtlReferenceContributor.getTypeStartOffset(text);
        int end = FtlReferenceContributor.getTypeEndOffset(text);
        if (start < 0 || end < 0) {
            return true;
        }

        try {
            String typeText = checkType(FtlImplicitVariable.getDeclaredType(matcher.group(2), element), element);
            if (typeText == null) {
                return false;
            }
            addError(element, holder, typeText, new TextRange(start, end));
            return true;
        } catch (PsiTypeCodeFragment.IncorrectTypeException ex) {
            // A syntax error with a positive offset moves the start of the highlight into the
            // type. For example, a type at 10..20 with error offset 4 gives the range 14..20.
            int errorOffset = 0;
            if (ex instanceof PsiTypeCodeFragment.TypeSyntaxException) {
                if (((PsiTypeCodeFragment.TypeSyntaxException)ex).getErrorOffset() > 0) {
                    errorOffset = ((PsiTypeCodeFragment.TypeSyntaxException)ex).getErrorOffset();
                }
            }
            addError(element, holder, ex.getMessage(), new TextRange(start + errorOffset, end));
            return true;
        }
    }

    private static void addError(@NotNull PsiElement element, @NotNull AnnotationHolder holder, String error, TextRange range) {
        // Ranges are relative to the element and are shifted by its start offset into file
        // offsets.
        holder.newAnnotation(HighlightSeverity.ERROR, error).range(range.shiftRight(element.getTextRange().getStartOffset())).create();
    }

    private static void checkFtlRootComment(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        String text = element.getText();
        Matcher matcher = FtlFileReferenceDirective.FTL_ROOT_PATTERN.matcher(text);
        if (matcher.matches()) {
            // Group 1 is the root path; absolute paths are rejected before any resolution.
            String path = matcher.group(1);

            if (path.startsWith("/")) {
                createFtlRootError(element, holder, matcher, FreeMarkerBundle.message("absolute.refs.not.allowed"));
                return;
            }

            List<VirtualFile> roots = FtlFileReferenceDirective.resolveFtlRoots(
                    path, element.getContainingFile().getVirtualFile(), element.getProject());
            if (roots.isEmpty()) {
                createFtlRootError(element, holder, matcher, FreeMarkerBundle.message("invalid.relative.path"));
            }
            else if (roots.stream().noneMatch(VirtualFile::isDirectory)) {
                createFtlRootError(element, holder, matcher, FreeMarkerBundle.message("directory.expected"));
            }
        }
    }

    private static void checkInterpolation(@NotNull AnnotationHolder holder, FtlInterpolation interpolation) {
        // Only numeric interpolations with a format specifier are checked, and the specifier is
        // trimmed before matching.
        if (interpolation.isNumeric()) {
            PsiElement formatSpecifier = interpolation.getFormatSpecifier();
            if (formatSpecifier != null) {
                if (!FORMAT_STRING_PATTERN.matcher(formatSpecifier.getText().trim()).matches()) {
                    holder.newAnnotation(HighlightSeverity.ERROR, FreeMarkerBundle.message("error.format.string.syntax"))
                            .range(formatSpecifier).create();
                }
            }
        }
    }

    // Utils

    private static void createFtlRootError(PsiElement element, AnnotationHolder holder, Matcher matcher, String message) {
        int start = matcher.start(1);
        int end = matcher.end(1);
        // Group 1's offsets are relative to the comment text. For example, an element starting at
        // 100 with the group at 8..15 gives file range 108..115.
        TextRange range = TextRange.from(element.getTextRange().getStartOffset() + start, end - start);
        holder.newAnnotation(HighlightSeverity.ERROR, message).range(range).create();
    }

    /**
     * Counts must match, and each argument must be assignable to its formal Java type; enum
     * arguments also pass for String parameters. A formal whose type is not an FtlPsiType makes
     * the signature applicable at once, leaving later parameters unchecked.
     */
    private static boolean isApplicable(PsiType[] types, FtlVariable[] formalParams) {
        if (types.length != formalParams.length) {
            return false;
        }

        for (int i = 0; i < formalParams.length; i++) {
            FtlPsiType type = FtlPsiUtil.asInstanceOf(formalParams[i].getType(), FtlPsiType.class);
            if (type == null) {
                return true;
            }
            PsiType expected = type.getPsiType();
            PsiType actual = types[i];
            if (expected.isAssignableFrom(actual)) {
                continue;
            }

            if (expected.equalsToText(String.class.getName()) && InheritanceUtil.isInheritor(actual, Enum.class.getName())) {
                continue;
            }
            return false;
        }

        return true;
    }

    @Nullable
    @Nls
    private static String checkType(@Nullable FtlType type, @NotNull PsiElement context) {
        if (type == null) {
            return JavaHighlightUtil.invalidJavaTypeMessage();
        }
        if (type instanceof FtlPsiType) {
            return JavaHighlightUtil.checkPsiTypeUseInContext(((FtlPsiType)type).getPsiType(), context);
        }
        return null;
    }
}
