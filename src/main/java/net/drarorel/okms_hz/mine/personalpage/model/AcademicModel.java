/*
 * Collects four parts of one JSON response, each bound by Gson to the key in its annotation. They
 * are a list of periodical sources with counts, an achievementPostIndex object of yearly points,
 * and a distribution object holding two AcademicDistributionModel lists. The fourth is an
 * effectModel of overall figures. A key missing from the JSON leaves its field null, so callers
 * must null-check each part before reading into it.
 */
package net.drarorel.okms_hz.mine.personalpage.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AcademicModel implements Serializable {

    @SerializedName("achievementPeriodicalSourceList")
    private List<achievementPeriodicalSource> achievementPeriodicalSourceList;
    @SerializedName("achievementPostIndex")
    private achievementPostIndex achievementPostIndex;
    /**
     * The JSON key is achievementDistribution while the field is named distribution. The
     * annotation alone sets the mapping, so the field and its accessors can be renamed without
     * touching the wire format.
     */
    @SerializedName("achievementDistribution")
    private achievementDistribution distribution;

    @SerializedName("overallInfluence")
    private effectModel overallInfluence;
    public achievementDistribution getDistribution() {
        return distribution;
    }

    public void setDistribution(achievementDistribution distribution) {
        this.distribution = distribution;
    }

    public List<achievementPeriodicalSource> getAchievementPeriodicalSourceList() {
        return achievementPeriodicalSourceList;
    }

    public void setAchievementPeriodicalSourceList(List<achievementPeriodicalSource> achievementPeriodicalSourceList) {
        this.achievementPeriodicalSourceList = achievementPeriodicalSourceList;
    }

    public achievementPostIndex getAchievementPostIndex() {
        return achievementPostIndex;
    }

    /**
     * The parameter is called postIndex, so the bare assignment reaches the field, which shares
     * its name with its own type achievementPostIndex.
     */
    public void setAchievementPostIndex(achievementPostIndex postIndex) {
        achievementPostIndex = postIndex;
    }



    public effectModel getOverallInfluence() {
        return overallInfluence;
    }

    public void setOverallInfluence(effectModel overallInfluence) {
        this.overallInfluence = overallInfluence;
    }


    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing AcademicModel.
     * Java serialization of one instance therefore writes that outer object too.
     */
    public class achievementPeriodicalSource implements Serializable{

    /**
     * Stored as a float, so an integer JSON value such as 12 reads back as 12.0f.
     */
    @SerializedName("periodicalCount")
    private float periodicalCount;
    @SerializedName("periodicalName")
    private String periodicalName;

        public float getPeriodicalCount() {
            return periodicalCount;
        }

        public void setPeriodicalCount(float periodicalCount) {
            this.periodicalCount = periodicalCount;
        }

        public String getPeriodicalName() {
            return periodicalName;
        }

        public void setPeriodicalName(String periodicalName) {
            this.periodicalName = periodicalName;
        }
    }

    /**
     * Both lists use AcademicDistributionModel entries. The paperList key binds to the field
     * declared at the bottom of this class, because the annotation, not declaration order, decides
     * which key fills which field.
     */
    public class achievementDistribution implements Serializable{
        @SerializedName("periodicalList")
        private List<AcademicDistributionModel> periodicalList;
        public List<AcademicDistributionModel> getPeriodicalList() {
            return periodicalList;
        }

        public void setPeriodicalList(List<AcademicDistributionModel> periodicalList) {
            this.periodicalList = periodicalList;
        }
        public List<AcademicDistributionModel> getPaperList() {
            return paperList;
        }

        public void setPaperList(List<AcademicDistributionModel> paperList) {
            this.paperList = paperList;
        }
        @SerializedName("paperList")
        private List<AcademicDistributionModel> paperList;

    }
}
