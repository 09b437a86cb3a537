/*
 * Holds two lists of yearly index points read by Gson. postIndex and postIndexTotal share the
 * nested PostIndex shape, a year string paired with a float exponent. Each list is null when its
 * key is missing. Entries keep the order the JSON gives them, since nothing here sorts by year.
 */
package net.drarorel.okms_hz.mine.personalpage.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class achievementPostIndex implements Serializable {
    @SerializedName("postIndex")
    private List<PostIndex> postIndex;
    public List<PostIndex> getPostIndex() {
        return postIndex;
    }

    public void setPostIndex(List<PostIndex> postIndex) {
        this.postIndex = postIndex;
    }

    public List<PostIndex> getPostIndexTotal() {
        return postIndexTotal;
    }

    public void setPostIndexTotal(List<PostIndex> postIndexTotal) {
        this.postIndexTotal = postIndexTotal;
    }
    @SerializedName("postIndexTotal")
    private List<PostIndex> postIndexTotal;

    /**
     * Non-static inner class, so each PostIndex holds a reference to its enclosing
     * achievementPostIndex, and Java serialization writes that object along with it.
     */
    public class PostIndex implements Serializable{

        @SerializedName("exponent")
        private float exponent;
        @SerializedName("year")
        private String year;

        public float getExponent() {
            return exponent;
        }

        public void setExponent(float exponent) {
            this.exponent = exponent;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }

}
