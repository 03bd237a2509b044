/*
 * Stand-in for a class of the original ORB vendor's runtime, which no registry
 * serves: only what the stubs call, handed on to the served ORB.
 */
package com.iona.corba.rmi;

import javax.rmi.CORBA.Stub;

public class Utility
{
    /** Whether the stub's object lives in this ORB, as the stub's delegate tells. */
    public static boolean isLocal(Stub stub)
    {
        return stub._get_delegate().is_local(stub);
    }
}
