package com.installshield.wizard.service;

/**
 * Stand-in for the wizard's services, which the wizard hands to the services it starts.
 */
public class WizardServices
{
}
