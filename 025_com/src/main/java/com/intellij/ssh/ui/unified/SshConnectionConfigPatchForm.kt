/*
 * Edits an SshConnectionConfigPatch through Swing components: reset deep-copies the incoming patch
 * and updateFields pushes it into the components, while applyAndGet runs applyFields to write the
 * components back into that same working patch. The panel is built while the object is
 * constructed, and the init block then reads lateinit components that must be assigned during that
 * build before it attaches renderers and listeners. Listeners keep enablement consistent:
 * keep-alive and strict checking follow their checkboxes, and proxy inputs follow the proxy type
 * and auth type. The IDE-wide checkbox swaps between HttpConfigurable values and the manual values
 * saved in proxyParamsCopy. Validators report their first failure through validationInfo.
 */
package com.intellij.ssh.ui.unified

import com.intellij.remote.SshConnectionConfigPatch
import com.intellij.remote.StrictHostKeyChecking
import com.intellij.ssh.SshBundle
import com.intellij.ui.SimpleListCellRenderer
import com.intellij.openapi.Disposable
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.wm.IdeFrame
import com.intellij.openapi.wm.ex.WindowManagerEx
import com.intellij.remote.SshConnectionConfigPatch.ProxyParams
import com.intellij.remote.SshConnectionConfigPatch.ProxyParams.ProxyAuthData
import com.intellij.remote.SshConnectionConfigPatch.ProxyParams.Type
import com.intellij.remote.SshConnectionConfigPatch.ProxyParams.Type.IDE_WIDE_PROXY
import com.intellij.remote.SshConnectionConfigPatch.ProxyParams.Type.NO_PROXY
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBPasswordField
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.CollapsibleRow
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.Alarm
import com.intellij.util.AlarmFactory
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.net.HttpConfigurable
import com.intellij.util.net.HttpProxyConfigurable
import java.time.Duration
import java.util.Optional
import javax.swing.JComponent
import javax.swing.JTextField

/**
 * Only NO_PROXY, HTTP and SOCKS get a visible caption; IDE_WIDE_PROXY and a null value render as
 * an empty label.
 */
internal val proxyTypeComboBoxRenderer: SimpleListCellRenderer<SshConnectionConfigPatch.ProxyParams.Type> =
  SimpleListCellRenderer.create { label, value, _ ->
    label.text = when (value) {
      SshConnectionConfigPatch.ProxyParams.Type.NO_PROXY -> SshBundle.message("ssh.editor.connection.parameters.proxy.type.no.proxy")
      SshConnectionConfigPatch.ProxyParams.Type.HTTP -> SshBundle.message("ssh.editor.connection.parameters.proxy.type.http")
      SshConnectionConfigPatch.ProxyParams.Type.SOCKS -> SshBundle.message("ssh.editor.connection.parameters.proxy.type.socks")
      SshConnectionConfigPatch.ProxyParams.Type.IDE_WIDE_PROXY -> ""
      null -> ""
    }
  }

internal val proxyAuthTypeComboBoxRenderer: SimpleListCellRenderer<SshConnectionConfigPatch.ProxyParams.ProxyAuthData.ProxyAuthType> =
  SimpleListCellRenderer.create { label, value, _ ->
    label.text = when (value) {
      SshConnectionConfigPatch.ProxyParams.ProxyAuthData.ProxyAuthType.NO_AUTHORIZATION -> SshBundle.message("ssh.editor.connection.parameters.proxy.auth.type.no.authentication")
      SshConnectionConfigPatch.ProxyParams.ProxyAuthData.ProxyAuthType.USER_AND_PASSWORD -> SshBundle.message("ssh.editor.connection.parameters.proxy.auth.type.user.and.password")
      null -> ""
    }
  }

/**
 * Sets both caption and tooltip for each value; a null entry gets empty text and an empty tooltip.
 */
internal val strictHostKeyCheckingListRenderer: SimpleListCellRenderer<StrictHostKeyChecking> = SimpleListCellRenderer.create { label, value, _ ->
  val (text, tooltip) = when (value) {
    StrictHostKeyChecking.YES -> SshBundle.message("ssh.editor.connection.parameters.strict.host.key.checking.yes") to SshBundle.message(
      "ssh.editor.connection.parameters.strict.host.key.checking.yes.tooltip")
    StrictHostKeyChecking.ACCEPT_NEW -> SshBundle.message("ssh.editor.connection.parameters.strict.host.key.checking.accept-new") to SshBundle.message(
      "ssh.editor.connection.parameters.strict.host.key.checking.accept-new.tooltip")
    StrictHostKeyChecking.NO -> SshBundle.message("ssh.editor.connection.parameters.strict.host.key.checking.no") to SshBundle.message(
      "ssh.editor.connection.parameters.strict.host.key.checking.no.tooltip")
    StrictHostKeyChecking.ASK -> SshBundle.message("ssh.editor.connection.parameters.strict.host.key.checking.ask") to SshBundle.message(
      "ssh.editor.connection.parameters.strict.host.key.checking.ask.tooltip")
    null -> "" to ""
  }
  label.text = text
  label.toolTipText = tooltip
}

