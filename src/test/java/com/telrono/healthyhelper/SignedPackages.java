/*
 * Supplies Robolectric's package manager with signatures. For the running app's own package, when
 * signatures are asked for, it loads the certificate under the alias "program" from the build's
 * keystore. For an archive path, it opens the file as a verifying jar and reads every entry
 * outside META-INF so the jar checks it. It then requires all those entries to carry the same
 * signer certificates. Both paths turn certificates into Signature objects through the shared
 * helper. A missing keystore is a hard error, while any trouble with an archive yields null.
 */
package com.telrono.healthyhelper;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

// The host's package manager with signatures, as on a device: the installed program is signed with the project's
// key (target/update.keystore, made by the build), and an archive's signers are read and verified from the file.
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class SignedPackages extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        // The base shadow supplies the installed package's info; only its signatures field is
        // replaced here.
        PackageInfo info = super.getPackageInfo(packageName, flags);
        // Other packages, and calls without GET_SIGNATURES, get the base info unchanged.
        if ((flags & PackageManager.GET_SIGNATURES) != 0 && packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
            try {
                // KeyStore.getInstance(File, char[]) detects the store type from the file; a
                // missing or unreadable file throws and becomes the exception below.
                KeyStore keys = KeyStore.getInstance(new File("target/update.keystore"), "program".toCharArray());
                info.signatures = signatures(new Certificate[] { keys.getCertificate("program") });
            } catch (Exception e) {
                throw new IllegalStateException("the project's key is made by the build", e);
            }
        }
        return info;
    }

    // a v1-signed archive: every entry outside META-INF signed by the same certificates; else, or unreadable, null
    @Implementation
    @Override
    protected PackageInfo getPackageArchiveInfo(String archiveFilePath, int flags) {
        try (JarFile jar = new JarFile(archiveFilePath, true)) {
            Certificate[] signers = null;
            for (JarEntry entry : Collections.list(jar.entries())) {
                // Directories and the META-INF signature files themselves carry no signers, so
                // only content entries are checked.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) continue;
                try (InputStream in = jar.getInputStream(entry)) {
                    in.readAllBytes(); // verifies the entry against its signature
                }
                Certificate[] certificates = entry.getCertificates();
                // An unsigned entry rejects the archive. The first signed entry sets the signers,
                // and a later entry whose certificate array differs, position by position, rejects
                // it too.
                if (certificates == null || signers != null && !Arrays.equals(certificates, signers)) return null;
                signers = certificates;
            }
            // An archive with nothing outside META-INF has no signers and is rejected.
            if (signers == null) return null;
            PackageInfo info = new PackageInfo();
            if ((flags & PackageManager.GET_SIGNATURES) != 0) info.signatures = signatures(signers);
            return info;
        } catch (Exception e) {
            // An unreadable file or a tampered entry, which throws a SecurityException while being
            // read, ends here as null.
            return null;
        }
    }

    /**
     * Keeps the certificates' order, wrapping each DER encoding; encoding can fail, hence the
     * broad throws.
     */
    private static Signature[] signatures(Certificate[] certificates) throws Exception {
        Signature[] signatures = new Signature[certificates.length];
        for (int i = 0; i < certificates.length; i++) {
            signatures[i] = new Signature(certificates[i].getEncoded());
        }
        return signatures;
    }
}
