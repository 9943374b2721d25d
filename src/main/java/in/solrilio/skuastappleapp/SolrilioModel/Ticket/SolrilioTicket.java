/*
 * Plain data holder for one farmer support ticket, filled through its full constructor or field by
 * field through setters, and round-tripped to JSON by SolrilioSP.
 */
package in.solrilio.skuastappleapp.SolrilioModel.Ticket;

/**
 * Support ticket model that SolrilioSP stores and reads with Gson. Gson works on the fields
 * directly, so renaming a field changes the stored JSON key and stops older saved values from
 * loading into it.
 */
public class SolrilioTicket {
    /**
     * The ticket id is an int while the farmer id below is a long; Gson writes each under its
     * field name.
     */
    int solrilioFarmerSupportTicketId;
    long solrilioFarmerId;
    String subject;
    String disc;

    public String getDisc() {
        return disc;
    }

    public void setDisc(String disc) {
        this.disc = disc;
    }

    String photo;
    /**
     * Stored as an int although getCurrentlyAssignedTo returns long, so values read back always
     * fit in int range.
     */
    int currentlyAssignedTo;
    String currentStatus;

    public void setCurrentlyAssignedTo(int currentlyAssignedTo) {
        this.currentlyAssignedTo = currentlyAssignedTo;
    }

    public int getSolrilioFarmerSupportTicketId() {
        return solrilioFarmerSupportTicketId;
    }

    public void setSolrilioFarmerSupportTicketId(int solrilioFarmerSupportTicketId) {
        this.solrilioFarmerSupportTicketId = solrilioFarmerSupportTicketId;
    }

    public long getSolrilioFarmerId() {
        return solrilioFarmerId;
    }

    public void setSolrilioFarmerId(long solrilioFarmerId) {
        this.solrilioFarmerId = solrilioFarmerId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public long getCurrentlyAssignedTo() {
        return currentlyAssignedTo;
    }

    public void setCurrentlyAssignedTo(long currentlyAssignedTo) {

    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    String CcrrentStatus;


    /**
     * Assigns every value but currentlyAssignedToId, which is not stored.
     */
    public SolrilioTicket(int solrilioFarmerSupportTicketId, long solrilioFarmerId, String subject, String disc, int currentlyAssignedTo, String photo, long currentlyAssignedToId, String currentStatus) {
        this.solrilioFarmerSupportTicketId = solrilioFarmerSupportTicketId;
        this.solrilioFarmerId = solrilioFarmerId;
        this.subject = subject;
        this.disc = disc;
        this.currentlyAssignedTo = currentlyAssignedTo;
        this.photo = photo;
        this.currentStatus = currentStatus;
    }

    /**
     * Gson uses this no-arg constructor when loading, so keys absent from the stored JSON leave
     * fields at 0 or null.
     */
    public SolrilioTicket() {
    }

}
