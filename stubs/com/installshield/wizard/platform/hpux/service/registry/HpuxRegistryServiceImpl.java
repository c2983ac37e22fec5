package com.installshield.wizard.platform.hpux.service.registry;

import com.installshield.product.service.registry.PureJavaRegistryServiceImpl;
import java.io.File;

/**
 * Stand-in for the native HP-UX registry worker: it keeps a second pure-java repository, in the
 * pure-java file's name with ".native" added.
 */
public class HpuxRegistryServiceImpl extends PureJavaRegistryServiceImpl
{
    protected File getRegistryFile()
    {
        return new File(super.getRegistryFile() + ".native");
    }

    void say(String message)
    {
        System.err.println(message);
    }

    void setDebug(int level)
    {
        say("debug level " + level);
    }

    int getSystemCompatibility()
    {
        return "HP-UX".equals(System.getProperty("os.name")) ? 1 : 0;
    }
}
