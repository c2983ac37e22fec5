import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.wizard.platform.hpux.service.registry.HpuxISVPDRegistryServiceImpl;
import com.installshield.wizard.service.WizardServices;

/** Stand-in for the wizard: registers each uid argument as a product. */
public class RegistryExample
{
    public static void main(String[] args) throws Exception
    {
        HpuxISVPDRegistryServiceImpl registry = new HpuxISVPDRegistryServiceImpl();
        registry.setServices(new WizardServices());
        registry.initializeRegistry();
        System.out.println("system compatibility: " + registry.getSystemCompatibility());
        for (String uid : args)
        {
            SoftwareObjectKey key = new SoftwareObjectKey(uid, "1.0", 0);
            System.out.println(registry.setSoftwareObject(new GenericSoftwareObject(key) {}));
        }
        registry.finalizeRegistry();
    }
}
