/*
 * Warns about disposer parameters for which no producer bean can be found. checkManagedBean walks
 * the disposer methods of a managed bean's annotated item and collects each method's parameters
 * annotated with javax.enterprise.inject.Disposes. It resolves each parameter through
 * getProducerDescriptors, which looks up injectable beans for the parameter's type and keeps only
 * producer descriptors. A parameter with no producer gets a problem on its @Disposes annotation.
 * getProducerDescriptors is public and static, so code outside the inspection can call it.
 */
package com.intellij.cdi.highlighting;

import com.intellij.cdi.beans.CdiBeanDescriptor;
import com.intellij.cdi.beans.ManagedBeanDescriptor;
import com.intellij.cdi.beans.ProducerBeanDescriptor;
import com.intellij.cdi.resources.CdiInspectionBundle;
import com.intellij.cdi.utils.CdiCommonUtils;
import com.intellij.cdi.utils.CdiInjectionUtils;
import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class CdiUnknownProducersForDisposerMethodInspection extends CdiBaseInspection
{
	@Override
	protected void checkManagedBean(final ManagedBeanDescriptor ds, final ProblemsHolder holder)
	{
		// Each disposer method is checked on its own; a method with several @Disposes parameters
		// can yield several problems.
		for(final PsiMethod method : CdiCommonUtils.getDisposerMethods(ds.getAnnotatedItem()))
		{
			final Set<PsiParameter> disposeParameters = getDisposeParameters(method);
			for(final PsiParameter destroyer : disposeParameters)
			{
				final Set<CdiBeanDescriptor<?>> producers = getProducerDescriptors(destroyer);
				// A single matching producer is enough to accept the parameter.
				if(producers.size() != 0)
				{
					continue;
				}
				// The annotation is looked up again because the problem is anchored on it; if this
				// lookup finds nothing, the parameter is skipped without a report.
				final PsiAnnotation anno = AnnotationUtil.findAnnotation(destroyer, new String[] {"javax.enterprise.inject.Disposes"});
				if(anno == null)
				{
					continue;
				}
				holder.registerProblem(anno, CdiInspectionBundle.message("CdiUnknownProducersForDisposerMethodInspection.cannot.find.corresponding.producers"), new LocalQuickFix[0]);
			}
		}
	}

	@NotNull
	public static Set<CdiBeanDescriptor<?>> getProducerDescriptors(@NotNull final PsiParameter psiParameter)
	{
		if(psiParameter == null)
		{
			reportNull(0);
		}
		// The parameter's own type is the lookup key, so a @Disposes Foo parameter resolves
		// against beans of type Foo.
		final Set<CdiBeanDescriptor<?>> cdiBeanDescriptors = CdiInjectionUtils.getInjectedBeans(psiParameter, psiParameter.getType(), true, true, true);
		// Non-producer descriptors are dropped, so an empty result means no producer qualifies.
		final Set<CdiBeanDescriptor<?>> collect = cdiBeanDescriptors.stream().filter(ds -> ds instanceof ProducerBeanDescriptor).collect(Collectors.toSet());
		if(collect == null)
		{
			reportNull(1);
		}
		return collect;
	}

	private static Set<PsiParameter> getDisposeParameters(@NotNull final PsiMethod method)
	{
		if(method == null)
		{
			reportNull(2);
		}
		// This is a HashSet, so the parameters, and therefore the reported problems, come in no
		// fixed order.
		final Set<PsiParameter> disposeParameters = new HashSet<PsiParameter>();
		final PsiParameterList parameterList = method.getParameterList();
		final PsiParameter[] parameters = parameterList.getParameters();
		for(final PsiParameter psiParameter : parameters)
		{
			final boolean annotated = AnnotationUtil.isAnnotated(psiParameter, "javax.enterprise.inject.Disposes", 0);
			if(annotated)
			{
				disposeParameters.add(psiParameter);
			}
		}
		return disposeParameters;
	}

	@Nls
	@NotNull
	public String getDisplayName()
	{
		@NotNull final String value = CdiInspectionBundle.message("inspection.name.disposer.method.to.produces.errors");
		if(value == null)
		{
			reportNull(3);
		}
		return value;
	}

	@NotNull
	public HighlightDisplayLevel getDefaultLevel()
	{
		// WARNING makes these findings show as warnings by default, below the ERROR level of the
		// other two inspections.
		@NotNull final HighlightDisplayLevel value = HighlightDisplayLevel.WARNING;
		if(value == null)
		{
			reportNull(4);
		}
		return value;
	}

	// Throws for a violated @NotNull contract; the index identifies the parameter or method.
	private static void reportNull(int index)
	{
		String format;
		// Index 1 is the return value of getProducerDescriptors, and 3 and 4 are the return values
		// of getDisplayName and getDefaultLevel; all three raise an IllegalStateException. Index 0
		// is the psiParameter argument and 2 the method argument of getDisposeParameters; both
		// raise an IllegalArgumentException.
		switch(index)
		{
			case 1:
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
			case 1:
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
			case 3:
			case 4:

				args[0] = "com/intellij/cdi/highlighting/CdiUnknownProducersForDisposerMethodInspection";
				break;
			case 2:

				args[0] = "method";
				break;
			default:

				args[0] = "psiParameter";
		}
		switch(index)
		{
			case 1:

				args[1] = "getProducerDescriptors";
				break;
			case 3:

				args[1] = "getDisplayName";
				break;
			case 4:

				args[1] = "getDefaultLevel";
				break;
			default:

				args[1] = "com/intellij/cdi/highlighting/CdiUnknownProducersForDisposerMethodInspection";
		}
		switch(index)
		{
			case 1:
			case 3:
			case 4:

				break;
			case 2:

				args[2] = "getDisposeParameters";
				break;
			default:

				args[2] = "getProducerDescriptors";
		}
		String message = String.format(format, args);
		RuntimeException exception;
		switch(index)
		{
			case 1:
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
