package cn.telvotec.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the eID engine service (cn.telvotec.service.TeIDEngine), in the form of
 * IeIDSignEngine: each call answers a RespParams, or null when the service sent none; the reply
 * holds the exception header, a 1/0 presence flag, then the RespParams.
 */
public interface IeIDEngine extends IInterface {
  RespParams eIDAvailable(String appId) throws RemoteException;
  RespParams createeID() throws RemoteException;
  RespParams geteIDInfo() throws RemoteException;
  RespParams transmit(String eIDCmd, int guiEnvType) throws RemoteException;
  RespParams geteIDAppReqCode() throws RemoteException;
  RespParams getVersion() throws RemoteException;

  public static abstract class Stub extends Binder implements IeIDEngine {
    private static final String DESCRIPTOR = "cn.telvotec.service.IeIDEngine";

    static final int TRANSACTION_eIDAvailable = 1;
    static final int TRANSACTION_createeID = 2;
    static final int TRANSACTION_geteIDInfo = 3;
    static final int TRANSACTION_transmit = 4;
    static final int TRANSACTION_geteIDAppReqCode = 5;
    static final int TRANSACTION_getVersion = 6;

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IeIDEngine asInterface(IBinder binder) {
      if (binder == null)
        return null;
      IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
      if (iInterface != null && iInterface instanceof IeIDEngine)
        return (IeIDEngine) iInterface;
      return new Proxy(binder);
    }

    public IBinder asBinder() {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      RespParams respParams;
      switch (code) {
        case INTERFACE_TRANSACTION:
          reply.writeString(DESCRIPTOR);
          return true;
        case TRANSACTION_eIDAvailable:
          data.enforceInterface(DESCRIPTOR);
          respParams = eIDAvailable(data.readString());
          break;
        case TRANSACTION_createeID:
          data.enforceInterface(DESCRIPTOR);
          respParams = createeID();
          break;
        case TRANSACTION_geteIDInfo:
          data.enforceInterface(DESCRIPTOR);
          respParams = geteIDInfo();
          break;
        case TRANSACTION_transmit:
          data.enforceInterface(DESCRIPTOR);
          String eIDCmd = data.readString();
          respParams = transmit(eIDCmd, data.readInt());
          break;
        case TRANSACTION_geteIDAppReqCode:
          data.enforceInterface(DESCRIPTOR);
          respParams = geteIDAppReqCode();
          break;
        case TRANSACTION_getVersion:
          data.enforceInterface(DESCRIPTOR);
          respParams = getVersion();
          break;
        default:
          return super.onTransact(code, data, reply, flags);
      }
      reply.writeNoException();
      if (respParams != null) {
        reply.writeInt(1);
        respParams.writeToParcel(reply, 1);
      } else {
        reply.writeInt(0);
      }
      return true;
    }

    private static class Proxy implements IeIDEngine {
      private IBinder mRemote;

      Proxy(IBinder remote) {
        this.mRemote = remote;
      }

      public IBinder asBinder() {
        return this.mRemote;
      }

      public RespParams eIDAvailable(String appId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(appId);
          this.mRemote.transact(TRANSACTION_eIDAvailable, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0 ? RespParams.CREATOR.createFromParcel(reply) : null;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public RespParams createeID() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(TRANSACTION_createeID, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0 ? RespParams.CREATOR.createFromParcel(reply) : null;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public RespParams geteIDInfo() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(TRANSACTION_geteIDInfo, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0 ? RespParams.CREATOR.createFromParcel(reply) : null;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public RespParams transmit(String eIDCmd, int guiEnvType) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(eIDCmd);
          data.writeInt(guiEnvType);
          this.mRemote.transact(TRANSACTION_transmit, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0 ? RespParams.CREATOR.createFromParcel(reply) : null;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public RespParams geteIDAppReqCode() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(TRANSACTION_geteIDAppReqCode, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0 ? RespParams.CREATOR.createFromParcel(reply) : null;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public RespParams getVersion() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(TRANSACTION_getVersion, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0 ? RespParams.CREATOR.createFromParcel(reply) : null;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
