package com.installshield.product;

/**
 * An object kept in the registry under its key; products are the caller's own objects.
 */
public interface SoftwareObject
{
    /**
     * A key with instance 0 is numbered in place by setSoftwareObject.
     */
    SoftwareObjectKey getKey();
}
