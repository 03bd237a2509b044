/*
 * Client-side proxy for the inventory home interface: each remote method opens a CORBA request
 * named after the operation, writes its arguments, invokes it, and reads back either a result or
 * an exception sent in the reply. Every remote method follows one pattern. An ApplicationException
 * is read from its reply stream and rethrown if it matches a declared type, or else wrapped in
 * UnexpectedException. A RemarshalException makes the method call itself again with the same
 * arguments, and a CORBA SystemException is converted by Util.mapSystemException. The reply stream
 * is released in finally on every path.
 */
package com.sun.j2ee.blueprints.inventory.ejb;

import com.iona.corba.rmi.Utility;
import com.iona.mapping.Util;
import com.iona.mapping.ValueHandler;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.ejb.EJBMetaData;
import javax.ejb.FinderException;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

public class _InventoryHome_Stub extends Stub implements InventoryHome
{
    public void remove(Object primaryKey) throws RemoteException, RemoveException{
	InputStream $in = null;
        try {
            try {
                // The operation name encodes the parameter type, so the two remove overloads reach
                // distinct server operations; true asks for a reply.
                OutputStream $out = _request("remove__java_lang_Object", true);
                // A key that is not Serializable fails this cast with ClassCastException after the
                // request has been opened.
                ValueHandler.writeValue($out, (Serializable)primaryKey);
                $in = _invoke($out);
                // A void operation has no reply body to read, so the method returns as soon as
                // _invoke completes.
                return;
            } catch (ApplicationException $ex) {
                $in = $ex.getInputStream();
	        Exception ex = (Exception)ValueHandler.readException(Util.getStubClassLoader(this), $in);
                if (ex instanceof java.rmi.RemoteException)
                    throw (java.rmi.RemoteException)ex;
                if (ex instanceof javax.ejb.RemoveException)
                    throw (javax.ejb.RemoveException)ex;
                // Any other exception is not declared by remove, so it is wrapped with an empty
                // message.
                throw new UnexpectedException("",ex);
            } catch (RemarshalException $rm) {
                // The whole call is repeated; $in is still null here, so finally has no reply from
                // this attempt to release.
                remove(primaryKey);
            }
        } catch (SystemException $ex) {
            // Communication-level CORBA failures reach the caller as the exception returned by the
            // mapping.
            throw Util.mapSystemException($ex);
        } finally {
            _releaseReply($in);
        }
    }

    public void remove(Handle handle) throws RemoteException, RemoveException{
	InputStream $in = null;
        try {
            try {
                // Same flow as remove(Object), except the Handle is written without a cast.
                OutputStream $out = _request("remove__javax_ejb_Handle", true);
                ValueHandler.writeValue($out, handle);
                $in = _invoke($out);
                return;
            } catch (ApplicationException $ex) {
                $in = $ex.getInputStream();
	        Exception ex = (Exception)ValueHandler.readException(Util.getStubClassLoader(this), $in);
                if (ex instanceof java.rmi.RemoteException)
                    throw (java.rmi.RemoteException)ex;
                if (ex instanceof javax.ejb.RemoveException)
                    throw (javax.ejb.RemoveException)ex;
                throw new UnexpectedException("",ex);
            } catch (RemarshalException $rm) {
                remove(handle);
            }
        } catch (SystemException $ex) {
            throw Util.mapSystemException($ex);
        } finally {
            _releaseReply($in);
        }
    }

   public EJBMetaData getEJBMetaData() throws RemoteException
   {
       InputStream $in = null;
       try {
         try {
           OutputStream $out = 
	       _request("getEJBMetaData", true);
           $in = _invoke($out);

           // The metadata comes back as a value object and is read with the class loader obtained
           // for this stub.
           return (EJBMetaData)ValueHandler.readValue(Util.getStubClassLoader(this), $in);


	 } catch (ApplicationException $ex) {
           $in = $ex.getInputStream();
	   Exception ex = (Exception)ValueHandler.readException(Util.getStubClassLoader(this), $in);
           if (ex instanceof RemoteException)
               throw (RemoteException)ex;
	   throw new UnexpectedException("",ex);
         } catch (RemarshalException $rm) {
           // On remarshal the result of the repeated call is returned directly.
           return getEJBMetaData();
         }
       } catch (SystemException $ex) {
		throw Util.mapSystemException($ex);
	} finally {
           _releaseReply($in);
       }
   } // getEJBMetaData()

   public HomeHandle getHomeHandle() throws RemoteException
   {
       InputStream $in = null;
       try {
         try {
           OutputStream $out = 
	       _request("getHomeHandle", true);
           $in = _invoke($out);

           // The home handle is read as a value, the same way as the metadata.
           return (HomeHandle)ValueHandler.readValue(Util.getStubClassLoader(this), $in);

	 } catch (ApplicationException $ex) {
           $in = $ex.getInputStream();
	   Exception ex = (Exception)ValueHandler.readException(Util.getStubClassLoader(this), $in);
           if (ex instanceof RemoteException)
               throw (RemoteException)ex;
	   throw new UnexpectedException("",ex);
         } catch (RemarshalException $rm) {
           return getHomeHandle();
         }
       } catch (SystemException $ex) {
		throw Util.mapSystemException($ex);
	} finally {
           _releaseReply($in);
       }
   } // getHomeHandle()

   public Inventory findByPrimaryKey(String itemId)
                                        throws RemoteException, FinderException {
      InputStream $in = null;
       try {
         try {
           OutputStream $out = 
	       _request("findByPrimaryKey", true);

           ValueHandler.writeValue($out, itemId);

           $in = _invoke($out);

           // The reply holds an object reference rather than a value, so it is read with
           // read_Object and narrowed to Inventory. The Inventory class is loaded on first use and
           // cached in inventoryClass.
           return (Inventory)PortableRemoteObject.narrow(
                  $in.read_Object(), inventoryClass == null ? 
	          (inventoryClass = loadClass("com.sun.j2ee.blueprints.inventory.ejb.Inventory")) : inventoryClass);

	 } catch (ApplicationException $ex) {
           $in = $ex.getInputStream();
	   Exception ex = (Exception)ValueHandler.readException(Util.getStubClassLoader(this), $in);
           if (ex instanceof RemoteException)
               throw (RemoteException)ex;
           // FinderException is declared by this method and so is passed through unchanged.
           if (ex instanceof javax.ejb.FinderException)
               throw (javax.ejb.FinderException)ex;
	   throw new UnexpectedException("",ex);
         } catch (RemarshalException $rm) {
           return findByPrimaryKey(itemId);
         }
       } catch (SystemException $ex) {
		throw Util.mapSystemException($ex);
	} finally {
                _releaseReply($in);
       }
   }

    public boolean _is_local() {
      return Utility.isLocal(this);
    }

    /**
     * Repository IDs for this interface and its EJBHome parent; _ids returns them so the ORB can
     * check the remote object's type.
     */
    public static final String[] _interfaces = {
        "RMI:com.sun.j2ee.blueprints.inventory.ejb.InventoryHome:0000000000000000",
        "RMI:javax.ejb.EJBHome:0000000000000000"
    };

    public String[] _ids() {
        return _interfaces;
    }

    // Lazily resolved class used to narrow remote references

    static Class inventoryClass;

    /**
     * A missing class becomes a NoClassDefFoundError, which is an unchecked Error, so
     * findByPrimaryKey need not declare ClassNotFoundException; the original message is kept.
     */
    static Class loadClass(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException ex) {
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }

}
