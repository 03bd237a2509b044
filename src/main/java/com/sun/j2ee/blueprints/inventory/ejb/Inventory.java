/*
 * Declares the business calls a client makes on one found record, beside the EJBObject calls it
 * inherits; each call may fail with RemoteException.
 */
package com.sun.j2ee.blueprints.inventory.ejb;

import com.sun.j2ee.blueprints.inventory.model.InventoryModel;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * The remote interface of one item's inventory record.
 */
public interface Inventory extends EJBObject
{
    public void addQuantity(int quantity) throws RemoteException;

    public InventoryModel getDetails() throws RemoteException;

    public void reduceQuantity(int quantity) throws RemoteException;
}
