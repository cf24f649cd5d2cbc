/*
 * Declares a remote-call contract with the same ten methods and transaction codes as ICdeBinder
 * but its own descriptor. It covers the version, port and open state of a service, the mapping of
 * a URL to a linkshell or cache URL, and per-URL download state. A service subclasses Stub and
 * implements the methods, and onTransact reads each request Parcel by code, calls the matching
 * method and writes the reply. Clients turn the IBinder they receive into an IP2PBinder with
 * Stub.asInterface, which yields the service object within one process or a Proxy that marshals
 * each call. Because the codes match ICdeBinder, only the interface token tells the two apart on
 * the wire.
 */
package com.letv.pp.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A call through Proxy can fail in transport or in the remote service, which is why each method
 * declares RemoteException.
 */
public interface IP2PBinder extends IInterface {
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
   * This method's code is 5 and getStateTotalDuration's is 6 despite the declaration order; only
   * the constants in Stub decide the codes.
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
   * This is the abstract base for the service side; extending Binder lets an instance be handed to
   * clients as the IBinder they call.
   */
  public static abstract class Stub extends Binder
    implements IP2PBinder
  {
    private static final String DESCRIPTOR = "com.letv.pp.service.IP2PBinder";
    /**
     * Numbering from 1 matches IBinder.FIRST_CALL_TRANSACTION. Sender and receiver both use these
     * constants, so a changed value breaks any client built with the old one.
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
      // attachInterface makes queryLocalInterface on this object return it, which asInterface
      // relies on to avoid a Proxy within one process.
      attachInterface(this, "com.letv.pp.service.IP2PBinder");
    }

    public static IP2PBinder asInterface(IBinder binder)
    {
      // A null binder gives a null result, so callers must check.
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface("com.letv.pp.service.IP2PBinder");
      // The instanceof test rejects an object registered under this descriptor but of another
      // type; in that case a Proxy is built around the binder.
      if ((localInterface != null) && ((localInterface instanceof IP2PBinder)))
        return (IP2PBinder)localInterface;
      return new Proxy(binder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // For every handled code the steps run in a fixed order: check the token, read the arguments
      // as Proxy wrote them, call the method, write the no-exception header, write the result and
      // return true.
      switch (code)
      {
      default:
        // Unlisted codes fall back to Binder's own onTransact.
        return super.onTransact(code, data, reply, flags);
      case IBinder.INTERFACE_TRANSACTION:
        // Answers the descriptor query with no token check.
        reply.writeString("com.letv.pp.service.IP2PBinder");
        return true;
      case TRANSACTION_getServiceVersion:
        // A mismatched token makes enforceInterface throw SecurityException, so a parcel made for
        // ICdeBinder, whose codes are the same, is refused here.
        data.enforceInterface("com.letv.pp.service.IP2PBinder");
        String serviceVersion = getServiceVersion();
        // readException on the Proxy side consumes this header before the result, so the header
        // must be written first.
        reply.writeNoException();
        reply.writeString(serviceVersion);
        return true;
      case TRANSACTION_getServicePort:
        data.enforceInterface("com.letv.pp.service.IP2PBinder");
        long servicePort = getServicePort();
        reply.writeNoException();
        reply.writeLong(servicePort);
        return true;
      case TRANSACTION_isOpen:
        data.enforceInterface("com.letv.pp.service.IP2PBinder");
        boolean open = isOpen();
        reply.writeNoException();
        // The boolean is sent as the int 1 or 0, and the Proxy treats any nonzero value as true.
        reply.writeInt(open ? 1 : 0);
        return true;
      case TRANSACTION_getLinkshellUrl:
        data.enforceInterface("com.letv.pp.service.IP2PBinder");
        String linkshellUrl = getLinkshellUrl(data.readString());
        reply.writeNoException();
        reply.writeString(linkshellUrl);
        return true;
      case TRANSACTION_getCacheUrlWithData:
        data.enforceInterface("com.letv.pp.service.IP2PBinder");
        // The four reads run left to right, as Java evaluates arguments, matching the order
        // videoSource, playUrl, channel, platform in which Proxy writes them. Changing the order
        // on only one side swaps the values without error.
        String cacheUrl = getCacheUrlWithData(data.readString(), data.readString(), data.readString(), data.readString());
        reply.writeNoException();
        reply.writeString(cacheUrl);
        return true;
      case TRANSACTION_getStateTotalDuration:
        data.enforceInterface("com.letv.pp.service.IP2PBinder");
        long totalDuration = getStateTotalDuration(data.readString());
        reply.writeNoException();
        reply.writeLong(totalDuration);
        return true;
      case TRANSACTION_getStateDownloadedDuration:
        data.enforceInterface("com.letv.pp.service.IP2PBinder");
        long downloadedDuration = getStateDownloadedDuration(data.readString());
        reply.writeNoException();
        reply.writeLong(downloadedDuration);
        return true;
      case TRANSACTION_getStateDownloadedPercent:
        data.enforceInterface("com.letv.pp.service.IP2PBinder");
        double downloadedPercent = getStateDownloadedPercent(data.readString());
        reply.writeNoException();
        // This is the one double result; writeDouble here and readDouble in Proxy must stay in
        // step.
        reply.writeDouble(downloadedPercent);
        return true;
      case TRANSACTION_getStateUrgentReceiveSpeed:
        data.enforceInterface("com.letv.pp.service.IP2PBinder");
        long urgentReceiveSpeed = getStateUrgentReceiveSpeed(data.readString());
        reply.writeNoException();
        reply.writeLong(urgentReceiveSpeed);
        return true;
      // This case is empty and exits the switch, so code 10 is served by the statements after it;
      // all other listed codes return inside the switch.
      case TRANSACTION_getStateLastReceiveSpeed:
      }
      data.enforceInterface("com.letv.pp.service.IP2PBinder");
      long lastReceiveSpeed = getStateLastReceiveSpeed(data.readString());
      reply.writeNoException();
      reply.writeLong(lastReceiveSpeed);
      return true;
    }

    /**
     * On the client side, every method builds a request Parcel, sends it with one blocking
     * transact and decodes the reply.
     */
    private static class Proxy
      implements IP2PBinder
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        // Returns the remote binder this proxy wraps, not the proxy itself.
        return this.mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return "com.letv.pp.service.IP2PBinder";
      }

