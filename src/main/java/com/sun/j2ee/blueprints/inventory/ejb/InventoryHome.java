package com.sun.j2ee.blueprints.inventory.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.FinderException;

/**
 * The home of the inventory records, keyed by item id.
 */
public interface InventoryHome extends EJBHome
{
    /**
     * Throws FinderException for an unknown item id; the client then exits with status 1.
     */
    public Inventory findByPrimaryKey(String itemId) throws RemoteException, FinderException;
}
