package com.huawei.wallet.eidcard.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the wallet's eID service (action com.huawei.wallet.eid.service.VERIFY_EID).
 * Every call answers a VerifyResult, or null when the service sent none. Arguments and results
 * travel as a presence flag (1/0) followed by the parcelable.
 */
public interface IEIDService extends IInterface {
  VerifyResult eidAvailable() throws RemoteException;
  VerifyResult eidAvailableNoInterface() throws RemoteException;
  VerifyResult createeID() throws RemoteException;
  VerifyResult getSigneIDApply(SignRequest request) throws RemoteException;
  VerifyResult sign(SignRequest request) throws RemoteException;
  VerifyResult geteIDQrcode() throws RemoteException;
  VerifyResult getAppCode(SignRequest request) throws RemoteException;
  VerifyResult authAppCode(SignRequest request) throws RemoteException;
  VerifyResult eIDSupportImageCompress() throws RemoteException;
  VerifyResult getWalletVersion() throws RemoteException;

  public static abstract class Stub extends Binder implements IEIDService {
    private static final String DESCRIPTOR = "com.huawei.wallet.eidcard.service.IEIDService";

    static final int TRANSACTION_eidAvailable = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_eidAvailableNoInterface = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_createeID = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_getSigneIDApply = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_sign = IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_geteIDQrcode = IBinder.FIRST_CALL_TRANSACTION + 5;
    static final int TRANSACTION_getAppCode = IBinder.FIRST_CALL_TRANSACTION + 6;
    static final int TRANSACTION_authAppCode = IBinder.FIRST_CALL_TRANSACTION + 7;
    static final int TRANSACTION_eIDSupportImageCompress = IBinder.FIRST_CALL_TRANSACTION + 8;
    static final int TRANSACTION_getWalletVersion = IBinder.FIRST_CALL_TRANSACTION + 9;

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * Null for a null binder, the object itself in this process, otherwise a Proxy.
     */
    public static IEIDService asInterface(IBinder binder) {
      if (binder == null)
        return null;
      IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
      if (iInterface != null && iInterface instanceof IEIDService)
        return (IEIDService) iInterface;
      return new Proxy(binder);
    }

    public IBinder asBinder() {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      VerifyResult result;
      switch (code) {
        case INTERFACE_TRANSACTION:
          reply.writeString(DESCRIPTOR);
          return true;
        case TRANSACTION_eidAvailable:
          data.enforceInterface(DESCRIPTOR);
          result = eidAvailable();
          break;
        case TRANSACTION_eidAvailableNoInterface:
          data.enforceInterface(DESCRIPTOR);
          result = eidAvailableNoInterface();
          break;
        case TRANSACTION_createeID:
          data.enforceInterface(DESCRIPTOR);
          result = createeID();
          break;
        case TRANSACTION_getSigneIDApply:
          data.enforceInterface(DESCRIPTOR);
          result = getSigneIDApply(data.readInt() != 0 ? SignRequest.CREATOR.createFromParcel(data) : null);
          break;
        case TRANSACTION_sign:
          data.enforceInterface(DESCRIPTOR);
          result = sign(data.readInt() != 0 ? SignRequest.CREATOR.createFromParcel(data) : null);
          break;
        case TRANSACTION_geteIDQrcode:
          data.enforceInterface(DESCRIPTOR);
          result = geteIDQrcode();
          break;
        case TRANSACTION_getAppCode:
          data.enforceInterface(DESCRIPTOR);
          result = getAppCode(data.readInt() != 0 ? SignRequest.CREATOR.createFromParcel(data) : null);
          break;
        case TRANSACTION_authAppCode:
          data.enforceInterface(DESCRIPTOR);
          result = authAppCode(data.readInt() != 0 ? SignRequest.CREATOR.createFromParcel(data) : null);
          break;
        case TRANSACTION_eIDSupportImageCompress:
          data.enforceInterface(DESCRIPTOR);
          result = eIDSupportImageCompress();
          break;
        case TRANSACTION_getWalletVersion:
          data.enforceInterface(DESCRIPTOR);
          result = getWalletVersion();
          break;
        default:
          return super.onTransact(code, data, reply, flags);
      }
      reply.writeNoException();
      if (result != null) {
        reply.writeInt(1);
        result.writeToParcel(reply, 1);
      } else {
        reply.writeInt(0);
      }
      return true;
    }

    /**
     * Marshals calls to the wallet's process.
     */
    private static class Proxy implements IEIDService {
      private IBinder mRemote;

      Proxy(IBinder remote) {
        this.mRemote = remote;
      }

      public IBinder asBinder() {
        return this.mRemote;
      }

      private VerifyResult call(int code, SignRequest request, boolean hasArgument) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          if (hasArgument) {
            if (request != null) {
              data.writeInt(1);
              request.writeToParcel(data, 0);
            } else {
              data.writeInt(0);
            }
          }
          this.mRemote.transact(code, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0 ? VerifyResult.CREATOR.createFromParcel(reply) : null;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public VerifyResult eidAvailable() throws RemoteException {
        return call(TRANSACTION_eidAvailable, null, false);
      }

      public VerifyResult eidAvailableNoInterface() throws RemoteException {
        return call(TRANSACTION_eidAvailableNoInterface, null, false);
      }

      public VerifyResult createeID() throws RemoteException {
        return call(TRANSACTION_createeID, null, false);
      }

      public VerifyResult getSigneIDApply(SignRequest request) throws RemoteException {
        return call(TRANSACTION_getSigneIDApply, request, true);
      }

      public VerifyResult sign(SignRequest request) throws RemoteException {
        return call(TRANSACTION_sign, request, true);
      }

      public VerifyResult geteIDQrcode() throws RemoteException {
        return call(TRANSACTION_geteIDQrcode, null, false);
      }

      public VerifyResult getAppCode(SignRequest request) throws RemoteException {
        return call(TRANSACTION_getAppCode, request, true);
      }

      public VerifyResult authAppCode(SignRequest request) throws RemoteException {
        return call(TRANSACTION_authAppCode, request, true);
      }

      public VerifyResult eIDSupportImageCompress() throws RemoteException {
        return call(TRANSACTION_eIDSupportImageCompress, null, false);
      }

      public VerifyResult getWalletVersion() throws RemoteException {
        return call(TRANSACTION_getWalletVersion, null, false);
      }
    }
  }
}
