package com.installshield.product;

/**
 * Refers to a required software object by its key.
 */
public class SoftwareObjectReference
{
    private SoftwareObjectKey key;

    public SoftwareObjectReference(SoftwareObjectKey key)
    {
        this.key = key;
    }

    /**
     * @return the key's string
     */
    public String toString()
    {
        // Same text as the key, so replacements by key also match entries added as references.
        return key.toString();
    }
}
