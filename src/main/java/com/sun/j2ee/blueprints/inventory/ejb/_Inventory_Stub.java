/*
 * Client-side RMI-IIOP stub for the Inventory remote interface. Each method writes its operation
 * name and arguments into a CORBA request with _request, sends it with _invoke, and reads the
 * result from the reply stream. All methods handle errors the same way. A user-exception reply is
 * read back as a Java exception using the stub's class loader. A RemarshalException makes the
 * method call itself again. A CORBA SystemException is converted by Util.mapSystemException and
 * rethrown. The reply stream is released in finally. _ids supplies the interface repository IDs,
 * and the static ejbHomeClass field caches the class used to narrow getEJBHome's result.
 */
package com.sun.j2ee.blueprints.inventory.ejb;

import com.iona.corba.rmi.Utility;
import com.iona.mapping.Util;
import com.iona.mapping.ValueHandler;
import com.sun.j2ee.blueprints.inventory.model.InventoryModel;

import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

/**
 * The javax.rmi.CORBA.Stub base provides _request, _invoke and _releaseReply, which depend on the
 * delegate attached when the stub is connected to an object reference.
 */
public class _Inventory_Stub extends javax.rmi.CORBA.Stub
    implements Inventory
{
    /**
     * Public no-arg constructor, so the stub can be created reflectively; it sets no state of its
     * own.
     */
    public _Inventory_Stub()
    {
    }

    public void remove()
        throws RemoteException, RemoveException
    {
        // Declared outside the try so finally can release whichever reply stream was obtained,
        // normal or exceptional; it stays null if _request or _invoke fails first.
        InputStream inputstream = null;
        try
        {
            try
            {
                // Passing true asks for a response, so _invoke waits for a reply or raises an
                // exception.
                OutputStream outputstream = _request("remove", true);
                inputstream = _invoke(outputstream);
            }
            catch(ApplicationException applicationexception)
            {
                // A user-exception reply carries the marshalled exception in its own stream;
                // assigning it here lets finally release that stream too.
                inputstream = applicationexception.getInputStream();
                // The exception class is resolved through the class loader that
                // Util.getStubClassLoader returns for this stub.
                Exception exception = (Exception)ValueHandler.readException(Util.getStubClassLoader(this), inputstream);
                // Only exceptions declared by remove() are rethrown unchanged; any other exception
                // is wrapped in UnexpectedException so the method's throws clause still holds.
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                if(exception instanceof RemoveException)
                    throw (RemoveException)exception;
                else
                    throw new UnexpectedException("", exception);
            }
            catch(RemarshalException remarshalexception)
            {
                // RemarshalException tells the client to send the request again, for example after
                // a location forward, so the whole call is repeated by recursion.
                remove();
            }
        }
        catch(SystemException systemexception)
        {
            // Util.mapSystemException converts the unchecked CORBA exception into the exception
            // that reaches the caller.
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            // Runs on every exit path, including after a return value has been read, so the reply
            // is always handed back to the ORB.
            _releaseReply(inputstream);
        }
    }

    public EJBHome getEJBHome()
        throws RemoteException
    {
        InputStream inputstream = null;
        try
        {
            try
            {
                OutputStream outputstream = _request("getEJBHome", true);
                inputstream = _invoke(outputstream);
                // The reply holds a CORBA object reference, and narrow turns it into an EJBHome.
                // ejbHomeClass is looked up by name on first use and reused afterwards.
                return (EJBHome)PortableRemoteObject.narrow(inputstream.read_Object(), ejbHomeClass == null ? (ejbHomeClass = classForName("javax.ejb.EJBHome")) : ejbHomeClass);
            }
            catch(ApplicationException applicationexception)
            {
                inputstream = applicationexception.getInputStream();
                Exception exception = (Exception)ValueHandler.readException(Util.getStubClassLoader(this), inputstream);
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                else
                    throw new UnexpectedException("", exception);
            }
            catch(RemarshalException remarshalexception)
            {
                // The result of the repeated call becomes this call's result.
                return getEJBHome();
            }
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputstream);
        }
    }

    public Handle getHandle()
        throws RemoteException
    {
        InputStream inputstream = null;
        try
        {
            try
            {
                OutputStream outputstream = _request("getHandle", true);
                inputstream = _invoke(outputstream);
                // Handle is read as a serializable value through ValueHandler, not as an object
                // reference, and is then cast.
                return (Handle)ValueHandler.readValue(Util.getStubClassLoader(this), inputstream);
            }
            catch(ApplicationException applicationexception)
            {
                inputstream = applicationexception.getInputStream();
                Exception exception = (Exception)ValueHandler.readException(Util.getStubClassLoader(this), inputstream);
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                else
                    throw new UnexpectedException("", exception);
            }
            catch(RemarshalException remarshalexception)
            {
                return getHandle();
            }
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputstream);
        }
    }

    public Object getPrimaryKey()
        throws RemoteException
    {
        InputStream inputstream = null;
        try
        {
            try
            {
                OutputStream outputstream = _request("getPrimaryKey", true);
                inputstream = _invoke(outputstream);
                // The primary key arrives as an arbitrary value, and no cast is needed because the
                // declared return type is Object.
                return ValueHandler.readValue(Util.getStubClassLoader(this), inputstream);
            }
            catch(ApplicationException applicationexception)
            {
                inputstream = applicationexception.getInputStream();
                Exception exception = (Exception)ValueHandler.readException(Util.getStubClassLoader(this), inputstream);
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                else
                    throw new UnexpectedException("", exception);
            }
            catch(RemarshalException remarshalexception)
            {
                return getPrimaryKey();
            }
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputstream);
        }
    }

    public boolean isIdentical(EJBObject ejbobject)
        throws RemoteException
    {
        InputStream inputstream = null;
        try
        {
            try
            {
                OutputStream outputstream = _request("isIdentical", true);
                // When the argument is a java.lang.reflect.Proxy, its invocation handler is
                // written as the remote object instead of the proxy itself; any other EJBObject is
                // written directly.
                if(ejbobject instanceof Proxy)
                    javax.rmi.CORBA.Util.writeRemoteObject(outputstream, Proxy.getInvocationHandler(ejbobject));
                else
                    javax.rmi.CORBA.Util.writeRemoteObject(outputstream, ejbobject);
                inputstream = _invoke(outputstream);
                // The server's answer is one CORBA boolean, read only after the argument has been
                // written and the request sent.
                return inputstream.read_boolean();
            }
            catch(ApplicationException applicationexception)
            {
                inputstream = applicationexception.getInputStream();
                Exception exception = (Exception)ValueHandler.readException(Util.getStubClassLoader(this), inputstream);
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                else
                    throw new UnexpectedException("", exception);
            }
            catch(RemarshalException remarshalexception)
            {
                // Retries with the same argument object.
                return isIdentical(ejbobject);
            }
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputstream);
        }
    }

    public void addQuantity(int quantity)
        throws RemoteException
    {
        InputStream inputstream = null;
        try
        {
            try
            {
                OutputStream outputstream = _request("addQuantity", true);
                // A Java int maps to the 32-bit IDL long, so write_long carries the full int
                // range; for example, quantity 5 is written as the 32-bit value 5.
                outputstream.write_long(quantity);
                inputstream = _invoke(outputstream);
            }
            catch(ApplicationException applicationexception)
            {
                inputstream = applicationexception.getInputStream();
                Exception exception = (Exception)ValueHandler.readException(Util.getStubClassLoader(this), inputstream);
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                else
                    throw new UnexpectedException("", exception);
            }
            catch(RemarshalException remarshalexception)
            {
                // Resends the request with the same quantity; this method returns nothing, so
                // nothing is passed back from the retry.
                addQuantity(quantity);
            }
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputstream);
        }
    }

    public InventoryModel getDetails()
        throws RemoteException
    {
        InputStream inputstream = null;
        try
        {
            try
            {
                OutputStream outputstream = _request("getDetails", true);
                inputstream = _invoke(outputstream);
                // The model is unmarshalled as a value type with the stub's class loader, then
                // cast to InventoryModel.
                return (InventoryModel)ValueHandler.readValue(Util.getStubClassLoader(this), inputstream);
            }
            catch(ApplicationException applicationexception)
            {
                inputstream = applicationexception.getInputStream();
                Exception exception = (Exception)ValueHandler.readException(Util.getStubClassLoader(this), inputstream);
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                else
                    throw new UnexpectedException("", exception);
            }
            catch(RemarshalException remarshalexception)
            {
                return getDetails();
            }
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputstream);
        }
    }

    public void reduceQuantity(int quantity)
        throws RemoteException
    {
        InputStream inputstream = null;
        try
        {
            try
            {
                OutputStream outputstream = _request("reduceQuantity", true);
                // Marshalled the same way as in addQuantity, so the server receives the int
                // unchanged, negative values included.
                outputstream.write_long(quantity);
                inputstream = _invoke(outputstream);
            }
            catch(ApplicationException applicationexception)
            {
                inputstream = applicationexception.getInputStream();
                Exception exception = (Exception)ValueHandler.readException(Util.getStubClassLoader(this), inputstream);
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                else
                    throw new UnexpectedException("", exception);
            }
            catch(RemarshalException remarshalexception)
            {
                // Retries with the same quantity by recursion.
                reduceQuantity(quantity);
            }
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        finally
        {
            _releaseReply(inputstream);
        }
    }

    public boolean _is_local()
    {
        // Reports whether the target object is in the same process, as decided by Utility.isLocal.
        return Utility.isLocal(this);
    }

    public String[] _ids()
    {
        // Returns the shared static array itself, so any change made by a caller would affect
        // every stub.
        return _interfaces;
    }

    /**
     * Resolves the class cached in ejbHomeClass. A missing class is rethrown as
     * NoClassDefFoundError, an unchecked Error, so getEJBHome does not have to declare
     * ClassNotFoundException.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Repository IDs, with this bean's interface first and then javax.ejb.EJBObject; the ORB
     * compares them against the type being narrowed or checked.
     */
    public static final String _interfaces[] = {
        "RMI:com.sun.j2ee.blueprints.inventory.ejb.Inventory:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000"
    };
    /**
     * Null until getEJBHome first needs it, then set by classForName and reused on later calls.
     */
    static Class ejbHomeClass;

}
