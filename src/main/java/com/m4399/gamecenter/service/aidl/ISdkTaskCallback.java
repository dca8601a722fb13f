/*
 * Binder interface for a single callback that carries one string across processes. Callers obtain
 * an ISdkTaskCallback through Stub.asInterface. The proxy writes the interface token and the
 * string into a Parcel and transacts code 1. The receiving Stub checks the token, reads the string
 * and calls onGetUdId on its own implementation.
 */
package com.m4399.gamecenter.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface ISdkTaskCallback
  extends IInterface
{
  public abstract void onGetUdId(String udId)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements ISdkTaskCallback
  {
    private static final String DESCRIPTOR = "com.m4399.gamecenter.service.aidl.ISdkTaskCallback";
    static final int TRANSACTION_onGetUdId = 1;

    public Stub()
    {
      attachInterface(this, "com.m4399.gamecenter.service.aidl.ISdkTaskCallback");
    }

    /**
     * A null binder yields null. A binder living in this process returns its own implementation
     * directly, and any other binder is wrapped in a proxy that forwards calls over transact.
     */
    public static ISdkTaskCallback asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface("com.m4399.gamecenter.service.aidl.ISdkTaskCallback");
      if ((localInterface != null) && ((localInterface instanceof ISdkTaskCallback)))
        return (ISdkTaskCallback)localInterface;
      return new ISdkTaskCallbackProxy(binder);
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
      default:
        return super.onTransact(code, data, reply, flags);
      case INTERFACE_TRANSACTION:
        reply.writeString("com.m4399.gamecenter.service.aidl.ISdkTaskCallback");
        return true;
      // This case has no body, so code 1 leaves the switch and reaches the unmarshalling below;
      // every other code has already returned.
      case TRANSACTION_onGetUdId:
      }
      // Throws SecurityException if the caller wrote a different interface token.
      data.enforceInterface("com.m4399.gamecenter.service.aidl.ISdkTaskCallback");
      String udId = data.readString();
      onGetUdId(udId);
      reply.writeNoException();
      return true;
    }

    static class ISdkTaskCallbackProxy
      implements ISdkTaskCallback
    {
      private IBinder remoteBinder;

      ISdkTaskCallbackProxy(IBinder binder)
      {
        this.remoteBinder = binder;
      }

      public IBinder asBinder()
      {
        return this.remoteBinder;
      }

      public void onGetUdId(String udId)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.m4399.gamecenter.service.aidl.ISdkTaskCallback");
          data.writeString(udId);
          // Flags 0 make the call wait for the reply, and readException then rethrows any
          // exception the remote side wrote.
          this.remoteBinder.transact(Stub.TRANSACTION_onGetUdId, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          // Parcels come from a shared pool and are returned in finally even when transact or
          // readException throws.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
