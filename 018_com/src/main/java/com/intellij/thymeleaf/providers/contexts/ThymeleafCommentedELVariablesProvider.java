/*
 * Collects the variables that templates declare in comments of the form @thymesVar id="name"
 * type="fqn", so expressions inside an injected fragment can resolve them. getContextVariables
 * starts at the XML tag enclosing the fragment's host element and climbs through the parent tags.
 * For each tag it asks getVarsFromComments, which parses that tag's comments once and caches the
 * result until the containing file changes. Comment text is reduced with getTextToMatch before the
 * pattern is applied.
 */
package com.intellij.thymeleaf.providers.contexts;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.impl.PsiImplUtil;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlComment;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.thymeleaf.lang.support.ThymeleafContextVariablesProvider;
import com.intellij.thymeleaf.lang.support.beans.ThymeleafVariable;
import com.intellij.util.containers.hash.HashMap;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymeleafCommentedELVariablesProvider extends ThymeleafContextVariablesProvider {

	@NonNls
	public static final String THYMES_VAR = "@thymesVar";

	@NonNls
	private static final Pattern THYMES_VAR_PATTERN = Pattern.compile("@thymesVar id=\"(.+)\" type=\"(.*)\"");

	@Override
	@NotNull
	public Collection<? extends PsiVariable> getContextVariables(@NotNull final PsiElement contextElement) {
		// Only injected files have a context element; a standalone file or a null file yields the
		// empty set.
		final PsiFile containingFile = contextElement.getContainingFile();
		if(containingFile != null) {
			final PsiElement context = containingFile.getContext();
			if(context != null) {
				final Map<String, ThymeleafVariable> variables = new HashMap<String, ThymeleafVariable>();
				for(XmlTag xmlTag = PsiTreeUtil.getParentOfType(context, XmlTag.class); xmlTag != null; xmlTag = xmlTag.getParentTag()) {
					for(Map.Entry<String, ThymeleafVariable> entry : getVarsFromComments(xmlTag).entrySet()) {
						// Tags are visited innermost first, so a declaration on a nearer tag
						// shadows one with the same id further out.
						if(!variables.containsKey(entry.getKey()))
							variables.put(entry.getKey(), entry.getValue());
					}
				}
				return variables.values();
			}
		}
		return Collections.emptySet();
	}

	public static Map<String, ThymeleafVariable> getVarsFromComments(final XmlTag xmlTag) {
		// The map is cached on the tag and recomputed whenever its containing file is modified.
		return CachedValuesManager.getCachedValue(xmlTag, new CachedValueProvider<Map<String, ThymeleafVariable>>() {
			@Nullable
			@Override
			public Result<Map<String, ThymeleafVariable>> compute() {
				final Map<String, ThymeleafVariable> variables = new HashMap<String, ThymeleafVariable>();
				// Only comments directly under the tag, or inside its text children, are visited;
				// comments in nested child tags belong to those tags. Within one tag a later
				// comment with the same id replaces an earlier one.
				xmlTag.acceptChildren(new XmlElementVisitor() {
					@Override
					public void visitXmlText(final XmlText text) {
						text.acceptChildren(this);
					}

					public void visitXmlComment(final XmlComment comment) {
						// For example, <!-- @thymesVar id="user" type="a.B$C" --> is reduced to
						// @thymesVar id="user" type="a.B$C", which matches with name user and type
						// a.B$C.
						final String s = getTextToMatch(comment.getText());
						if(s.startsWith(THYMES_VAR)) {
							final Matcher matcher = THYMES_VAR_PATTERN.matcher(s);
							if(matcher.matches()) {
								final String name = matcher.group(1);
								final PsiFile file = xmlTag.getContainingFile();
								final String fqn;
								final String typeName = matcher.group(2);
								// Nested class names written with '$' are turned into dotted form,
								// so a.B$C becomes a.B.C before the type string is parsed.
								if(typeName.indexOf('$') >= 0) {
									fqn = typeName.replace('$', '.');
								} else {
									fqn = typeName;
								}
								final PsiType type = PsiImplUtil.buildTypeFromTypeString(fqn, file, file);
								variables.put(name, new ThymeleafVariable(name, type, comment));
							}
						}
					}
				});
				return Result.create(variables, xmlTag.getContainingFile());
			}
		});
	}

	/**
	 * Strips an XML comment wrapper first, and then an optional block-comment wrapper inside it.
	 */
	private static String getTextToMatch(final String s) {
		return substringBetween(substringBetween(s, "<!--", "-->").trim(), "/*", "*/").trim();
	}

	/**
	 * Returns the text between the first start marker and the following end marker, or s unchanged
	 * when either marker is missing, so unwrapped text passes through as is.
	 */
	@NotNull
	private static String substringBetween(@NotNull final String s, @NotNull final String start, @NotNull final String end) {
		@Nullable final String after = StringUtil.substringAfter(s, start);
		if(after != null) {
			@Nullable final String text = StringUtil.substringBefore(after, end);
			if(text != null)
				return text;
		}
		return s;
	}
}
