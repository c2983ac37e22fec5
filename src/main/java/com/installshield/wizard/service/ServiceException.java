package com.installshield.wizard.service;

/** Thrown when a service fails. */
public class ServiceException extends Exception
{
    /**
     * Only text is kept; callers here pass the cause's toString, so its stack trace is dropped.
     */
    public ServiceException(String message)
    {
        super(message);
    }
}
