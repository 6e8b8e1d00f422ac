package com.intellij.ultimate;

import com.intellij.ide.plugins.cl.PluginAwareClassLoader;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.util.ReflectionUtil;

import java.math.BigInteger;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

/**
 * Serves to verify that a given IntelliJ UE plugin is compatible with this edition of IntelliJ IDEA.
 */
public final class PluginVerifier
{
    private static final BigInteger PUBLIC_MOD = new BigInteger("ba3da866372947f737c0120610ae281f1085659726cbd2b1288ac7a2b95acef7392d4c848d4cab7767c2c972bdf4e4f73482ef23fb31bf6dda4cbcbf82924d97", 16);

    private static final BigInteger PUBLIC_EXP = new BigInteger("10001", 16);

    private static final AtomicBoolean ourDialogShowingFlag = new AtomicBoolean(false);

    /**
     * Serves to restrict instantiation.
     */
    private PluginVerifier()
    {

    }

    /**
     * Verifies that some UE plugin, using the plugin's {@link UltimateVerifier} instance, is
     * compatible with the current instance of IntelliJ IDEA.
     * Will notify the user if the plugin is incompatible.
     * NEEDS TO BE CALLED FROM A PLUGIN CLASS.
     */
    public static void verifyUltimatePlugin()
    {
        verifyUltimatePlugin(UltimateVerifier.getInstance());
    }

    /**
     * Verifies that the given UE plugin is compatible with the current instance of IntelliJ IDEA.
     * Will notify the user and shut down if the plugin is incompatible.
     *
     * @param verifier the verifier from the plugin.
     */
    public static void verifyUltimatePlugin(@NotNull final UltimateVerifier verifier)
    {
        final Application application = ApplicationManager.getApplication();
        // Unit-test mode skips the check entirely. A null application, such as when running
        // outside the IDE, still gets verified.
        if(application != null && application.isUnitTestMode())
        {
            return;
        }

        // A fresh 128-bit challenge in the range 0 to 2^128 - 1 is drawn on each call, so a reply
        // recorded earlier cannot be replayed.
        final BigInteger num= new BigInteger(128, new Random(System.nanoTime()));
        final String result = verifier.verify(num);

        try
        {
            // The reply must unwrap with the public key to exactly the challenge. Any exception
            // from the check counts as a failure.
            final BigInteger unwrapped = verifier.checkResult(result, PUBLIC_EXP, PUBLIC_MOD);
            if(unwrapped.equals(num))
            {
                return;
            }

            // A mismatch is thrown so it takes the same failure path as an exception.
            throw new Exception();
        }
        catch(final Exception ignored)
        {
            // verification failed, fall through to report the incompatible plugin
        }

        // The caller's class loader identifies the plugin. Only a plugin-aware loader yields an
        // ID; otherwise the message stays generic.
        final ClassLoader callerClassLoader = ReflectionUtil.findCallerClass(1).getClassLoader();

        PluginId pluginId = null;

        if(callerClassLoader instanceof PluginAwareClassLoader)
        {
            pluginId = ((PluginAwareClassLoader) callerClassLoader).getPluginId();
        }

        String pluginIdentification = null;

        if(pluginId != null)
        {
            pluginIdentification = pluginId.getIdString();
        }

        final String message = "A plugin " + (pluginIdentification != null ? pluginIdentification : "has been detected which") + " is incompatible with the current edition of IntelliJ IDEA. IntelliJ IDEA will now shutdown.";

        // No dialog can be shown without a display, so the message goes to stderr and the process
        // exits with status 1.
        if(application != null && application.isHeadlessEnvironment())
        {
            System.err.println(message);
            System.exit(1);
            return;
        }

        SwingUtilities.invokeLater(() -> {
            // If several plugins fail, only the first shows a dialog. Later requests do nothing,
            // since exit follows when the dialog closes.
            if(!ourDialogShowingFlag.getAndSet(true))
            {
                JOptionPane.showMessageDialog(null, message);
                System.exit(0);
            }
        });
    }
}
