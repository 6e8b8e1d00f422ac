/*
 * Registers serializers for the IDE protocol on one ISerializers instance: first its own through
 * register, then each listed model's, one call after another in the order shown.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner

object IdeRoot : ISerializersOwner {
    
    override fun registerSerializersCore(serializers: ISerializers)  {
        // Passes the same serializers instance to itself first, before any of the listed models
        // registers on it.
        register(serializers)
        ActionsModel.register(serializers)
        SolutionModel.register(serializers)
        Colors.register(serializers)
        // Models from other packages are named by their full path because they are not imported
        // here; each one receives the same serializers instance as the rest.
        com.jetbrains.rider.model.highlighterRegistration.HighlighterRegistrationHostModel.register(serializers)
        com.jetbrains.rider.model.loggers.LoggerModel.register(serializers)
        com.jetbrains.ide.model.notifications.NotificationsModel.register(serializers)
        com.jetbrains.rider.model.popups.PopupInteractionModel.register(serializers)
        SettingsModel.register(serializers)
        ShellModel.register(serializers)
        TestModel.register(serializers)
        TextModel.register(serializers)
        com.jetbrains.rider.model.tooltips.TooltipsModel.register(serializers)
        com.jetbrains.rider.model.uiautomation.UIAutomationInteractionModel.register(serializers)
        com.jetbrains.rider.model.uicontext.UiContextModel.register(serializers)
        CodeStructureTree.register(serializers)
        ColorChooserModel.register(serializers)
        FindUsagesModel.register(serializers)
        GotoModel.register(serializers)
        LiveTemplateModel.register(serializers)
        PsiElementRangeProvider.register(serializers)
        QuickDocHostModel.register(serializers)
        TypeHierarchyModel.register(serializers)
        TypingAssistModel.register(serializers)
    }
}
