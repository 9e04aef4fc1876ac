/*
 * Lets a client call six operations in a service over Binder, each returning a RespParams or null,
 * through a Stub on the receiving side and a Proxy on the calling side. Stub.asInterface chooses
 * between them: it returns the local object when the binder belongs to this process, and otherwise
 * a Proxy wrapping the binder. A remote call runs from the Proxy, which fills a Parcel with the
 * token and an optional String and sends a numbered transact, to Stub.onTransact, which calls the
 * implementation and writes a reply of exception header, presence flag and object, and back to the
 * Proxy, which parses it. The only shared mutable state is the single static fallback that proxies
 * use when transact returns false.
 */
package cn.telvotec.service.pay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Same contract as cn.telvotec.service.IeIDSignEngine, but under its own descriptor and with
 * geteIDDigitalID spelled with a capital ID. The codes match, yet a token from one interface fails
 * enforceInterface on the other.
 */
public interface IeIDSignEngine extends IInterface {
  /**
   * Code 2; the request holds only the token.
   */
  RespParams createeID() throws RemoteException;
  
  /**
   * Code 1; the String argument travels right after the token.
   */
  RespParams eIDAvailable(String value) throws RemoteException;
  
  /**
   * Code 3; the capital-ID spelling has to be used by both client and service built against this
   * interface.
   */
  RespParams geteIDDigitalID() throws RemoteException;
  
  /**
   * Code 4; no argument.
   */
  RespParams geteIDInfo() throws RemoteException;
  
  /**
   * Code 6; no argument.
   */
  RespParams getVerison() throws RemoteException;
  
  /**
   * Code 5; one String after the token.
   */
  RespParams sign(String value) throws RemoteException;
  
  /**
   * The service extends this and exposes the instance as its binder; incoming codes are dispatched
   * to the abstract methods in onTransact.
   */
  public static abstract class Stub extends Binder implements IeIDSignEngine {
    /**
     * The literal is also copied into the constructor, asInterface, onTransact and every Proxy
     * method, so changing it here alone changes nothing on the wire.
     */
    private static final String DESCRIPTOR = "cn.telvotec.service.pay.IeIDSignEngine";
    
    /**
     * Keep these in step with the case labels in onTransact and the numbers passed to transact,
     * which use the values directly.
     */
    static final int TRANSACTION_createeID = 2;
    
    static final int TRANSACTION_eIDAvailable = 1;
    
    static final int TRANSACTION_getVerison = 6;
    
    static final int TRANSACTION_geteIDDigitalID = 3;
    
    static final int TRANSACTION_geteIDInfo = 4;
    
    static final int TRANSACTION_sign = 5;
    
    /**
     * attachInterface ties the descriptor to this object so a same-process lookup finds it.
     */
    public Stub() {
      attachInterface(this, "cn.telvotec.service.pay.IeIDSignEngine");
    }
    
    /**
     * Returns null for null input and skips marshalling for a local object. A local object
     * registered under this descriptor that does not implement this interface fails the instanceof
     * check and gets a Proxy instead.
     */
    public static IeIDSignEngine asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("cn.telvotec.service.pay.IeIDSignEngine");
      if (iInterface != null && iInterface instanceof IeIDSignEngine)
        return (IeIDSignEngine)iInterface; 
      return new Proxy(binder);
    }
    
    /**
     * Null until setDefaultImpl succeeds.
     */
    public static IeIDSignEngine getDefaultImpl() {
      return Proxy.sDefaultImpl;
    }
    
