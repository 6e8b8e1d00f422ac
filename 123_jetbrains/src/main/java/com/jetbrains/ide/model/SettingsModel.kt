/*
 * Defines a settings model shared over an rd protocol: a map from key-path components to
 * polymorphic predefined values, plus optional typed properties for editor and build settings.
 * `create` registers the serializers first. It then builds the model through the private
 * no-argument constructor, which gives each child the marshaller for its value type. The `init`
 * block tunes each child and lists it under a name in `bindableChildren`. Only then are `identify`
 * and `bind` called, which attach every listed child to the protocol for the given lifetime.
 * Callers read and write the children through the public interface-typed getters.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractPolymorphic
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.list
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * Takes every child through the primary constructor, so the private no-argument constructor is the
 * only place that decides which marshaller each property uses.
 */
class SettingsModel private constructor(
    private val _protocolStorage: RdMap<KeyPathComponents, PredefinedValue>,
    private val _rightMargin: RdOptionalProperty<Int>,
    private val _virtualSpace: RdOptionalProperty<Boolean>,
    private val _lineSeparator: RdOptionalProperty<LineSeparators>,
    private val _fileNestingRules: RdOptionalProperty<List<FileNestingRule>>,
    private val _insertPairBracket: RdOptionalProperty<Boolean>,
    private val _insertPairQuote: RdOptionalProperty<Boolean>,
    private val _surroundSelectionOnTyping: RdOptionalProperty<Boolean>,
    private val _reformatBlockOnClosingBrace: RdOptionalProperty<Boolean>,
    private val _useCamelHumps: RdOptionalProperty<Boolean>,
    private val _insertPairBraceOnEnter: RdOptionalProperty<Boolean>,
    private val _reformatOnPaste: RdOptionalProperty<ReformatOnPasteKind>,
    private val _smartIndent: RdOptionalProperty<Boolean>,
    private val _noBomForNewFiles: RdOptionalProperty<Boolean>,
    private val _showBuildProgressOnStatusBar: RdOptionalProperty<Boolean>,
    private val _showBuildProgressOnTaskBar: RdOptionalProperty<Boolean>,
    private val _showResultAfterBuild: RdOptionalProperty<WhenShowBuildResultMode>,
    private val _showBuildProgressInToolWindow: RdOptionalProperty<Boolean>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers the marshallers for the enums and the data types these fields carry, including
         * the value kinds (`IntegerValue`, `BooleanValue`, `DoubleValue`, `StringValue`,
         * `PredefinedValue_Unknown`) that the polymorphic map values are read and written as.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(LineSeparators.marshaller)
            serializers.register(RdLanguage)
            serializers.register(ReformatOnPasteKind.marshaller)
            serializers.register(FileNestingRule)
            serializers.register(KeyPathComponents)
            serializers.register(IntegerValue)
            serializers.register(BooleanValue)
            serializers.register(DoubleValue)
            serializers.register(StringValue)
            serializers.register(WhenShowBuildResultMode.marshaller)
            serializers.register(PredefinedValue_Unknown)
        }
        
        
        /**
         * The order matters: serializers are registered on `protocol.serializers` before the model
         * exists, and `identify` runs before `bind`. This way the children already have ids, and
         * their types can be marshalled when binding starts.
         */
        fun create(lifetime: Lifetime, protocol: IProtocol): SettingsModel {
            IdeRoot.register(protocol.serializers)
            
            return SettingsModel().apply {
                // Derives the model id from the fixed string "SettingsModel" rather than a random
                // id, so it is the same each time `create` runs.
                identify(protocol.identity, RdId.Null.mix("SettingsModel"))
                bind(lifetime, protocol, "SettingsModel")
            }
        }
        
        
        /**
         * Builds the list serializer for `FileNestingRule` once in the companion object, so the
         * no-argument constructor can reuse it for the `fileNestingRules` property.
         */
        private val __FileNestingRuleListSerializer = FileNestingRule.list()
        
    }
    /**
     * Points the framework back to the companion, whose `registerSerializersCore` supplies the
     * marshallers above.
     */
    override val serializersOwner: ISerializersOwner get() = SettingsModel
    /**
     * A fixed constant exposed to the framework. Code that changes the set of fields does not
     * change it by itself.
     */
    override val serializationHash: Long get() = 8080262460370369559L
    
    //fields
    val protocolStorage: IMutableViewableMap<KeyPathComponents, PredefinedValue> get() = _protocolStorage
    /**
     * An optional property may hold no value until one side sets it. Readers must therefore handle
     * the empty case rather than expect a default.
     */
    val rightMargin: IOptProperty<Int> get() = _rightMargin
    val virtualSpace: IOptProperty<Boolean> get() = _virtualSpace
    val lineSeparator: IOptProperty<LineSeparators> get() = _lineSeparator
    val fileNestingRules: IOptProperty<List<FileNestingRule>> get() = _fileNestingRules
    val insertPairBracket: IOptProperty<Boolean> get() = _insertPairBracket
    val insertPairQuote: IOptProperty<Boolean> get() = _insertPairQuote
    val surroundSelectionOnTyping: IOptProperty<Boolean> get() = _surroundSelectionOnTyping
    val reformatBlockOnClosingBrace: IOptProperty<Boolean> get() = _reformatBlockOnClosingBrace
    val useCamelHumps: IOptProperty<Boolean> get() = _useCamelHumps
    val insertPairBraceOnEnter: IOptProperty<Boolean> get() = _insertPairBraceOnEnter
    val reformatOnPaste: IOptProperty<ReformatOnPasteKind> get() = _reformatOnPaste
    val smartIndent: IOptProperty<Boolean> get() = _smartIndent
    val noBomForNewFiles: IOptProperty<Boolean> get() = _noBomForNewFiles
    val showBuildProgressOnStatusBar: IOptProperty<Boolean> get() = _showBuildProgressOnStatusBar
    val showBuildProgressOnTaskBar: IOptProperty<Boolean> get() = _showBuildProgressOnTaskBar
    val showResultAfterBuild: IOptProperty<WhenShowBuildResultMode> get() = _showResultAfterBuild
    val showBuildProgressInToolWindow: IOptProperty<Boolean> get() = _showBuildProgressInToolWindow
    //initializer
    init {
        // Applied to every child, the map included, before any binding happens in `create`.
        _protocolStorage.optimizeNested = true
        _rightMargin.optimizeNested = true
        _virtualSpace.optimizeNested = true
        _lineSeparator.optimizeNested = true
        _fileNestingRules.optimizeNested = true
        _insertPairBracket.optimizeNested = true
        _insertPairQuote.optimizeNested = true
        _surroundSelectionOnTyping.optimizeNested = true
        _reformatBlockOnClosingBrace.optimizeNested = true
        _useCamelHumps.optimizeNested = true
        _insertPairBraceOnEnter.optimizeNested = true
        _reformatOnPaste.optimizeNested = true
        _smartIndent.optimizeNested = true
        _noBomForNewFiles.optimizeNested = true
        _showBuildProgressOnStatusBar.optimizeNested = true
        _showBuildProgressOnTaskBar.optimizeNested = true
        _showResultAfterBuild.optimizeNested = true
        _showBuildProgressInToolWindow.optimizeNested = true
        
        // Only the map is marked non-master here; the optional properties keep the framework's
        // default for `master`.
        _protocolStorage.master = false
        // Each child is listed with its own name. `identify` and `bind` in `create` walk this
        // list, so renaming an entry changes how that child is paired with its counterpart. A
        // child left out of the list would never be bound.
        bindableChildren.add("protocolStorage" to _protocolStorage)
        bindableChildren.add("rightMargin" to _rightMargin)
        bindableChildren.add("virtualSpace" to _virtualSpace)
        bindableChildren.add("lineSeparator" to _lineSeparator)
        bindableChildren.add("fileNestingRules" to _fileNestingRules)
        bindableChildren.add("insertPairBracket" to _insertPairBracket)
        bindableChildren.add("insertPairQuote" to _insertPairQuote)
        bindableChildren.add("surroundSelectionOnTyping" to _surroundSelectionOnTyping)
        bindableChildren.add("reformatBlockOnClosingBrace" to _reformatBlockOnClosingBrace)
        bindableChildren.add("useCamelHumps" to _useCamelHumps)
        bindableChildren.add("insertPairBraceOnEnter" to _insertPairBraceOnEnter)
        bindableChildren.add("reformatOnPaste" to _reformatOnPaste)
        bindableChildren.add("smartIndent" to _smartIndent)
        bindableChildren.add("noBomForNewFiles" to _noBomForNewFiles)
        bindableChildren.add("showBuildProgressOnStatusBar" to _showBuildProgressOnStatusBar)
        bindableChildren.add("showBuildProgressOnTaskBar" to _showBuildProgressOnTaskBar)
        bindableChildren.add("showResultAfterBuild" to _showResultAfterBuild)
        bindableChildren.add("showBuildProgressInToolWindow" to _showBuildProgressInToolWindow)
    }
    //secondary constructor
    private constructor(): this(
        RdMap(KeyPathComponents, AbstractPolymorphic(PredefinedValue)), 
        RdOptionalProperty(FrameworkMarshallers.Int), 
        RdOptionalProperty(FrameworkMarshallers.Bool), 
        RdOptionalProperty(LineSeparators.marshaller), 
        RdOptionalProperty(__FileNestingRuleListSerializer), 
        RdOptionalProperty(FrameworkMarshallers.Bool), 
        RdOptionalProperty(FrameworkMarshallers.Bool), 
        RdOptionalProperty(FrameworkMarshallers.Bool), 
        RdOptionalProperty(FrameworkMarshallers.Bool), 
        RdOptionalProperty(FrameworkMarshallers.Bool), 
        RdOptionalProperty(FrameworkMarshallers.Bool), 
        RdOptionalProperty(ReformatOnPasteKind.marshaller), 
        RdOptionalProperty(FrameworkMarshallers.Bool), 
        RdOptionalProperty(FrameworkMarshallers.Bool), 
        RdOptionalProperty(FrameworkMarshallers.Bool), 
        RdOptionalProperty(FrameworkMarshallers.Bool), 
        RdOptionalProperty(WhenShowBuildResultMode.marshaller), 
        RdOptionalProperty(FrameworkMarshallers.Bool)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Writes the header, then one line per child inside an indented block, then a closing
        // parenthesis. For a model where only `rightMargin` holds 120, the output is
        // "SettingsModel (", then indented lines such as "rightMargin = " followed by that
        // property's own printed form of 120, and finally ")".
        printer.println("SettingsModel (")
        printer.indent {
            // Inside the `indent` lambda, bare `print` and `println` calls go to `printer`. This
            // is why each child's `print(printer)` lands on the same indented line as its label.
            print("protocolStorage = "); _protocolStorage.print(printer); println()
            print("rightMargin = "); _rightMargin.print(printer); println()
            print("virtualSpace = "); _virtualSpace.print(printer); println()
            print("lineSeparator = "); _lineSeparator.print(printer); println()
            print("fileNestingRules = "); _fileNestingRules.print(printer); println()
            print("insertPairBracket = "); _insertPairBracket.print(printer); println()
            print("insertPairQuote = "); _insertPairQuote.print(printer); println()
            print("surroundSelectionOnTyping = "); _surroundSelectionOnTyping.print(printer); println()
            print("reformatBlockOnClosingBrace = "); _reformatBlockOnClosingBrace.print(printer); println()
            print("useCamelHumps = "); _useCamelHumps.print(printer); println()
            print("insertPairBraceOnEnter = "); _insertPairBraceOnEnter.print(printer); println()
            print("reformatOnPaste = "); _reformatOnPaste.print(printer); println()
            print("smartIndent = "); _smartIndent.print(printer); println()
            print("noBomForNewFiles = "); _noBomForNewFiles.print(printer); println()
            print("showBuildProgressOnStatusBar = "); _showBuildProgressOnStatusBar.print(printer); println()
            print("showBuildProgressOnTaskBar = "); _showBuildProgressOnTaskBar.print(printer); println()
            print("showResultAfterBuild = "); _showResultAfterBuild.print(printer); println()
            print("showBuildProgressInToolWindow = "); _showBuildProgressInToolWindow.print(printer); println()
        }
        // The closing parenthesis is printed without a newline, which leaves line breaking to the
        // caller.
        printer.print(")")
    }
}
