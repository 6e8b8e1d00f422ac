/*
 * Implements the inline refactoring for JavaScript functions and variables. inlineElement first
 * maps the caret element to the declaration to inline. It then builds Settings, which share one
 * lazily computed usage list, and may ask in a dialog whether to inline one reference or all of
 * them. Next it picks a function or variable Inliner and checks every target reference for
 * conflicts and read-only files. One write command then replaces the references, optimizes imports
 * in the touched files and deletes the declaration when all references were inlined. Inliner
 * subclasses supply doInlineUsage, while the base class does the conflict checks and adds ES6
 * imports when a usage lives in a different module than the declaration.
 */
package com.intellij.lang.javascript.refactoring.inline;

import com.intellij.codeInsight.TargetElementUtil;
import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.lang.Language;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclarationPart;
import com.intellij.lang.ecmascript6.psi.ES6Property;
import com.intellij.lang.ecmascript6.psi.impl.ES6CreateImportUtil;
import com.intellij.lang.ecmascript6.refactoring.ES6ReferenceExpressionsInfo;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.findUsages.JSReadWriteAccessDetector;
import com.intellij.lang.javascript.presentable.Capitalization;
import com.intellij.lang.javascript.presentable.JSNamedElementPresenter;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDestructuringShorthandedProperty;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.JSXmlLiteralExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSTextReference;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.refactoring.FormatFixer;
import com.intellij.lang.javascript.refactoring.JSRefactoringSettings;
import com.intellij.lang.javascript.refactoring.JSVisibilityUtil;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringConflictsUtil;
import com.intellij.lang.refactoring.InlineActionHandler;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.inline.GenericInlineHandler;
import com.intellij.refactoring.inline.InlineOptionsDialog;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSInlineHandler extends InlineActionHandler {

	/**
	 * When true, prepareInlineElement returns the settings without showing the options dialog, so
	 * the one-or-all choice keeps its default, which equals whether the action was invoked on a
	 * reference.
	 */
	private final boolean mySuppressDialog;

	public JSInlineHandler(boolean suppressDialog) {
		mySuppressDialog = suppressDialog;
	}

	/**
	 * The default handler shows the options dialog outside unit-test mode.
	 */
	public JSInlineHandler() {
		this(false);
	}

	@Override
	public boolean isEnabledForLanguage(Language l) {
		// isKindOf lets dialects derived from JavaScript use this handler too.
		return l.isKindOf(JavascriptLanguage.INSTANCE);
	}

	@Override
	public boolean canInlineElement(final PsiElement element) {
		// Any JSElement is accepted here; elements that are neither a function nor a variable are
		// rejected later, when getSettingsForElement or createInliner returns null.
		return element instanceof JSElement;
	}

	@Override
	public void inlineElement(final Project project, final Editor editor, final PsiElement originalElement) {
		// Without an editor there is no caret reference, so Settings starts in all-references
		// mode.
		final PsiReference invocationReference = editor != null ? TargetElementUtil.findReference(editor) : null;
		PsiElement elementToInline = adjustElementToInline(originalElement, invocationReference);

		final Settings settings = prepareInlineElement(elementToInline, editor, invocationReference);

		if (settings == null) {
			return;
		}

		final Inliner inliner = createInliner(settings, elementToInline);
		if (inliner == null) {
			return;
		}

		// In single mode only the caret reference is processed; Settings starts in that mode only
		// when invokedOnReference is true, which requires a non-null invocationReference.
		final Collection<? extends PsiReference> allReferences = settings.isOnlyOneReferenceToInline()
				? Collections.singleton(invocationReference)
				: settings.getUsages();

		// Conflicts for every target reference are gathered before any change, so cancelling in
		// processConflicts aborts with nothing modified.
		final MultiMap<PsiElement, String> conflicts = new MultiMap<PsiElement, String>();
		for (PsiReference reference : allReferences) {
			inliner.checkConflicts(reference, conflicts);
		}
		if (!BaseRefactoringProcessor.processConflicts(project, conflicts)) {
			return;
		}

		// Elements whose files must be writable; mapNotNull drops references without an element.
		final List<PsiElement> toCheckForReadonly = ContainerUtil.mapNotNull(allReferences, new Function<PsiReference, PsiElement>() {
			@Override
			public PsiElement fun(PsiReference reference) {
				return reference.getElement();
			}
		});
		if (!CommonRefactoringUtil.checkReadOnlyStatusRecursively(project, toCheckForReadonly, true)) {
			return;
		}

		final String elementName = elementToInline instanceof PsiNamedElement
				? ((PsiNamedElement) elementToInline).getName()
				: "element";

		// A smart pointer is used because the edits below can invalidate the declaration's PSI; it
		// is re-resolved after all usages are replaced.
		final SmartPsiElementPointer<PsiElement> pointer = SmartPointerManager.createPointer(elementToInline);
		WriteCommandAction.runWriteCommandAction(
				project,
				RefactoringBundle.message("inline.command", elementName),
				null,
				() -> {
					// inline the references in depth-first, right-to-left order
					PsiReference[] references = GenericInlineHandler.sortDepthFirstRightLeftOrder(allReferences);
					// Replacing in this order keeps offsets of not-yet-processed references
					// unchanged while earlier replacements rewrite the text. A set is used so each
					// file gets its imports optimized once, however many usages it holds.
					Set<PsiFile> filesToOptimizeImports = new HashSet<PsiFile>();
					for (UsageInfo usage : ContainerUtil.map(references, new Function<PsiReference, UsageInfo>() {
						@Override
						public UsageInfo fun(final PsiReference reference) {
							return new UsageInfo(reference);
						}
					})) {
						// A null replacement means the usage was skipped, for example a self
						// reference, and its file is not queued for import optimization.
						PsiElement replacement = inliner.inlineUsage(usage);
						if (replacement != null) {
							filesToOptimizeImports.add(replacement.getContainingFile());
						}
					}
					// Runs after every usage is replaced, so each file is optimized once with all
					// of the imports that inlining added to it.
					for (PsiFile file : filesToOptimizeImports) {
						ES6CreateImportUtil.optimizeImports(file);
					}

					// The declaration is deleted only when all references were inlined; in single
					// mode the other usages still depend on it.
					if (!settings.isOnlyOneReferenceToInline()) {
						if (editor != null) {
							// Commits pending editor text so the PSI matches the document before
							// the declaration is deleted.
							PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
						}
						// The pointer yields null if the declaration no longer exists after
						// inlining, in which case nothing is deleted.
						final PsiElement element = pointer.getElement();
						if (element != null) {
							inliner.removeDefinition(element);
						}
					}
				},
				new PsiFile[0]
		);
	}

	/**
	 * Maps the caret element to the declaration actually inlined. A shorthand ES6 property such as
	 * {x} becomes the resolved named element x, and a TypeScript function becomes its last
	 * overload. A property reached through a destructuring shorthand at the caret becomes the
	 * destructured variable. Any other element is returned unchanged.
	 */
	@NotNull
	private static PsiElement adjustElementToInline(@NotNull PsiElement element,
			PsiReference invocationReference) {
		if (element instanceof ES6Property && ((ES6Property) element).isShorthanded()) {
			final JSExpression value = ((ES6Property) element).getValue();
			if (value instanceof JSReferenceExpression) {
				PsiElement resolved = ((JSReferenceExpression) value).resolve();
				if (resolved instanceof JSNamedElement) {
					return resolved;
				}
			}
		}

		if (element instanceof TypeScriptFunction) {
			return TypeScriptPsiUtil.getLastOverload(((TypeScriptFunction) element));
		}

		if (element instanceof JSProperty && invocationReference != null) {
			final PsiElement referenceElement = invocationReference.getElement();
			if (referenceElement instanceof JSDestructuringShorthandedProperty) {
				final JSVariable destructuringElement = ((JSDestructuringShorthandedProperty) referenceElement).getDestructuringElement();
				if (destructuringElement != null) {
					return destructuringElement;
				}
			}
		}
		return element;
	}

	/**
	 * Returns null, after showing a hint or a cancelled dialog, whenever the refactoring must
	 * stop. The usage search starts only on first access to the lazy value, and Settings and the
	 * checks below share its result.
	 */
	@Nullable
	protected final Settings prepareInlineElement(@NotNull PsiElement element,
			Editor editor,
			@Nullable PsiReference invocationReference) {
		final NotNullLazyValue<Collection<PsiReference>> elementUsages = getDeferredUsagesForElement(element);

		final Settings settings = getSettingsForElement(element, editor, invocationReference, elementUsages);
		if (settings == null) {
			return null;
		}

		// The first getValue runs the synchronous usage search; later calls reuse the same
		// collection.
		final int occurenceCount = elementUsages.getValue().size();
		if (occurenceCount == 0) {
			showErrorHint(
					element,
					editor,
					JavaScriptBundle.message(
							"javascript.inline.element.is.not.used",
							new JSNamedElementPresenter(element, Capitalization.UpperCase).describeWithShortName()
					)
			);
			return null;
		}

		// A single JSX usage blocks the whole refactoring, even when only the caret reference
		// would be inlined.
		final PsiReference jsxReference = ContainerUtil.find(elementUsages.getValue(), new Condition<PsiReference>() {
			@Override
			public boolean value(PsiReference reference) {
				return reference.getElement() instanceof JSXmlLiteralExpression;
			}
		});
		if (jsxReference != null) {
			showErrorHint(element, editor, JavaScriptBundle.message("javascript.refactoring.cannot.inline.jsx.usage"));
			return null;
		}

		// Tests return before the dialog, keeping the default single-mode value set in the
		// Settings constructor.
		if (ApplicationManager.getApplication().isUnitTestMode()) {
			return settings;
		}

		if (mySuppressDialog) {
			return settings;
		}

		final JSNamedElementPresenter presenter = new JSNamedElementPresenter(element, Capitalization.EachWordUpperCase);
		final String inlineTitle = JavaScriptBundle.message("javascript.refactoring.inline.dialog.title", presenter.describeElementKind());
		String kind = new JSNamedElementPresenter(element).describeElementKind();
		// The count is pluralized, so 3 usages read "3 occurrences" and 1 usage reads "1
		// occurrence".
		final String inlineAllText = JavaScriptBundle.message(
				"javascript.refactoring.inline.all.message",
				kind,
				occurenceCount + " " + StringUtil.pluralize("occurrence", occurenceCount)
		);
		final String inlineThisText = JavaScriptBundle.message("javascript.refactoring.inline.this.only", kind);
		final JSInlineOptionsDialog dialog = new JSInlineOptionsDialog(
				element,
				inlineTitle,
				inlineAllText,
				inlineThisText,
				presenter.describeWithShortName(),
				settings.isInvokedOnReference()
		);
		if (!dialog.showAndGet()) {
			return null;
		}
		// The user's choice overrides the default single-mode value from the Settings constructor.
		settings.setOneRefToInline(dialog.isInlineThisOnly());
		return settings;
	}

	/**
	 * Refuses to inline a class when the caret reference is a reference expression directly inside
	 * a call expression, such as Foo(). Otherwise it delegates to the function or variable
	 * handler, and it returns null for any other element.
	 */
	@Nullable
	protected Settings getSettingsForElement(@NotNull PsiElement element,
			Editor editor,
			@Nullable PsiReference invocationReference,
			NotNullLazyValue<Collection<PsiReference>> elementUsages) {
		if (element instanceof JSClass
				&& invocationReference != null
				&& invocationReference.getElement() instanceof JSReferenceExpression
				&& invocationReference.getElement().getParent() instanceof JSCallExpression) {
			JSFunctionInliner.inlineFunctionProblem(
					JavaScriptBundle.message("javascript.refactoring.cannot.inline.constructor"),
					editor, element.getProject()
			);
			return null;
		}
		// True when a caret reference exists and is not a self reference to the declaration's own
		// name. A reference that is not a JSReferenceExpression always counts as invoked on a
		// reference.
		final boolean invokedOnReference = invocationReference != null
				&& (!(invocationReference instanceof JSReferenceExpression) || !JSResolveUtil.isSelfReference((JSReferenceExpression)
				invocationReference));
		// The function branch is checked first, so an element for which getPossibleFunction finds
		// a function never reaches the JSVariable branch.
		final JSFunction function = JSPsiImplUtils.getPossibleFunction(element);
		if (function != null) {
			return JSFunctionInliner.handleFunction(function, editor, invokedOnReference, elementUsages);
		}
		else if (element instanceof JSVariable) {
			return JSVarOrFieldInliner.handleVariable((JSVariable) element, editor, invocationReference, elementUsages, invokedOnReference);
		}
		return null;
	}

	/**
	 * Builds a lazy value whose first access searches for references in a modal, cancellable
	 * progress. The element's use scope is read inside a read action because the search runs in
	 * the progress task.
	 */
	@NotNull
	private static NotNullLazyValue<Collection<PsiReference>> getDeferredUsagesForElement(@NotNull final PsiElement element) {
		return new NotNullLazyValue<Collection<PsiReference>>() {
			@NotNull
			@Override
			protected Collection<PsiReference> compute() {
				final Collection<PsiReference> referenceCollection = new ArrayList<PsiReference>();
				final boolean completed = ProgressManager.getInstance().runProcessWithProgressSynchronously(
						() -> {
							SearchScope useScope = ReadAction.compute(() -> element.getUseScope());
							ReferencesSearch.search(element, useScope).forEach(reference -> {
								// Skips references whose element is a direct child of the
								// declaration itself and references that isInlinableReference
								// rejects. The callback always returns true, so the search visits
								// every result.
								if (reference.getElement().getParent() != element && isInlinableReference(reference)) {
									referenceCollection.add(reference);
								}
								return true;
							});
						}, JavaScriptBundle.message("javascript.refactoring.searching.usages"), true, element.getProject()
				);
				// A cancelled progress aborts the whole action with ProcessCanceledException
				// instead of returning a partial usage list.
				if (!completed) {
					throw new ProcessCanceledException();
				}
				return referenceCollection;
			}
		};
	}

	static void showErrorHint(@NotNull PsiElement element,
			@Nullable Editor editor,
			@NlsContexts.DialogMessage @NotNull String message) {
		CommonRefactoringUtil.showErrorHint(
				element.getProject(),
				editor,
				message,
				RefactoringBundle.message("inline.title"),
				null
		);
	}

	/**
	 * Rejects soft JSTextReferences (hard ones are kept) and any reference located in an ES6
	 * import or export declaration part.
	 */
	public static boolean isInlinableReference(PsiReference psiReference) {
		return (!(psiReference instanceof JSTextReference) || !psiReference.isSoft())
				&& !(psiReference.getElement() instanceof ES6ImportExportDeclarationPart);
	}

	/**
	 * Mirrors the dispatch in getSettingsForElement. The cast assumes the settings for a
	 * JSVariable were produced by handleVariable for the same element; other Settings would throw
	 * ClassCastException.
	 */
	@Nullable
	protected Inliner createInliner(@NotNull Settings settings, @NotNull PsiElement elementToInline) {
		final JSFunction function = JSPsiImplUtils.getPossibleFunction(elementToInline);
		if (function != null) {
			return new JSFunctionInliner(elementToInline, function);
		}
		if (elementToInline instanceof JSVariable) {
			return new JSVarOrFieldInliner((JSVariable) elementToInline, ((JSVarOrFieldInliner.MySettings) settings));
		}
		return null;
	}

	/**
	 * Carries the lazily computed usages and the one-or-all mode from prepareInlineElement to
	 * inlineElement. Single mode starts equal to invokedOnReference and can be changed by the
	 * dialog.
	 */
	protected static class Settings {

		private final NotNullLazyValue<Collection<PsiReference>> myDeferredUsages;
		private final boolean myInvokedOnReference;
		private boolean myOneRefToInline;

		public Settings(NotNullLazyValue<Collection<PsiReference>> deferredUsages, boolean invokedOnReference) {
			myDeferredUsages = deferredUsages;
			myInvokedOnReference = invokedOnReference;
			myOneRefToInline = invokedOnReference;
		}

		public boolean isOnlyOneReferenceToInline() {
			return myOneRefToInline;
		}

		public void setOneRefToInline(boolean oneRefToInline) {
			myOneRefToInline = oneRefToInline;
		}

		@NotNull
		public Collection<PsiReference> getUsages() {
			return myDeferredUsages.getValue();
		}

		public boolean isInvokedOnReference() {
			return myInvokedOnReference;
		}
	}

	/**
	 * Options dialog whose radio-button texts and name label are computed by prepareInlineElement.
	 */
	private static class JSInlineOptionsDialog extends InlineOptionsDialog {

		private final
		@NlsContexts.RadioButton
		String myInlineAllText;
		private final
		@NlsContexts.RadioButton
		String myInlineThisText;
		private final
		@NlsContexts.Label
		String myNameLabelText;

		protected JSInlineOptionsDialog(PsiElement element,
				@NlsContexts.DialogTitle String title,
				@NlsContexts.RadioButton String inlineAllText,
				@NlsContexts.RadioButton String inlineThisText,
				@NlsContexts.Label String nameLabelText,
				boolean isInvokedOnReference) {

			// init() is called last so the overridden getters already return the stored texts when
			// the dialog builds its UI.
			super(element.getProject(), true, element);
			myInlineAllText = inlineAllText;
			myInlineThisText = inlineThisText;
			myNameLabelText = nameLabelText;
			myInvokedOnReference = isInvokedOnReference;
			setTitle(title);
			init();
		}

		@Override
		protected String getNameLabelText() {
			return myNameLabelText;
		}

		@Override
		protected String getBorderTitle() {
			return RefactoringBundle.message("inline.title");
		}

		@Override
		protected String getInlineAllText() {
			return myInlineAllText;
		}

		@Override
		protected String getInlineThisText() {
			return myInlineThisText;
		}

		@Override
		protected boolean isInlineThis() {
			// The initial radio selection comes from the persisted JS refactoring setting.
			return JSRefactoringSettings.getInstance().INLINE_THIS;
		}

		@Override
		protected void doAction() {
			final JSRefactoringSettings settings = JSRefactoringSettings.getInstance();
			// The choice is persisted only when both options were selectable, so a forced choice
			// never overwrites the stored preference.
			if (myRbInlineThisOnly.isEnabled() && myRbInlineAll.isEnabled()) {
				settings.INLINE_THIS = isInlineThisOnly();
			}
			close(0);
		}

		@Override
		protected boolean hasHelpAction() {
			return false;
		}

		@Override
		protected boolean hasPreviewButton() {
			return false;
		}
	}

	/**
	 * Base for per-kind inliners. The declaration, its external module and its
	 * reference-expression info are captured once at construction, before any edits.
	 */
	abstract static class Inliner {

		@NotNull
		private final PsiElement myDeclaration;

		@NotNull
		private final ES6ReferenceExpressionsInfo myReferenceExpressionsInfo;
		@Nullable
		private final PsiElement myDeclarationModule;

		protected Inliner(@NotNull PsiElement declaration) {
			myDeclaration = declaration;
			myDeclarationModule = ES6PsiUtil.findExternalModule(declaration);
			myReferenceExpressionsInfo = ES6ReferenceExpressionsInfo.getInfo(declaration);
		}

		/**
		 * Ignores references that are not reference expressions or are self references. For the
		 * rest it flags non-read access, checks member accessibility when the declaration is a
		 * class member, and checks ES6 module visibility for qualified named declarations.
		 */
		protected void checkConflicts(@NotNull final PsiReference reference, @NotNull final MultiMap<PsiElement, String> conflicts) {
			final PsiElement referenceElement = reference.getElement();
			if (!(referenceElement instanceof JSReferenceExpression) || JSResolveUtil.isSelfReference(referenceElement)) {
				return;
			}

			checkReadAccess(conflicts, referenceElement);
			if (myDeclaration instanceof JSAttributeListOwner && JSUtils.isMember(myDeclaration)) {
				JSRefactoringConflictsUtil.checkClassMemberAccessibilityConflicts(reference.getElement(),
						((JSAttributeListOwner) myDeclaration),
						JSVisibilityUtil.DEFAULT_OPTIONS,
						conflicts
				);
			}
			if (myDeclaration instanceof JSQualifiedNamedElement) {
				JSInlineHandler.checkES6ModuleConflicts(
						getReferenceExpressionsInfo(referenceElement),
						((JSQualifiedNamedElement) myDeclaration),
						ES6PsiUtil.findExternalModule(referenceElement),
						conflicts
				);
			}
		}

		protected void checkReadAccess(@NotNull MultiMap<PsiElement, String> conflicts, PsiElement referenceElement) {
			// Anything other than a plain read, such as an assignment or increment of the
			// reference, is recorded as a conflict.
			if (JSReadWriteAccessDetector.ourInstance.getExpressionAccess(referenceElement) != ReadWriteAccessDetector.Access.Read) {
				conflicts.putValue(
						referenceElement,
						JavaScriptBundle.message("javascript.refactoring.variable.used.as.lvalue")
				);
			}
		}

		/**
		 * Returns the replacement element, or null when the usage is skipped. The usage's module
		 * is looked up before doInlineUsage, which may rewrite the usage element. Imports are
		 * added only when the usage's module is non-null and not equivalent to the declaration's
		 * module.
		 */
		@Nullable
		final PsiElement inlineUsage(@NotNull final UsageInfo usage) {
			final PsiElement usageElement = usage.getElement();
			if (!(usageElement instanceof JSReferenceExpression) || JSResolveUtil.isSelfReference(usageElement)) {
				return null;
			}

			final PsiElement usageModule = ES6PsiUtil.findExternalModule(usageElement);
			final PsiElement replacement = doInlineUsage((JSReferenceExpression) usageElement);
			if (replacement != null && usageModule != null && !usageModule.isEquivalentTo(myDeclarationModule)) {
				ES6CreateImportUtil.addRequiredImports(getReferenceExpressionsInfo(usageElement), usageModule);
			}
			return replacement;
		}

		@Nullable
		abstract PsiElement doInlineUsage(@NotNull JSReferenceExpression referenceExpression);

		/**
		 * The base version returns the declaration's info whatever element is passed; subclasses
		 * may override it to depend on the reference.
		 */
		@NotNull
		protected ES6ReferenceExpressionsInfo getReferenceExpressionsInfo(@NotNull PsiElement referenceElement) {
			return myReferenceExpressionsInfo;
		}

		/**
		 * Deletes the declaration and reformats around it; subclasses may override it to delete a
		 * different range.
		 */
		void removeDefinition(@NotNull PsiElement element) {
			deleteElementWithReformat(element);
		}
	}

	/**
	 * Adds no conflicts when the usage is in the same module as the member; this is an identity
	 * comparison of the modules. Otherwise validations treat elements inside the member, including
	 * the member itself, as local.
	 */
	static void checkES6ModuleConflicts(@NotNull ES6ReferenceExpressionsInfo info,
			@NotNull JSQualifiedNamedElement member,
			@Nullable PsiElement usageModule,
			@NotNull MultiMap<PsiElement, String> conflicts) {
		if (usageModule == ES6PsiUtil.findExternalModule(member)) {
			return;
		}
		ES6ReferenceExpressionsInfo.addValidations(info, member, child -> PsiTreeUtil.isAncestor(member, child, false), conflicts);
	}

	/**
	 * The FormatFixer is created before deletion so it records the range around the element, and
	 * then it reformats that range once the element is gone.
	 */
	static void deleteElementWithReformat(@NotNull PsiElement element) {
		final FormatFixer.Mode mode = FormatFixer.Mode.InSpecifiedRangeMakeFormatterWorkAndLeaveWsBeforeAndAfterIntact;
		final FormatFixer fixer = FormatFixer.create(element, mode);
		element.delete();
		fixer.fixFormat();
	}

	/**
	 * Deletes the sibling range from start to end inclusive and then reformats it; start and end
	 * must share the same parent.
	 */
	static void deleteSourceElementRange(@NotNull JSSourceElement start, @NotNull JSSourceElement end) {
		final FormatFixer.Mode mode = FormatFixer.Mode.InSpecifiedRangeMakeFormatterWorkAndLeaveWsBeforeAndAfterIntact;
		final FormatFixer fixer = FormatFixer.create(start, end, mode);
		start.getParent().deleteChildRange(start, end);
		fixer.fixFormat();
	}
}
