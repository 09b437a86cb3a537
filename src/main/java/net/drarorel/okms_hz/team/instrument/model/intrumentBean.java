/*
 * Serializable instrument record whose text fields the getters return unchanged. Only name, brand,
 * assetNumber, preservation, holderName, telephone and appointmentContent have setters; id,
 * groupId, holderId, the photo and instruction file fields and createTime are read-only once the
 * object is built.
 */
package net.drarorel.okms_hz.team.instrument.model;

import java.io.Serializable;

/**
 * One instrument of a lab team. photo/photoName are the picture's file code and name,
 * instrumentInstructionsFileCode/Name the instructions file; holderId/holderName the keeper.
 */
public class intrumentBean implements Serializable {

    /**
     * id and groupId have no setters, so once filled they identify the instrument and its team for
     * the life of this object.
     */
    private String id;
    private String groupId;
    private String name;
    private String brand;
    private String assetNumber;
    private String preservation;
    /**
     * Only the keeper's name can be changed on this object; holderId keeps the value it was built
     * with.
     */
    private String holderId;
    private String holderName;
    private String telephone;
    private String appointmentContent;
    private String photo;
    private String photoName;
    private String instrumentInstructionsFileCode;
    private String instrumentInstructionsFileName;
    /**
     * Kept as raw text with no format fixed by this class, so it must be parsed before times are
     * compared.
     */
    private String createTime;

    public String getId() {
        return id;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public void setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
    }

    public String getPreservation() {
        return preservation;
    }

    public void setPreservation(String preservation) {
        this.preservation = preservation;
    }

    public String getHolderId() {
        return holderId;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAppointmentContent() {
        return appointmentContent;
    }

    public void setAppointmentContent(String appointmentContent) {
        this.appointmentContent = appointmentContent;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhotoName() {
        return photoName;
    }

    public String getInstrumentInstructionsFileCode() {
        return instrumentInstructionsFileCode;
    }

    public String getInstrumentInstructionsFileName() {
        return instrumentInstructionsFileName;
    }

    public String getCreateTime() {
        return createTime;
    }
}
