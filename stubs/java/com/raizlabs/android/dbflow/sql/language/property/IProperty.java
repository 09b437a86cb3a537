/*
 * Stand-in for DBFlow 4.1's IProperty (com.github.Raizlabs.DBFlow:dbflow): a column as the
 * generated *_Table classes list it.
 */
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /** The quoted column name, e.g. "`roomId`". */
    String getQuery();
}
