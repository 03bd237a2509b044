package com.sun.j2ee.blueprints.inventory.model;

import java.io.Serializable;

/**
 * The details of one item's inventory record: its item id and its quantity.
 */
public class InventoryModel implements Serializable
{
    /**
     * There are no setters, so a model keeps the values it was built with.
     */
    private String itemId;
    private int quantity;

    public InventoryModel(String itemId, int quantity)
    {
        this.itemId = itemId;
        this.quantity = quantity;
    }

    public String getItemId()
    {
        return itemId;
    }

    public int getQuantity()
    {
        return quantity;
    }
}
