/*
 * Tests the HP-UX registry service by registering, renaming, removing and linking objects, then
 * reading back the saved file and its ".native" twin. Each test starts with no files, and
 * is.registry points under target.
 */
package com.installshield.wizard.platform.hpux.service.registry;

import static org.junit.Assert.assertEquals;

import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareObjectReference;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import org.junit.Before;
import org.junit.Test;

public class HpuxISVPDRegistryServiceImplTest
{
    private static final String FILE = "target/registry.properties";

    private HpuxISVPDRegistryServiceImpl registry = new HpuxISVPDRegistryServiceImpl();

    @Before
    public void start() throws Exception
    {
        System.setProperty("is.registry", FILE);
        System.clearProperty("is.debug");
        new File(FILE).delete();
        new File(FILE + ".native").delete();
        registry.initializeRegistry();
    }

    private Properties saved(String suffix) throws Exception
    {
        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream(FILE + suffix))
        {
            saved.load(in);
        }
        return saved;
    }

    private static SoftwareObjectKey key(String uid, String version, int instance)
    {
        return new SoftwareObjectKey(uid, version, instance);
    }

    private SoftwareObjectKey product(String uid) throws Exception
    {
        // The {} makes an anonymous subclass, so its stored class name differs from that of a
        // plain GenericSoftwareObject.
        return registry.setSoftwareObject(new GenericSoftwareObject(key(uid, "1.0", 0)) {});
    }

    @Test
    public void numbersSavesAndMirrorsObjects() throws Exception
    {
        assertEquals(1, product("a").getInstance());
        // This object is registered as a plain GenericSoftwareObject, and the native file is
        // expected to hold only the first object.
        assertEquals(2, registry.setSoftwareObject(new GenericSoftwareObject(key("a", "1.0", 0))).getInstance());
        registry.finalizeRegistry();
        assertEquals("[a,1.0,1]", saved(".native").keySet().toString());
        // Reloading the saved instances 1 and 2 makes 3 the next free one. An empty and then a
        // non-numeric is.debug are both expected to let initialization proceed.
        System.setProperty("is.debug", "");
        registry.initializeRegistry();
        assertEquals(3, product("a").getInstance());
        System.setProperty("is.debug", "x");
        registry.initializeRegistry();
        // Reinitializing dropped the unsaved instance 3.
        registry.finalizeRegistry();
        assertEquals("[a,1.0,1]", saved(".native").keySet().toString());
    }

    @Test
    public void updatesVersionAndRemoves() throws Exception
    {
        SoftwareObjectKey a = registry.updateSoftwareObjectKeyVersion(product("a"), key("a", "2.0", 0));
        assertEquals("a,2.0,1", a.toString());
        registry.removeSoftwareObject(product("b"));
        registry.finalizeRegistry();
        assertEquals("[a,2.0,1]", saved("").keySet().toString());
        assertEquals(saved(""), saved(".native"));
    }

    @Test
    public void keepsParentAndRequiredLists() throws Exception
    {
        SoftwareObjectKey a = key("a", "1.0", 1), p = key("p", "1.0", 1), q = key("q", "1.0", 1);
        // Adding p, q, p stores "q p", and removing q leaves "p". The update then swaps p, matched
        // by uid, for version 2.0.
        registry.addParentSoftwareObjects(a, new SoftwareObjectKey[] {p, q, p});
        registry.removeParentSoftwareObjects(a, new SoftwareObjectKey[] {q});
        registry.updateParentSoftwareObject(a, key("p", "2.0", 1));
        SoftwareObjectReference[] refs = {new SoftwareObjectReference(p), new SoftwareObjectReference(q)};
        // The required list becomes "q,1.0,1" after p is removed, and the update rewrites q in
        // every required list.
        registry.addRequiredSoftwareObjects(a, refs);
        registry.removeRequiredSoftwareObjects(a, new SoftwareObjectReference[] {refs[0]});
        registry.updateRequiredSoftwareObject(q, key("q", "2.0", 1));
        registry.finalizeRegistry();
        assertEquals("p,2.0,1", saved("").getProperty("a,1.0,1.parents"));
        assertEquals("q,2.0,1", saved("").getProperty("a,1.0,1.required"));
        assertEquals(saved(""), saved(".native"));
    }
}
