import com.sun.j2ee.blueprints.inventory.ejb.Inventory;
import com.sun.j2ee.blueprints.inventory.ejb.InventoryHome;
import com.sun.j2ee.blueprints.inventory.model.InventoryModel;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.ejb.FinderException;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.ORB;

/**
 * An example of the inventory stubs in use: finds one item's record and prints
 * its item id and quantity, after adding to it, taking from it or removing it.
 *
 * Usage: InventoryClient IOR-FILE ITEM-ID [add N | reduce N | remove]
 */
public class InventoryClient
{
    public static void main(String[] args) throws Exception
    {
        // Set before ORB.init, so the ORB uses the generated stub classes instead of building
        // dynamic ones.
        System.setProperty("com.sun.corba.ee.ORBUseDynamicStub", "false");
        ORB orb = ORB.init(new String[0], null);
        int status = 0;
        try {
            // args[0] names a file holding a stringified object reference, as EJBServer writes it.
            Object ref = orb.string_to_object(Files.readString(Path.of(args[0])));
            InventoryHome home = (InventoryHome)PortableRemoteObject.narrow(ref, InventoryHome.class);
            Inventory record = home.findByPrimaryKey(args[1]);
            // With no action or an unknown one, the record is only printed. add and reduce need a
            // number in args[3] and print the new quantity afterwards.
            String action = args.length > 2 ? args[2] : "";
            if (action.equals("add"))
                record.addQuantity(Integer.parseInt(args[3]));
            else if (action.equals("reduce"))
                record.reduceQuantity(Integer.parseInt(args[3]));
            if (action.equals("remove")) {
                record.remove();
                System.out.println(args[1] + " removed");
            } else {
                InventoryModel details = record.getDetails();
                System.out.println(details.getItemId() + " quantity " + details.getQuantity());
            }
        } catch (FinderException ex) {
            System.out.println("No inventory record for " + args[1]);
            status = 1;
        } finally {
            orb.shutdown(false);
        }
        System.exit(status);
    }
}
