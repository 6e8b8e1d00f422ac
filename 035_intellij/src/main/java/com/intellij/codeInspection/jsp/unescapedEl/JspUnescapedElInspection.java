/*
 * Flags EL expressions in JSP and JSPX pages whose output may reach the page unescaped, and offers
 * quick fixes for them. The visitor first treats some lone expressions as harmless by shape or
 * type: literals, safe operators, conditionals with two literal branches, and primitive or wrapper
 * results. It then checks where the expression sits: attributes of JSTL core tags, attributes with
 * a primitive declared type, or places matched by a safeTags entry. Anything left that is not
 * already an escapeXml call is reported. The public fields safeTags and suggestEscapeXml are
 * shared state, read by the visitor and reportProblem and changed by RegisterAsSafeFix and the
 * options panel.
 */
package com.intellij.codeInspection.jsp.unescapedEl;

import com.intellij.codeInsight.completion.ExtendedTagInsertHandler;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.XmlSuppressableInspectionTool;
import com.intellij.codeInspection.jsp.AbstractWrapFix;
import com.intellij.codeInspection.jsp.WrapInTagFix;
import com.intellij.jsp.base.JavaeeJspBaseBundle;
import com.intellij.jsp.impl.TypeAwareAttributeDescriptor;
import com.intellij.lang.Language;
import com.intellij.lang.jsp.NewJspLanguage;
import com.intellij.lang.jspx.JSPXLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.jsp.el.impl.ELResolveUtil;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.BaseJspUtil;
import com.intellij.psi.jsp.ELElementType;
import com.intellij.psi.jsp.el.ELBinaryExpression;
import com.intellij.psi.jsp.el.ELConditionalExpression;
import com.intellij.psi.jsp.el.ELElementVisitor;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.jsp.el.ELFunctionCallExpression;
import com.intellij.psi.jsp.el.ELLiteralExpression;
import com.intellij.psi.jsp.el.ELTokenType;
import com.intellij.psi.jsp.el.ELUnaryExpression;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.TypeConversionUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.util.XmlUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspUnescapedElInspection extends XmlSuppressableInspectionTool implements ELTokenType {
    /**
     * The visitor checks this set against the lone child's own element type, such as a bare true,
     * null or literal, and against the operator sign of a lone binary or unary expression. A match
     * means the holder is never reported.
     */
    private static final TokenSet SAFE_OPERATIONS = TokenSet.create(
            JSP_EL_AND, JSP_EL_OR, JSP_EL_NOT_KEYWORD, JSP_EL_NOT, JSP_EL_EQ, JSP_EL_NE,
            JSP_EL_LT, JSP_EL_GT, JSP_EL_LE, JSP_EL_GE, JSP_EL_TRUE, JSP_EL_FALSE, JSP_EL_NULL,
            JSP_EL_INSTANCEOF, JSP_EL_EMPTY, JSP_EL_DIV, JSP_EL_MOD, JSP_EL_LESS, JSP_EL_GREATER,
            JSP_EL_LESS_OR_EQUAL, JSP_EL_GREATER_OR_EQUAL, JSP_EL_MINUS, JSP_EL_PLUS, JSP_EL_DIVISION,
            JSP_EL_MODULO, JSP_EL_MULTIPLY, JSP_EL_NOT_EQUAL, JSP_EL_EQUAL, JSP_EL_AND_AND, JSP_EL_OR_OR, ELElementType.JSP_EL_LITERAL);

    /**
     * Starts with one entry, the out tag's value attribute in the JSTL core namespace, with fix
     * set so reportProblem offers WrapInTagFix for it. The register fixes append to a profile
     * tool's copy of this list, and the options table edits it.
     */
    public List<SafeTagInfo> safeTags = new ArrayList<SafeTagInfo>(Collections.singletonList(new SafeTagInfo("http://java.sun.com/jsp/jstl/core",
                                                                                                             "out", "value", true)));
    /**
     * When false, reportProblem gets a null escapeXml fix, and addIfNotNull leaves it out of the
     * offered fixes.
     */
    public boolean suggestEscapeXml = true;

    @NotNull
    public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder problemsHolder, boolean b) {
        return new ELElementVisitor() {
            public void visitELExpressionHolder(@NotNull final ELExpressionHolder expressionHolder) {
                final PsiElement[] children = expressionHolder.getChildren();
                // Only a holder with exactly one child is tested for a harmless expression.
                // Holders with more children skip straight to the placement checks below.
                if (children.length == 1) {
                    final PsiElement child = children[0];
                    final IElementType tokenType = child.getNode().getElementType();
                    if (SAFE_OPERATIONS.contains(tokenType)) return;
                    if (child instanceof ELBinaryExpression) {
                        final IElementType type = ((ELBinaryExpression)child).getOperationSign();
                        if (SAFE_OPERATIONS.contains(type)) return;
                    } else if (child instanceof ELUnaryExpression) {
                        final IElementType type = ((ELUnaryExpression)child).getOperationSign();
                        if (SAFE_OPERATIONS.contains(type)) return;
                    } else if (child instanceof ELConditionalExpression) {
                        final ELExpression then = ((ELConditionalExpression)child).getThen();
                        final ELExpression anElse = ((ELConditionalExpression)child).getElse();
                        // A conditional is harmless only when both branches are literals, as in
                        // ${x ? 'a' : 'b'}. One non-literal branch sends it on to the placement
                        // checks.
                        if (then instanceof ELLiteralExpression && anElse instanceof ELLiteralExpression) return;
                    } else if (child instanceof ELLiteralExpression) {
                        return;
                    } else if (child instanceof ELExpression) {
                        // A resolved type of int or Integer, for example, makes the holder exempt.
                        // Any other type falls through to the placement checks.
                        final PsiType type = ELResolveUtil.resolveContextAsType((ELExpression)child);
                        if (TypeConversionUtil.isPrimitiveAndNotNullOrWrapper(type)) {
                            return;
                        }
                    }
                }
                // The nearest enclosing attribute decides the path. Inside an attribute, tag and
                // attribute rules apply. Otherwise the expression is template text and only the
                // file's language is checked.
                XmlAttribute parentOfType = PsiTreeUtil.getParentOfType(expressionHolder, XmlAttribute.class);
                if (parentOfType != null) {
                    String ns = parentOfType.getParent().getNamespace();
                    // Every attribute of a tag in any JSTL core namespace is exempt, whatever its
                    // name.
                    for (String core : XmlUtil.JSTL_CORE_URIS) {
                        if (core.equals(ns)) return;
                    }
                    final XmlAttributeDescriptor descriptor = parentOfType.getDescriptor();
                    if (descriptor instanceof TypeAwareAttributeDescriptor) {
                        final String jspTypeName = ((TypeAwareAttributeDescriptor)descriptor).getType();
                        // The descriptor's declared type is a string, so a type such as "int"
                        // exempts the attribute.
                        if (jspTypeName != null && TypeConversionUtil.isPrimitive(jspTypeName)) {
                            return;
                        }
                    }
                    // The first matching entry ends the visit. Order in safeTags does not change
                    // the outcome.
                    for (SafeTagInfo info : safeTags) {
                        if (info.matchAttribute(parentOfType)) return;
                    }
                    if (!isEscapedByJSTL(expressionHolder)) {
                        reportProblem(expressionHolder, problemsHolder, parentOfType, suggestEscapeXml ? new EscapeByJSTL() : null);
                    }
                } else {
                    // Outside an attribute, only expressions whose parent is in the JSP or JSPX
                    // language are reported.
                    PsiElement parent = expressionHolder.getParent();
                    if (parent != null) {
                        final Language language = parent.getLanguage();
                        if ((language == NewJspLanguage.INSTANCE || language == JSPXLanguage.INSTANCE) && !isEscapedByJSTL(expressionHolder)) {
                            reportProblem(expressionHolder, problemsHolder, null, suggestEscapeXml ? new EscapeByJSTL() : null);
                        }
                    }
                }

            }
        };
    }

    /**
     * Returns true only when the holder's single child is a call named escapeXml. The prefix
     * before the name is not checked here.
     */
    private static boolean isEscapedByJSTL(ELExpressionHolder expressionHolder) {
        final PsiElement[] children = expressionHolder.getChildren();
        if (children.length == 1 && children[0] instanceof ELFunctionCallExpression) {
            final ELFunctionCallExpression call = ((ELFunctionCallExpression)children[0]);
            return "escapeXml".equals(call.getFunctionName());
        }
        return false;
    }

    /**
     * Rewrites the holder's first child into a call to escapeXml in the JSTL functions namespace.
     * For text user.name and prefix fn, buildNewText yields fn:escapeXml(user.name).
     */
    private static class EscapeByJSTL extends AbstractWrapFix {
        @Override
        @NotNull
        public String getFamilyName() {
            return getName();
        }

        @NotNull
        public String getName() {
            return "Wrap in JSTL escapeXml() function";
        }

        @Override
        protected String getNamespace() {
            return "http://java.sun.com/jsp/jstl/functions";
        }

        @Override
        protected PsiElement getElementToReplace(PsiElement expressionHolder) {
            return expressionHolder.getChildren()[0];
        }

        @Override
        protected StringBuilder buildNewText(String prefix, String text) {
            return new StringBuilder().append(prefix).append(':').append("escapeXml(").append(text).append(')');
        }
    }


    /**
     * Builds the fixes in order and registers one problem with them. First comes a WrapInTagFix
     * for each safeTags entry that has fix set and a prefix the file can suggest for its
     * namespace. Next comes the escapeXml fix, if any. Last, for attribute cases, come three fixes
     * that register the attribute, the tag or the whole namespace as safe.
     */
    private void reportProblem(ELExpressionHolder expressionHolder,
                               final ProblemsHolder problemsHolder,
                               @Nullable XmlAttribute parentOfType, @Nullable LocalQuickFix jstlFix) {
        final BaseJspFile jspFile = BaseJspUtil.getJspFile(expressionHolder);
        List<LocalQuickFix> fixes = new ArrayList<LocalQuickFix>(ContainerUtil.mapNotNull(safeTags, new NullableFunction<SafeTagInfo, LocalQuickFix>() {
            public LocalQuickFix fun(SafeTagInfo safeTagInfo) {
                if (jspFile != null) {
                    final String prefix = ExtendedTagInsertHandler.suggestPrefix(jspFile, safeTagInfo.namespace);
                    // Returning null drops the entry through mapNotNull. This happens when fix is
                    // false, when no prefix is suggested, or when the element has no JSP file.
                    if (prefix != null) return safeTagInfo.fix ? new WrapInTagFix(safeTagInfo) : null;
                }
                return null;
            }
        }));
        ContainerUtil.addIfNotNull(fixes, jstlFix);
        if (parentOfType != null) {
            final XmlTag tag = parentOfType.getParent();
            if (tag != null) {
                // For <c:foo bar="${x}"> the label reads Register <foo bar=""> as safe place,
                // using local names without the prefix.
                fixes.add(new RegisterAsSafeFix("Register <" + tag.getLocalName() + " " + parentOfType.getLocalName() + "=\"\"> as safe place"));
                fixes.add(new RegisterAsSafeFix("Register <" + tag.getLocalName() + "> tag as safe place") {
                    protected SafeTagInfo createInfo(XmlAttribute attr) {
                        // A null attributeName makes matchAttribute accept any attribute of this
                        // tag.
                        return new SafeTagInfo(attr.getParent().getNamespace(), attr.getParent().getLocalName(), null, false);
                    }
                });
                fixes.add(new RegisterAsSafeFix("Register all tags from " + tag.getNamespace() + " as safe") {
                    protected SafeTagInfo createInfo(XmlAttribute attr) {
                        // Null tag and attribute names match every tag in the namespace.
                        return new SafeTagInfo(attr.getParent().getNamespace(), null, null, false);
                    }
                });
            }
        }
        problemsHolder.registerProblem(expressionHolder, "Unescaped EL expression", fixes.toArray(LocalQuickFix.EMPTY_ARRAY));
    }

    /**
     * Non-static so applyFix can read the outer inspection's short name. The default createInfo
     * records namespace, tag and attribute, and subclasses widen the rule by nulling fields.
     */
    private class RegisterAsSafeFix implements LocalQuickFix {
        private final String myName;

        RegisterAsSafeFix(String name) {
            myName = name;
        }

        @NotNull
        public String getName() {
            return myName;
        }

        @NotNull
        public String getFamilyName() {
            return JavaeeJspBaseBundle.message("jsp.inspections.group.name");
        }

        public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
            // These fixes are only offered when an enclosing attribute existed at report time, so
            // this lookup is expected to find one.
            final XmlAttribute parentOfType = PsiTreeUtil.getParentOfType(problemDescriptor.getPsiElement(), XmlAttribute.class);
            // The change goes to the tool instance held by the current profile, which
            // modifyToolSettings hands to the lambda. Entries added this way have fix set to
            // false.
            InspectionProjectProfileManager.getInstance(project).getCurrentProfile()
                    .modifyToolSettings(Key.create(JspUnescapedElInspection.this.getShortName()), problemDescriptor.getPsiElement(),
                                 tool -> ((JspUnescapedElInspection)tool).safeTags.add(createInfo(parentOfType)));
        }

        protected SafeTagInfo createInfo(XmlAttribute attr) {
            final XmlTag tag = attr.getParent();
            return new SafeTagInfo(tag.getNamespace(), tag.getLocalName(), attr.getLocalName(), false);
        }

        /**
         * Returning false keeps the profile update outside a write action.
         */
        public boolean startInWriteAction() {
            return false;
        }
    }

    /**
     * Created on the first createOptionsPanel call and reused afterward, so every call returns the
     * same component bound to this instance.
     */
    private final NotNullLazyValue<JspUnescapedElOptionsPanel> myPanel = new NotNullLazyValue<JspUnescapedElOptionsPanel>() {
        @NotNull
        @Override
        protected JspUnescapedElOptionsPanel compute() {
            return new JspUnescapedElOptionsPanel(JspUnescapedElInspection.this);
        }
    };

    @Nullable
    public JComponent createOptionsPanel() {
        return myPanel.getValue().getOptionsPanel();
    }
}
