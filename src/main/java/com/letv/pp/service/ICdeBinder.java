/*
 * Declares a remote-call contract for a service that reports its version, port and open state,
 * maps a URL to a linkshell URL or a cache URL, and reports per-URL download state. The service
 * side subclasses Stub and implements the methods, and onTransact unpacks each incoming Parcel by
 * transaction code and writes the result into the reply. A client passes the IBinder it receives
 * to Stub.asInterface. It gets back either the service object itself, when that lives in the same
 * process, or a Proxy that packs each call into a Parcel and sends it. Proxy and onTransact must
 * agree on the codes, the interface token and the order of values.
 */
package com.letv.pp.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because a call through Proxy crosses a process boundary
 * and can fail in transport or on the remote side.
 */
public interface ICdeBinder extends IInterface {
  public abstract String getServiceVersion()
    throws RemoteException;

  public abstract long getServicePort()
    throws RemoteException;

  public abstract boolean isOpen()
    throws RemoteException;

  public abstract String getLinkshellUrl(String url)
    throws RemoteException;

  public abstract long getStateTotalDuration(String url)
          throws RemoteException;
  /**
   * This method is declared after getStateTotalDuration yet is sent with code 5 against that
   * method's 6; the constants in Stub fix each code, not the declaration order.
   */
  public abstract String getCacheUrlWithData(String videoSource, String playUrl, String channel, String platform)
    throws RemoteException;

  public abstract long getStateDownloadedDuration(String url)
    throws RemoteException;

  public abstract double getStateDownloadedPercent(String url)
    throws RemoteException;

  public abstract long getStateUrgentReceiveSpeed(String url)
    throws RemoteException;

  public abstract long getStateLastReceiveSpeed(String url)
    throws RemoteException;

