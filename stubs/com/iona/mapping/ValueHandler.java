/*
 * Stand-in for a class of the original ORB vendor's runtime, which no registry
 * serves: only what the stubs call, handed on to the served ORB's value streams.
 */
package com.iona.mapping;

import java.io.Serializable;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ValueHandler
{
    public static void writeValue(OutputStream out, Serializable value)
    {
        ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(value);
    }

    /** Reads a value; the served ORB finds its class from the value's repository id. */
    public static Object readValue(ClassLoader loader, InputStream in)
    {
        return ((org.omg.CORBA_2_3.portable.InputStream)in).read_value();
    }

    /** Reads an exception reply as it stands on the wire: its repository id, then the exception as a value. */
    public static Object readException(ClassLoader loader, InputStream in)
    {
        in.read_string();
        return readValue(loader, in);
    }
}