class SshConnectionConfigPatchForm(parentDisposable: Disposable) {

  /**
   * Working patch that the form edits in place; reset replaces it with a deep copy, and
   * applyAndGet hands out this same instance after each apply.
   */
  private var connectionConfigPatch = SshConnectionConfigPatch()

  internal lateinit var keepAliveCheckbox: JBCheckBox
  internal lateinit var keepAliveIntervalTextField: JBTextField
  internal lateinit var strictHostKeyCheckingCheckbox: JBCheckBox
  internal lateinit var strictHostKeyCheckingComboBox: ComboBox<StrictHostKeyChecking>
  internal lateinit var hashKnownHostsCheckbox: JBCheckBox

  internal lateinit var proxyHostNameTextField: JBTextField
  internal lateinit var proxyPortNameTextField: JBTextField
  internal lateinit var proxyAuthTypeComboBox: ComboBox<ProxyAuthData.ProxyAuthType>
  internal lateinit var proxyAuthUserNameTextField: JBTextField
  /**
   * Created eagerly, unlike the lateinit components, so the panel builder can place this instance
   * directly.
   */
  internal val proxyAuthPasswordField = JBPasswordField()
  internal lateinit var useIDEWideProxySettingsCheckbox: JBCheckBox
  internal lateinit var proxyTypeComboBox: ComboBox<Type>

  // Manually entered proxy parameters, restored when the IDE-wide proxy option is unchecked
  private var proxyParamsCopy: ProxyParams? = null

  /**
   * Assigned while the panel is built; reset only ever expands these groups, never collapses them.
   */
  internal lateinit var connectionParametersPanel: CollapsibleRow
  internal lateinit var proxyPanel: CollapsibleRow

  /**
   * Kotlin runs property initializers and init blocks in textual order, so this panel is built,
   * and the components assigned, before the init block below reads them.
   */
  val panel: DialogPanel = panel(ConnectionParametersAndProxyGroups(this))

  val validationInfo: ValidationInfo?
    get() = validationInfo_

  internal var validationInfo_: ValidationInfo? = null

  init {
    // Fills the components from the default empty patch before any listener is attached, so this
    // first fill triggers none of them.
    updateFields()

    strictHostKeyCheckingCheckbox.addChangeListener { updateStrictHostKeyEnabled() }
    strictHostKeyCheckingComboBox.renderer = strictHostKeyCheckingListRenderer
    proxyTypeComboBox.renderer = proxyTypeComboBoxRenderer
    proxyAuthTypeComboBox.renderer = proxyAuthTypeComboBoxRenderer
    keepAliveCheckbox.addChangeListener { updateKeepAliveEnabled() }
    proxyTypeComboBox.addActionListener { updateProxyEnabled() }
    proxyAuthTypeComboBox.addActionListener { updateProxyAuthEnabled() }
    // Only the first entry of the validation map is kept, so with several failing fields a single
    // message is exposed, chosen by the map's iteration order.
    panel.registerValidators(parentDisposable) { validationInfoMap ->
      validationInfo_ = validationInfoMap.values.firstOrNull()
    }
    useIDEWideProxySettingsCheckbox.addActionListener { onIdeWideProxyChanged() }

    // The alarm runs its requests on the Swing thread and is disposed with parentDisposable, so
    // anything placed on it ends with the form's owner.
    val alarm = AlarmFactory.getInstance().create(Alarm.ThreadToUse.SWING_THREAD, parentDisposable)
    IdeWideProxyPoller(this, alarm).invoke()
  }

  /**
   * The result is the form's internal patch, not a copy, so a later apply also changes what an
   * earlier caller received.
   */
  fun applyAndGet(): SshConnectionConfigPatch {
    applyFields()
    return connectionConfigPatch
  }

