/*
 * Declares a Binder contract of two calls together with both of its ends: Stub, which a service
 * extends to receive calls, and Proxy, which asInterface hands to a client in another process. A
 * call on Proxy writes the interface token and its string arguments into a Parcel and sends them
 * through transact with the matching code. Stub.onTransact checks the token, reads the same
 * strings in the same order and calls the implementation, then writes the reply that Proxy reads
 * back. Codes and argument order must stay in step on both sides, because nothing in the parcel
 * names the fields.
 */
package com.telroBex.AIDL;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of telroBexServier, which other apps bind. Transaction codes follow declaration
 * order: Authentication = 1, setInfo = 2.
 */
public interface telroBexInterface extends IInterface {
  public abstract String Authentication(String url)
    throws RemoteException;

  public abstract void setInfo(String u, String p, String m)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements telroBexInterface
  {
    /**
     * Proxy writes this string as the token of every call and Stub checks it with
     * enforceInterface, so both sides must carry the same value or each call fails that check.
     */
    private static final String DESCRIPTOR = "com.telroBex.AIDL.telroBexInterface";
    static final int TRANSACTION_Authentication = 1;
    static final int TRANSACTION_setInfo = 2;

    public Stub()
    {
      // Registering this object under the descriptor is what lets queryLocalInterface find it when
      // the caller lives in the same process.
      attachInterface(this, DESCRIPTOR);
    }

    public static telroBexInterface asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      // In the same process the Stub itself comes back and calls are plain method calls; otherwise
      // the binder is wrapped in a Proxy that marshals each call.
      IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
      if ((localInterface != null) && ((localInterface instanceof telroBexInterface))) {
        return (telroBexInterface)localInterface;
      }
      return new Proxy(binder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      // The platform's descriptor query is answered with the descriptor, so a remote side can
      // learn which interface this binder carries.
      case INTERFACE_TRANSACTION:
        reply.writeString(DESCRIPTOR);
        return true;
      case TRANSACTION_Authentication:
        data.enforceInterface(DESCRIPTOR);
        String result = Authentication(data.readString());
        // The reply is built in the order Proxy reads it: first the exception marker that
        // readException consumes, then the result string.
        reply.writeNoException();
        reply.writeString(result);
        return true;
      case TRANSACTION_setInfo:
        data.enforceInterface(DESCRIPTOR);
        // The three strings are read in the order Proxy wrote them: u, then p, then m.
        setInfo(data.readString(), data.readString(), data.readString());
        reply.writeNoException();
        return true;
      default:
        // Any other code goes to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
      }
    }

    private static class Proxy
      implements telroBexInterface
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }

      public String Authentication(String url)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(url);
          // With flags 0 the call is synchronous, so transact returns only after the service has
          // written its reply.
          this.mRemote.transact(TRANSACTION_Authentication, data, reply, 0);
          reply.readException();
          return reply.readString();
        } finally {
          // Both parcels come from the pool through obtain and are returned in finally, even when
          // transact or readException throws.
          reply.recycle();
          data.recycle();
        }
      }

      public void setInfo(String u, String p, String m)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(u);
          data.writeString(p);
          data.writeString(m);
          this.mRemote.transact(TRANSACTION_setInfo, data, reply, 0);
          // setInfo returns nothing, but readException still rethrows an exception that the
          // service wrote into the reply.
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
