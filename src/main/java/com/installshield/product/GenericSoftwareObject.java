package com.installshield.product;

/**
 * A software object that is only its key.
 */
public class GenericSoftwareObject implements SoftwareObject
{
    private SoftwareObjectKey key;

    /**
     * Keeps the key itself, not a copy, so setSoftwareObject numbering it changes the caller's
     * key.
     */
    public GenericSoftwareObject(SoftwareObjectKey key)
    {
        this.key = key;
    }

    public SoftwareObjectKey getKey()
    {
        return key;
    }
}
