/*
 * Holds a software object's uid, version and instance number. Only the instance can change after
 * construction, and the comma-joined form from toString is the property name the registry stores
 * the object under.
 */
package com.installshield.product;

/**
 * Names a software object by uid, version and instance number.
 */
public class SoftwareObjectKey
{
    private String uid;
    private String version;
    private int instance;

    public SoftwareObjectKey(String uid, String version, int instance)
    {
        this.uid = uid;
        this.version = version;
        this.instance = instance;
    }

    public String getUID()
    {
        return uid;
    }

    public String getVersion()
    {
        return version;
    }

    public int getInstance()
    {
        return instance;
    }

    /**
     * The registry sets this when a key arrives with instance 0.
     */
    public void setInstance(int instance)
    {
        this.instance = instance;
    }

    /**
     * Gives an independent key, so a later setInstance on one does not change the other.
     */
    public Object clone()
    {
        return new SoftwareObjectKey(uid, version, instance);
    }

    /**
     * @return the key as <I>uid,version,instance</I>
     */
    public String toString()
    {
        return uid + "," + version + "," + instance;
    }
}