  /**
   * A non-null value is deep-copied so editing never touches the caller's object; null resets to a
   * default patch. The connection group is expanded when the patch differs from the default, the
   * proxy group when proxy params exist with a type other than NO_PROXY.
   */
  fun reset(value: SshConnectionConfigPatch?) {
    if (value != null) {
      connectionConfigPatch = value.deepCopy()
      if (connectionConfigPatch != SshConnectionConfigPatch()) connectionParametersPanel.expanded = true
      connectionConfigPatch.proxyParams?.let { proxyParams ->
        proxyPanel.expanded = (proxyParams.proxyType != NO_PROXY)
      }
    }
    else {
      connectionConfigPatch = SshConnectionConfigPatch()
    }

    updateFields()
  }

  /**
   * Compares through applyAndGet, so asking for modification also writes the current component
   * values into the working patch; a null argument counts as the default patch.
   */
  fun isModified(connectionConfigPatch: SshConnectionConfigPatch?): Boolean {
    return (connectionConfigPatch ?: SshConnectionConfigPatch()) != applyAndGet()
  }

  private fun updateFields() {
    keepAliveCheckbox.isSelected = connectionConfigPatch.serverAliveInterval != null
    updateKeepAliveEnabled()
    // updateKeepAliveEnabled may have put "300" into a blank field, but this overwrites it: an
    // interval of 60 s shows "60", a null interval leaves the box unchecked and the field empty.
    keepAliveIntervalTextField.text =
      connectionConfigPatch.serverAliveInterval?.takeIf { keepAliveCheckbox.isSelected }?.toSeconds()?.toString().orEmpty()

    strictHostKeyCheckingCheckbox.isSelected = connectionConfigPatch.hostKeyVerifier != null
    updateStrictHostKeyEnabled()

    // ASK is shown both when there is no verifier and when the verifier has no strict value.
    val strictHostKeyChecking = connectionConfigPatch.hostKeyVerifier?.strictHostKeyChecking ?: StrictHostKeyChecking.ASK
    strictHostKeyCheckingComboBox.selectedItem = strictHostKeyChecking

    // Null proxy params leave the proxy fields as they were. Setting isSelected does not fire the
    // checkbox's action listener, so onIdeWideProxyChanged is not run here; other types go through
    // restoreProxyFields.
    connectionConfigPatch.proxyParams?.let { proxyParams ->
      if (proxyParams.proxyType == IDE_WIDE_PROXY) useIDEWideProxySettingsCheckbox.isSelected = true
      else {
        restoreProxyFields()
      }
    }

    updateProxyEnabled()
    updateProxyAuthEnabled()
    // Checked only for a stored true; false and null both leave it unchecked.
    hashKnownHostsCheckbox.isSelected = connectionConfigPatch.hostKeyVerifier?.hashKnownHosts == true
  }

  private fun applyFields() {
    // Accepted only when the box is checked and the trimmed text is all digits: "300" becomes 300
    // seconds, "-5" or "5m" become null, and "0" passes here as a zero duration, leaving its
    // rejection to validateKeepAliveInterval.
    val keepAliveInterval = keepAliveIntervalTextField.text.trim()
                              .takeIf { keepAliveCheckbox.isSelected }
                              ?.takeIf { text -> text.isNotEmpty() && text.all { it.isDigit() } }

    // A digit string longer than a Long (over 19 digits) passes the isDigit filter and is stored
    // as null, like any other unusable value.
    connectionConfigPatch.serverAliveInterval = keepAliveInterval?.toLongOrNull()?.let(Duration::ofSeconds)

    val strictHostKeyChecking =
      if (strictHostKeyCheckingCheckbox.isSelected) strictHostKeyCheckingComboBox.selectedItem as StrictHostKeyChecking else null
    val hashKnownHosts = if (hashKnownHostsCheckbox.isSelected) true else null
    // The verifier is dropped only when both options are off; otherwise an existing verifier is
    // reused; an unchecked strict checking option keeps that verifier's previous value, while an
    // unchecked hash option turns a stored value off.
    connectionConfigPatch.hostKeyVerifier = when {
      strictHostKeyChecking == null && hashKnownHosts == null -> null
      else -> (connectionConfigPatch.hostKeyVerifier ?: SshConnectionConfigPatch.HostKeyVerifier()).apply {
          this.strictHostKeyChecking = strictHostKeyChecking ?: this.strictHostKeyChecking
          // With the hash box off, a stored true becomes false, while a stored null stays null, so
          // an untouched default is not written out as false.
          this.hashKnownHosts = hashKnownHosts ?: this.hashKnownHosts?.let { false }
        }
    }

    // Blank, non-digit or over-Int text such as "99999999999" yields null, and a null port drops
    // the manual proxy params below.
    val proxyPort =
      proxyPortNameTextField.text.trim().takeIf { text -> text.isNotBlank() && text.all { it.isDigit() } }?.toIntOrNull()
    val proxyHost =
      proxyHostNameTextField.text.trim().takeIf { text -> text.isNotBlank() }
    val proxyAuthUserName = proxyAuthUserNameTextField.text
    val proxyAuthPassword = proxyAuthPasswordField.password
    // Auth data is built only when both username and password are non-blank; otherwise it is null
    // even if the combo says USER_AND_PASSWORD.
    val proxyAuthData =
      if (proxyAuthUserName.isNotBlank() && String(proxyAuthPassword).isNotBlank())
        ProxyAuthData(proxyAuthUserName, String(proxyAuthPassword), proxyAuthTypeComboBox.item)
      else null

    if (!useIDEWideProxySettingsCheckbox.isSelected) {
      // Manual params survive only with both host and port present, reusing the existing object;
      // the copy taken afterwards is what resetProxySettings restores when the IDE-wide option is
      // switched off again.
      connectionConfigPatch.proxyParams = if (proxyHost != null && proxyPort != null) {
        (connectionConfigPatch.proxyParams ?: ProxyParams()).apply {
          this.proxyHost = proxyHost
          this.proxyPort = proxyPort
          this.proxyType = proxyTypeComboBox.item
          this.authData = proxyAuthData
        }
      }
      else null
      proxyParamsCopy = connectionConfigPatch.proxyParams?.copy()
    }
    else {
      // Only the type is stored; host, port and credentials shown from HttpConfigurable are not
      // written into the patch.
      connectionConfigPatch.proxyParams = ProxyParams().withProxyType(IDE_WIDE_PROXY)
    }
  }

