/*
 * Declares a reactive protocol model that groups the state, signals and calls exchanged about open
 * editable documents, text-control focus, saving and readiness. Each member is a framework entity.
 * The public constructor creates them with defaults. The companion marshaller rebuilds an instance
 * from a buffer and writes one back, in the same fixed order. Both init blocks run whichever way
 * an instance is made, so flags and child registration also apply to deserialized instances.
 * Public getters expose most members through narrower interfaces than the private fields they
 * wrap.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.AbstractPolymorphic
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdEndpoint
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * The private constructor takes every entity ready-made so the companion read can pass in
 * deserialized ones; its parameter order matches read, write and print.
 */
class EditableEntityCollection private constructor(
    private val _focusedTextControlSession: RdProperty<TextControlId?>,
    private val _lastFocusedTextControlSession: RdProperty<TextControlTuple?>,
    private val _checkInternalState: RdSignal<FrontendTextControl>,
    private val _dumpBackendTextControls: RdEndpoint<Boolean, String>,
    private val _documents: RdMap<EditableEntityId, EditableEntity>,
    private val _needRecover: RdSignal<EditableEntityId>,
    private val _committingTransaction: RdOptionalProperty<Boolean>,
    val commandProcessor: RdCommandProcessor,
    private val _saveAllEditors: RdCall<Boolean, Boolean>,
    private val _saveFile: RdCall<String, Boolean>,
    private val _doNotStripFiles: RdMap<Int, String>,
    private val _afterDocumentInEditorSaved: RdSignal<EditableEntityId>,
    private val _isReady: RdProperty<Boolean>,
    private val _resetCompletionStatistics: RdSignal<Unit>
) : RdBindableBase() {
    
    /**
     * Builds fresh entities: both focus properties start at null, isReady at false and
     * committingTransaction with no value, while documents, needRecover and
     * afterDocumentInEditorSaved use a polymorphic serializer over the abstract EditableEntityId
     * so its concrete subclasses can be serialized.
     */
    constructor() : this(
        RdProperty<TextControlId?>(null, __TextControlIdNullableSerializer),
        RdProperty<TextControlTuple?>(null, __TextControlTupleNullableSerializer),
        RdSignal<FrontendTextControl>(FrontendTextControl),
        RdEndpoint<Boolean, String>(FrameworkMarshallers.Bool, FrameworkMarshallers.String),
        RdMap<EditableEntityId, EditableEntity>(AbstractPolymorphic(EditableEntityId), EditableEntity),
        RdSignal<EditableEntityId>(AbstractPolymorphic(EditableEntityId)),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdCommandProcessor(),
        RdCall<Boolean, Boolean>(FrameworkMarshallers.Bool, FrameworkMarshallers.Bool),
        RdCall<String, Boolean>(FrameworkMarshallers.String, FrameworkMarshallers.Bool),
        RdMap<Int, String>(FrameworkMarshallers.Int, FrameworkMarshallers.String),
        RdSignal<EditableEntityId>(AbstractPolymorphic(EditableEntityId)),
        RdProperty<Boolean>(false, FrameworkMarshallers.Bool),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    
    /**
     * Sets per-entity framework flags; because it sits in the class body it runs for both the
     * public constructor and the companion read, so a deserialized copy carries the same settings.
     */
    init {
        _focusedTextControlSession.optimizeNested = true
        _committingTransaction.optimizeNested = true
        _doNotStripFiles.optimizeNested = true
        _isReady.optimizeNested = true
        // Only documents and doNotStripFiles are marked non-master, and only
        // lastFocusedTextControlSession is marked async; all other members keep the framework
        // defaults.
        _documents.master = false
        _doNotStripFiles.master = false
        _lastFocusedTextControlSession.async = true
    }
    
    val focusedTextControlSession: IProperty<TextControlId?> get() = _focusedTextControlSession
    val lastFocusedTextControlSession: IProperty<TextControlTuple?> get() = _lastFocusedTextControlSession
    val checkInternalState: ISource<FrontendTextControl> get() = _checkInternalState
    /**
     * dumpBackendTextControls is exposed as the concrete RdEndpoint type rather than an interface,
     * so callers reach the endpoint's full API.
     */
    val dumpBackendTextControls: RdEndpoint<Boolean, String> get() = _dumpBackendTextControls
    val documents: IMutableViewableMap<EditableEntityId, EditableEntity> get() = _documents
    /**
     * needRecover and resetCompletionStatistics are exposed as ISignal, allowing both firing and
     * subscribing, while checkInternalState and afterDocumentInEditorSaved are exposed as ISource,
     * which only allows subscribing through these getters.
     */
    val needRecover: ISignal<EditableEntityId> get() = _needRecover
    val committingTransaction: IOptProperty<Boolean> get() = _committingTransaction
    val saveAllEditors: IRdCall<Boolean, Boolean> get() = _saveAllEditors
    val saveFile: IRdCall<String, Boolean> get() = _saveFile
    val doNotStripFiles: IMutableViewableMap<Int, String> get() = _doNotStripFiles
    val afterDocumentInEditorSaved: ISource<EditableEntityId> get() = _afterDocumentInEditorSaved
    val isReady: IProperty<Boolean> get() = _isReady
    val resetCompletionStatistics: ISignal<Unit> get() = _resetCompletionStatistics
    
    /**
     * Registers every member under its name with the base class so binding the collection also
     * binds each child. Adding a member means adding it here, in print, and in both read and
     * write.
     */
    init {
        bindableChildren.add("focusedTextControlSession" to _focusedTextControlSession)
        bindableChildren.add("lastFocusedTextControlSession" to _lastFocusedTextControlSession)
        bindableChildren.add("checkInternalState" to _checkInternalState)
        bindableChildren.add("dumpBackendTextControls" to _dumpBackendTextControls)
        bindableChildren.add("documents" to _documents)
        bindableChildren.add("needRecover" to _needRecover)
        bindableChildren.add("committingTransaction" to _committingTransaction)
        bindableChildren.add("commandProcessor" to commandProcessor)
        bindableChildren.add("saveAllEditors" to _saveAllEditors)
        bindableChildren.add("saveFile" to _saveFile)
        bindableChildren.add("doNotStripFiles" to _doNotStripFiles)
        bindableChildren.add("afterDocumentInEditorSaved" to _afterDocumentInEditorSaved)
        bindableChildren.add("isReady" to _isReady)
        bindableChildren.add("resetCompletionStatistics" to _resetCompletionStatistics)
    }
    
    /**
     * Writes a multi-line dump: a header, then each member on its own indented line delegating to
     * that entity's print, then a closing parenthesis with no trailing newline.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("EditableEntityCollection (")
        printer.indent {
            print("focusedTextControlSession = "); _focusedTextControlSession.print(printer); println()
            print("lastFocusedTextControlSession = "); _lastFocusedTextControlSession.print(printer); println()
            print("checkInternalState = "); _checkInternalState.print(printer); println()
            print("dumpBackendTextControls = "); _dumpBackendTextControls.print(printer); println()
            print("documents = "); _documents.print(printer); println()
            print("needRecover = "); _needRecover.print(printer); println()
            print("committingTransaction = "); _committingTransaction.print(printer); println()
            print("commandProcessor = "); commandProcessor.print(printer); println()
            print("saveAllEditors = "); _saveAllEditors.print(printer); println()
            print("saveFile = "); _saveFile.print(printer); println()
            print("doNotStripFiles = "); _doNotStripFiles.print(printer); println()
            print("afterDocumentInEditorSaved = "); _afterDocumentInEditorSaved.print(printer); println()
            print("isReady = "); _isReady.print(printer); println()
            print("resetCompletionStatistics = "); _resetCompletionStatistics.print(printer); println()
        }
        printer.print(")")
    }

    
    /**
     * Serializer for the whole collection; read and write must handle members in exactly the same
     * order, since the buffer carries no field names and a mismatch would misread every later
     * member.
     */
    companion object : IMarshaller<EditableEntityCollection> {
        override val _type: KClass<EditableEntityCollection> = EditableEntityCollection::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EditableEntityCollection {
            // The entity id comes first, matching write, and is reattached after construction so
            // the rebuilt object keeps the identity of the written one.
            val _id = RdId.read(buffer)
            val _focusedTextControlSession = RdProperty.read(ctx, buffer,__TextControlIdNullableSerializer)
            val _lastFocusedTextControlSession = RdProperty.read(ctx, buffer,__TextControlTupleNullableSerializer)
            val _checkInternalState = RdSignal.read(ctx, buffer,FrontendTextControl)
            val _dumpBackendTextControls = RdEndpoint.read(ctx, buffer,FrameworkMarshallers.Bool, FrameworkMarshallers.String)
            // Keys are read with the same polymorphic serializer the constructor uses, so subtypes
            // written on the other side map back to their classes.
            val _documents = RdMap.read(ctx, buffer,AbstractPolymorphic(EditableEntityId), EditableEntity)
            val _needRecover = RdSignal.read(ctx, buffer,AbstractPolymorphic(EditableEntityId))
            val _committingTransaction = RdOptionalProperty.read(ctx, buffer,FrameworkMarshallers.Bool)
            val commandProcessor = RdCommandProcessor.read(ctx, buffer)
            val _saveAllEditors = RdCall.read(ctx, buffer,FrameworkMarshallers.Bool, FrameworkMarshallers.Bool)
            val _saveFile = RdCall.read(ctx, buffer,FrameworkMarshallers.String, FrameworkMarshallers.Bool)
            val _doNotStripFiles = RdMap.read(ctx, buffer,FrameworkMarshallers.Int, FrameworkMarshallers.String)
            val _afterDocumentInEditorSaved = RdSignal.read(ctx, buffer,AbstractPolymorphic(EditableEntityId))
            val _isReady = RdProperty.read(ctx, buffer,FrameworkMarshallers.Bool)
            val _resetCompletionStatistics = RdSignal.read(ctx, buffer,FrameworkMarshallers.Void)
            val res = EditableEntityCollection(_focusedTextControlSession, _lastFocusedTextControlSession, _checkInternalState, _dumpBackendTextControls, _documents, _needRecover, _committingTransaction, commandProcessor, _saveAllEditors, _saveFile, _doNotStripFiles, _afterDocumentInEditorSaved, _isReady, _resetCompletionStatistics)
            res.withId(_id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EditableEntityCollection) {
            // Writes the id first, then each member's own state through the matching entity-type
            // write method, in constructor order.
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._focusedTextControlSession)
            RdProperty.write(ctx, buffer, value._lastFocusedTextControlSession)
            RdSignal.write(ctx, buffer, value._checkInternalState)
            RdEndpoint.write(ctx, buffer, value._dumpBackendTextControls)
            RdMap.write(ctx, buffer, value._documents)
            RdSignal.write(ctx, buffer, value._needRecover)
            RdOptionalProperty.write(ctx, buffer, value._committingTransaction)
            RdCommandProcessor.write(ctx, buffer, value.commandProcessor)
            RdCall.write(ctx, buffer, value._saveAllEditors)
            RdCall.write(ctx, buffer, value._saveFile)
            RdMap.write(ctx, buffer, value._doNotStripFiles)
            RdSignal.write(ctx, buffer, value._afterDocumentInEditorSaved)
            RdProperty.write(ctx, buffer, value._isReady)
            RdSignal.write(ctx, buffer, value._resetCompletionStatistics)
        }
        
        
        /**
         * Nullable wrappers let the two focus properties hold null; each is created once and
         * shared by the public constructor and read.
         */
        private val __TextControlIdNullableSerializer = nullable(TextControlId)
        private val __TextControlTupleNullableSerializer = nullable(TextControlTuple)
    }
}
