/*
 * Blocks the calling thread forever unless the MD5 hex digest of the app's own package name equals
 * a fixed constant. enforceSignature calls isSignatureValid, which gets the package name by
 * invoking getPackageName through reflection. It hashes that name with encryptToMD5 and compares
 * the lowercase hex result to the stored digest. Reflection or hashing failures return empty
 * strings, which never equal the 32-character constant, so they also end in the loop.
 */
package app.guard.signature;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureGuard {

    // Calls Context.getPackageName() through reflection
    private static String getPackageNameReflective(Context context) {

        try {
            String methodName = new StringBuilder()
                    .append("g")
                    .append("e")
                    .append("t")
                    .append("P")
                    .append("a")
                    .append("c")
                    .append("k")
                    .append("a")
                    .append("g")
                    .append("e")
                    .append("N")
                    .append("a")
                    .append("m")
                    .append("e").toString();
            // getMethod finds public methods, inherited ones included, so this resolves on any
            // Context subclass.
            Method method = context.getClass().getMethod(methodName);

            String packageName = (String) method.invoke(context);

            return packageName;

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static boolean isSignatureValid(Context context) {

        String pName = getPackageNameReflective(context);

        String pNameMD5 = encryptToMD5(pName);

        String md5Inpt = "97d2d088de316b86317b3dc766aeb663";

        return pNameMD5.equals(md5Inpt);
    }

    private static String encryptToMD5(String stringToEncrypt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(stringToEncrypt.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF maps the signed byte into 0–255, so byte -1 gives "ff" rather
                // than "ffffffff". The padding loop turns 0x0a into "0a", so every byte adds
                // exactly two characters.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    // Hangs forever when the package name hash does not match
    public static void enforceSignature(Context context){
        if (!isSignatureValid(context)) {
            boolean b = true;
            // b is never set to false, so this loop spins without end and control never returns to
            // the caller.
            while (b) {
                if (b == false) {
                    b = false;
                }
            }

        }

    }
}
