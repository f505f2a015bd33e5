/*
 * Static helpers for SQLCipher: choosing the key a database opens with according to the
 * enableEncryption flag, and converting an existing plain database file into an encrypted one in
 * place.
 */
package com.dralatix.core.database;

import android.content.Context;
import android.database.SQLException;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.tools.log.QL;
import com.dralatix.efi.connect2015.R;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

public class QPDatabaseEncryptionHelper {

    /** The database context's code while enableEncryption is true, else "", which opens a plain file. */
    public static String retrieveEncryptionCode(Context context, QPDBContext dbContext) {
        return context.getResources().getBoolean(R.bool.enableEncryption) ? dbContext.getEncryptionCode() : "";
    }

    /** Exports the plain file into an encrypted copy that takes its place; false when that fails. */
    public static boolean encryptDatabase(Context context, QPDBContext dbContext, File file, String name) {
        // Sibling file that receives the encrypted copy before it replaces the original.
        File encrypted = new File(file.getPath() + ".encrypted");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), "", null, 0);
        try {
            // Attaches a new database keyed with the context's code; the path and key are bound as
            // arguments, not spliced into the SQL.
            db.execSQL("ATTACH DATABASE ? AS encrypted KEY ?", new Object[]{encrypted.getPath(), dbContext.getEncryptionCode()});
            // Copies every table and its data from the main database into the attached one.
            db.rawExecSQL("SELECT sqlcipher_export('encrypted')");
            db.execSQL("DETACH DATABASE encrypted");
            // The result of the rename is the result of the whole call; the open handle is closed
            // afterwards in finally.
            return encrypted.renameTo(file);
        } catch (SQLException e) {
            // The error is logged with the database name as its tag, and the call then returns
            // false.
            QL.tag(name).e(e.getMessage());
            return false;
        } finally {
            db.close();
        }
    }
}
