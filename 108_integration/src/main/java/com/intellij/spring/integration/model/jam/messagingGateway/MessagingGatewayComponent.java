/*
 * Binds the MessagingGateway annotation model to classes. META registers this type under its own
 * sub-key with ANNO_META attached, and instances are built either from a class or from an
 * annotation whose enclosing class becomes the element.
 */
package com.intellij.spring.integration.model.jam.messagingGateway;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;

/**
 * class-level MessagingGateway
 */
@Presentation(typeName = "@MessagingGatewayComponent")
public class MessagingGatewayComponent extends BaseJamMessagingGateway<PsiClass> {
	private static final SemKey<MessagingGatewayComponent> JAM_KEY = MESSAGING_GATEWAY_JAM_KEY.subKey("MessagingGatewayComponent");

	public static final JamClassMeta<MessagingGatewayComponent> META = new JamClassMeta<MessagingGatewayComponent>(null, MessagingGatewayComponent.class, JAM_KEY)
			.addAnnotation(ANNO_META);

	public MessagingGatewayComponent(@NotNull PsiClass psiClass) {
		super(psiClass);
	}

	public MessagingGatewayComponent(PsiAnnotation annotation) {
		// The strict lookup skips the annotation itself and takes the nearest enclosing class.
		super(annotation, PsiTreeUtil.getParentOfType(annotation, PsiClass.class, true));
	}

}
