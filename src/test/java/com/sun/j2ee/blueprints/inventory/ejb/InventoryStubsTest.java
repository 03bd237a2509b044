/*
 * Checks the stub classes end to end: the one-time setup starts the server in this JVM, reads the
 * home's reference from the temp file the server wrote and narrows it into the static home that
 * every test shares. Item EST-1 is only ever read. Each test that changes a quantity or removes
 * records has items of its own, so the results don't depend on the order JUnit runs the tests in.
 */
package com.sun.j2ee.blueprints.inventory.ejb;

import static org.junit.Assert.*;

import com.sun.j2ee.blueprints.inventory.model.InventoryModel;

import ejbserver.EJBServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.NoSuchObjectException;

import javax.ejb.EJBMetaData;
import javax.ejb.FinderException;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.PortableRemoteObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ORB;

/**
 * Each job of the two stubs, called through a client ORB of its own on the
 * stand-in EJB server, started in this JVM.
 */
public class InventoryStubsTest
{
    static InventoryHome home;

    @BeforeClass
    public static void start() throws Exception
    {
        Path ior = Files.createTempFile("inventory", ".ior");
        // The first argument is the file the server writes the home's reference to; each later one
        // is ITEM-ID=QUANTITY, so EST-1 starts at 100 and EST-2 at 10.
        EJBServer.start(new String[] {ior.toString(), "EST-1=100", "EST-2=10", "EST-3=10", "EST-4=1", "EST-5=1", "EST-6=1"});
        ORB orb = ORB.init(new String[0], null);
        // reachesTheHome casts this result to _InventoryHome_Stub, so narrow must hand back that
        // stub class.
        home = (InventoryHome)PortableRemoteObject.narrow(orb.string_to_object(Files.readString(ior)), InventoryHome.class);
    }

    @Test
    public void reachesTheHome()
    {
        _InventoryHome_Stub stub = (_InventoryHome_Stub)home;
        // The stub's ids must be its own _interfaces, and _is_local must be false because the
        // object is served by the server's ORB, not by the client ORB that made this stub.
        assertArrayEquals(_InventoryHome_Stub._interfaces, stub._ids());
        assertFalse(stub._is_local());
    }

    @Test
    public void findsARecordByItemId() throws Exception
    {
        assertTrue(home.findByPrimaryKey("EST-1") instanceof _Inventory_Stub);
        // EST-0 was never loaded, so the server throws ObjectNotFoundException, which is a
        // FinderException.
        assertThrows(FinderException.class, () -> home.findByPrimaryKey("EST-0"));
    }

    @Test
    public void readsTheDetails() throws Exception
    {
        InventoryModel details = home.findByPrimaryKey("EST-1").getDetails();
        assertEquals("EST-1", details.getItemId());
        // EST-1 was loaded with 100 and no test changes it.
        assertEquals(100, details.getQuantity());
    }

    @Test
    public void addsToTheQuantity() throws Exception
    {
        home.findByPrimaryKey("EST-2").addQuantity(5);
        // A fresh lookup reads the quantity back from the server: 10 at start plus 5 gives 15.
        assertEquals(15, home.findByPrimaryKey("EST-2").getDetails().getQuantity());
    }

    @Test
    public void takesFromTheQuantity() throws Exception
    {
        home.findByPrimaryKey("EST-3").reduceQuantity(4);
        // 10 at start minus 4 gives 6.
        assertEquals(6, home.findByPrimaryKey("EST-3").getDetails().getQuantity());
    }

    @Test
    public void removesRecords() throws Exception
    {
        Inventory byRecord = home.findByPrimaryKey("EST-4");
        Inventory byKey = home.findByPrimaryKey("EST-5");
        Inventory byHandle = home.findByPrimaryKey("EST-6");
        // The handle must be taken before the removal, because the server refuses every call on a
        // record it no longer holds.
        Handle handle = byHandle.getHandle();
        // Each record is removed by a different route: through the record itself, through the home
        // by key, and through the home by handle.
        byRecord.remove();
        home.remove("EST-5");
        home.remove(handle);
        for (Inventory removed : new Inventory[] {byRecord, byKey, byHandle})
            assertThrows(NoSuchObjectException.class, removed::getDetails);
        // EST-5 is already gone, so a second removal finds nothing and fails.
        assertThrows(RemoveException.class, () -> home.remove("EST-5"));
    }

    @Test
    public void knowsItsIdentity() throws Exception
    {
        Inventory record = home.findByPrimaryKey("EST-1");
        assertEquals("EST-1", record.getPrimaryKey());
        // The server compares object ids, so two lookups of the same item are identical and a
        // different item is not.
        assertTrue(record.isIdentical(home.findByPrimaryKey("EST-1")));
        assertFalse(record.isIdentical(home.findByPrimaryKey("EST-2")));
        // The home reached from the record must find a record identical to this one.
        assertTrue(((InventoryHome)record.getEJBHome()).findByPrimaryKey("EST-1").isIdentical(record));
    }

    @Test
    public void handlesGiveTheObjectsBack() throws Exception
    {
        Inventory record = home.findByPrimaryKey("EST-1");
        assertTrue(record.getHandle().getEJBObject().isIdentical(record));
        // The home handle must give back a home that still finds records.
        InventoryHome again = (InventoryHome)home.getHomeHandle().getEJBHome();
        assertTrue(again.findByPrimaryKey("EST-1").isIdentical(record));
    }

    @Test
    public void describesTheBean() throws Exception
    {
        EJBMetaData data = home.getEJBMetaData();
        assertEquals(InventoryHome.class, data.getHomeInterfaceClass());
        assertEquals(Inventory.class, data.getRemoteInterfaceClass());
        assertEquals(String.class, data.getPrimaryKeyClass());
        // The metadata's home must still hand out record stubs.
        assertTrue(((InventoryHome)data.getEJBHome()).findByPrimaryKey("EST-1") instanceof _Inventory_Stub);
    }
}
