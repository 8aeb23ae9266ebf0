package com.torravio.util;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Lists the files of a folder.
 */
public final class ListaArchivos {

    private ListaArchivos() {
    }

    /**
     * The files directly in dir whose names end in "." + ext, in name order; none when dir is
     * missing.
     */
    public static Collection<File> cargarDirectorio(final File dir, final String ext) {
        // The dot is part of the match, so ext "xml" does not take a file named "axml".
        final String sufijo = "." + ext;
        // listFiles gives null when dir is missing or is not a directory, or on an I/O error.
        final File[] archivos = dir.listFiles(new FileFilter() {
            public boolean accept(final File archivo) {
                return archivo.isFile() && archivo.getName().endsWith(sufijo);
            }
        });
        if (archivos == null) {
            return Collections.emptyList();
        }
        // File compares by path name, with the platform's case rules.
        Arrays.sort(archivos);
        return Arrays.asList(archivos);
    }

}