      public String getServiceVersion()
        throws RemoteException
      {
        // Parcels are taken from a pool and returned by recycle in the finally block, which runs
        // even if transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.letv.pp.service.IP2PBinder");
          // Flag 0 requests a two-way call, so transact returns only after the reply is filled.
          this.mRemote.transact(TRANSACTION_getServiceVersion, data, reply, 0);
          // Throws any exception the service wrote in place of the no-exception header; otherwise
          // it advances to the result.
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
          data.writeInterfaceToken("com.letv.pp.service.IP2PBinder");
          this.mRemote.transact(TRANSACTION_getServicePort, data, reply, 0);
          reply.readException();
          long servicePort = reply.readLong();
          return servicePort;
        } finally {
          reply.recycle();
          data.recycle(); }
      }

      public boolean isOpen()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.letv.pp.service.IP2PBinder");
          this.mRemote.transact(TRANSACTION_isOpen, data, reply, 0);
          reply.readException();
          int open = reply.readInt();
          return open != 0;
        } finally {
          reply.recycle();
          data.recycle(); }
      }

      public String getLinkshellUrl(String url)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.letv.pp.service.IP2PBinder");
          // The URL follows the token, matching the order in which onTransact first enforces the
          // token and then reads the URL.
          data.writeString(url);
          this.mRemote.transact(TRANSACTION_getLinkshellUrl, data, reply, 0);
          reply.readException();
          String linkshellUrl = reply.readString();
          return linkshellUrl;
        } finally {
          reply.recycle();
          data.recycle(); }
      }

      public String getCacheUrlWithData(String videoSource, String playUrl, String channel, String platform)
              throws RemoteException {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try {
            data.writeInterfaceToken("com.letv.pp.service.IP2PBinder");
            data.writeString(videoSource);
            data.writeString(playUrl);
            data.writeString(channel);
            data.writeString(platform);
            this.mRemote.transact(TRANSACTION_getCacheUrlWithData, data, reply, 0);
            reply.readException();
            String str = reply.readString();
            return str;
          } finally {
            reply.recycle();
            data.recycle(); }
        }

        public long getStateTotalDuration(String url) throws RemoteException {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try {
            data.writeInterfaceToken("com.letv.pp.service.IP2PBinder");
            data.writeString(url);
            this.mRemote.transact(TRANSACTION_getStateTotalDuration, data, reply, 0);
            reply.readException();
            long totalDuration = reply.readLong();
            return totalDuration;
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
          data.writeInterfaceToken("com.letv.pp.service.IP2PBinder");
          data.writeString(url);
          this.mRemote.transact(TRANSACTION_getStateDownloadedDuration, data, reply, 0);
          reply.readException();
          long downloadedDuration = reply.readLong();
          return downloadedDuration;
        } finally {
          reply.recycle();
          data.recycle(); }
      }

      public double getStateDownloadedPercent(String url)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.letv.pp.service.IP2PBinder");
          data.writeString(url);
          this.mRemote.transact(TRANSACTION_getStateDownloadedPercent, data, reply, 0);
          reply.readException();
          double downloadedPercent = reply.readDouble();
          return downloadedPercent;
        } finally {
          reply.recycle();
          data.recycle(); }
      }

      public long getStateUrgentReceiveSpeed(String url)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.letv.pp.service.IP2PBinder");
          data.writeString(url);
          this.mRemote.transact(TRANSACTION_getStateUrgentReceiveSpeed, data, reply, 0);
          reply.readException();
          long urgentReceiveSpeed = reply.readLong();
          return urgentReceiveSpeed;
        } finally {
          reply.recycle();
          data.recycle(); }
      }

      public long getStateLastReceiveSpeed(String url)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.letv.pp.service.IP2PBinder");
          data.writeString(url);
          // The call is sent with code 10, the case onTransact handles after its switch.
          this.mRemote.transact(TRANSACTION_getStateLastReceiveSpeed, data, reply, 0);
          reply.readException();
          long lastReceiveSpeed = reply.readLong();
          return lastReceiveSpeed;
        } finally {
          reply.recycle();
          data.recycle(); }
      }
    }
  }
}
