/*
 * Carries one course or lesson entry: a display type, a partment text, free content, and course
 * details such as name, creator, timestamps, view count, image, store count, date range, course
 * type and a link. Every member is a private field with a getter and setter; nothing validates or
 * derives a value, and dates and times stay as the strings they were set to.
 */
package net.drarorel.okms_hz.find.model;

public class FindPageLessonBean {

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * type and partment are declared here between accessors, and content further below; where a
     * field is declared has no effect on behaviour in Java.
     */
    private int type;
    private String partment;

    public String getPartment() {
        return partment;
    }

    public void setPartment(String partment) {
        this.partment = partment;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String content;

    /**
     * ID and Creator are ints, so on a fresh instance they read as 0 rather than null.
     */
    private int ID;
    private String CourseName;
    private int Creator;
    private String CreatorTrueName;
    private String CreateTime;
    /**
     * PV and StoreCount start at 0, and their setters accept any int, negatives included.
     */
    private int PV;
    private String CImage;
    private int StoreCount;
    /**
     * StartDate and EndDate are plain strings; nothing here parses them or checks that the start
     * comes before the end.
     */
    private String StartDate;
    private String EndDate;
    private int CourseTypeID;
    private String Url;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String CourseName) {
        this.CourseName = CourseName;
    }

    public int getCreator() {
        return Creator;
    }

    public void setCreator(int Creator) {
        this.Creator = Creator;
    }

    public String getCreatorTrueName() {
        return CreatorTrueName;
    }

    public void setCreatorTrueName(String CreatorTrueName) {
        this.CreatorTrueName = CreatorTrueName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public int getPV() {
        return PV;
    }

    public void setPV(int PV) {
        this.PV = PV;
    }

    public String getCImage() {
        return CImage;
    }

    public void setCImage(String CImage) {
        this.CImage = CImage;
    }

    public int getStoreCount() {
        return StoreCount;
    }

    public void setStoreCount(int StoreCount) {
        this.StoreCount = StoreCount;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public int getCourseTypeID() {
        return CourseTypeID;
    }

    public void setCourseTypeID(int CourseTypeID) {
        this.CourseTypeID = CourseTypeID;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

}
