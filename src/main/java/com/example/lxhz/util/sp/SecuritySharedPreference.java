/*
 * Wraps the private preference file security_preference. Every key and value passes through
 * encrypt before it is stored, and getString encrypts the requested key to find the entry, then
 * decrypts its value. Writes go through SecurityEditor, which uses the outer instance's key and
 * takes effect on apply.
 */
package com.example.lxhz.util.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences whose keys and values are stored AES-encrypted, with a key derived from the
 * app's package name.
 */
public class SecuritySharedPreference {

    private final SharedPreferences mPreferences;
    private final SecretKeySpec mKey;

    public SecuritySharedPreference(Context context) {
        mPreferences = context.getSharedPreferences("security_preference", Context.MODE_PRIVATE);
        try {
            // The key is the first 16 bytes of the SHA-256 digest of the package name, which gives
            // AES-128 and the same key on every start.
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(context.getPackageName().getBytes(StandardCharsets.UTF_8));
            mKey = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getString(String key, String defValue) {
        // The lookup works because, under this cipher mode and key, the same plain key always
        // encrypts to the same Base64 text.
        String value = mPreferences.getString(encrypt(key), null);
        String plain = value == null ? null : decrypt(value);
        return plain == null ? defValue : plain;
    }

    public SecurityEditor edit() {
        return new SecurityEditor(mPreferences.edit());
    }

    private String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, mKey);
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, mKey);
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // Unreadable data, such as bad Base64 or a wrong key, gives null, which getString
            // turns into defValue.
            return null;
        }
    }

    /**
     * Inner rather than static, so that putString can call the outer encrypt with mKey.
     */
    public class SecurityEditor {

        private final SharedPreferences.Editor mEditor;

        SecurityEditor(SharedPreferences.Editor editor) {
            mEditor = editor;
        }

        public SecurityEditor putString(String key, String value) {
            // Both key and value must be non-null, since encrypt calls getBytes on them.
            mEditor.putString(encrypt(key), encrypt(value));
            return this;
        }

        public void apply() {
            mEditor.apply();
        }
    }
}
