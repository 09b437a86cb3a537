/*
 * Wraps the JSON object under the key Paper. It is parsed into a ReadPagerInfoDetail and stays
 * null when that key is missing.
 */
package net.drarorel.okms_hz.find.read.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReadPagerInfo implements Serializable {

    @SerializedName("Paper")
    private ReadPagerInfoDetail Paper;

    public ReadPagerInfoDetail getPaper() {
        return Paper;
    }

    public void setPaper(ReadPagerInfoDetail pager) {
        Paper = pager;
    }
}
