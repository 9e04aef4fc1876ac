package com.seltavo.standin;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

/**
 * The stand-in's HSM and CA: EC P-256 keys it holds per cert, X.509 certs it issues, and PKCS#7
 * SignedData (RFC 5652, no signed attributes) built and checked with bcprov's ASN.1 classes.
 */
final class Pki {

    static final SecureRandom RANDOM = new SecureRandom();
    private static final ASN1ObjectIdentifier DATA = new ASN1ObjectIdentifier("1.2.840.113549.1.7.1");
    private static final ASN1ObjectIdentifier SIGNED_DATA = new ASN1ObjectIdentifier("1.2.840.113549.1.7.2");
    private static final AlgorithmIdentifier SHA256 = new AlgorithmIdentifier(new ASN1ObjectIdentifier("2.16.840.1.101.3.4.2.1"));
    private static final AlgorithmIdentifier ECDSA_SHA256 = new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.840.10045.4.3.2"));
    private static final X500Name CA_NAME = new X500Name("CN=Seltavo eID Stand-in CA");
    private static final KeyPair CA = newKey();

    static KeyPair newKey() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
            g.initialize(new ECGenParameterSpec("secp256r1"), RANDOM);
            return g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] sign(PrivateKey key, byte[] data) {
        try {
            Signature s = Signature.getInstance("SHA256withECDSA");
            s.initSign(key);
            s.update(data);
            return s.sign();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean verify(PublicKey key, byte[] data, byte[] signature) {
        try {
            Signature s = Signature.getInstance("SHA256withECDSA");
            s.initVerify(key);
            s.update(data);
            return s.verify(signature);
        } catch (Exception e) {
            return false;   // not a signature of this key
        }
    }

    /** A cert for the holder's key, issued by the stand-in CA (DER). */
    static byte[] issue(String name, String idNum, String eidcode, PublicKey key, Date from, Date to) {
        try {
            X500Name subject = new X500NameBuilder(BCStyle.INSTANCE)
                    .addRDN(BCStyle.CN, name).addRDN(BCStyle.SERIALNUMBER, idNum).addRDN(BCStyle.UID, eidcode).build();
            V3TBSCertificateGenerator gen = new V3TBSCertificateGenerator();
            gen.setSerialNumber(new ASN1Integer(new BigInteger(64, RANDOM)));
            gen.setIssuer(CA_NAME);
            gen.setSubject(subject);
            gen.setStartDate(new Time(from));
            gen.setEndDate(new Time(to));
            gen.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(key.getEncoded()));
            gen.setSignature(ECDSA_SHA256);
            TBSCertificate tbs = gen.generateTBSCertificate();
            ASN1EncodableVector v = new ASN1EncodableVector();
            v.add(tbs);
            v.add(ECDSA_SHA256);
            v.add(new DERBitString(sign(CA.getPrivate(), tbs.getEncoded(ASN1Encoding.DER))));
            return Certificate.getInstance(new DERSequence(v)).getEncoded(ASN1Encoding.DER);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** PKCS#7 SignedData carrying the cert and the signature over content (embedded when attached). */
    static byte[] p7(byte[] certDer, byte[] content, byte[] signature, boolean attached) {
        try {
            Certificate cert = Certificate.getInstance(certDer);
            ASN1EncodableVector encap = new ASN1EncodableVector();
            encap.add(DATA);
            if (attached) encap.add(new DERTaggedObject(true, 0, new DEROctetString(content)));
            ASN1EncodableVector signer = new ASN1EncodableVector();
            signer.add(new ASN1Integer(1));
            signer.add(new DERSequence(new ASN1Encodable[]{cert.getIssuer(), cert.getSerialNumber()}));
            signer.add(SHA256);
            signer.add(ECDSA_SHA256);
            signer.add(new DEROctetString(signature));
            ASN1EncodableVector sd = new ASN1EncodableVector();
            sd.add(new ASN1Integer(1));
            sd.add(new DERSet(SHA256));
            sd.add(new DERSequence(encap));
            sd.add(new DERTaggedObject(false, 0, new DERSet(cert)));
            sd.add(new DERSet(new DERSequence(signer)));
            return new DERSequence(new ASN1Encodable[]{SIGNED_DATA, new DERTaggedObject(true, 0, new DERSequence(sd))})
                    .getEncoded(ASN1Encoding.DER);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The signer's cert (DER) of a PKCS#7 whose signature holds over its embedded content or one of
     * the given contents; null when it is no such P7.
     */
    static byte[] signerOf(byte[] p7, byte[]... contents) {
        try {
            ASN1Sequence sd = ASN1Sequence.getInstance(
                    ASN1TaggedObject.getInstance(ASN1Sequence.getInstance(p7).getObjectAt(1)).getExplicitBaseObject());
            ASN1Sequence encap = ASN1Sequence.getInstance(sd.getObjectAt(2));
            List<byte[]> candidates = new ArrayList<>();
            if (encap.size() > 1) {
                candidates.add(ASN1OctetString.getInstance(ASN1TaggedObject.getInstance(encap.getObjectAt(1)).getExplicitBaseObject()).getOctets());
            }
            candidates.addAll(Arrays.asList(contents));
            Certificate cert = null;
            ASN1Sequence signer = null;
            for (int i = 3; i < sd.size(); i++) {
                if (sd.getObjectAt(i) instanceof ASN1TaggedObject) {
                    cert = Certificate.getInstance(org.bouncycastle.asn1.ASN1Set.getInstance((ASN1TaggedObject) sd.getObjectAt(i), false).getObjectAt(0));
                } else {
                    signer = ASN1Sequence.getInstance(org.bouncycastle.asn1.ASN1Set.getInstance(sd.getObjectAt(i)).getObjectAt(0));
                }
            }
            if (cert == null || signer == null) return null;
            PublicKey key = publicKey(cert.getSubjectPublicKeyInfo().getEncoded());
            byte[] signature = ASN1OctetString.getInstance(signer.getObjectAt(signer.size() - 1)).getOctets();
            for (byte[] c : candidates) {
                if (c != null && verify(key, c, signature)) return cert.getEncoded(ASN1Encoding.DER);
            }
            return null;
        } catch (Exception e) {
            return null;   // not a PKCS#7 SignedData
        }
    }

    static PublicKey publicKey(byte[] spki) throws Exception {
        return KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(spki));
    }

    static String b64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }

    /** Base64 (plain, MIME or URL-safe) decoded; null when it is none. */
    static byte[] unb64(String s) {
        if (s == null) return null;
        try {
            return Base64.getMimeDecoder().decode(s.trim());
        } catch (IllegalArgumentException e) {
            try {
                return Base64.getUrlDecoder().decode(s.trim());
            } catch (IllegalArgumentException e2) {
                return null;
            }
        }
    }

    private Pki() {
    }
}
