/*
 * Holds a single permission name as a string constant.
 */
package com.zenvolio.app.freemusic;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.acmesoft.djremixmp3music.permission.C2D_MESSAGE";
    }

}
