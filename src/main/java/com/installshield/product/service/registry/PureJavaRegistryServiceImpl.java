/*
 * Keeps the registry in a java.util.Properties map. initializeRegistry clears the map and loads
 * the file, and finalizeRegistry writes the whole map back, so changes reach disk only then. Each
 * object's class name is stored under its key string. Its parents and required objects are stored
 * as space-separated key strings under that string plus a suffix, which the private helpers edit
 * as whole words.
 */
package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareObjectReference;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The pure-java registry: each object under its key string, valued with its class name; its
 * parents and required objects under that string plus ".parents" and ".required".
 */
public class PureJavaRegistryServiceImpl
{
    /**
     * These are the suffixes of the three entries one object can own, so a version update or a
     * removal moves or drops all of them together.
     */
    private static final String[] ENTRIES = {"", ".parents", ".required"};

    private Properties registry = new Properties();
    private WizardServices services;

    /** The "is.registry" system property, by default registry.properties. */
    protected File getRegistryFile()
    {
        return new File(System.getProperty("is.registry", "registry.properties"));
    }

    public WizardServices getServices()
    {
        return services;
    }

    public void setServices(WizardServices services)
    {
        this.services = services;
    }

    public void logEvent(Object source, String type, Object message)
    {
        System.err.println(type + ": " + message);
    }

    public void initializeRegistry() throws ServiceException
    {
        registry.clear();
        // A missing file leaves an empty registry, and an IOException is rethrown as a
        // ServiceException carrying its text.
        if (getRegistryFile().exists())
        {
            try (FileInputStream in = new FileInputStream(getRegistryFile()))
            {
                registry.load(in);
            }
            catch (IOException e)
            {
                throw new ServiceException(e.toString());
            }
        }
    }

    public void finalizeRegistry() throws ServiceException
    {
        try (FileOutputStream out = new FileOutputStream(getRegistryFile()))
        {
            registry.store(out, null);
        }
        catch (IOException e)
        {
            throw new ServiceException(e.toString());
        }
    }

    /** A key with instance 0 first gets the lowest free instance from 1. */
    public SoftwareObjectKey setSoftwareObject(SoftwareObject obj) throws ServiceException
    {
        SoftwareObjectKey key = obj.getKey();
        // Tries instances 1, 2, ... until the key string is absent, and setting it ends the loop:
        // with a,1.0,1 stored, the key becomes a,1.0,2. This changes the caller's own key, and a
        // non-zero instance is kept as given, overwriting any entry.
        for (int i = 1; key.getInstance() == 0; i++)
        {
            if (!registry.containsKey(key.getUID() + "," + key.getVersion() + "," + i))
            {
                key.setInstance(i);
            }
        }
        registry.setProperty(key.toString(), obj.getClass().getName());
        return (SoftwareObjectKey)key.clone();
    }

    public SoftwareObjectKey updateSoftwareObjectKeyVersion(SoftwareObjectKey oldSoKey, SoftwareObjectKey newSoKey) throws ServiceException
    {
        // Only the version comes from the new key, so a,1.0,1 with a,2.0,0 gives a,2.0,1. Entries
        // the old key lacks are not created.
        SoftwareObjectKey key = new SoftwareObjectKey(oldSoKey.getUID(), newSoKey.getVersion(), oldSoKey.getInstance());
        for (String entry : ENTRIES)
        {
            String value = (String)registry.remove(oldSoKey + entry);
            if (value != null)
            {
                registry.setProperty(key + entry, value);
            }
        }
        return key;
    }

    public void removeSoftwareObject(SoftwareObjectKey key) throws ServiceException
    {
        for (String entry : ENTRIES)
        {
            registry.remove(key + entry);
        }
    }

    public void addParentSoftwareObjects(SoftwareObjectKey key, SoftwareObjectKey[] parentKeys) throws ServiceException
    {
        addKeys(key + ".parents", parentKeys);
    }

    public void removeParentSoftwareObjects(SoftwareObjectKey key, SoftwareObjectKey[] parentKeys) throws ServiceException
    {
        removeKeys(key + ".parents", parentKeys);
    }

    public void updateParentSoftwareObject(SoftwareObjectKey key, SoftwareObjectKey parentKey)
    {
        // Replaces every parent with the same uid, whatever its version or instance. With no
        // parents entry, the split yields one empty string and an empty entry is stored.
        String[] parents = registry.getProperty(key + ".parents", "").split(" ");
        for (int i = 0; i < parents.length; i++)
        {
            if (parents[i].startsWith(parentKey.getUID() + ","))
            {
                parents[i] = parentKey.toString();
            }
        }
        registry.setProperty(key + ".parents", String.join(" ", parents));
    }

    public void addRequiredSoftwareObjects(SoftwareObjectKey oldSoKey, SoftwareObjectReference[] reqSoRefs) throws ServiceException
    {
        addKeys(oldSoKey + ".required", reqSoRefs);
    }

    public void removeRequiredSoftwareObjects(SoftwareObjectKey oldSoKey, SoftwareObjectReference[] reqSoRefs) throws ServiceException
    {
        removeKeys(oldSoKey + ".required", reqSoRefs);
    }

    public void updateRequiredSoftwareObject(SoftwareObjectKey oldSoKey, SoftwareObjectKey newDSoKey)
    {
        // Scans every object's required list, not just one, and swaps the exact old key string for
        // the new one; the padding spaces keep neighbours apart.
        for (String name : registry.stringPropertyNames())
        {
            if (name.endsWith(".required"))
            {
                replaceKey(name, oldSoKey, " " + newDSoKey + " ");
            }
        }
    }

    private void addKeys(String name, Object[] keys)
    {
        for (Object key : keys)
        {
            // Dropping any earlier copy first keeps each key at most once and moves it to the end,
            // so adding p, q, p gives "q p". replaceKey has already set the entry, so getProperty
            // is not null here.
            replaceKey(name, key, " ");
            registry.setProperty(name, (registry.getProperty(name) + " " + key).trim());
        }
    }

    private void removeKeys(String name, Object[] keys)
    {
        for (Object key : keys)
        {
            replaceKey(name, key, " ");
        }
    }

    private void replaceKey(String name, Object key, String with)
    {
        // Padding both ends lets the first and last entries match as whole words, so a,1.0,1 is
        // not found inside a,1.0,10.
        String list = " " + registry.getProperty(name, "") + " ";
        registry.setProperty(name, list.replace(" " + key + " ", with).trim());
    }
}
