package com.installshield.wizard.platform.hpux;

import com.installshield.wizard.service.WizardServices;

/**
 * Stand-in for the HP-UX platform utilities.
 */
public class HpuxUtils
{
    /**
     * There is no native library to load here.
     */
    public static void loadLibrary(WizardServices services)
    {
    }
}