  /**
   * Stub is abstract, so the service must supply every method of the interface; extending Binder
   * lets an instance be handed to clients as the IBinder they call.
   */
  public static abstract class Stub extends Binder
    implements ICdeBinder
  {
    private static final String DESCRIPTOR = "com.letv.pp.service.ICdeBinder";
    /**
     * Codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION. Proxy sends and onTransact
     * dispatches by these same constants, so renumbering one breaks clients built against the old
     * numbers.
     */
    static final int TRANSACTION_getServiceVersion = 1;
    static final int TRANSACTION_getServicePort = 2;
    static final int TRANSACTION_isOpen = 3;
    static final int TRANSACTION_getLinkshellUrl = 4;
    static final int TRANSACTION_getCacheUrlWithData = 5;
    static final int TRANSACTION_getStateTotalDuration = 6;
    static final int TRANSACTION_getStateDownloadedDuration = 7;
    static final int TRANSACTION_getStateDownloadedPercent = 8;
    static final int TRANSACTION_getStateUrgentReceiveSpeed = 9;
    static final int TRANSACTION_getStateLastReceiveSpeed = 10;

    public Stub()
    {
      // Registers this object under the descriptor, so queryLocalInterface on it returns this and
      // asInterface can skip the Proxy within one process.
      attachInterface(this, "com.letv.pp.service.ICdeBinder");
    }

    public static ICdeBinder asInterface(IBinder binder)
    {
      // A null binder yields null, so callers must check the result.
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.letv.pp.service.ICdeBinder");
      // When there is no local object of this type, a Proxy wraps the binder and every call goes
      // through transact.
      if ((localInterface != null) && ((localInterface instanceof ICdeBinder))) {
        return (ICdeBinder)localInterface;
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
      // Each handled case checks the token, calls the implementation with arguments read in the
      // order Proxy wrote them, writes the no-exception header and then the result, and returns
      // true to mark the code handled.
      switch (code)
      {
      default:
        // Codes not listed here go to Binder's own onTransact.
        return super.onTransact(code, data, reply, flags);
      case IBinder.INTERFACE_TRANSACTION:
        // The descriptor query is answered without a token check.
        reply.writeString("com.letv.pp.service.ICdeBinder");
        return true;
      case TRANSACTION_getServiceVersion: 
        // enforceInterface throws SecurityException when the token is not this descriptor. A
        // parcel built for another interface, such as IP2PBinder with its identical codes, is
        // therefore rejected before any work is done.
        data.enforceInterface("com.letv.pp.service.ICdeBinder");
        String serviceVersion = getServiceVersion();
        // The header must precede the result, because Proxy calls readException first, which
        // consumes the header, and only then reads the value.
        reply.writeNoException();
        reply.writeString(serviceVersion);
        return true;
      case TRANSACTION_getServicePort: 
        data.enforceInterface("com.letv.pp.service.ICdeBinder");
        long servicePort = getServicePort();
        reply.writeNoException();
        reply.writeLong(servicePort);
        return true;
      case TRANSACTION_isOpen: 
        data.enforceInterface("com.letv.pp.service.ICdeBinder");
        boolean open = isOpen();
        reply.writeNoException();
        // Booleans travel as an int, 1 or 0, and Proxy.isOpen reads any nonzero value as true.
        reply.writeInt(open ? 1 : 0);
        return true;
      case TRANSACTION_getLinkshellUrl: 
        data.enforceInterface("com.letv.pp.service.ICdeBinder");
        String linkshellUrl = getLinkshellUrl(data.readString());
        reply.writeNoException();
        reply.writeString(linkshellUrl);
        return true;
      case TRANSACTION_getCacheUrlWithData:
        data.enforceInterface("com.letv.pp.service.ICdeBinder");
        // Java evaluates the four readString calls left to right, so they bind to videoSource,
        // playUrl, channel and platform in the order Proxy writes them. Reordering them on one
        // side only would swap the values without any error.
        String cacheUrl = getCacheUrlWithData(data.readString(), data.readString(), data.readString(), data.readString());
        reply.writeNoException();
        reply.writeString(cacheUrl);
        return true;
      case TRANSACTION_getStateTotalDuration:
          data.enforceInterface("com.letv.pp.service.ICdeBinder");
          long totalDuration = getStateTotalDuration(data.readString());
          reply.writeNoException();
          reply.writeLong(totalDuration);
          return true;
      case TRANSACTION_getStateDownloadedDuration: 
        data.enforceInterface("com.letv.pp.service.ICdeBinder");
        long downloadedDuration = getStateDownloadedDuration(data.readString());
        reply.writeNoException();
        reply.writeLong(downloadedDuration);
        return true;
      case TRANSACTION_getStateDownloadedPercent: 
        data.enforceInterface("com.letv.pp.service.ICdeBinder");
        // This is the only double result; writeDouble here and readDouble in Proxy must stay
        // paired or the reply is misread.
        double downloadedPercent = getStateDownloadedPercent(data.readString());
        reply.writeNoException();
        reply.writeDouble(downloadedPercent);
        return true;
      case TRANSACTION_getStateUrgentReceiveSpeed: 
        data.enforceInterface("com.letv.pp.service.ICdeBinder");
        long urgentReceiveSpeed = getStateUrgentReceiveSpeed(data.readString());
        reply.writeNoException();
        reply.writeLong(urgentReceiveSpeed);
        return true;
      // Code 10 has an empty case that leaves the switch, so the code after the block handles it;
      // every other listed code has already returned inside the switch.
      case TRANSACTION_getStateLastReceiveSpeed: 
      }
      data.enforceInterface("com.letv.pp.service.ICdeBinder");
      long lastReceiveSpeed = getStateLastReceiveSpeed(data.readString());
      reply.writeNoException();
      reply.writeLong(lastReceiveSpeed);
      return true;
    }

    /**
     * On the client side, each method is one synchronous transact on the held binder, with the
     * interface token written first and the arguments after it.
     */
    private static class Proxy
      implements ICdeBinder
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        // Returns the wrapped remote binder rather than this proxy.
        return this.mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return "com.letv.pp.service.ICdeBinder";
      }

      public String getServiceVersion()
        throws RemoteException
      {
        // Parcels come from a shared pool. The finally block recycles both even when transact or
        // readException throws, so neither may be used after the method returns.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.letv.pp.service.ICdeBinder");
          // Flag 0 makes a two-way call, so transact blocks until the service has filled reply.
          this.mRemote.transact(TRANSACTION_getServiceVersion, data, reply, 0);
          // Rethrows an exception the service recorded in place of the no-exception header; on
          // success it moves past the header to the result.
          reply.readException();
          String serviceVersion = reply.readString();
          return serviceVersion;
        } finally {
          reply.recycle();
          data.recycle(); }
      }