  private fun restoreProxyFields() {
    // Snapshots the current params into proxyParamsCopy before filling the fields; with null
    // params nothing is filled and only enablement is refreshed.
    connectionConfigPatch.proxyParams?.also { this.proxyParamsCopy = it.copy() }?.apply {
      proxyHostNameTextField.text = proxyHost
      proxyTypeComboBox.item = proxyType
      // A port of -1 is shown as an empty field, while 22 shows "22".
      proxyPortNameTextField.text = "$proxyPort".takeIf { it != "-1" }.orEmpty()
      authData?.let { authData ->
        proxyAuthTypeComboBox.item = authData.authType
        // The auth type is always applied, but credentials are copied only when both are
        // non-empty, so a partial pair leaves the text fields as they were.
        if (authData.username.isNotEmpty() && authData.password.isNotEmpty()) {
          proxyAuthUserNameTextField.text = authData.username
          proxyAuthPasswordField.text = authData.password
        }
      }
    }
    updateProxyEnabled()
  }


  private fun updateStrictHostKeyEnabled() {
    strictHostKeyCheckingComboBox.isEnabled = strictHostKeyCheckingCheckbox.isSelected
  }

  private fun updateProxyAuthEnabled() {
    // Skipped in IDE-wide mode, where loadIdeWideProxySettings has already disabled these fields;
    // otherwise credentials are editable only with an auth type other than NO_AUTHORIZATION and a
    // proxy type other than NO_PROXY.
    if (!useIDEWideProxySettingsCheckbox.isSelected) {
      val isEnabled = with(proxyAuthTypeComboBox.item) {
        this != ProxyAuthData.ProxyAuthType.NO_AUTHORIZATION && proxyTypeComboBox.item != NO_PROXY
      }
      proxyAuthUserNameTextField.isEnabled = isEnabled
      proxyAuthPasswordField.isEnabled = isEnabled
    }
  }

  private fun updateProxyEnabled() {
    if (!useIDEWideProxySettingsCheckbox.isSelected) {
      // Host, port and auth type are disabled for NO_PROXY; the type combo itself is left alone,
      // and resetProxySettings is what re-enables it.
      arrayOf<JComponent>(proxyHostNameTextField, proxyPortNameTextField, proxyAuthTypeComboBox).forEach {
        it.isEnabled = proxyTypeComboBox.item != NO_PROXY
      }
    }
    updateProxyAuthEnabled()
  }

  private fun updateKeepAliveEnabled() {
    keepAliveIntervalTextField.isEnabled = keepAliveCheckbox.isSelected
    // Fills a blank field with 300 whether or not the box is checked, so checking it shows a
    // default; applyFields ignores the text while unchecked.
    if (keepAliveIntervalTextField.text.isBlank()) keepAliveIntervalTextField.text = "300"
  }

  private fun onIdeWideProxyChanged() {
    if (useIDEWideProxySettingsCheckbox.isSelected) {
      loadIdeWideProxySettings()
    }
    else {
      resetProxySettings()
    }
  }

