/*
 * Flags CDI rules broken by stereotype annotation types. checkClass acts only on annotation types
 * that carry javax.enterprise.inject.Stereotype and hands them to checkStereotype. checkStereotype
 * reports a @Named with attributes, any other qualifier and a @Typed annotation, each on the
 * offending annotation itself. getDefaultLevel, getDisplayName and getShortName supply fixed
 * metadata, and reportNull turns a null parameter or return value into an exception.
 */
package com.intellij.cdi.highlighting;

import com.intellij.cdi.resources.CdiInspectionBundle;
import com.intellij.cdi.utils.CdiCommonUtils;
import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class CdiStereotypeInspection extends CdiBaseInspection
{
	@Override
	protected void checkClass(@NotNull final PsiClass aClass, @NotNull final ProblemsHolder holder, @NotNull final Module module)
	{
		// reportNull always throws, so each of these checks ends the call before a null can be
		// dereferenced below.
		if(aClass == null)
		{
			reportNull(0);
		}
		if(holder == null)
		{
			reportNull(1);
		}
		if(module == null)
		{
			reportNull(2);
		}
		// Ordinary classes, and annotation types without the stereotype marker, return without any
		// report.
		if(aClass.isAnnotationType() && AnnotationUtil.isAnnotated(aClass, "javax.enterprise.inject.Stereotype", 0))
		{
			checkStereotype(aClass, holder);
		}
	}

	private static void checkStereotype(final PsiClass aClass, final ProblemsHolder holder)
	{
		// A stereotype may carry @Named only in its bare form; every other annotation returned
		// here is reported.
		for(final PsiAnnotation psiAnnotation : CdiCommonUtils.getQualifierAnnotations(aClass))
		{
			if("javax.inject.Named".equals(psiAnnotation.getQualifiedName()))
			{
				// Any attribute counts, so @Named("x") is flagged while a bare @Named is accepted.
				if(psiAnnotation.getParameterList().getAttributes().length != 0)
				{
					holder.registerProblem(psiAnnotation, CdiInspectionBundle.message("CdiStereotypeInspection.non.empty.named.annotations.not.allowed"), new LocalQuickFix[0]);
				}
			}
			else
			{
				holder.registerProblem(psiAnnotation, CdiInspectionBundle.message("CdiStereotypeInspection.qualified.annotations.not.allowed"), new LocalQuickFix[0]);
			}
		}
		// This runs once per stereotype, apart from the qualifier loop, so one stereotype can
		// receive several problems.
		final PsiAnnotation annotation = AnnotationUtil.findAnnotation(aClass, new String[] {"javax.enterprise.inject.Typed"});
		if(annotation != null)
		{
			holder.registerProblem(annotation, CdiInspectionBundle.message("CdiStereotypeInspection.not.allowed.for.stereotypes"), new LocalQuickFix[0]);
		}
	}

	@NotNull
	@Override
	public HighlightDisplayLevel getDefaultLevel()
	{
		// ERROR makes these findings show as errors unless the user lowers the level.
		@NotNull final HighlightDisplayLevel value = HighlightDisplayLevel.ERROR;
		if(value == null)
		{
			reportNull(3);
		}
		return value;
	}

	@Nls
	@NotNull
	public String getDisplayName()
	{
		@NotNull final String value = CdiInspectionBundle.message("inspection.name.stereotype.errors");
		if(value == null)
		{
			reportNull(4);
		}
		return value;
	}

	@NotNull
	public String getShortName()
	{
		return "CdiStereotypeInspection";
	}

	// Throws for a violated @NotNull contract; the index identifies the parameter or method.
	private static void reportNull(int index)
	{
		String format;
		// Example: index 1 gives "Argument for @NotNull parameter 'holder' of
		// com/intellij/cdi/highlighting/CdiStereotypeInspection.checkClass must not be null" in an
		// IllegalArgumentException, while index 3 names getDefaultLevel in an
		// IllegalStateException.
		switch(index)
		{
			case 3:
			case 4:

				format = "@NotNull method %s.%s must not return null";
				break;
			default:

				format = "Argument for @NotNull parameter \'%s\' of %s.%s must not be null";
		}
		int argCount;
		switch(index)
		{
			case 3:
			case 4:

				argCount = 2;
				break;
			default:

				argCount = 3;
		}
		Object[] args = new Object[argCount];
		switch(index)
		{
			case 1:

				args[0] = "holder";
				break;
			case 2:

				args[0] = "module";
				break;
			case 3:
			case 4:

				args[0] = "com/intellij/cdi/highlighting/CdiStereotypeInspection";
				break;
			default:

				args[0] = "aClass";
		}
		switch(index)
		{
			case 3:

				args[1] = "getDefaultLevel";
				break;
			case 4:

				args[1] = "getDisplayName";
				break;
			default:

				args[1] = "com/intellij/cdi/highlighting/CdiStereotypeInspection";
		}
		switch(index)
		{
			case 3:
			case 4:

				break;
			default:

				args[2] = "checkClass";
		}
		String message = String.format(format, args);
		RuntimeException exception;
		switch(index)
		{
			case 3:
			case 4:

				exception = new IllegalStateException(message);
				break;
			default:

				exception = new IllegalArgumentException(message);
		}
		throw exception;
	}
}
