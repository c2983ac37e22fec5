package com.installshield.wizard.platform.hpux.service.registry;

import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareObjectReference;
import com.installshield.product.service.registry.PureJavaRegistryServiceImpl;
import com.installshield.wizard.platform.hpux.HpuxUtils;
import com.installshield.wizard.service.ServiceException;

/**
 * Every registry change goes to the pure-java repository and is mirrored to one shared native
 * worker; the order of the two calls differs per method and matters where keys get cloned.
 */
public class HpuxISVPDRegistryServiceImpl extends PureJavaRegistryServiceImpl
{
    //
    // this implementation is layered on top of the pure-java implementation,
    // so that all of the java behavior happens; the native behavior is
    // forwarded to HpuxRegistryServiceImpl.
    //
    private static HpuxRegistryServiceImpl nativeServiceImpl = 
        new HpuxRegistryServiceImpl();
    
    /**
     * Accessor for the native "worker".
     * @return com.installshield.wizard.platform.hpux.service.registry.HpuxRegistryServiceImpl
     */
    HpuxRegistryServiceImpl getNativeServiceImpl()
    {
        return nativeServiceImpl;
    }

	
	public void initializeRegistry() throws ServiceException {
		super.initializeRegistry();
        nativeServiceImpl.say("initialized()");
        // The native library must be loaded before any native debug or initialize call below.
        HpuxUtils.loadLibrary(getServices());
        
        // the "is.debug" system property sets the native debug level
        //
        try
        {
            String dbg = System.getProperty("is.debug");
            // An empty property is ignored; a non-numeric value is logged and native
            // initialization still runs.
            if ( dbg != null && dbg.length() > 0 )
            {
                try
                {
                    nativeServiceImpl.setDebug(Integer.parseInt(dbg));
                }
                catch (NumberFormatException e)
                {
                    logEvent(this, "err", e);
                }
            }
            
            nativeServiceImpl.initializeRegistry();
        }
        catch (ServiceException e)
        {
            // A native initialization failure is logged, not rethrown, so the pure-java registry
            // stays usable without the native side.
            logEvent(this, "err", e);
        }
        
	}

    public void finalizeRegistry() throws ServiceException {
	    super.finalizeRegistry();
	    // Native finalization runs only if the pure-java finalization did not throw.
	    nativeServiceImpl.finalizeRegistry();
	}
	
	/**
	 * Returns the system compatibility as reported by the native implementation.
	 * @return int
	 */
	public int getSystemCompatibility()
	{
		return nativeServiceImpl.getSystemCompatibility();
	}
	
	public SoftwareObjectKey setSoftwareObject(SoftwareObject obj) throws ServiceException
	{
		SoftwareObjectKey soKeyOut = null;
		
		// Captured before the pure-java call because that call can alter the key held by obj.
		int key                    = obj.getKey().getInstance();
		
		// The pure-java repository is always written first and its key is what the caller gets
		// back, even when the object is also forwarded natively.
		soKeyOut = super.setSoftwareObject(obj);
		
		//send up to the native impl. only if we are not dealing with a generic SoftwareObject.
		if ( !obj.getClass().isAssignableFrom(GenericSoftwareObject.class) )
		{
		    // setSoftwareObject in the superclass may change the key's instance number, so the
		    // value captured beforehand is restored so the native registry sees the caller's
		    // original instance.
		    obj.getKey().setInstance(key);
		    nativeServiceImpl.setSoftwareObject(obj);
		}

		return soKeyOut;
	}
	
	
	
	/** Updates the existing <I>SoftwareObjectKey</I> with the version information from the other
	 * one specified, first in the native registry and then in the pure-java repository.
	 * Returns the updated <I>SoftwareObjectKey</I> from the pure-java repository.
	 */
	
