/*
 * Stand-in for the EJB server that holds the inventory records and answers the
 * project's stubs over IIOP; the real host program can't be had here. It keeps
 * the records in memory and answers every operation the two stubs send.
 *
 * Usage: EJBServer IOR-FILE ITEM-ID=QUANTITY ...
 * writes the home's reference to IOR-FILE and serves until stopped.
 */
package ejbserver;

import com.iona.mapping.ValueHandler;
import com.sun.j2ee.blueprints.inventory.ejb.Inventory;
import com.sun.j2ee.blueprints.inventory.ejb.InventoryHome;
import com.sun.j2ee.blueprints.inventory.ejb._InventoryHome_Stub;
import com.sun.j2ee.blueprints.inventory.ejb._Inventory_Stub;
import com.sun.j2ee.blueprints.inventory.model.InventoryModel;

import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.RequestProcessingPolicyValue;
import org.omg.PortableServer.Servant;

public class EJBServer
{
    static ORB orb;
    static POA poa;
    static InventoryHome home;
    /** item id -> quantity */
    static final Map<String, Integer> records = new HashMap<>();

    public static void main(String[] args) throws Exception
    {
        start(args);
        orb.run();
    }

    /** Starts the ORB, takes the records and writes the home's reference to the file args[0]. */
    public static void start(String[] args) throws Exception
    {
        System.setProperty("com.sun.corba.ee.ORBUseDynamicStub", "false");
        Properties props = new Properties();
        props.setProperty("com.sun.corba.ee.ORBServerHost", System.getProperty("ejbserver.host", "localhost"));
        orb = ORB.init(new String[0], props);
        POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        // One servant answers for the home (object id "") and for every record (object id = item id).
        poa = root.create_POA("inventory", root.the_POAManager(), new Policy[] {
            root.create_request_processing_policy(RequestProcessingPolicyValue.USE_DEFAULT_SERVANT),
            root.create_id_uniqueness_policy(IdUniquenessPolicyValue.MULTIPLE_ID),
            root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID)});
        poa.set_servant(new Bean());
        root.the_POAManager().activate();
        for (int i = 1; i < args.length; i++) {
            String[] record = args[i].split("=");
            records.put(record[0], Integer.valueOf(record[1]));
        }
        home = (InventoryHome)PortableRemoteObject.narrow(reference("", _InventoryHome_Stub._interfaces), InventoryHome.class);
        Files.writeString(Path.of(args[0]), orb.object_to_string((org.omg.CORBA.Object)home));
    }

    static org.omg.CORBA.Object reference(String id, String[] interfaces)
    {
        return poa.create_reference_with_id(id.getBytes(), interfaces[0]);
    }

    static Inventory record(String id)
    {
        return (Inventory)PortableRemoteObject.narrow(reference(id, _Inventory_Stub._interfaces), Inventory.class);
    }

    static void remove(String id) throws RemoveException
    {
        if (records.remove(id) == null)
            throw new RemoveException("No inventory record for " + id);
    }

    static OutputStream valueReply(ResponseHandler handler, Serializable value)
    {
        OutputStream out = handler.createReply();
        ValueHandler.writeValue(out, value);
        return out;
    }

    static class Bean extends Servant implements InvokeHandler
    {
        public String[] _all_interfaces(POA poa, byte[] id)
        {
            return id.length == 0 ? _InventoryHome_Stub._interfaces : _Inventory_Stub._interfaces;
        }

        public OutputStream _invoke(String method, InputStream in, ResponseHandler handler)
        {
            synchronized (records) {
                try {
                    return invoke(new String(_object_id()), method, in, handler);
                } catch (RuntimeException ex) {
                    throw ex;
                } catch (Exception ex) {
                    OutputStream out = handler.createExceptionReply();
                    out.write_string("IDL:" + ex.getClass().getName().replace('.', '/').replaceFirst("Exception$", "Ex") + ":1.0");
                    ValueHandler.writeValue(out, ex);
                    return out;
                }
            }
        }

        OutputStream invoke(String id, String method, InputStream in, ResponseHandler handler) throws Exception
        {
            if (!id.isEmpty() && !records.containsKey(id))
                throw new OBJECT_NOT_EXIST("Removed: " + id);
            OutputStream out;
            switch (method) {
            // the home's operations
            case "findByPrimaryKey":
                String key = (String)ValueHandler.readValue(null, in);
                if (!records.containsKey(key))
                    throw new ObjectNotFoundException("No inventory record for " + key);
                out = handler.createReply();
                out.write_Object((org.omg.CORBA.Object)record(key));
                return out;
            case "remove__java_lang_Object":
                remove((String)ValueHandler.readValue(null, in));
                return handler.createReply();
            case "remove__javax_ejb_Handle":
                Handle handle = (Handle)ValueHandler.readValue(null, in);
                remove(new String(poa.reference_to_id((org.omg.CORBA.Object)handle.getEJBObject())));
                return handler.createReply();
            case "getEJBMetaData":
            case "getHomeHandle":
                return valueReply(handler, new HomeData(home));
            // a record's operations
            case "remove":
                remove(id);
                return handler.createReply();
            case "getEJBHome":
                out = handler.createReply();
                out.write_Object((org.omg.CORBA.Object)home);
                return out;
            case "getHandle":
                return valueReply(handler, new HandleImpl(record(id)));
            case "getPrimaryKey":
                return valueReply(handler, id);
            case "isIdentical":
                boolean identical = id.equals(new String(poa.reference_to_id(in.read_Object())));
                out = handler.createReply();
                out.write_boolean(identical);
                return out;
            case "addQuantity":
                records.put(id, records.get(id) + in.read_long());
                return handler.createReply();
            case "reduceQuantity":
                records.put(id, records.get(id) - in.read_long());
                return handler.createReply();
            case "getDetails":
                return valueReply(handler, new InventoryModel(id, records.get(id)));
            default:
                throw new org.omg.CORBA.BAD_OPERATION(method);
            }
        }
    }

    static class HandleImpl implements Handle
    {
        private Inventory record;

        HandleImpl(Inventory record)
        {
            this.record = record;
        }

        public EJBObject getEJBObject()
        {
            return record;
        }
    }

    /** The home's metadata, and its handle too. */
    static class HomeData implements EJBMetaData, HomeHandle
    {
        private InventoryHome home;

        HomeData(InventoryHome home)
        {
            this.home = home;
        }

        public EJBHome getEJBHome()
        {
            return home;
        }

        public Class getHomeInterfaceClass()
        {
            return InventoryHome.class;
        }

        public Class getRemoteInterfaceClass()
        {
            return Inventory.class;
        }

        public Class getPrimaryKeyClass()
        {
            return String.class;
        }

        public boolean isSession()
        {
            return false;
        }

        public boolean isStatelessSession()
        {
            return false;
        }
    }
}