  private fun resetProxySettings() {
    // The saved copy object itself goes back into the patch; restoreProxyFields below then takes a
    // fresh copy, so patch and copy stop sharing one instance.
    connectionConfigPatch.proxyParams = proxyParamsCopy
    proxyTypeComboBox.isEnabled = true
    proxyTypeComboBox.item = NO_PROXY
    proxyAuthTypeComboBox.item = ProxyAuthData.ProxyAuthType.NO_AUTHORIZATION
    // Clearing first is needed because restoreProxyFields fills only what the saved params
    // provide; without it, values loaded from the IDE-wide settings would stay in the fields, and
    // with no saved params the fields stay cleared at NO_PROXY.
    arrayOf<JTextField>(proxyHostNameTextField,
                        proxyPortNameTextField,
                        proxyAuthUserNameTextField,
                        proxyAuthPasswordField).forEach { it.text = "" }
    restoreProxyFields()
  }

  internal fun loadIdeWideProxySettings() {
    val httpConfigurable = HttpConfigurable.getInstance()
    // Every proxy input is disabled first; when the IDE proxy is off the fields keep their
    // previous text but stay read-only.
    arrayOf<JComponent>(proxyTypeComboBox,
                        proxyHostNameTextField,
                        proxyPortNameTextField,
                        proxyAuthTypeComboBox,
                        proxyAuthUserNameTextField,
                        proxyAuthPasswordField).forEach { it.isEnabled = false }

    if (httpConfigurable.USE_HTTP_PROXY) {
      // PROXY_TYPE_IS_SOCKS picks SOCKS, otherwise HTTP; credentials are copied only when
      // PROXY_AUTHENTICATION is set, otherwise the old username and password text remain.
      if (httpConfigurable.PROXY_TYPE_IS_SOCKS) proxyTypeComboBox.item = Type.SOCKS
      else proxyTypeComboBox.item = Type.HTTP
      proxyHostNameTextField.text = httpConfigurable.PROXY_HOST
      proxyPortNameTextField.text = "${httpConfigurable.PROXY_PORT}"
      if (httpConfigurable.PROXY_AUTHENTICATION) {
        proxyAuthTypeComboBox.item = ProxyAuthData.ProxyAuthType.USER_AND_PASSWORD
        proxyAuthUserNameTextField.text = httpConfigurable.proxyLogin
        proxyAuthPasswordField.text = httpConfigurable.plainProxyPassword
      }
    }
  }

  internal fun validateKeepAliveInterval(textField: JBTextField): ValidationInfo? {
    val text = textField.text.trim()
    // Checks the form's own interval field for enablement, not the passed field, so nothing is
    // reported while keep-alive is off. Parse failures map to -1: "abc" and "0" fail, "300"
    // passes.
    return if (!keepAliveIntervalTextField.isEnabled) null else {
      when {
        runCatching { text.toLong() }.getOrElse { -1L } <= 0L -> {
          ValidationInfo(SshBundle.message("ssh.editor.connection.parameters.keep.alive.should.be.positive.integer"), textField)
        }
        else -> null
      }
    }
  }

  internal fun validatePort(textField: JBTextField): ValidationInfo? {
    val text = textField.text.trim()
    // Any text that does not parse as a positive Long fails, such as "" or "0"; "22" passes.
    return if (runCatching { text.toLong() }.getOrElse { -1L } <= 0L) ValidationInfo(SshBundle.message("credentials.port.is.invalid", text), textField)
    else null
  }

  internal fun validateProxyHost(textField: JBTextField): ValidationInfo? {
    val text = textField.text.trim()
    return when {
      text.isBlank() -> ValidationInfo(SshBundle.message("ssh.editor.connection.parameters.proxy.host.validation.info"), textField)
      else -> null
    }
  }

  internal fun showProxySettings() {
    val openProjects = ProjectManager.getInstance().openProjects
    // Prefers the project of the most recently focused IDE frame; for any other window it takes
    // the first open project matching OpenNonDefaultProjectCondition, falling back to the default
    // project.
    val project: Project? = when (val frame = WindowManagerEx.getInstanceEx().mostRecentFocusedWindow) {
      is IdeFrame -> frame.project
      else -> Optional.ofNullable(ContainerUtil.find(openProjects, OpenNonDefaultProjectCondition))
        .orElse(ProjectManager.getInstance().defaultProject)
    }
    // A focused frame without a project yields null here, and then no dialog is opened.
    if (project != null) ShowSettingsUtil.getInstance().showSettingsDialog(project, HttpProxyConfigurable::class.java)
  }
}