	public SoftwareObjectKey updateSoftwareObjectKeyVersion(SoftwareObjectKey oldSoKey, SoftwareObjectKey newSoKey) throws ServiceException
	{
		SoftwareObjectKey soKeyOut = null;
		
		//clone before the native call so the java repository gets the keys as passed in.
		SoftwareObjectKey oldSoCloneKey = (SoftwareObjectKey)oldSoKey.clone();
		SoftwareObjectKey newSoCloneKey = (SoftwareObjectKey)newSoKey.clone();
	
		//send up to the native impl.
		nativeServiceImpl.updateSoftwareObjectKeyVersion(oldSoKey,newSoKey);
		//finally, update the java repository
		soKeyOut = super.updateSoftwareObjectKeyVersion(oldSoCloneKey,newSoCloneKey);
		
		return soKeyOut;
	}
	
	/** Removes the object from the pure-java repository first, and then from the native registry.
	 */
	public void removeSoftwareObject(SoftwareObjectKey key) throws ServiceException
	{
	    //clone key before the pure-java removal; the clone goes to the native impl.
	    SoftwareObjectKey keyCloneToRemove = (SoftwareObjectKey)key.clone();
	    // The pure-java removal may alter the passed key, so the native registry gets the clone
	    // taken beforehand.
	    super.removeSoftwareObject(key);
	    nativeServiceImpl.removeSoftwareObject(keyCloneToRemove);
	}
	
	public void addParentSoftwareObjects(SoftwareObjectKey key, SoftwareObjectKey[] parentKeys) throws ServiceException
	{
		// Parent links are recorded in the pure-java repository before the native registry; if the
		// first call throws, the native call is skipped.
		super.addParentSoftwareObjects(key,parentKeys);
		//then send up to the native impl.
		nativeServiceImpl.addParentSoftwareObjects(key,parentKeys);
	}
	
	public void removeParentSoftwareObjects(SoftwareObjectKey key, SoftwareObjectKey[] parentKeys) throws ServiceException
	{
		super.removeParentSoftwareObjects(key,parentKeys);
		//then send up to the native impl.
		nativeServiceImpl.removeParentSoftwareObjects(key,parentKeys);
	}
	
	public void updateParentSoftwareObject(SoftwareObjectKey key, SoftwareObjectKey parentKey) {
		super.updateParentSoftwareObject(key,parentKey);
		//then send up to the native impl.
		nativeServiceImpl.updateParentSoftwareObject(key,parentKey);
	}
	
	/** Add new <I>SoftwareObjectReference</I>(s) to the <I>SoftwareObject</I> specified by the key,
	 * in the pure-java repository and then in the native registry.
	 */
	public void addRequiredSoftwareObjects(SoftwareObjectKey oldSoKey, SoftwareObjectReference[] reqSoRefs) throws ServiceException
	{
		// Same ordering as the parent methods: pure-java first, then native, with the same key and
		// references.
		super.addRequiredSoftwareObjects(oldSoKey,reqSoRefs);
		nativeServiceImpl.addRequiredSoftwareObjects(oldSoKey,reqSoRefs);
	}
	
	/**  Remove the <I>SoftwareObjectReferences</I> specified from the <I>SoftwareObject</I>,
	 * in the pure-java repository and then in the native registry.
	 */
	public void removeRequiredSoftwareObjects(SoftwareObjectKey oldSoKey, SoftwareObjectReference[] reqSoRefs) throws ServiceException
	{
		super.removeRequiredSoftwareObjects(oldSoKey,reqSoRefs);
		nativeServiceImpl.removeRequiredSoftwareObjects(oldSoKey,reqSoRefs);
	}
	
	/** Update the dependency currently on the item based on the key.
	 * @param oldSoKey SoftwareObjectKey that represents the dependency currently on the item.
	 * @param newDSoKey SoftwareObjectKey that represents the new dependency to change it to.
	 */
	public void updateRequiredSoftwareObject(SoftwareObjectKey oldSoKey, SoftwareObjectKey newDSoKey)
	{
		super.updateRequiredSoftwareObject(oldSoKey, newDSoKey);
		nativeServiceImpl.updateRequiredSoftwareObject(oldSoKey,newDSoKey);
	}
}
