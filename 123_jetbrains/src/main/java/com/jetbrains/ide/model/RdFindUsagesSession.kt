/*
 * Describes one find-usages session as a bindable rd model: a title, usage and target lists, a
 * single-usage display flag and an optional session key are fixed at construction, while two
 * optional boolean properties and a unit signal can change or fire after binding. The init block
 * registers the lists, properties and signal as named bindable children, so binding the session
 * also binds them. The companion marshaller writes the id and every field in one fixed order, and
 * `read` consumes them in that same order to rebuild an instance carrying the sender's id. `print`
 * renders the same fields for debugging.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * The private constructor accepts ready-made reactive children so `read` can pass in the instances
 * it deserialized, whereas the public constructor creates fresh ones.
 */
class RdFindUsagesSession private constructor(
    val title: String,
    val usages: RdUsageList,
    val targets: RdUsageTargetList,
    val showWithSingleUsage: Boolean,
    val gotoSessionKey: Int?,
    private val _isSearchComplete: RdOptionalProperty<Boolean>,
    private val _canReRun: RdOptionalProperty<Boolean>,
    private val _reRun: RdSignal<Unit>
) : RdBindableBase() {
    val isSearchComplete: IOptProperty<Boolean>
        get() = this._isSearchComplete
    val canReRun: IOptProperty<Boolean>
        get() = this._canReRun
    /**
     * The signal is exposed only as `ISource`, so code holding this property can subscribe to it
     * but has no `fire` through this type.
     */
    val reRun: ISource<Unit>
        get() = this._reRun

    /**
     * Builds new, unset optional properties with the Bool marshaller and a signal with the Void
     * marshaller, so a fresh session starts with no search-complete or re-run state.
     */
    public constructor(title: String, usages: RdUsageList, targets: RdUsageTargetList, showWithSingleUsage: Boolean, gotoSessionKey: Int?) : this(
        title,
        usages,
        targets,
        showWithSingleUsage,
        gotoSessionKey,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(FrameworkMarshallers.Void)
    )

    init {
        _isSearchComplete.setOptimizeNested(true)
        _canReRun.setOptimizeNested(true)
        // Only bindable members are registered, each under a name: `title`, `showWithSingleUsage`
        // and `gotoSessionKey` are plain values and travel only through the marshaller.
        bindableChildren.add("usages" to usages)
        bindableChildren.add("targets" to targets)
        bindableChildren.add("isSearchComplete" to _isSearchComplete)
        bindableChildren.add("canReRun" to _canReRun)
        bindableChildren.add("reRun" to _reRun)
    }

    companion object : IMarshaller<RdFindUsagesSession> {
        override val _type: KClass<RdFindUsagesSession> = RdFindUsagesSession::class

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFindUsagesSession {
            // The id comes first because `write` emits `rdid` before anything else, and `withId`
            // below reapplies it so both sides refer to the same entity.
            val id = RdId.read(buffer)
            val title = buffer.readString()
            val usages = RdUsageList.read(ctx, buffer)
            val targets = RdUsageTargetList.read(ctx, buffer)
            val showWithSingleUsage = buffer.readBool()
            // A nullable int is a presence flag followed by the value only when present, for
            // example null as false alone and 7 as true then 7, matching `writeNullable` in
            // `write`.
            val gotoSessionKey = if (buffer.readBool()) buffer.readInt() else null
            val isSearchComplete = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val canReRun = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val reRun = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val res = RdFindUsagesSession(
                title,
                usages,
                targets,
                showWithSingleUsage,
                gotoSessionKey,
                isSearchComplete,
                canReRun,
                reRun
            )
            res.withId(id)
            return res
        }

        /**
         * Every field must be written in exactly the order `read` expects; reordering or adding a
         * field on only one side shifts every later value.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFindUsagesSession) {
            value.rdid.write(buffer)
            buffer.writeString(value.title)
            RdUsageList.write(ctx, buffer, value.usages)
            RdUsageTargetList.write(ctx, buffer, value.targets)
            buffer.writeBool(value.showWithSingleUsage)
            buffer.writeNullable(value.gotoSessionKey) { buffer.writeInt(it) }
            RdOptionalProperty.write(ctx, buffer, value._isSearchComplete)
            RdOptionalProperty.write(ctx, buffer, value._canReRun)
            RdSignal.write(ctx, buffer, value._reRun)
        }

    }

    /**
     * Reads the private backing fields directly, so the output shows the properties' and signal's
     * own printed form rather than the interface views.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdFindUsagesSession (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("usages = "); usages.print(printer); println()
            print("targets = "); targets.print(printer); println()
            print("showWithSingleUsage = "); showWithSingleUsage.print(printer); println()
            print("gotoSessionKey = "); gotoSessionKey.print(printer); println()
            print("isSearchComplete = "); _isSearchComplete.print(printer); println()
            print("canReRun = "); _canReRun.print(printer); println()
            print("reRun = "); _reRun.print(printer); println()
        }
        printer.print(")")
    }

}