    /**
     * The first non-null value wins; later calls return false and do not replace it.
     */
    public static boolean setDefaultImpl(IeIDSignEngine impl) {
      if (Proxy.sDefaultImpl == null && impl != null) {
        Proxy.sDefaultImpl = impl;
        return true;
      } 
      return false;
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    /**
     * Trace for code 1 with argument "x": the switch breaks, the token is verified, "x" is read
     * and passed to eIDAvailable, and the reply holds the header, 1 and the result, or the header
     * and 0 when the result is null. A code that the switch does not list returns the superclass's
     * answer.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      RespParams respParams;
      // 1598968902 is INTERFACE_TRANSACTION
      if (code != 1598968902) {
        switch (code) {
          default:
            return super.onTransact(code, data, reply, flags);
          case 6:
            // This must run before any argument is read, because it consumes the token header the
            // Proxy wrote first and leaves data positioned at the String.
            data.enforceInterface("cn.telvotec.service.pay.IeIDSignEngine");
            respParams = getVerison();
            reply.writeNoException();
            if (respParams != null) {
              reply.writeInt(1);
              respParams.writeToParcel(reply, 1);
            } else {
              reply.writeInt(0);
            } 
            return true;
          case 5:
            data.enforceInterface("cn.telvotec.service.pay.IeIDSignEngine");
            // readString mirrors writeString in Proxy.sign; reading in any other order would
            // misparse the request.
            respParams = sign(data.readString());
            reply.writeNoException();
            if (respParams != null) {
              reply.writeInt(1);
              respParams.writeToParcel(reply, 1);
            } else {
              reply.writeInt(0);
            } 
            return true;
          case 4:
            data.enforceInterface("cn.telvotec.service.pay.IeIDSignEngine");
            respParams = geteIDInfo();
            reply.writeNoException();
            if (respParams != null) {
              reply.writeInt(1);
              respParams.writeToParcel(reply, 1);
            } else {
              reply.writeInt(0);
            } 
            return true;
          case 3:
            data.enforceInterface("cn.telvotec.service.pay.IeIDSignEngine");
            respParams = geteIDDigitalID();
            reply.writeNoException();
            if (respParams != null) {
              reply.writeInt(1);
              respParams.writeToParcel(reply, 1);
            } else {
              reply.writeInt(0);
            } 
            return true;
          case 2:
            data.enforceInterface("cn.telvotec.service.pay.IeIDSignEngine");
            respParams = createeID();
            reply.writeNoException();
            if (respParams != null) {
              reply.writeInt(1);
              respParams.writeToParcel(reply, 1);
            } else {
              reply.writeInt(0);
            } 
            return true;
          // Code 1 falls through to the block below the switch, which follows the same steps as
          // the other cases.
          case 1:
            break;
        } 
        data.enforceInterface("cn.telvotec.service.pay.IeIDSignEngine");
        respParams = eIDAvailable(data.readString());
        reply.writeNoException();
        if (respParams != null) {
          reply.writeInt(1);
          respParams.writeToParcel(reply, 1);
        } else {
          reply.writeInt(0);
        } 
        return true;
      } 
      // The interface query is answered without a token check, with a reply holding only the
      // descriptor.
      reply.writeString("cn.telvotec.service.pay.IeIDSignEngine");
      return true;
    }
    
    /**
     * Each instance wraps one remote binder, and its methods block until the service replies.
     */
    private static class Proxy implements IeIDSignEngine {
      /**
       * Static, so one fallback serves every proxy of this interface in the process.
       */
      public static IeIDSignEngine sDefaultImpl;
      
      private IBinder mRemote;
      
      Proxy(IBinder remote) {
        this.mRemote = remote;
      }
      
      public IBinder asBinder() {
        return this.mRemote;
      }
      
      public RespParams createeID() throws RemoteException {
        RespParams respParams;
        // Pooled parcels, recycled in finally, so neither may be used after the method returns.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("cn.telvotec.service.pay.IeIDSignEngine");
          // When transact returns false and a fallback exists, the call is redirected to it with
          // the same arguments and the reply parcel is left unread.
          if (!this.mRemote.transact(2, data, reply, 0) && IeIDSignEngine.Stub.getDefaultImpl() != null)
            return IeIDSignEngine.Stub.getDefaultImpl().createeID(); 
          // Throws locally whatever exception the service reported, before anything else is
          // parsed.
          reply.readException();
          // A 0 flag means the service returned null; otherwise the object is rebuilt from the
          // rest of the reply.
          if (reply.readInt() != 0) {
            respParams = RespParams.CREATOR.createFromParcel(reply);
          } else {
            respParams = null;
          } 
          return respParams;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public RespParams eIDAvailable(String value) throws RemoteException {
        RespParams respParams;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("cn.telvotec.service.pay.IeIDSignEngine");
          // Token first, then the argument, because the service verifies the token before it reads
          // the String.
          data.writeString(value);
          if (!this.mRemote.transact(1, data, reply, 0) && IeIDSignEngine.Stub.getDefaultImpl() != null)
            return IeIDSignEngine.Stub.getDefaultImpl().eIDAvailable(value); 
          reply.readException();
          if (reply.readInt() != 0) {
            respParams = RespParams.CREATOR.createFromParcel(reply);
          } else {
            respParams = null;
          } 
          return respParams;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public RespParams getVerison() throws RemoteException {
        RespParams respParams;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("cn.telvotec.service.pay.IeIDSignEngine");
          if (!this.mRemote.transact(6, data, reply, 0) && IeIDSignEngine.Stub.getDefaultImpl() != null)
            return IeIDSignEngine.Stub.getDefaultImpl().getVerison(); 
          reply.readException();
          if (reply.readInt() != 0) {
            respParams = RespParams.CREATOR.createFromParcel(reply);
          } else {
            respParams = null;
          } 
          return respParams;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public RespParams geteIDDigitalID() throws RemoteException {
        RespParams respParams;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("cn.telvotec.service.pay.IeIDSignEngine");
          if (!this.mRemote.transact(3, data, reply, 0) && IeIDSignEngine.Stub.getDefaultImpl() != null)
            return IeIDSignEngine.Stub.getDefaultImpl().geteIDDigitalID(); 
          reply.readException();
          if (reply.readInt() != 0) {
            respParams = RespParams.CREATOR.createFromParcel(reply);
          } else {
            respParams = null;
          } 
          return respParams;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public RespParams geteIDInfo() throws RemoteException {
        RespParams respParams;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("cn.telvotec.service.pay.IeIDSignEngine");
          if (!this.mRemote.transact(4, data, reply, 0) && IeIDSignEngine.Stub.getDefaultImpl() != null)
            return IeIDSignEngine.Stub.getDefaultImpl().geteIDInfo(); 
          reply.readException();
          if (reply.readInt() != 0) {
            respParams = RespParams.CREATOR.createFromParcel(reply);
          } else {
            respParams = null;
          } 
          return respParams;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      /**
       * Reports the same descriptor that the token carries.
       */
      public String getInterfaceDescriptor() {
        return "cn.telvotec.service.pay.IeIDSignEngine";
      }
      
      public RespParams sign(String value) throws RemoteException {
        RespParams respParams;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("cn.telvotec.service.pay.IeIDSignEngine");
          data.writeString(value);
          if (!this.mRemote.transact(5, data, reply, 0) && IeIDSignEngine.Stub.getDefaultImpl() != null)
            return IeIDSignEngine.Stub.getDefaultImpl().sign(value); 
          reply.readException();
          if (reply.readInt() != 0) {
            respParams = RespParams.CREATOR.createFromParcel(reply);
          } else {
            respParams = null;
          } 
          return respParams;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }
  
  /**
   * Inert implementation: all six calls return null and asBinder returns null, so it holds no
   * Binder; it can be passed to setDefaultImpl as a fallback.
   */
  class Default implements IeIDSignEngine {
    public IBinder asBinder() {
      return null;
    }
    
    public RespParams createeID() throws RemoteException {
      return null;
    }
    
    public RespParams eIDAvailable(String value) throws RemoteException {
      return null;
    }
    
    public RespParams geteIDDigitalID() throws RemoteException {
      return null;
    }
    
    public RespParams geteIDInfo() throws RemoteException {
      return null;
    }
    
    public RespParams getVerison() throws RemoteException {
      return null;
    }
    
    public RespParams sign(String value) throws RemoteException {
      return null;
    }
  }
}
