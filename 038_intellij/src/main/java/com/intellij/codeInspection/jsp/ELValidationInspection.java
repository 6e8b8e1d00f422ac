/*
 * Reports unresolved references in JSP Expression Language and offers quick fixes that insert a
 * declaration for a missing variable. The visitor from buildVisitor sends EL variables to
 * visitVariable and checkVariableReference, and EL literals to visitLiteral; each registers a
 * problem only for a hard reference that resolves to nothing. For an unresolved plain variable
 * during on-the-fly checking, two DeclareELVarFix subclasses are offered. Their shared applyFix
 * opens an editor, guesses candidate types with findAcceptableClassNames, picks an insertion
 * offset, and has the subclass lay out a live template that is then started there.
 */
package com.intellij.codeInspection.jsp;

import com.intellij.codeInsight.daemon.impl.quickfix.CreateFromUsageUtils;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.impl.MacroCallNode;
import com.intellij.codeInsight.template.macro.MacroFactory;
import com.intellij.codeInspection.JspInspectionGroupNames;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.XmlQuickFixFactory;
import com.intellij.codeInspection.XmlSuppressableInspectionTool;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiBundle;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.jsp.el.impl.ELReference;
import com.intellij.psi.impl.source.jsp.el.impl.ELResolveUtil;
import com.intellij.psi.jsp.el.ELElementVisitor;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.jsp.el.ELFunctionCallExpression;
import com.intellij.psi.jsp.el.ELLiteralExpression;
import com.intellij.psi.jsp.el.ELMethodCallExpression;
import com.intellij.psi.jsp.el.ELSelectExpression;
import com.intellij.psi.jsp.el.ELSliceExpression;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ELValidationInspection extends XmlSuppressableInspectionTool {
    /**
     * Returned by getShortName as this inspection's identifier.
     */
    @NonNls public static final String SHORT_NAME = "ELValidationInJSP";

    @Override
    @NotNull
    public String getGroupDisplayName() {
        @NonNls final String s = JspInspectionGroupNames.JSP_INSPECTIONS;
        return s;
    }

    @Override
    @NotNull
    @NonNls
    public String getShortName() {
        @NonNls final String s = SHORT_NAME;
        return s;
    }

    @Override
    public boolean isEnabledByDefault() {
        return true;
    }

    @Override
    @NotNull
    public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
        // Only variables and literals are checked; every other EL element gets the base visitor's
        // default handling.
        return new ELElementVisitor() {
            @Override
            public void visitELVariable(@NotNull ELVariable var) {
                ELValidationInspection.this.visitVariable(var, isOnTheFly, holder);
            }

            @Override
            public void visitELLiteralExpression(@NotNull ELLiteralExpression expr) {
                ELValidationInspection.this.visitLiteral(expr,holder);
            }
        };
    }

    /**
     * Checks only the first reference of the literal; a literal with no references is never
     * reported.
     */
    public void visitLiteral(ELLiteralExpression literal,ProblemsHolder holder) {
        PsiReference[] refs = literal.getReferences();
        if(refs.length==0) return;


        PsiReference ref = refs[0];

        // Soft references, and literals whose EL resolve context is soft for this file, are
        // skipped before any resolving is done.
        if(ref.isSoft() || ELReference.isSoftContext(ELResolveUtil.getContext(literal),literal.getContainingFile())) return;

        // The cast requires the first reference to implement PsiPolyVariantReference; any resolve
        // result at all counts as resolved.
        ResolveResult[] resolveResult = ((PsiPolyVariantReference)ref).multiResolve(false);
        if(resolveResult.length>0) return;

        // Unresolved literals in injected EL are not reported.
        if(ELResolveUtil.isFromInjectedEL(literal)) return;

        String message = PsiBundle.message("el.cannot.resolve.property", ref.getCanonicalText());
        // Registered with no quick fixes, unlike unresolved variables.
        holder.registerProblem(literal, message, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, (LocalQuickFix[]) null);
    }

    /**
     * Each reference is checked on its own, so one variable can produce several problems.
     */
    public void visitVariable(final ELVariable var, boolean isOnTheFly,final ProblemsHolder holder) {
        for (final PsiReference ref1 : var.getReferences()) {
            checkVariableReference(var, ref1, isOnTheFly, holder);
        }
    }

    protected void checkVariableReference(final ELVariable var,
                                          final PsiReference ref,
                                          boolean isOnTheFly,
                                          final ProblemsHolder holder) {
        // Only hard ELReference instances are validated; other reference kinds are ignored.
        if (!(ref instanceof ELReference) || ref.isSoft()) {
            return;
        }
        final ELReference reference = (ELReference)ref;

        final ResolveResult[] resolveResults = reference.multiResolve(false);

        if (resolveResults.length == 0) {
            final String s = reference.getUnresolvedMessagePattern();
            final String varId = reference.getCanonicalText();
            // MessageFormat puts the variable name in place of placeholder {0}, so quotes in the
            // pattern follow MessageFormat quoting rules.
            final String message = MessageFormat.format(s, varId);

            final LocalQuickFix[] fixes;

            // Injected EL, a variable with a resolve context, or batch mode use the reference's
            // own fixes, because the declaration fixes below need an editing session.
            if (ELResolveUtil.isFromInjectedEL(var) || ELResolveUtil.getContext(var) != null || !isOnTheFly) {
                fixes = reference.getQuickFixes();
            } else {
                // Inside a function call only a namespace declaration fix is offered, and only
                // when an enclosing tag, the method variable and the namespace variable all exist
                // and the method text is not a lone closing brace.
                if (var.getParent() instanceof ELFunctionCallExpression) {
                    final XmlTag xmlTag = (XmlTag)PsiTreeUtil.getParentOfType(var, XmlTag.class);
                    if (xmlTag != null) {

                        final ELVariable methodVar = ((ELFunctionCallExpression)var.getParent()).getMethod();
                        if (methodVar != null) {
                            final String methodVarName = methodVar.getText();
                            final ELVariable nsVar = ((ELFunctionCallExpression)var.getParent()).getNamespace();
                            if (!"}".equals(methodVarName) &&
                                nsVar != null &&
                                isOnTheFly) {
                                // The namespace fix is created only for XML-based files; otherwise
                                // an empty array reports the problem with no fixes.
                                final LocalQuickFix nsDeclFix = nsVar.getContainingFile() instanceof XmlFile?XmlQuickFixFactory.getInstance().createNSDeclarationIntentionFix(nsVar, nsVar.getText(), null) : null;

                                fixes = nsDeclFix != null ? new LocalQuickFix[]{nsDeclFix} : LocalQuickFix.EMPTY_ARRAY;
                            } else {
                                fixes = null;
                            }
                        } else {
                            fixes = null;
                        }
                    } else {
                        fixes = null;
                    }
                } else {
                    // A plain unresolved variable gets both declaration fixes, each carrying the
                    // variable's name.
                    fixes = new LocalQuickFix[] {
                        new DeclareELVarViaUseBeanFix(varId),
                        new DeclareELVarViaCommentAnnotationFix(varId)

                    };
                }
            }
            holder.registerProblem(var, message, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, fixes);
        }
    }

    public static class DeclareELVarViaCommentAnnotationFix extends DeclareELVarFix {
        public DeclareELVarViaCommentAnnotationFix(final String varId) {
            super(varId);
        }

        @Override
        @NotNull
        public String getName() {
            @NonNls final String s = PsiBundle.message("el.declare.variable.via.comment.annotation.intention.name");
            return s;
        }

        protected void buildPresentationTemplate(final Editor editor, int offset, final Template template, final Expression selectClassExpression) {
          // JSPX files are XML, so they get an XML comment; other files get JSP comment syntax.
          // For variable user in a .jsp file the result reads <%--@elvariable id="user"
          // type="..."--%>.
          boolean isJspxFile = PsiDocumentManager.getInstance(editor.getProject()).getPsiFile(editor.getDocument()).getFileType() ==
                               StdFileTypes.JSPX;
            template.addTextSegment((isJspxFile ? "<!--" : "<%--") + "@elvariable id=\"" + myVarId + "\"");
            template.addTextSegment(" type=\"");
            template.addVariable("type", selectClassExpression, selectClassExpression, true);
            template.addTextSegment("\"");
            // The end variable sits after the type's closing quote, so the caret finishes just
            // before the comment terminator.
            template.addEndVariable();
          template.addTextSegment(isJspxFile ? "-->" : "--%>");
            // A newline is added only when the character at the insertion offset is not already
            // one, so the declaration stays on its own line without doubling blank lines.
            if (editor.getDocument().getCharsSequence().charAt(offset) != '\n') {
                template.addTextSegment("\n");
            }
        }
    }

    /**
     * Declares the variable with a jsp:useBean tag whose scope and type are both editable template
     * variables.
     */
    static class DeclareELVarViaUseBeanFix extends DeclareELVarFix {
        DeclareELVarViaUseBeanFix(final String varId) {
            super(varId);
        }

        @NotNull
        public String getName() {
            @NonNls final String s = PsiBundle.message("el.declare.variable.via.usebean.intention.name");
            return s;
        }

        protected void buildPresentationTemplate(final Editor editor, int offset, final Template template, final Expression selectClassExpression) {
            // For variable user the template yields <jsp:useBean id="user" scope="request"
            // type="..."/> followed by a newline.
            template.addTextSegment("<jsp:useBean id=\"" + myVarId + "\" scope=\"");

            // Scope defaults to request; the lookup lists request, application, page and session
            // in that order, built once and cached in myItems.
            final Expression scopeExpression = new Expression() {
                private final Result myTextResult = new TextResult("request");
                private LookupElement[] myItems;

                @Override
                public Result calculateResult(ExpressionContext context) {
                    return myTextResult;
                }

                @Override
                public Result calculateQuickResult(ExpressionContext context) {
                    return myTextResult;
                }

                @Override
                public LookupElement[] calculateLookupItems(ExpressionContext context) {
                    if (myItems == null) {
                        final LinkedHashSet<LookupElement> set = new LinkedHashSet<LookupElement>();
                        set.add(LookupElementBuilder.create("request"));
                        set.add(LookupElementBuilder.create("application"));
                        set.add(LookupElementBuilder.create("page"));
                        set.add(LookupElementBuilder.create("session"));

                        myItems = set.toArray(LookupElement.EMPTY_ARRAY);
                    }
                    return myItems;
                }
            };
            // Added before the type variable, so the user edits the scope first and then the type.
            template.addVariable("varScope", scopeExpression, scopeExpression, true);

            template.addTextSegment("\" type=\"");
            template.addVariable("type", selectClassExpression, selectClassExpression, true);
            template.addTextSegment("\"");
            template.addEndVariable();
            // A newline is always appended here, unlike the comment fix, which checks the next
            // character first.
            template.addTextSegment("/>\n");
        }
    }

    /**
     * Holds the unresolved variable's name in myVarId for subclasses, and applyFix drives the
     * shared template flow.
     */
    public static abstract class DeclareELVarFix implements LocalQuickFix {
        protected String myVarId;

        protected DeclareELVarFix(final String varId) {
            myVarId = varId;
        }

        @Override
        @NotNull
        public String getFamilyName() {
            @NonNls final String s = PsiBundle.message("el.declare.variable.intention.family");
            return s;
        }

        @Override
        public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
            final PsiElement var = descriptor.getPsiElement();

            final PsiFile file = var.getContainingFile();
            // Opens the file without moving focus to it; if no text editor can be opened, the fix
            // does nothing.
            final Editor editor = FileEditorManager.getInstance(project).openTextEditor(
                    new OpenFileDescriptor(project, file.getVirtualFile()), false);

            if (editor == null) {
                return;
            }

            // The enclosing EL expression holder, which may be null; it decides both the insertion
            // offset and the JSF method-reference check.
            final ELExpressionHolder completeVariable = PsiTreeUtil.getParentOfType(var, ELExpressionHolder.class);
            final TemplateManager tm = TemplateManager.getInstance(project);
            // An ad hoc template with empty key and group, filled in by buildPresentationTemplate.
            final Template template = tm.createTemplate("", "");
            final Set<String> guessedClassNames = findAcceptableClassNames(var, completeVariable);

            final Expression selectClassExpression;

            // A null or empty guess falls back to the complete macro, so the type slot offers
            // ordinary code completion.
            if (guessedClassNames == null || guessedClassNames.isEmpty()) {
                final MacroCallNode completeCall = new MacroCallNode(MacroFactory.createMacro("complete"));
                selectClassExpression = completeCall;
            } else {
                selectClassExpression = new Expression() {
                    private LookupElement[] items;
                    // The default type is the first name in the set's iteration order; in unit
                    // test mode java.lang.String is preferred when present. The set is known to be
                    // non-empty here, so next() has an element.
                    private final Result textResult = new TextResult(
                            ApplicationManager.getApplication().isUnitTestMode() && guessedClassNames.contains("java.lang.String") ? "java.lang.String" : guessedClassNames.iterator().next());

                    @Override
                    public Result calculateResult(ExpressionContext context) {
                        return textResult;
                    }

                    @Override
                    public Result calculateQuickResult(ExpressionContext context) {
                        // No quick result is given; the default text comes only from
                        // calculateResult.
                        return null;
                    }

                    @Override
                    public LookupElement[] calculateLookupItems(ExpressionContext context) {
                        createLookups();
                        return items;
                    }

                    // Lookup items are built lazily once, skipping null names and keeping the
                    // set's order.
                    private void createLookups() {
                        if (items == null) {
                            final Set<LookupElement> set = new LinkedHashSet<LookupElement>();
                            for (String className : guessedClassNames) {
                                if (className != null) {
                                    set.add(LookupElementBuilder.create(className));
                                }
                            }
                            items = new LookupElement[set.size()];
                            set.toArray(items);

                        }
                    }
                };
            }
            // The declaration is placed relative to the holder's parent, or the variable itself
            // when there is no holder.
            final PsiElement parent = completeVariable == null ? var : completeVariable.getParent();
            // For an attribute value, value to attribute to tag gives the tag's offset, so in
            // <c:out value="${user.name}"/> the declaration goes before <c:out. For a holder
            // directly in a tag it goes at the start of the tag's value; otherwise it goes at the
            // holder's or variable's own offset.
            final int offset =
                    parent instanceof XmlAttributeValue ?
                    parent.getParent().getParent().getTextOffset() :
            (parent instanceof XmlTag ? ((XmlTag)parent).getValue().getTextRange().getStartOffset() :
              (completeVariable == null ? var.getTextOffset() : completeVariable.getTextOffset()));
            buildPresentationTemplate(editor, offset, template, selectClassExpression);
            // The caret is moved first because the template is started at the caret position.
            editor.getCaretModel().moveToOffset(offset);
            tm.startTemplate(editor, template);
        }

        /**
         * Fills the template with the declaration text; offset is where it will be inserted, and
         * selectClassExpression supplies the type value and choices.
         */
        protected abstract void buildPresentationTemplate(Editor editor, int offset, Template template, Expression selectClassExpression);

        /**
         * Returns candidate type names, or null when the context gives no clue; applyFix treats
         * null and empty alike.
         */
        public Set<String> findAcceptableClassNames(final PsiElement var, final ELExpressionHolder completeVariable) {
            final PsiElement parent = var.getParent();

            // A variable that is the whole value of an items attribute, as in <c:forEach
            // items="${list}">, is guessed to be a java.util.List.
            if (parent instanceof ELExpressionHolder && parent.getParent() instanceof XmlAttributeValue) {
                final PsiElement context = parent.getParent().getParent();
                if (context instanceof XmlAttribute && "items".equals(((XmlAttribute)context).getName())) {
                    return new LinkedHashSet<String>(Arrays.asList("java.util.List"));
                }
            }

            // A variable that is indexed with a slice may be a List or a Map.
            if (parent instanceof ELSliceExpression) {
                return new LinkedHashSet<String>(Arrays.asList("java.util.List", "java.util.Map"));
            }

            final boolean isSelectExpression = parent instanceof ELSelectExpression;
            // For a select or method call, the type is guessed from classes that have the accessed
            // field or method; without that name no guess is made.
            if (isSelectExpression || parent instanceof ELMethodCallExpression) {
                final ELVariable referencedPropertyVar = isSelectExpression?
                                                         ((ELSelectExpression)parent).getField() : ((ELMethodCallExpression)parent).getMethod();
                if (referencedPropertyVar == null) {
                    return null;
                }

                final Set<String> possibleClassNames = new HashSet<String>();
                // In a JSF EL holder, a select or call that is itself called or forms the whole
                // expression names a method, so the raw name is searched as well as the getter.
                final boolean isMethodReference = completeVariable.isJSFELHolder() &&
                                                  (parent.getParent() instanceof ELMethodCallExpression || parent.getParent() instanceof ELExpressionHolder);
                // Property access maps to a getter name: ${user.name} searches for getName.
                final String getterMethodName = "get" + StringUtil.capitalize(referencedPropertyVar.getText());
                final String searchedName = isMethodReference ? referencedPropertyVar.getText() : getterMethodName;
                final boolean testMode = ApplicationManager.getApplication().isUnitTestMode();

                final Project project = var.getProject();

                // Collects classes that have a member with the searched name, calling the search
                // twice with different flags; method references also search the getter name.
                final Runnable runnable = new Runnable() {
                    public void run() {
                        final PsiFile containingFile = var.getContainingFile();
                        CreateFromUsageUtils.addClassesWithMember(searchedName, containingFile, possibleClassNames,
                                                                  true,
                                                                  false, false);
                        CreateFromUsageUtils.addClassesWithMember(searchedName, containingFile, possibleClassNames,
                                                                  true,
                                                                  true, false);
                        if (isMethodReference) {
                            CreateFromUsageUtils.addClassesWithMember(getterMethodName, containingFile,
                                                                      possibleClassNames,
                                                                      true,
                                                                      false, false);
                            CreateFromUsageUtils.addClassesWithMember(getterMethodName, containingFile,
                                                                      possibleClassNames,
                                                                      true,
                                                                      true, false);
                        }
                    }
                };

                // In tests the search runs directly; otherwise it runs under a modal progress
                // dialog that cannot be canceled, and it finishes before the results are read.
                if (testMode) {
                    runnable.run();
                } else {
                    ProgressManager.getInstance()
                            .runProcessWithProgressSynchronously(runnable, PsiBundle.message("el.declare.variable.find.acceptable.class"),
                                                                 false,
                                                                 project);
                }

                // HashSet order is unspecified, so tests get the names sorted for stable output;
                // outside tests the default type is whichever name the set yields first.
                if (ApplicationManager.getApplication().isUnitTestMode()) {
                    final String[] classes = ArrayUtil.toStringArray(possibleClassNames);
                    Arrays.sort(classes);
                    return new LinkedHashSet<String>(Arrays.asList(classes));
                }
                return possibleClassNames;
            }
            // Any other parent gives no guess, which makes applyFix fall back to completion.
            return null;
        }
    }


}