      public long getServicePort()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.letv.pp.service.ICdeBinder");
          this.mRemote.transact(TRANSACTION_getServicePort, data, reply, 0);
          reply.readException();
          long servicePort = reply.readLong();
          return servicePort;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isOpen() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.letv.pp.service.ICdeBinder");
          this.mRemote.transact(TRANSACTION_isOpen, data, reply, 0);
          reply.readException();
          int open = reply.readInt();
          return open != 0;
        } finally {
          reply.recycle();
          data.recycle(); }
      }

      public String getLinkshellUrl(String url)
        throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.letv.pp.service.ICdeBinder");
          // The token goes before the URL because onTransact calls enforceInterface before
          // readString.
          data.writeString(url);
          this.mRemote.transact(TRANSACTION_getLinkshellUrl, data, reply, 0);
          reply.readException();
          String linkshellUrl = reply.readString();
          return linkshellUrl;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getCacheUrlWithData(String videoSource, String playUrl,
              String channel, String platform) throws RemoteException {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try {
            data.writeInterfaceToken("com.letv.pp.service.ICdeBinder");
            data.writeString(videoSource);
            data.writeString(playUrl);
            data.writeString(channel);
            data.writeString(platform);
            this.mRemote.transact(TRANSACTION_getCacheUrlWithData, data, reply, 0);
            reply.readException();
            String str = reply.readString();
            return str;
          }finally {
            reply.recycle();
            data.recycle();
          }
      }

      @Override
      public long getStateTotalDuration(String url) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.letv.pp.service.ICdeBinder");
          data.writeString(url);
          this.mRemote.transact(TRANSACTION_getStateTotalDuration, data, reply, 0);
          reply.readException();
          return reply.readLong();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public long getStateDownloadedDuration(String url)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.letv.pp.service.ICdeBinder");
          data.writeString(url);
          this.mRemote.transact(TRANSACTION_getStateDownloadedDuration, data, reply, 0);
          reply.readException();
          long downloadedDuration = reply.readLong();
          return downloadedDuration;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public double getStateDownloadedPercent(String url)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.letv.pp.service.ICdeBinder");
          data.writeString(url);
          this.mRemote.transact(TRANSACTION_getStateDownloadedPercent, data, reply, 0);
          reply.readException();
          double downloadedPercent = reply.readDouble();
          return downloadedPercent;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public long getStateUrgentReceiveSpeed(String url)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.letv.pp.service.ICdeBinder");
          data.writeString(url);
          this.mRemote.transact(TRANSACTION_getStateUrgentReceiveSpeed, data, reply, 0);
          reply.readException();
          long urgentReceiveSpeed = reply.readLong();
          return urgentReceiveSpeed;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public long getStateLastReceiveSpeed(String url)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.letv.pp.service.ICdeBinder");
          data.writeString(url);
          // Code 10 reaches the handling that follows the switch in onTransact.
          this.mRemote.transact(TRANSACTION_getStateLastReceiveSpeed, data, reply, 0);
          reply.readException();
          long lastReceiveSpeed = reply.readLong();
          return lastReceiveSpeed;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
