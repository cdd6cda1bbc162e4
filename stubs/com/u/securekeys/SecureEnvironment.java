// Stand-in for the SecureKeys library. It holds no values: it answers
// the system property securekeys.<key> given at launch, else "" as the library does for a key it lacks.
package com.u.securekeys;

public final class SecureEnvironment {
    public static String getString(String key) {
        return System.getProperty("securekeys." + key, "");
    }
}
