/*
 * Models Spring Integration's MessagingGateway annotation for JAM: it declares attribute metas for
 * the gateway name, three channel references and two bean references (mapper and async executor),
 * bundles them into ARCHETYPE, and binds that to the annotation's qualified name in ANNO_META.
 * Subclasses fix the annotated member type. Each instance holds the member and a reference to the
 * annotation, either found on the member through ANNO_META or passed in directly. getName reads
 * the name attribute through ANNO_META from the held member.
 */
package com.intellij.spring.integration.model.jam.messagingGateway;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiNamedElement;
import com.intellij.semantic.SemKey;
import com.intellij.spring.integration.model.jam.converters.MessageChannelReferenceConverter;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.jam.converters.SpringBeanReferenceJamConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Presentation(typeName = "@MessagingGatewayComponent")
public abstract class BaseJamMessagingGateway<T extends PsiMember&PsiNamedElement> implements MessagingGateway<T> {
	/**
	 * Sub-key of the gateway annotation key, so this meta is registered as one kind of gateway
	 * annotation.
	 */
	public static final SemKey<JamAnnotationMeta> JAM_ANNO_META_KEY = MESSAGING_GATEWAY_JAM_ANNOTATION_KEY.subKey("BaseJamMessagingGateway");

	public final static JamStringAttributeMeta.Single<String> NAME_ATTR_META = JamAttributeMeta.singleString("name");
	
	/**
	 * Values of the three channel attributes are converted by MessageChannelReferenceConverter.
	 */
	protected final static JamStringAttributeMeta.Single DEFAULT_REQUEST_CHANNEL_ATTR_META = JamAttributeMeta.singleString("defaultRequestChannel", MessageChannelReferenceConverter.INSTANCE);
	protected final static JamStringAttributeMeta.Single DEFAULT_REPLAY_CHANNEL_ATTR_META = JamAttributeMeta.singleString("defaultReplyChannel", MessageChannelReferenceConverter.INSTANCE);
	protected final static JamStringAttributeMeta.Single ERROR_CHANNEL_ATTR_META = JamAttributeMeta.singleString("errorChannel", MessageChannelReferenceConverter.INSTANCE);
	
	/**
	 * The mapper value resolves to a Spring bean of MethodArgsMessageMapper type and yields a
	 * SpringBeanPointer.
	 */
	private static final JamStringAttributeMeta.Single<SpringBeanPointer> MAPPER_ATTR_META =
			JamAttributeMeta.singleString("mapper", new SpringBeanReferenceJamConverter("org.springframework.integration.gateway.MethodArgsMessageMapper"));

	/**
	 * The async executor value resolves to a Spring bean of java.util.concurrent.Executor type.
	 */
	private static final JamStringAttributeMeta.Single<SpringBeanPointer> ASYNC_EXECUTOR_ATTR_META =
			JamAttributeMeta.singleString("asyncExecutor", new SpringBeanReferenceJamConverter("java.util.concurrent.Executor"));

	/**
	 * Lists every attribute the annotation model understands. An attribute not added here is not
	 * read through ANNO_META.
	 */
	public static final JamAnnotationArchetype ARCHETYPE = new JamAnnotationArchetype()
			.addAttribute(NAME_ATTR_META)
			.addAttribute(DEFAULT_REQUEST_CHANNEL_ATTR_META)
			.addAttribute(DEFAULT_REPLAY_CHANNEL_ATTR_META)
			.addAttribute(ERROR_CHANNEL_ATTR_META)
			.addAttribute(ASYNC_EXECUTOR_ATTR_META)
			.addAttribute(MAPPER_ATTR_META);
	
	public static final JamAnnotationMeta ANNO_META =
			new JamAnnotationMeta("org.springframework.integration.annotation.MessagingGateway", ARCHETYPE, JAM_ANNO_META_KEY);
	private final T myT;
	private final PsiElementRef<PsiAnnotation> myPsiAnnotation;

	public BaseJamMessagingGateway(@NotNull T t) {
		myT = t;
		// The annotation is looked up on the member itself, so getAnnotation can return null if
		// the member is not annotated.
		myPsiAnnotation = BaseJamMessagingGateway.ANNO_META.getAnnotationRef(t);
	}

	public BaseJamMessagingGateway(PsiAnnotation annotation, T t) {
		// Wraps the given annotation as it is. Whether t actually carries it is not checked.
		this.myPsiAnnotation = PsiElementRef.real(annotation);
		myT = t;
	}

	@Override
	@Nullable
	public String getName() {
		// Reads the attribute through ANNO_META from the held member rather than through
		// myPsiAnnotation. The result is null when no string value is present.
		return BaseJamMessagingGateway.ANNO_META.getAttribute(getPsiElement(), NAME_ATTR_META).getStringValue();
	}

	@NotNull
	@Override
	public T getPsiElement() {
		return myT;
	}

	@Override
	@Nullable
	public PsiAnnotation getAnnotation() {
		return myPsiAnnotation.getPsiElement();
	}

}
