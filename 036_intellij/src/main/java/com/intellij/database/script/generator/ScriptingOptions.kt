package com.intellij.database.script.generator

/** The values of the scripting options that a task is generated with. */
interface ScriptingOptions {
  operator fun <T : Any> get(option: ScriptingOption<T>): T
}

/** Every option at its default. */
object DefaultScriptingOptions : ScriptingOptions {
  override fun <T : Any> get(option: ScriptingOption<T>): T = option.defaultValue
}

/** The given values, the rest taken from [base]. */
open class CustomScriptingOptions @JvmOverloads constructor(
  values: Map<out ScriptingOption<*>, Any>,
  private val base: ScriptingOptions = DefaultScriptingOptions,
) : ScriptingOptions {
  private val values: Map<ScriptingOption<*>, Any> = HashMap(values)

  @Suppress("UNCHECKED_CAST")
  override fun <T : Any> get(option: ScriptingOption<T>): T = values[option] as T? ?: base[option]
}

/** The values of another set of options, some of them changed. */
class DelegateScriptingOptions(private val delegate: ScriptingOptions) : ScriptingOptions {
  private val changed = HashMap<ScriptingOption<*>, Any>()

  operator fun <T : Any> set(option: ScriptingOption<T>, value: T) {
    changed[option] = value
  }

  @Suppress("UNCHECKED_CAST")
  override fun <T : Any> get(option: ScriptingOption<T>): T = changed[option] as T? ?: delegate[option]
}
