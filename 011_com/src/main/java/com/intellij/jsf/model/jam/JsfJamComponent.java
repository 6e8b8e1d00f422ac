/*
 * Models a class annotated with @FacesComponent as a JAM element and exposes it as a named target.
 * The name comes from the annotation's value attribute when that value is not blank. Otherwise the
 * class itself is the target, aliased by its decapitalized name. META hands getPsiTarget to the
 * platform, and getIdentifyingPsiElement turns the same target into a PSI element.
 */
package com.intellij.jsf.model.jam;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jam.JamElement;
import com.intellij.jam.JamPomTarget;
import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.pom.references.PomService;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiTarget;
import com.intellij.psi.targets.AliasingPsiTarget;
import com.intellij.psi.targets.AliasingPsiTargetUtil;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Presentation(typeName = JsfJamComponent.COMPONENT)
public abstract class JsfJamComponent implements JamElement {
	public static final SemKey<JsfJamComponent> JAM_KEY = JamService.JAM_ALIASING_ELEMENT_KEY.subKey("JsfJamComponent");
	/**
	 * Class-level meta registered under JAM_KEY. Its producer reports each element's PSI target as
	 * the component's POM target.
	 */
	public static final JamClassMeta<JsfJamComponent> META = new JamClassMeta<JsfJamComponent>(null, JsfJamComponent.class, JAM_KEY).addPomTargetProducer((component, consumer) -> {
	      consumer.consume(component.getPsiTarget());
	  });
	/**
	 * Reads the single string value attribute, which holds an explicit component name.
	 */
	private static final JamStringAttributeMeta.Single<String> NAME_VALUE_META = JamAttributeMeta.singleString("value");
	private static final JamAnnotationMeta myMeta = new JamAnnotationMeta("javax.faces.component.FacesComponent").addAttribute(
			NAME_VALUE_META);
	public static final String COMPONENT = "@FacesComponent";

	@JamPsiConnector
	@NotNull
	public abstract PsiClass getPsiElement();

	@JamPsiValidity
	public abstract boolean isPsiValid();

	@Nullable
	public PsiAnnotation getAnnotation() {
		return myMeta.getAnnotation(getPsiElement());
	}

	@Nullable
	private JamStringAttributeElement<String> getNamedStringAttributeElement() {

		if (myMeta == null) return null;
		return myMeta.getAttribute(getPsiElement(), NAME_VALUE_META);
	}

	@Nullable
	public String getComponentName() {
		final JamStringAttributeElement<String> element = getNamedStringAttributeElement();
		return element == null ? null : element.getStringValue();
	}

	@NotNull
	public PsiElement getIdentifyingPsiElement() {
		// Converts whichever target getPsiTarget chooses into a PSI element, so callers get one
		// element for either naming case.
		return PomService.convertToPsi(getPsiElement().getProject(), getPsiTarget());

	}


	public PsiTarget getPsiTarget() {
		final JamStringAttributeElement<String> namedAttributeValue = getNamedStringAttributeElement();
		// A blank value such as " " counts as no value, so the class alias is used instead.
		if (namedAttributeValue != null && !StringUtil.isEmptyOrSpaces(namedAttributeValue.getStringValue())) {
			// With an explicit name, the target is bound to the annotation attribute rather than
			// to the class.
			return new JamPomTarget(this, namedAttributeValue);
		}
		return getAliasingPsiTarget();
	}

	private PsiTarget getAliasingPsiTarget() {
		return new AliasingPsiTarget(getPsiElement()) {
			// The alias is derived from the class name; for example, MyWidget gives myWidget.
			public String getNameAlias(@NotNull String delegatePsiTargetName) {
				return StringUtil.decapitalize(delegatePsiTargetName);
			}

			@Override
			@NotNull
			public AliasingPsiTarget setAliasName(@NotNull String newAliasName) {
				// Renaming the alias first renames the class targets to the capitalized new name,
				// so myPanel renames the class to MyPanel. Only then is the alias itself updated.
				AliasingPsiTargetUtil.renameTargets(this, StringUtil.capitalize(newAliasName));
				return super.setAliasName(newAliasName);
			}
		};
	}
}
