/*
 * Defines the solution extension model: a map from Int keys to Solution objects and an optional
 * Boolean property, both exposed through reactive interfaces. Its companion registers marshallers
 * for a long list of types, among them Solution, SolutionLifecycle and LoadResult. Because both
 * constructors are private, create is the only public way to get an instance. It populates the
 * protocol's serializers, builds an empty model, assigns its root id and binds it for the given
 * lifetime, in that order. serializersOwner points back at the companion, tying each instance to
 * that registration list.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * Both constructors are private, so code outside this class gets an instance only through create;
 * the parameters are the map and property that the public getters expose.
 */
class SolutionModel private constructor(
    private val _solutions: RdMap<Int, Solution>,
    private val _hasBackedSolution: RdOptionalProperty<Boolean>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        /**
         * Registers one entry per listed type, in source order. Most entries pass the type's
         * companion; the others, such as ScrollKind and OriginKind, pass their .marshaller member.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(EditableEntityPathId)
            serializers.register(DocOffsetAndVirtualModel)
            serializers.register(SelectionRangeWithVersion)
            serializers.register(SelectionRange)
            serializers.register(VisibleRange)
            serializers.register(RdTextRange)
            serializers.register(ScrollKind.marshaller)
            serializers.register(ScrollingInfo)
            serializers.register(OriginKind.marshaller)
            serializers.register(TextControlModel)
            serializers.register(TextControlId)
            serializers.register(TextControlSnapshot)
            serializers.register(FrontendTextControl)
            serializers.register(CompletionMode.marshaller)
            serializers.register(CompletionParameters)
            serializers.register(CompletionItem)
            serializers.register(CompletionList)
            serializers.register(CompleteData)
            serializers.register(ItemsToUpdate)
            serializers.register(ToUpdate)
            serializers.register(SummaryInfoItem)
            serializers.register(LookupSummaryInfo)
            serializers.register(CompletionSessionModel)
            serializers.register(SignatureItem)
            serializers.register(ParameterInfoContext)
            serializers.register(ParameterInfoModel)
            serializers.register(BackendDaemonStateEnum.marshaller)
            serializers.register(HighlightingSettingsState.marshaller)
            serializers.register(HighlightingSettingsModel)
            serializers.register(RdDaemonModel)
            serializers.register(DocumentVersion)
            serializers.register(NotCalculatedTooltipModel)
            serializers.register(StringTooltipModel)
            serializers.register(HtmlStringTooltipModel)
            serializers.register(TooltipProviderModel)
            serializers.register(DefaultHighlighterModel)
            serializers.register(RdGutterExecutionRequest)
            serializers.register(GutterMarkActionModel)
            serializers.register(GutterMarkHighlighterModel)
            serializers.register(CustomStyleHighlighterModel)
            serializers.register(FoldingHighlighterModel)
            serializers.register(LineMarkerRendererSide.marshaller)
            serializers.register(MouseButtonKind.marshaller)
            serializers.register(SimpleLineMarkerHighlighterModel)
            serializers.register(LineMarkerHighlighterModel)
            serializers.register(LineMarkerActionEvent)
            serializers.register(LineMarkerActionModel)
            serializers.register(HighlighterList)
            serializers.register(HighlighterIdList)
            serializers.register(MarkupDumpInfo)
            serializers.register(RdEmptyMarkupModel)
            serializers.register(RdMarkupModel)
            serializers.register(MarkupDiagnostics)
            serializers.register(AutoPopupResult)
            serializers.register(CustomLookup)
            serializers.register(LastFocusedTextControl)
            serializers.register(EditableEntity)
            serializers.register(RdCommandProcessor)
            serializers.register(EditableEntityCollection)
            serializers.register(PopupActionModel)
            serializers.register(ActionPopupSession)
            serializers.register(RdFileToOpen)
            serializers.register(RdExistingSolution)
            serializers.register(RdVirtualSolution)
            serializers.register(RdOpenSolution)
            serializers.register(RdOpenSolutionAndPostprocess)
            serializers.register(RdOpenSolutionAndCollectProjectModelChanges)
            serializers.register(SolutionExplorerNavigation)
            // SolutionLifecycle's companion implements IMarshaller, so it is registered directly;
            // LoadResult, the type of its first property, is registered further down.
            serializers.register(SolutionLifecycle)
            serializers.register(RdCustomData)
            // Solution is also the value marshaller of the solutions map built in the no-argument
            // constructor.
            serializers.register(Solution)
            serializers.register(SelectionVersion)
            serializers.register(CompletionItemType.marshaller)
            serializers.register(ScoringHint.marshaller)
            serializers.register(AdvancedPresentation)
            serializers.register(FocusBehaviour.marshaller)
            serializers.register(SessionState.marshaller)
            serializers.register(Range)
            serializers.register(CompletionTuple)
            serializers.register(CommandDescriptor)
            serializers.register(TextControlTuple)
            serializers.register(LoadResult)
            serializers.register(DaemonModel)
            serializers.register(EditableEntityId_Unknown)
            serializers.register(LightweightHighlighter_Unknown)
            serializers.register(HighlighterModel_Unknown)
            serializers.register(MarkupModelExtension_Unknown)
            serializers.register(TooltipModel_Unknown)
            serializers.register(RdMarkupModelBase_Unknown)
            serializers.register(AbstractSandboxInfo_Unknown)
            serializers.register(RdSolutionDescription_Unknown)
            serializers.register(RdSolutionOpenStrategy_Unknown)
            serializers.register(Navigation_Unknown)
        }
        
        // Registers the root serializers, then identifies and binds a fresh model under the fixed name "SolutionModel".
        fun create(lifetime: Lifetime, protocol: IProtocol): SolutionModel {
            // Registration targets protocol.serializers before the model exists, so the
            // serializers are in place by the time bind runs below.
            IdeRoot.register(protocol.serializers)
            
            return SolutionModel().apply {
                // The root id is computed from RdId.Null and the constant string, not taken from a
                // counter here; identify runs before bind inside the apply block.
                identify(protocol.identity, RdId.Null.mix("SolutionModel"))
                // bind ties the model to the caller's lifetime and protocol under the same name
                // used for the id, and create returns the bound instance.
                bind(lifetime, protocol, "SolutionModel")
            }
        }
        
    }
    /**
     * Returns the companion, linking this extension to the registration list in
     * registerSerializersCore.
     */
    override val serializersOwner: ISerializersOwner get() = SolutionModel
    /**
     * A literal returned on every access; it is not computed from the registered types, so edits
     * to that list do not change it.
     */
    override val serializationHash: Long get() = -7708642481607347711L
    //fields
    val solutions: IMutableViewableMap<Int, Solution> get() = _solutions
    /**
     * solutions is exposed as a mutable viewable map, while hasBackedSolution is read through
     * IOptProperty, which may hold no value.
     */
    val hasBackedSolution: IOptProperty<Boolean> get() = _hasBackedSolution
    //initializer
    init {
        // As in SolutionLifecycle, optimizeNested is set only on the Boolean property; the map
        // receives no such flag.
        _hasBackedSolution.optimizeNested = true
    }
    
    init {
        // master is cleared on the map before the map is registered as a child; because this
        // happens in the initializer, it holds for every instance create builds.
        _solutions.master = false
        // The children are named solutions and hasBackedSolution, the same names print uses as
        // labels.
        bindableChildren.add("solutions" to _solutions)
        bindableChildren.add("hasBackedSolution" to _hasBackedSolution)
    }
    
    //secondary constructor
    private constructor(
    ) : this(
        RdMap<Int, Solution>(FrameworkMarshallers.int, Solution),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("SolutionModel (")
        printer.indent {
            // Fields are printed in the order they were added as bindable children, each line
            // delegating to the child's own print.
            print("solutions = "); _solutions.print(printer); println()
            print("hasBackedSolution = "); _hasBackedSolution.print(printer); println()
        }
        // Ends with print rather than println, leaving the line open for whatever the caller
        // writes next.
        printer.print(")")
    }
}
