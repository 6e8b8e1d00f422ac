/*
 * Checks that every type listed in a javax.enterprise.inject.Typed annotation is a supertype of
 * the bean type it restricts. checkClass builds the class's own type and checks any class-level
 * @Typed against it. It then passes each method with its return type, and each field with its
 * declared type, to checkProducerMembers. On members, @Typed is accepted only together with
 * javax.enterprise.inject.Produces, and producers go through the same assignability check as
 * classes. Every problem is anchored on the @Typed annotation.
 */
package com.intellij.cdi.highlighting;

import com.intellij.cdi.resources.CdiInspectionBundle;
import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class CdiTypedAnnotationInspection extends CdiBaseInspection
{
	@Override
	protected void checkClass(@NotNull final PsiClass aClass, @NotNull final ProblemsHolder holder, @NotNull final Module module)
	{
		// reportNull always throws, so a null argument ends the call before aClass is used below.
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
		final PsiElementFactory factory = JavaPsiFacade.getElementFactory(aClass.getProject());
		// The element factory gives the class's own type, which is the bean type a class-level
		// @Typed must be compatible with.
		checkPsiClassTypes(aClass, factory.createType(aClass), holder);
		// Methods and fields are scanned whether or not the class itself has @Typed; each member
		// is judged on its own annotations.
		for(final PsiMethod psiMethod : aClass.getMethods())
		{
			final PsiType returnType = psiMethod.getReturnType();
			checkProducerMembers(psiMethod, returnType, holder);
		}
		for(final PsiField psiField : aClass.getFields())
		{
			checkProducerMembers(psiField, psiField.getType(), holder);
		}
	}

	private static void checkPsiClassTypes(final PsiClass owner, final PsiType psiType, final ProblemsHolder holder)
	{
		final PsiAnnotation annotation = AnnotationUtil.findAnnotation(owner, new String[] {"javax.enterprise.inject.Typed"});
		if(annotation != null)
		{
			checkTypeCorrespondToBeanType(psiType, holder, annotation);
		}
	}

	private static void checkProducerMembers(final PsiMember owner, final PsiType psiType, final ProblemsHolder holder)
	{
		final PsiAnnotation annotation = AnnotationUtil.findAnnotation(owner, new String[] {"javax.enterprise.inject.Typed"});
		if(annotation != null)
		{
			// A @Typed member without @Produces is reported as a non-producer, and its type is not
			// checked at all.
			if(AnnotationUtil.isAnnotated(owner, "javax.enterprise.inject.Produces", 1))
			{
				checkTypeCorrespondToBeanType(psiType, holder, annotation);
			}
			else
			{
				holder.registerProblem(annotation, CdiInspectionBundle.message("CdiTypedAnnotationInspection.non.producer"), new LocalQuickFix[0]);
			}
		}
	}

	private static void checkTypeCorrespondToBeanType(final PsiType psiType, final ProblemsHolder holder, final PsiAnnotation annotation)
	{
		// This starts true, so an empty or fully unresolved value list reports nothing.
		boolean isAssignable = true;
		// Reads the class literals of the annotation's value attribute; an entry may fail to
		// resolve to a PsiClass.
		final List<AnnotationGenericValue<PsiClass>> values = AnnotationModelUtil.getPsiClassArrayValue(annotation, "value");
		for(final AnnotationGenericValue<PsiClass> psiClassGenericValue : values)
		{
			final PsiClass typedClass = psiClassGenericValue.getValue();
			// Unresolved entries are skipped rather than reported.
			if(typedClass == null)
			{
				continue;
			}
			final PsiClassType psiClassType = JavaPsiFacade.getElementFactory(typedClass.getProject()).createType(typedClass);
			// Example: for bean type Foo implementing Runnable, @Typed({Runnable.class}) passes,
			// but @Typed({Runnable.class, String.class}) fails at String, because String is not
			// assignable from Foo.
			if(!psiClassType.isAssignableFrom(psiType))
			{
				isAssignable = false;
				// Stopping at the first mismatch gives at most one problem per annotation, however
				// many listed types are wrong.
				break;
			}
		}
		if(!isAssignable)
		{
			holder.registerProblem(annotation, CdiInspectionBundle.message("CdiTypedAnnotationInspection.incorrect.bean.type"), new LocalQuickFix[0]);
		}
	}

	@NotNull
	@Override
	public HighlightDisplayLevel getDefaultLevel()
	{
		// ERROR makes these findings show as errors by default.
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
		@NotNull final String value = CdiInspectionBundle.message("inspection.name.typed.annotation");
		if(value == null)
		{
			reportNull(4);
		}
		return value;
	}

	@NotNull
	public String getShortName()
	{
		return "CdiTypedAnnotationInspection";
	}

	// Throws for a violated @NotNull contract; the index identifies the parameter or method.
	private static void reportNull(int index)
	{
		String format;
		// Indexes 0 to 2 name the aClass, holder and module parameters of checkClass and raise an
		// IllegalArgumentException; 3 and 4 name getDefaultLevel and getDisplayName and raise an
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

				args[0] = "com/intellij/cdi/highlighting/CdiTypedAnnotationInspection";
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

				args[1] = "com/intellij/cdi/highlighting/CdiTypedAnnotationInspection";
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
