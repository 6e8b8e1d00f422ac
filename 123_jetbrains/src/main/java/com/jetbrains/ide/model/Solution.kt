/*
 * Solution is a reactive model node that groups a close signal, a navigation signal, three
 * optional Boolean properties and several child models, and serializes them through its companion
 * marshaller. read takes an id and then each child from the buffer in a fixed order, builds the
 * instance through the private constructor and attaches the id. write emits the same sequence. The
 * init blocks configure the properties and the close signal, then register every child under a
 * string key in bindableChildren so each is handled along with this node. The public constructor
 * builds fresh children from only an open strategy.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.AbstractPolymorphic
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IAsyncSource
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class Solution private constructor(
    private val _close: RdSignal<Unit>,
    val solutionOpenStrategy: RdSolutionOpenStrategy,
    val solutionLifecycle: SolutionLifecycle,
    val editors: EditableEntityCollection,
    val daemon: DaemonModel,
    val actionPopupSession: ActionPopupSession,
    private val _navigate: RdSignal<Navigation>,
    val customData: RdCustomData,
    private val _isLoaded: RdOptionalProperty<Boolean>,
    private val _isLoading: RdOptionalProperty<Boolean>,
    private val _isDotNetCoreReady: RdOptionalProperty<Boolean>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<Solution> {
        
        override val _type: KClass<Solution> = Solution::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Solution  {
            // The id comes first because write emits rdid before any child. Every later read must
            // mirror write's order: the buffer carries no field names, so swapping two lines would
            // misread the rest of the stream.
            val _id = RdId.read(buffer)
            val _close = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // The open strategy is read polymorphically through ctx.serializers, so its concrete
            // subclass comes from the buffer rather than being fixed here. write uses
            // writePolymorphic to match.
            val solutionOpenStrategy = ctx.serializers.readPolymorphic<RdSolutionOpenStrategy>(ctx, buffer, RdSolutionOpenStrategy)
            val solutionLifecycle = SolutionLifecycle.read(ctx, buffer)
            val editors = EditableEntityCollection.read(ctx, buffer)
            val daemon = DaemonModel.read(ctx, buffer)
            val actionPopupSession = ActionPopupSession.read(ctx, buffer)
            // Navigation is wrapped in AbstractPolymorphic, so a value fired on this signal may be
            // any subclass, such as SolutionExplorerNavigation.
            val _navigate = RdSignal.read(ctx, buffer, AbstractPolymorphic(Navigation))
            val customData = RdCustomData.read(ctx, buffer)
            val _isLoaded = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _isLoading = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _isDotNetCoreReady = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // Arguments follow the private constructor's parameter order, which is also the order
            // in which they were read.
            val res = Solution(_close, solutionOpenStrategy, solutionLifecycle, editors, daemon, actionPopupSession, _navigate, customData, _isLoaded, _isLoading, _isDotNetCoreReady)
            // The id read first is attached only after construction, because the constructor takes
            // no id.
            res.withId(_id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Solution)  {
            // Fields are written in exactly the order read consumes them. Adding, removing or
            // reordering a line here requires the same change in read.
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._close)
            ctx.serializers.writePolymorphic(ctx, buffer, value.solutionOpenStrategy)
            SolutionLifecycle.write(ctx, buffer, value.solutionLifecycle)
            EditableEntityCollection.write(ctx, buffer, value.editors)
            DaemonModel.write(ctx, buffer, value.daemon)
            ActionPopupSession.write(ctx, buffer, value.actionPopupSession)
            RdSignal.write(ctx, buffer, value._navigate)
            RdCustomData.write(ctx, buffer, value.customData)
            RdOptionalProperty.write(ctx, buffer, value._isLoaded)
            RdOptionalProperty.write(ctx, buffer, value._isLoading)
            RdOptionalProperty.write(ctx, buffer, value._isDotNetCoreReady)
        }
    }
    
    //fields
    val close: IAsyncSource<Unit> = _close
    /**
     * The Rd-typed fields stay private and are exposed through narrower interfaces: close as
     * IAsyncSource, navigate as ISignal and the flags as IOptProperty.
     */
    val navigate: ISignal<Navigation> = _navigate
    val isLoaded: IOptProperty<Boolean> = _isLoaded
    val isLoading: IOptProperty<Boolean> = _isLoading
    val isDotNetCoreReady: IOptProperty<Boolean> = _isDotNetCoreReady
    //initializer
    init {
        // Only the three Boolean properties get optimizeNested. The signals and child models keep
        // their defaults.
        _isLoaded.optimizeNested = true
        _isLoading.optimizeNested = true
        _isDotNetCoreReady.optimizeNested = true
        
        // Only _close is marked async; _navigate keeps its default setting.
        _close.async = true
    }
    
    init {
        // Each child is registered under the same name that labels it in print, one entry per
        // child. A child left out of this list would not be bound together with this node.
        bindableChildren.add("close" to _close)
        bindableChildren.add("solutionOpenStrategy" to solutionOpenStrategy)
        bindableChildren.add("solutionLifecycle" to solutionLifecycle)
        bindableChildren.add("editors" to editors)
        bindableChildren.add("daemon" to daemon)
        bindableChildren.add("actionPopupSession" to actionPopupSession)
        bindableChildren.add("navigate" to _navigate)
        bindableChildren.add("customData" to customData)
        bindableChildren.add("isLoaded" to _isLoaded)
        bindableChildren.add("isLoading" to _isLoading)
        bindableChildren.add("isDotNetCoreReady" to _isDotNetCoreReady)
    }
    
    //secondary constructor
    constructor(
        solutionOpenStrategy: RdSolutionOpenStrategy
    ) : this(
        RdSignal<Unit>(FrameworkMarshallers.Void),
        solutionOpenStrategy,
        SolutionLifecycle(),
        EditableEntityCollection(),
        DaemonModel(),
        ActionPopupSession(),
        RdSignal<Navigation>(AbstractPolymorphic(Navigation)),
        RdCustomData(),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Each child is written as "name = value" on its own indented line by delegating to that
        // child's print. The closing parenthesis is printed after the indent block ends, so it
        // returns to the outer level.
        printer.println("Solution (")
        run {
            printer.indent {
                print("close = ")
                _close.print(printer)
                println()
                print("solutionOpenStrategy = ")
                solutionOpenStrategy.print(printer)
                println()
                print("solutionLifecycle = ")
                solutionLifecycle.print(printer)
                println()
                print("editors = ")
                editors.print(printer)
                println()
                print("daemon = ")
                daemon.print(printer)
                println()
                print("actionPopupSession = ")
                actionPopupSession.print(printer)
                println()
                print("navigate = ")
                _navigate.print(printer)
                println()
                print("customData = ")
                customData.print(printer)
                println()
                print("isLoaded = ")
                _isLoaded.print(printer)
                println()
                print("isLoading = ")
                _isLoading.print(printer)
                println()
                print("isDotNetCoreReady = ")
                _isDotNetCoreReady.print(printer)
                println()
            }
        }
        printer.print(")")
    }
}
