/*
 * Stand-in for a class of the original ORB vendor's runtime, which no registry
 * serves: only what the stubs call, handed on to the served ORB.
 */
package com.iona.mapping;

import java.rmi.RemoteException;

import javax.rmi.CORBA.Stub;

import org.omg.CORBA.SystemException;

public class Util
{
    public static ClassLoader getStubClassLoader(Stub stub)
    {
        return stub.getClass().getClassLoader();
    }

    /** The RMI exception for a CORBA system exception, such as NoSuchObjectException for OBJECT_NOT_EXIST. */
    public static RemoteException mapSystemException(SystemException ex)
    {
        return javax.rmi.CORBA.Util.mapSystemException(ex);
    }
}
