/*
 * Binder interface for controlling a task in another process: querying whether it runs, stopping
 * it, registering and unregistering ISdkTaskCallback listeners and requesting an id.
 * Stub.asInterface gives callers either the local implementation or a proxy. Each proxy method
 * writes the interface token and its arguments, transacts the matching code, and reads back an
 * exception status and any result. Stub.onTransact reverses that: it dispatches each code to the
 * abstract method and writes the reply in the same order the proxy reads it.
 */
package com.m4399.gamecenter.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface ITaskBinder
  extends IInterface
{
  public abstract void getGameBoxUdId()
    throws RemoteException;

  public abstract boolean isTaskRunning()
    throws RemoteException;

  public abstract void registerCallback(ISdkTaskCallback callback)
    throws RemoteException;

  public abstract void stopRunningTask()
    throws RemoteException;

  public abstract void unregisterCallback(ISdkTaskCallback callback)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements ITaskBinder
  {
    private static final String DESCRIPTOR = "com.m4399.gamecenter.service.aidl.ITaskBinder";
    /**
     * The proxy and the Stub share these codes, so a peer using different numbers would dispatch
     * to the wrong method.
     */
    static final int TRANSACTION_getGameBoxUdId = 5;
    static final int TRANSACTION_isTaskRunning = 1;
    static final int TRANSACTION_registerCallback = 3;
    static final int TRANSACTION_stopRunningTask = 2;
    static final int TRANSACTION_unregisterCallback = 4;

    public Stub()
    {
      attachInterface(this, "com.m4399.gamecenter.service.aidl.ITaskBinder");
    }

    /**
     * A null binder yields null. A binder in this process returns its implementation directly, and
     * any other binder is wrapped in an ITaskBinderProxy.
     */
    public static ITaskBinder asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface("com.m4399.gamecenter.service.aidl.ITaskBinder");
      if ((localInterface != null) && ((localInterface instanceof ITaskBinder)))
        return (ITaskBinder)localInterface;
      return new ITaskBinderProxy(binder);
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
        reply.writeString("com.m4399.gamecenter.service.aidl.ITaskBinder");
        return true;
      // The boolean goes over the wire as int 1 for true and 0 for false. It is written after the
      // exception status because the proxy reads them in that order.
      case TRANSACTION_isTaskRunning:
        data.enforceInterface("com.m4399.gamecenter.service.aidl.ITaskBinder");
        boolean running = isTaskRunning();
        reply.writeNoException();
        int runningFlag = 0;
        if (running)
          runningFlag = 1;
        reply.writeInt(runningFlag);
        return true;
      case TRANSACTION_stopRunningTask:
        data.enforceInterface("com.m4399.gamecenter.service.aidl.ITaskBinder");
        stopRunningTask();
        reply.writeNoException();
        return true;
      // The callback arrives as a binder and is turned back into an ISdkTaskCallback, which is a
      // proxy unless the callback lives in this same process. A null binder becomes a null
      // callback.
      case TRANSACTION_registerCallback:
        data.enforceInterface("com.m4399.gamecenter.service.aidl.ITaskBinder");
        registerCallback(ISdkTaskCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case TRANSACTION_unregisterCallback:
        data.enforceInterface("com.m4399.gamecenter.service.aidl.ITaskBinder");
        unregisterCallback(ISdkTaskCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      // No body here, so code 5 falls out of the switch into the handling below it.
      case TRANSACTION_getGameBoxUdId:
      }
      data.enforceInterface("com.m4399.gamecenter.service.aidl.ITaskBinder");
      getGameBoxUdId();
      reply.writeNoException();
      return true;
    }

    static class ITaskBinderProxy
      implements ITaskBinder
    {
      private IBinder remoteBinder;

      ITaskBinderProxy(IBinder binder)
      {
        this.remoteBinder = binder;
      }

      public IBinder asBinder()
      {
        return this.remoteBinder;
      }

      public void getGameBoxUdId()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.m4399.gamecenter.service.aidl.ITaskBinder");
          this.remoteBinder.transact(Stub.TRANSACTION_getGameBoxUdId, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isTaskRunning()
        throws RemoteException
      {
        // Any non-zero int read back counts as true; only 0 gives false.
        boolean running = true;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.m4399.gamecenter.service.aidl.ITaskBinder");
          this.remoteBinder.transact(Stub.TRANSACTION_isTaskRunning, data, reply, 0);
          reply.readException();
          int runningFlag = reply.readInt();
          if (runningFlag == 0)
            running = false;
          return running;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void registerCallback(ISdkTaskCallback callback)
        throws RemoteException
      {
        IBinder callbackBinder = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.m4399.gamecenter.service.aidl.ITaskBinder");
          // A null callback is sent as a null binder rather than failing on the sending side.
          if (callback != null)
            callbackBinder = callback.asBinder();
          data.writeStrongBinder(callbackBinder);
          this.remoteBinder.transact(Stub.TRANSACTION_registerCallback, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void stopRunningTask()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.m4399.gamecenter.service.aidl.ITaskBinder");
          // The call waits for the reply, and readException rethrows a remote exception. The
          // finally block still recycles both parcels in that case.
          this.remoteBinder.transact(Stub.TRANSACTION_stopRunningTask, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void unregisterCallback(ISdkTaskCallback callback)
        throws RemoteException
      {
        IBinder callbackBinder = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.m4399.gamecenter.service.aidl.ITaskBinder");
          if (callback != null)
            callbackBinder = callback.asBinder();
          // Sent the same way as in registerCallback, with a null callback written as a null
          // binder.
          data.writeStrongBinder(callbackBinder);
          this.remoteBinder.transact(Stub.TRANSACTION_unregisterCallback, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
